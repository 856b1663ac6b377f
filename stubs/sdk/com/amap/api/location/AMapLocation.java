/*
 * Stand-in for the AMap (高德) location SDK: a plain android.location.Location fix. There is no
 * reverse geocoding here, so province and city are empty.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private String province = "";
	private String city = "";

	public AMapLocation(Location location) {
		super(location);
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}
}

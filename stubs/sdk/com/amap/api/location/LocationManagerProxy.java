/*
 * Stand-in for the AMap (高德) location SDK: the location manager handle. The app only declares
 * fields of this type and never requests a location through it.
 */
package com.amap.api.location;

public class LocationManagerProxy {
}

/*
 * Holds one activity record as plain strings, filled mostly through constructors and read back
 * through getters. The two long constructors take every value positionally as a String, so callers
 * must pass them in the declared order. Java picks between those two only by argument count,
 * seventeen or eighteen. Only some fields have setters: typeName, the times, the counts and price
 * can be set only at construction.
 */
package com.hc.app.model;

import android.util.Log;

public class Event {
	/**
	 * Backs getId and setId, so the id is exposed under a different name than the field.
	 */
	private String activeId;
	private String title;
	private String thumb;
	private String typeName;
	private String startTime;
	private String endTime;
	private String overTime;
	private String favCount;
	private String activeCount;
	private String price;
	private String address;
	private String areaName;
	private String realName;
	private String userAddress;
	private String userMobile;
	private String userType;
	private String isChou;
	/**
	 * The field name is capitalised, and the setter assigns it without this. because the parameter
	 * name differs only in case.
	 */
	private String BrandThumbImage;
	private String type;

	public String getBrandThumbImage() {
		return BrandThumbImage;
	}
	public void setBrandThumbImage(String brandThumbImage) {
		BrandThumbImage = brandThumbImage;
	}
	public String getIsChou() {
		return isChou;
	}
	public void setIsChou(String isChou) {
		this.isChou = isChou;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public String getUserAddress() {
		return userAddress;
	}
	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}
	public String getUserMobile() {
		return userMobile;
	}
	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}
	public String getUserType() {
		return userType;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getId() {
		return activeId;
	}
	public void setId(String id) {
		this.activeId = id;
	}
	
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getTypeName() {
		return typeName;
	}
	public String getStartTime() {
		return startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	
	public String getOverTime() {
		return overTime;
	}
	public String getFavCount() {
		return favCount;
	}
	
	public String getActiveCount() {
		return activeCount;
	}
	public String getPrice() {
		return price;
	}
	
	/**
	 * The seventeen-argument form sets every field except activeCount and type, which stay null.
	 */
	public Event(String activeid,String address,String title,String thumb,String typeName,
			String startTime,String endTime,String overTime,String favCount,
			String price,String areaName,String realName,String userAddress,String userMobile,String userType,
			String isChou
			,String BrandThumbImage){
		this.address=address;
		this.activeId = activeid;
		this.title = title;
		this.thumb = thumb;
		this.typeName = typeName;
		this.startTime = startTime;
		this.endTime = endTime;
		this.overTime = overTime;
		this.favCount = favCount;
		this.price = price;
		this.areaName = areaName;
		this.realName = realName;
		this.userAddress = userAddress;
		this.userMobile = userMobile;
		this.userType = userType;
		this.isChou =isChou;
		this.BrandThumbImage=BrandThumbImage;
	}
	/**
	 * Sets only id, type and title; every other field stays null.
	 */
	public Event(String activeId,String type, String title){
		this.activeId=activeId;
		this.type=type;
		this.title=title;
	}
	/**
	 * The eighteen-argument form is like the seventeen-argument one, but with active_count
	 * inserted after area_id, and area_id is stored in areaName. For example, in new Event(a, b,
	 * c, d, e, f, g, h, i, j, k, l, ...), k goes into areaName and l into activeCount. It also
	 * writes id, address, title, thumb and typeName to the error log under the tag "return".
	 */
	public Event(String activeid,String address,String title,String thumb,String typeName,String startTime,String endTime,String overTime,String fav_val,String Price,String area_id,String active_count,String realname,String user_address,String USER_MOBILE,String user_type,String ischou,String BrandThumbImage){
		this.activeId=activeid;
		this.address=address;
		this.title=title;
		this.thumb=thumb;
		this.typeName=typeName;
		this.startTime=startTime;
		this.endTime=endTime;
		this.overTime=overTime;
		this.favCount=fav_val;
		this.price=Price;
		this.activeCount=active_count;
		this.areaName=area_id;
		this.realName=realname;
		this.userAddress=user_address;
		this.userMobile=USER_MOBILE;
		this.userType=user_type;
		this.isChou=ischou;
		this.BrandThumbImage=BrandThumbImage;
		
		Log.e("return", activeid+" "+address+" "+title+" "+thumb+" "+typeName);
	}
	/**
	 * Leaves every field null, so values must then come from the setters.
	 */
	public Event() {
	}

}

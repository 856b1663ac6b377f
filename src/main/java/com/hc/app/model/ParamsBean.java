/*
 * Carries navigation and page settings between screens as one Serializable object, with defaults
 * so a fresh bean can be used unchanged. Most values are strings, and the flag-like fields default
 * to "0". Alongside them sit target Activity classes, two animation resource IDs and a few
 * collections. Every field has a plain getter and setter, and nothing is checked, so any value,
 * including null, is stored as given.
 */
package com.hc.app.model;

import com.hc.app.activity.Login;
import com.hc.app.seejiujiang.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ParamsBean implements Serializable{
	String id="0";
	String other_id="0";
	/**
	 * Both target classes start as Login and stay so until setTologin or setToActivity changes
	 * them.
	 */
	Class tologin=Login.class;
	Class toActivity=Login.class;
	/**
	 * Animation resource IDs from R.anim, stored as ints; they default to the push_left_in and
	 * push_left_out animations.
	 */
	int direction_f=R.anim.push_left_in;
	int direction_t=R.anim.push_left_out;
	/**
	 * These values are kept as text, with request_code defaulting to "1". A caller needing an int
	 * must parse them, and Integer.parseInt throws NumberFormatException on a non-numeric value.
	 */
	String onActivityResult="0";
	String request_code="1";
	String pagename="";
	/**
	 * These flags default to the string "0". Because they are strings, comparisons must use equals
	 * rather than ==.
	 */
	String if_have_sub="0";
	String if_tabmenu_anim="0";
	String if_tabmenu_noanim="0";
	String if_hasdropdown="0";
	String func="";
	/**
	 * These three collections start null, unlike the string fields. Java serialization of the bean
	 * also writes them and their contents, so anything placed in them must itself be serializable.
	 */
	List<JSONObject> itemlist;
	HashMap<String, Object> type_hashmap;
	ArrayList<HashMap<String, String>> list;
	/**
	 * The string fields from here on default to "0" or to an empty string, and are never null
	 * until a setter stores null.
	 */
	String if_tuisong = "0";
	String keywords = "";
	String pinlun="";
	String json_str="";
	String flag_task="";
	String link_url="";
	String sharepic_url="";
	public String getSharepic_url() {
		return sharepic_url;
	}
	public void setSharepic_url(String sharepic_url) {
		this.sharepic_url = sharepic_url;
	}
	public String getLink_url() {
		return link_url;
	}
	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}
	public String getFlag_task() {
		return flag_task;
	}
	public void setFlag_task(String flag_task) {
		this.flag_task = flag_task;
	}
	public String getOther_id() {
		return other_id;
	}
	public void setOther_id(String other_id) {
		this.other_id = other_id;
	}
	public String getPinlun() {
		return pinlun;
	}
	public void setPinlun(String pinlun) {
		this.pinlun = pinlun;
	}
	public String getJson_str() {
		return json_str;
	}
	public void setJson_str(String json_str) {
		this.json_str = json_str;
	}

	public String getIf_tuisong() {
		return if_tuisong;
	}
	public void setIf_tuisong(String if_tuisong) {
		this.if_tuisong = if_tuisong;
	}
	public String getKeywords() {
		return keywords;
	}
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	public ArrayList<HashMap<String, String>> getList() {
		return list;
	}
	public void setList(ArrayList<HashMap<String, String>> list) {
		this.list = list;
	}
	public HashMap<String, Object> getType_hashmap() {
		return type_hashmap;
	}
	public void setType_hashmap(HashMap<String, Object> type_hashmap) {
		this.type_hashmap = type_hashmap;
	}
	public List<JSONObject> getItemlist() {
		return itemlist;
	}
	public void setItemlist(List<JSONObject> itemlist) {
		this.itemlist = itemlist;
	}
	public String getIf_hasdropdown() {
		return if_hasdropdown;
	}
	public void setIf_hasdropdown(String if_hasdropdown) {
		this.if_hasdropdown = if_hasdropdown;
	}
	public String getIf_tabmenu_anim() {
		return if_tabmenu_anim;
	}
	public void setIf_tabmenu_anim(String if_tabmenu_anim) {
		this.if_tabmenu_anim = if_tabmenu_anim;
	}
	public String getIf_tabmenu_noanim() {
		return if_tabmenu_noanim;
	}
	public void setIf_tabmenu_noanim(String if_tabmenu_noanim) {
		this.if_tabmenu_noanim = if_tabmenu_noanim;
	}
	public String getIf_have_sub() {
		return if_have_sub;
	}
	public void setIf_have_sub(String if_have_sub) {
		this.if_have_sub = if_have_sub;
	}
	public String getPagename() {
		return pagename;
	}
	public void setPagename(String pagename) {
		this.pagename = pagename;
	}
	public String getFunc() {
		return func;
	}
	public void setFunc(String func) {
		this.func = func;
	}
	public String getRequest_code() {
		return request_code;
	}
	public void setRequest_code(String request_code) {
		this.request_code = request_code;
	}
	public String getOnActivityResult() {
		return onActivityResult;
	}
	public void setOnActivityResult(String onActivityResult) {
		this.onActivityResult = onActivityResult;
	}
	public int getDirection_f() {
		return direction_f;
	}
	public void setDirection_f(int direction_f) {
		this.direction_f = direction_f;
	}
	public int getDirection_t() {
		return direction_t;
	}
	public void setDirection_t(int direction_t) {
		this.direction_t = direction_t;
	}
	public Class getTologin() {
		return tologin;
	}
	public void setTologin(Class tologin) {
		this.tologin = tologin;
	}
	public Class getToActivity() {
		return toActivity;
	}
	public void setToActivity(Class toActivity) {
		this.toActivity = toActivity;
	}
	/**
	 * Returns the default "0" until setId is called; other_id has the same default.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
}

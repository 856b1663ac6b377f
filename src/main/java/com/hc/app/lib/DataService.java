/*
 * Sends form posts to the server address held in Sys_Config.api_url and turns the byte response
 * into a String, a JSONObject or a JSONArray. Each method builds the URL by appending text to that
 * base and passes it, with a parameter map, to MyHttpService.dopost. The bytes are decoded with
 * the platform default charset, and exceptions from the request or from JSON parsing pass straight
 * to the caller.
 */
package com.hc.app.lib;

import android.util.Log;

import com.hc.app.util.Sys_Config;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataService {

	/**
	 * If params has no "action" key, get returns null and the text "null" is appended to the URL.
	 */
	public static String AjaxPost(Map<String, String> params) throws Exception {
		byte data[] = MyHttpService.dopost(Sys_Config.api_url
				+ params.get("action"), params);
		String str_content = new String(data);
		return str_content;
	}
	public static JSONObject Register(HashMap<String, String> params) throws Exception {
		byte data[] = MyHttpService.dopost(Sys_Config.api_url
				+ params.get("action"), params);
		String str_content = new String(data);
		JSONObject jo = new JSONObject(str_content);
		return jo;
	}
	public static JSONObject Forget(HashMap<String, String> params) throws Exception {
		byte data[] = MyHttpService.dopost(Sys_Config.api_url
				+ params.get("action"), params);
		String str_content = new String(data);
		JSONObject jo = new JSONObject(str_content);
		return jo;
	}
	/**
	 * Posts an empty map and puts the action in the URL. It returns data.list, which is null when
	 * list is absent; a missing data object leaves topics null, so the next line throws
	 * NullPointerException.
	 */
	public static JSONArray getMenuList(String ppram) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		byte data[] = MyHttpService.dopost(Sys_Config.api_url
				+ "action=" + ppram, params);
		String str_content = new String(data);
		JSONObject jo = new JSONObject(str_content);
		JSONObject topics = jo.optJSONObject("data");
		JSONArray jarray = topics.optJSONArray("list");
		return jarray;
	}
	public static String getAds(HashMap<String, String> params) throws Exception {
		byte data[] = MyHttpService.dopost(Sys_Config.api_url
				+ params.get("action"), params);
		String str_content = new String(data);
		Log.e("eee",str_content);
		return str_content;
	}
}

/*
 * Sets up the app process and holds shared in-memory state. When the process starts, onCreate
 * writes a default for the push-receive setting to the app's private preferences. It then stores
 * the cache directory path in a static field and starts the push library. The other members are
 * plain getters and setters for the city, coordinates, flags and counters. These values live only
 * in memory, so they return to their defaults when the process restarts.
 */
package com.hc.app.seejiujiang;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.hc.app.util.Sys_Config;

public class MyApplication extends Application {

    public SharedPreferences pre;
    SharedPreferences.Editor editor;
    public static final int NETWORN_NONE = 0;
    public static final int NETWORN_WIFI = 1;
    public static final int NETWORN_MOBILE = 2;
    /**
     * Null until onCreate runs. After that it holds the internal cache directory path for any code
     * that reads it statically.
     */
    public static String mSdcardDataDir = null;
    /**
     * The default city name and code stay in effect until a setter replaces them.
     */
    String city = "南昌";
    private static final String citycode = "360100";
    private static final String cityname = "南昌市";
    String city_code = "360121";
    /**
     * Latitude and longitude start at 0.0, which cannot be told apart from a real reading at 0.0.
     */
    double lat = 0.0;
    double lng = 0.0;
    private static final String TAG = "JPush推送";
    String ifExcutetopic;
    String ifExcuteevent;
    String ifExcutevote;
    int IS_OPEN_DATABASE = 0;
    int cal_times = 0;
    
    int cal_times_threadlist = 0;
    
    public int getCal_times_threadlist() {
		return cal_times_threadlist;
	}

	public void setCal_times_threadlist(int cal_times_threadlist) {
		this.cal_times_threadlist = cal_times_threadlist;
	}

	@SuppressWarnings("deprecation")
	public void onCreate() {
        Log.d(TAG, "[ExampleApplication] onCreate");
        super.onCreate();

        pre=getApplicationContext().getSharedPreferences(Sys_Config.cache_name, Context.MODE_PRIVATE);
        editor=pre.edit();
        // On by default; a choice saved in the settings is kept.
        editor.putBoolean("is_receive_push", pre.getBoolean("is_receive_push", true));
        // commit writes to storage synchronously before the push library starts.
        editor.commit();
        pre.getString("user_id", "");

        /***
         * 设置缓存文件目录
         */
        mSdcardDataDir = getCacheDir().getPath();

        // Debug logging for the push library is switched on before init.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

    }

    public MyApplication() {
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getIfExcutetopic() {
        return ifExcutetopic;
    }

    public void setIfExcutetopic(String ifExcutetopic) {
        this.ifExcutetopic = ifExcutetopic;
    }

    public String getIfExcuteevent() {
        return ifExcuteevent;
    }

    public void setIfExcuteevent(String ifExcuteevent) {
        this.ifExcuteevent = ifExcuteevent;
    }

    public String getIfExcutevote() {
        return ifExcutevote;
    }

    public void setIfExcutevote(String ifExcutevote) {
        this.ifExcutevote = ifExcutevote;
    }
    

    public int getIS_OPEN_DATABASE() {
		return IS_OPEN_DATABASE;
	}

	public void setIS_OPEN_DATABASE(int iS_OPEN_DATABASE) {
		IS_OPEN_DATABASE = iS_OPEN_DATABASE;
	}

	/**
	 * The counter is a plain field that callers read and write; nothing in this class changes it.
	 */
	public int getCal_times() {
		return cal_times;
	}

	public void setCal_times(int cal_times) {
		this.cal_times = cal_times;
	}

	

}

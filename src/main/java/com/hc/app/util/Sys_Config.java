/*
 * Holds app-wide settings and helpers shared by the screens: the server root and the API prefix
 * derived from it, the preferences file that holds the logged-in user, and a shared bitmap cache.
 * It also has utilities for navigation, toasts, screen metrics, network state, update checks, HTML
 * attribute rewriting and saving images. returnforwordTo reads user_id from the cache_name
 * preferences, and getUpdateInfo builds its URL from web_root, so setWeb_root must run before any
 * request that should reach another server.
 */
package com.hc.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;

import com.hc.app.activity.NoneAction;
import com.hc.app.model.ParamsBean;
import com.hc.app.widget.ToastView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 全局配置与常用方法
 */
public class Sys_Config {
	/**
	 * 服务器地址，唯一的地址设置；改地址用setWeb_root，api_url随之更新
	 */
	public static String web_root = "http://127.0.0.1:8090";
	/**
	 * Computed once at class load from the initial web_root. Assigning web_root directly would
	 * leave this stale, which is why setWeb_root sets both.
	 */
	public static String api_url = web_root + "/api.php?";
	public static String cache_name = "seejiujiang_cache";
	public static String project_name = "seejiujiang";
	public static BitmapCache imgCache = new BitmapCache();

	public static void setWeb_root(String root) {
		web_root = root;
		api_url = root + "/api.php?";
	}

	/**
	 * 把keys和values逐个放进请求参数表（直接存入传入的String对象）
	 */
	public static HashMap<String, String> setParams(String[] keys, String[] values) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Keys and values are paired by index, so values must be at least as long as keys. A
		// repeated key keeps its last value.
		for (int i = 0; i < keys.length; i++) {
			params.put(keys[i], values[i]);
		}
		return params;
	}

	/**
	 * 按ParamsBean跳转，ParamsBean放在extra "params"里。
	 * 目标为NoneAction表示只需登录：已登录时不跳转，未登录时跳到tologin。
	 * onActivityResult为"1"时用request_code调用startActivityForResult。
	 * 返回当前登录的user_id（未登录为""）
	 */
	public static String returnforwordTo(Context context, ParamsBean pb) {
		SharedPreferences pre = context.getSharedPreferences(cache_name, Context.MODE_PRIVATE);
		String user_id = pre.getString("user_id", "");
		Class target = pb.getToActivity();
		// NoneAction marks a target that only requires login. With a stored user_id nothing is
		// started and the id is returned; otherwise the bean's login screen is opened instead.
		if (target == NoneAction.class) {
			if (!user_id.equals("")) {
				return user_id;
			}
			target = pb.getTologin();
		}
		// The context must be an Activity, because starting for a result and overriding
		// transitions need one.
		Activity activity = (Activity) context;
		Intent intent = new Intent(context, target);
		intent.putExtra("params", pb);
		if (activity.getParent() != null) {
			// 在TabActivity里的页面由宿主在onPause时设置切换动画
			AnimationUtil.setLayout(pb.getDirection_f(), pb.getDirection_t());
		}
		// getOnActivityResult must not be null. With "1", the request code must parse as an
		// integer, or parseInt throws before anything starts.
		if (pb.getOnActivityResult().equals("1")) {
			activity.startActivityForResult(intent, Integer.parseInt(pb.getRequest_code()));
		} else {
			activity.startActivity(intent);
		}
		// Only a top-level activity sets its own transition. A child inside a tab host had its
		// animation recorded through AnimationUtil above.
		if (activity.getParent() == null) {
			activity.overridePendingTransition(pb.getDirection_f(), pb.getDirection_t());
		}
		return user_id;
	}

	public static void toastView(Context context, String text, String type) {
		ToastView toast = new ToastView(context, text);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.show();
	}

	public static float getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static float getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 rounds to the nearest pixel. 10 dp at density 1.5 gives 15.5, cast to 15; 7
		// dp gives 10.5 + 0.5 = 11.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which is reported as unavailable.
		return info != null && info.isConnected();
	}

	/**
	 * 取服务器上的版本信息XML，返回version、name、url（需在子线程调用）
	 */
	public static HashMap<String, String> getUpdateInfo(Context context) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(web_root + "/appuser/seejiujiang_version.xml").openConnection();
		conn.setConnectTimeout(5000);
		// If connecting fails, this throws before the try, so there is nothing yet to close. Once
		// the stream exists, finally closes it and disconnects even when parsing throws.
		InputStream inStream = conn.getInputStream();
		try {
			return new ParseXmlService().parseXml(inStream);
		} finally {
			inStream.close();
			conn.disconnect();
		}
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			// A missing package is reported as version code 0.
			return 0;
		}
	}

	/**
	 * 给html里每个element标签重设属性attr：先去掉原有的，value不为空时再写入
	 */
	public static String match(String source, String element, String attr, String value) {
		// The word boundary after the name keeps a shorter element from matching a longer tag, so
		// element a does not match an abbr tag. Matching ignores case.
		Matcher m = Pattern.compile("<" + element + "\\b[^>]*>", Pattern.CASE_INSENSITIVE).matcher(source);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			// Removes every existing occurrence of attr, whether double-quoted, single-quoted or
			// unquoted, together with its leading whitespace.
			String tag = m.group().replaceAll("(?i)\\s" + attr + "\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]+)", "");
			if (!value.equals("")) {
				// Cuts off the leading < plus the element name and rebuilds the start. For element
				// img, attr width and value 100, the tag <img src="x" width="50"> becomes <img
				// width="100" src="x">.
				tag = "<" + element + " " + attr + "=\"" + value + "\"" + tag.substring(element.length() + 1);
			}
			// quoteReplacement keeps any $ or backslash in the tag from being read as a group
			// reference.
			m.appendReplacement(sb, Matcher.quoteReplacement(tag));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/**
	 * 把图片写到path，ext为png时存PNG，否则存JPEG
	 */
	public static File saveMyBitmap(Bitmap bitmap, String path, String ext) {
		File f = new File(path);
		try {
			FileOutputStream out = new FileOutputStream(f);
			// The comparison ignores case, so an ext of PNG also selects PNG. Quality 100 matters
			// only for JPEG, since PNG is lossless.
			bitmap.compress(ext.equalsIgnoreCase("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			// An IO failure is only printed, and the File is returned whether or not it was
			// written.
			e.printStackTrace();
		}
		return f;
	}
}

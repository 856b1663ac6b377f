/*
 * Shared WebView setup for detail pages, plus a loader that reads an assets file fully and decodes
 * it as UTF-8.
 */
package com.hc.app.util;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class WebView_Config {
	/**
	 * 详情页WebView的通用设置
	 */
	public static void setWebviewSetting(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setSupportZoom(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
	}

	/**
	 * 读取assets里的模板文件（UTF-8）
	 */
	public static String getStringFromAssets(String fileName, Context context) throws IOException {
		InputStream in = context.getAssets().open(fileName);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		// Copies in 1 KB chunks until read returns -1. Bytes are decoded only at the end, so a
		// multi-byte character split across two chunks stays intact.
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		return out.toString("UTF-8");
	}
}

/*
 * Shows an institution's full introduction in a WebView. onCreate reads the "id" extra, shows a
 * modal loading dialog and starts commonThread. commonThread fetches the institution_detail reply,
 * stores it in containerMap under "detail" and sends message 1. On that message the handler calls
 * DrawDetail, which puts the "content" HTML into the CommonDetail.html asset template, appends
 * font and background rules to inline styles, loads the page and dismisses the dialog. A failed
 * request sends only message 0, so the dialog stays up.
 */
package com.hc.app.seejiujian.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.hc.app.lib.DataService;
import com.hc.app.lib.ExitApplication;
import com.hc.app.seejiujiang.R;
import com.hc.app.util.Sys_Config;
import com.hc.app.util.WebView_Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class Zhengwu_Jigou_Detail_MoreActivity extends Activity implements
		View.OnClickListener {

	private final Handler handler = new Handler();
	
	private WebView mWebView;
	/**
	 * Assigned by showRoundProcessDialog and dismissed only at the end of DrawDetail.
	 */
	public Dialog mDialog;
	ProgressDialog progressBar;
	
	Context context;
	String title,pic,no_dialog;
	ImageView return_btn,go_back,go_foward,reload,close;
	TextView page_name;
	String id = "";
	String pageName = "";
	
	HashMap<String, String> params = null;
	Map<String, Object> containerMap = null;
	List<HashMap<String, String>> paramslist;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.zhengwu_news_detail_moreactivity);
		context = this;
		
		Intent intent = getIntent();
		// Institution id passed by Zhengwu_Jigou_DetailActivity.
		id = intent.getStringExtra("id");

		page_name = (TextView) findViewById(R.id.page_name);
		page_name.setText("简介");
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setVisibility(View.VISIBLE);

		mWebView = (WebView) findViewById(R.id.webview);
		WebView_Config.setWebviewSetting(mWebView);

		// Shown before the request starts, so it covers the screen until DrawDetail finishes.
		mDialog = showRoundProcessDialog(context, R.layout.loading_process_dialog_icon);// 弹出自定义Dialog

		return_btn.setOnClickListener(this);
		
		containerMap = new HashMap<String, Object>();
		paramslist = new ArrayList<HashMap<String, String>>();
		
		// Same institution_detail request as the detail page; "what" = 1 routes the reply to
		// DrawDetail.
		params  =	Sys_Config.setParams(new String[] { "datakey", "jsontype", "what", "action", "iid" }, 
				new String[] { "detail", "jsonobject", "1", "institution_detail", id });
		paramslist.add(params);
		new Thread(new commonThread(paramslist.size()-1)).start();
	}

	@Override
	public void onResume() {
		super.onResume(); 
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
			break;
		}
	}

	public void DrawDetail() {
		JSONObject returnarr = ((JSONObject)containerMap.get("detail")).optJSONObject("data");
		
		// optString returns "" when "content" is missing, so the template then gets an empty body.
		String content = returnarr.optString("content");
		String str2 = "";
		try {
			// If the asset cannot be read, str2 stays empty and the steps below work on an empty
			// page.
			str2 = WebView_Config.getStringFromAssets("CommonDetail.html",context);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// #content# is the placeholder in the template that receives the body HTML.
		str2 = str2.replace("#content#", content);

		// Matches a style attribute whose value is in single or double quotes. Group 1 keeps those
		// quotes.
		String regex = "style\\s*=\\s*('[^']*'|\"[^\"]*\")";// 给 style 属性追加字体与背景样式
		Pattern p = Pattern.compile(regex);
	    Matcher m = p.matcher(str2);
	    StringBuffer myStrBuf = new StringBuffer();
	    while (m.find())
	    {
	        // Each match becomes a single-quoted style with the original rules first and the font,
	        // line-height and white background appended. For example, style="color:red;" becomes
	        // style='color:red;font-size:18px;...'. quoteReplacement keeps any $ or \ in the
	        // content literal.
	        m.appendReplacement(myStrBuf, Matcher.quoteReplacement("style='" + m.group(1).replaceAll("\"","") + "font-size:18px;line-height:1.8;background-color:#ffffff;background:#ffffff;'"));
	    }
	    // Copies the text after the last match; without it the end of the page would be lost.
	    m.appendTail(myStrBuf);
	    str2 = myStrBuf.toString();	    
	    str2 = Sys_Config.match(str2, "table","style", "");
	    str2 = Sys_Config.match(str2, "table","width", "100%");

		// The encoding is passed as its own argument; the content is not parsed as a URL, so
		// characters such as '#' stay literal.
		mWebView.loadDataWithBaseURL(null, str2, "text/html", "UTF-8", null);

		// Dismissed only here, after the content has been handed to the WebView.
		mDialog.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returns true after finishing with the slide-back animation, so the default back handling
		// does not run as well.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {

			finish();
			overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	public void return_back(View v) {
		finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}

	// 弹出自定义的dialog
	public Dialog showRoundProcessDialog(Context mContext, int layout) {
		// Swallows the HOME and SEARCH keys while the dialog is shown. Other keys, such as back,
		// keep their default handling.
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_HOME
						|| keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				return false;
			}
		};
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setOnKeyListener(keyListener);
		mDialog.show();
		// An AlertDialog installs its own layout when first shown, so the custom layout is set
		// after show().
		mDialog.setContentView(layout);
		return mDialog;
	}

	/**
	 * Only message 1 is acted on. Message 0 from a failed request is ignored.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				DrawDetail();
				break;
			}
		}
	};

	class commonThread implements Runnable {
		int which;
		public commonThread(int x) {
			which = x;
		}
		@Override
		public void run() {
			try {
				JSONArray res;//用于统一获取接口返回的JSONArray或JSONOjbect数据
				JSONObject ret;//用于统一获取接口返回的JSONOject或JSONOjbect数据
				Message message;//统一消息发送定义
				
				Map<String, Object> map = new HashMap<String, Object>();
				HashMap<String, String> params = paramslist.get(which);		
				
				// A reply without "data" makes the chained opt call throw, which leads to the
				// catch and message 0.
				if( params.get("jsontype").equals("jsonobject") ){//jsonobject类型的读取方式，统一化 res 为JSONArray格式，ret为JSONObject格式
					ret = new JSONObject(DataService.AjaxPost(params));
					@SuppressWarnings("unused")
					JSONArray retArray = ret.optJSONObject("data").optJSONArray("list");
					containerMap.put(params.get("datakey"), ret);
				}else{//jsonarray类型的读取方式，统一化 res 为JSONArray格式，ret为JSONObject格式
					res = new JSONArray(DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"), res);
				}
				//统一执行message
				message = new Message();
				message.what = Integer.parseInt(params.get("what"));
				mHandler.sendMessage(message);
				
			} catch (Exception e) {
				// Any exception in the request or parsing ends here with what=0.
				Message message = new Message();
				message.what = 0;
				mHandler.sendMessage(message);
				e.printStackTrace();
			}
		}
	}
	
	// webview类的处理部分
	class MyWebViewClient extends WebViewClient {
		
		@Override
		public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Shows a "加载失败" toast whenever the WebView reports a load error.
			Toast.makeText(Zhengwu_Jigou_Detail_MoreActivity.this, "加载失败", 1000).show();
		}

		@Override
		public void onReceivedSslError(WebView view,
				SslErrorHandler handler, SslError error) {
			Log.v("a", "aaaaa ssl sdfsdf");
			// cancel() stops loading the page that has the certificate error.
			handler.cancel();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads the tapped link in this same WebView.
			view.loadUrl(url);
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {

		}
	}

}

/*
 * Opens an ad's link in an in-app WebView and takes both the link and the title from a ParamsBean
 * passed under the "params" extra. The WebView settings, the three ways to close, and
 * MyWebViewClient's handling of links, load errors and SSL errors are the same as in MwebView.
 */
package com.hc.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.hc.app.lib.ExitApplication;
import com.hc.app.model.ParamsBean;
import com.hc.app.seejiujiang.R;

@SuppressLint("SetJavaScriptEnabled")
public class MwebView_Ad extends Activity implements View.OnClickListener{
	
	private WebView mWebView;
	String url = "";
	String pageName="";
	private final Handler handler = new Handler();
	ImageView go_back, go_foward, reload, close,return_btn;
	TextView page_name;
	ProgressDialog progressBar;
	String title,pic,no_dialog;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitApplication.getInstance().addActivity(this); 
		setContentView(R.layout.webview);

		
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		pageName = intent.getStringExtra("pageName");
		// The launching intent must carry a ParamsBean under "params". Without it,
		// getSerializableExtra returns null and the next line throws.
		final ParamsBean info = (ParamsBean) intent.getSerializableExtra("params");
		
		//广告跳转参数，对象为ParamsBean
		pageName = info.getPagename(); //页面名称
		// No fallback URL is applied here, so link_url must hold the page to load.
		url = info.getLink_url();		//链接地址
		
		page_name = (TextView)findViewById(R.id.page_name);
		// When the bean has no page name, the title keeps whatever the layout sets.
		if(pageName!=null) {
			page_name.setText(pageName);
		}

		return_btn = (ImageView)findViewById(R.id.return_btn);
		return_btn.setVisibility(View.VISIBLE);

		mWebView = (WebView) findViewById(R.id.webview);
		WebSettings setting = mWebView.getSettings();
		setting.setPluginState(WebSettings.PluginState.ON);
		setting.setAllowFileAccess(true);
		// These two setters exist only from API 16, so on older releases they are not called.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			setting.setAllowFileAccessFromFileURLs(false);
			setting.setAllowUniversalAccessFromFileURLs(false);
		}
		setting.setBuiltInZoomControls(true);
		
		mWebView.setWebViewClient(new MyWebViewClient());
		
		mWebView.setWebChromeClient(new WebChromeClient()); //针对alert
		
		// Settings are all applied before loadUrl, so the ad page loads with JavaScript and DOM
		// storage already on.
		mWebView.getSettings().setJavaScriptEnabled(true);
		setting.setDomStorageEnabled(true);	//html5 new ..
		mWebView.loadUrl(url);
				
		return_btn.setOnClickListener(this);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// Same exit as return_back and the back key: finish plus the back animation.
		case R.id.return_btn:
			finish();
			this.overridePendingTransition(R.anim.back_left_in,R.anim.back_left_out);
			break;
		};
	
	}
	
	public void return_back(View v) {
		finish();
		this.overridePendingTransition(R.anim.back_left_in,R.anim.back_left_out);
	}
	

	
	
	/**
	 * Back closes the ad page rather than stepping back through WebView history; only ACTION_DOWN
	 * is consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean flag=false;
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK://返回
			if(event.getAction()==KeyEvent.ACTION_DOWN){
				finish();
				this.overridePendingTransition(R.anim.back_left_in,R.anim.back_left_out);
				flag=true;
			} else {
				flag = super.onKeyDown(keyCode, event);
			}
			break;
			default:
				flag = super.onKeyDown(keyCode, event);
				break;
		}
		return flag;
	}
	
	
	class MyWebViewClient extends WebViewClient {
		
		//当重写了下一列函数之后，不管点击任何一个链接，都会用webview打开
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			
			return super.shouldOverrideUrlLoading(view, url);
		}
		
		//错误断开
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			Toast.makeText(MwebView_Ad.this, "加载失败", 1000).show();
		}
		
	
		@Override
		public void onPageFinished(WebView view, String url) {
		}
		
		@Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                SslError error) {
            Log.v("a","aaaaa ssl sdfsdf");
			// Any certificate error cancels the load, so the page is not shown; the log line is
			// the only record.
			handler.cancel();
        }		
	
	}
	
	
	
}

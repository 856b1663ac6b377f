/*
 * Shows one video article and lets the user collect it, comment on it or share it. Each server
 * call goes through request, which appends its parameters to paramslist and starts a commonThread
 * with that index. The thread stores the parsed reply in containerMap under the call's datakey and
 * sends the call's what code to mHandler, which runs detail or collect on the main thread. The
 * WebChromeClient swaps the main content for the video's full-screen view, and return_back undoes
 * that before any navigation.
 */
package com.hc.app.seejiujian.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.mobstat.StatService;
import com.hc.app.activity.Login;
import com.hc.app.activity.NoneAction;
import com.hc.app.lib.DataService;
import com.hc.app.lib.ExitApplication;
import com.hc.app.model.ParamsBean;
import com.hc.app.seejiujiang.R;
import com.hc.app.util.Common;
import com.hc.app.util.Sys_Config;
import com.hc.app.util.WebView_Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Video article. Every caller opens a news article (the video grids pass func ""), so it always
 * uses news_detail and collect type "1". The article's HTML body, which holds the video, is shown
 * in the WebView through CommonDetail.html; the WebChromeClient puts the video's full-screen view
 * over the page.
 */
public class News_VideoDetail_Activity extends Activity implements OnClickListener {

	Context context;
	WebView mWebView;
	TextView video_title, collect_btn;
	View main_content, custom_view;
	FrameLayout fullscreen_custom_content;
	WebChromeClient.CustomViewCallback custom_callback;
	/**
	 * custom_view also acts as the full-screen flag: onShowCustomView sets it, onHideCustomView
	 * clears it, and return_back checks it.
	 */
	WebChromeClient chrome_client = new WebChromeClient() {
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			custom_view = view;
			custom_callback = callback;
			fullscreen_custom_content.addView(view);
			fullscreen_custom_content.setVisibility(View.VISIBLE);
			main_content.setVisibility(View.GONE);
		}

		@Override
		public void onHideCustomView() {
			// Returns when no full-screen view is showing, so custom_callback is only called for a
			// view that onShowCustomView stored.
			if (custom_view == null) {
				return;
			}
			fullscreen_custom_content.removeView(custom_view);
			fullscreen_custom_content.setVisibility(View.GONE);
			main_content.setVisibility(View.VISIBLE);
			custom_view = null;
			custom_callback.onCustomViewHidden();
		}
	};
	ProgressDialog mDialog;
	SharedPreferences pre;
	String id, user_id, if_tuisong, sharepic_url;
	/**
	 * Collect state as "1" or "0"; detail sets it from the server and collect flips it.
	 */
	String if_collect = "0";
	List<HashMap<String, String>> paramslist = new ArrayList<HashMap<String, String>>();
	/**
	 * Parsed replies keyed by datakey ("detail" or "collect"); a later reply with the same key
	 * replaces the earlier one.
	 */
	Map<String, Object> containerMap = new HashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news_videodetail_layout);
		ExitApplication.getInstance().addActivity(this);
		context = this;
		pre = getSharedPreferences(Sys_Config.cache_name, Context.MODE_PRIVATE);
		user_id = pre.getString("user_id", "");

		// The params extra must be present, and if_tuisong and sharepic_url are later compared
		// with equals, so they must not be null.
		ParamsBean pb = (ParamsBean) getIntent().getSerializableExtra("params");
		id = pb.getId();
		if_tuisong = pb.getIf_tuisong();
		sharepic_url = pb.getSharepic_url();

		video_title = (TextView) findViewById(R.id.video_title);
		collect_btn = (TextView) findViewById(R.id.collect_btn);
		main_content = findViewById(R.id.main_content);
		fullscreen_custom_content = (FrameLayout) findViewById(R.id.fullscreen_custom_content);
		findViewById(R.id.share).setOnClickListener(this);
		findViewById(R.id.comment).setOnClickListener(this);
		collect_btn.setOnClickListener(this);

		mWebView = (WebView) findViewById(R.id.Html5Video);
		WebView_Config.setWebviewSetting(mWebView);
		mWebView.setWebChromeClient(chrome_client);

		mDialog = ProgressDialog.show(context, "", "正在加载...", true, true);
		// A what of "1" routes the reply to detail, which reads it back under datakey "detail".
		request(new String[] { "datakey", "jsontype", "what", "action", "aid", "uid" },
				new String[] { "detail", "jsonobject", "1", "news_detail", id, user_id });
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

	@Override
	protected void onDestroy() {
		// Stops the video: the WebView is taken out of its parent and destroyed.
		((ViewGroup) mWebView.getParent()).removeView(mWebView);
		mWebView.destroy();
		super.onDestroy();
	}

	public void request(String[] keys, String[] values) {
		paramslist.add(Sys_Config.setParams(keys, values));
		// The index is taken right after the add on the main thread, so each thread reads back its
		// own map.
		new Thread(new commonThread(paramslist.size() - 1)).start();
	}

	public void detail() {
		JSONObject data = ((JSONObject) containerMap.get("detail")).optJSONObject("data");
		// A share picture passed in by the list wins over the article's own pic.
		if (sharepic_url.equals("")) {
			sharepic_url = data.optString("pic");
		}
		video_title.setText(data.optString("title"));
		// Any value other than "1", a missing field included, counts as not collected.
		if_collect = data.optString("is_collect").equals("1") ? "1" : "0";
		setCollectIcon();

		// Stays empty if the template can't be read, so the replace below gives an empty page
		// instead of an exception.
		String htmlContent = "";
		try {
			htmlContent = WebView_Config.getStringFromAssets("CommonDetail.html", context);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Every #content# marker in the template is replaced by the article's HTML body.
		htmlContent = htmlContent.replace("#content#", data.optString("content"));
		// Relative video and image sources in the body resolve against the site.
		mWebView.loadDataWithBaseURL(Sys_Config.web_root, htmlContent, "text/html", "utf-8", null);
		mDialog.dismiss();
	}

	/**
	 * Only status 1 flips the collect state; the server's msg is shown either way.
	 */
	public void collect() {
		JSONObject res = (JSONObject) containerMap.get("collect");
		if (res.optInt("status") == 1) {
			// Flips the local state instead of reading the article again; for example "0" becomes
			// "1" after a successful collect.
			if_collect = if_collect.equals("0") ? "1" : "0";
			setCollectIcon();
		}
		Sys_Config.toastView(context, res.optString("msg"), "");
	}

	void setCollectIcon() {
		Common.setTextDrawable(collect_btn, getResources().getDrawable(
				if_collect.equals("1") ? R.drawable.news_scanimage_collect2 : R.drawable.news_scanimage_collect1), "left");
	}

	@Override
	public void onClick(View view) {
		ParamsBean pb = new ParamsBean();
		// Read again on each click so that a login done since onCreate counts.
		user_id = pre.getString("user_id", "");
		switch (view.getId()) {
		case R.id.share:
			showShare();
			break;
		case R.id.comment:
			pb.setToActivity(News_CommentList_Activity.class);
			pb.setId(id);
			pb.setFunc("news");
			Sys_Config.returnforwordTo(context, pb);
			break;
		case R.id.collect_btn:
			// A logged-out user is forwarded to Login through NoneAction instead of sending a
			// collect request; the reply for what "4" reaches collect.
			if (user_id.equals("")) {
				pb.setToActivity(NoneAction.class);
				pb.setTologin(Login.class);
				Sys_Config.returnforwordTo(context, pb);
			} else {
				request(new String[] { "datakey", "jsontype", "what", "action", "uid", "aid", "type" },
						new String[] { "collect", "jsonobject", "4", "collect", user_id, id, "1" });
			}
			break;
		}
	}

	public void showShare() {
		String share_httplink = Sys_Config.web_root + "/share.php?action=video&id=" + id;
		// The share title is whatever the title view holds, which is the article title only once
		// detail has run.
		String share_content = video_title.getText().toString();
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		oks.setTitle(share_content);
		oks.setTitleUrl(share_httplink);
		oks.setText("【" + share_content + "】" + "\n" + share_httplink);
		oks.setUrl(share_httplink);
		oks.setComment("");
		oks.setSite(getString(R.string.share_app_name));
		oks.setSiteUrl(share_httplink);
		oks.setImageUrl(sharepic_url);
		oks.show(context);
	}

	/**
	 * Back first leaves the video's full screen. Opened from a push (if_tuisong "1") it goes to
	 * MainActivityTab with CLEAR_TOP, otherwise it finishes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Consumed here so the default Back handling does not also run.
			return_back(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void return_back(View view) {
		if (custom_view != null) {
			chrome_client.onHideCustomView();
		} else if (if_tuisong.equals("1")) {
			Intent intent = new Intent(context, MainActivityTab.class);
			// With CLEAR_TOP, if MainActivityTab is already in the task, every activity above it
			// is finished, this one included.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			finish();
			overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
		}
	}

	class commonThread implements Runnable {
		int which;

		public commonThread(int i) {
			which = i;
		}

		@Override
		public void run() {
			try {
				// Runs off the main thread; parsing here leaves the handler only finished
				// JSONObjects to read.
				HashMap<String, String> params = paramslist.get(which);
				containerMap.put(params.get("datakey"), new JSONObject(DataService.AjaxPost(params)));
				mHandler.sendEmptyMessage(Integer.parseInt(params.get("what")));
			} catch (Exception e) {
				// Like the siblings: what 0 matches no case, so nothing is drawn.
				mHandler.sendEmptyMessage(0);
				e.printStackTrace();
			}
		}
	}

	/**
	 * 1 is the detail, 4 the collect reply.
	 */
	Handler mHandler = new Handler() {
		// Runs on the main thread that built the handler, so detail and collect may touch views.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				detail();
				break;
			case 4:
				collect();
				break;
			}
		}
	};
}

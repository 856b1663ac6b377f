/*
 * Shows the detail page of a product that can be exchanged for gold coins (金币) and lets the user
 * submit an exchange with a name and phone number. Each request is a parameter map appended to
 * paramslist. commonThread posts the map at a given index through DataService.AjaxPost, stores the
 * parsed JSON in containerMap under the map's "datakey", and sends the map's "what" value to
 * mHandler on the activity's thread. There, what 1 renders the page through DrawDetail and what 2
 * handles the exchange reply. After a successful exchange the cached balance under "score" in
 * SharedPreferences is lowered, and Back returns id, is_exchange and other_id to the caller as
 * result code 1.
 */
package com.hc.app.seejiujian.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.amap.api.location.LocationManagerProxy;
import com.baidu.mobstat.StatService;
import com.hc.app.lib.DataService;
import com.hc.app.lib.ExitApplication;
import com.hc.app.lib.PullToRefreshView;
import com.hc.app.model.ParamsBean;
import com.hc.app.seejiujiang.MyApplication;
import com.hc.app.seejiujiang.R;
import com.hc.app.util.AsyncImageLoad;
import com.hc.app.util.DisplayManager;
import com.hc.app.util.ImageDownLoader;
import com.hc.app.util.PageviewAsyncImageLoad;
import com.hc.app.util.Sys_Config;
import com.hc.app.util.WebView_Config;
import com.hc.app.widget.MyDialog;
import com.tandong.bottomview.view.BottomView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 金币兑换商品详情
 * 
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class My_Products_DetailActivity extends Activity implements
		View.OnClickListener {

	Context context; // 上下文
	ProgressDialog dialog; // 加载
	SharedPreferences pre;
	SharedPreferences.Editor editor;
	TextView page_name;
	RelativeLayout header_layout;
	ImageView return_btn, share;
	LinearLayout manage, poptype1, poptype2;
	PopupWindow pop_window;
	PullToRefreshView mPullToRefreshView;
	private int screen_width, screen_Heidth;
	DisplayManager manager;
	String method = "", type = "1";
	int page = 1;
	AsyncImageLoad asyncImageLoad;
	PageviewAsyncImageLoad asyncImageLoad1;
	Intent intent;
	WebView mWebView; // 显示详情
	MyApplication app;
	View container;
	View index_top_view;
	MyDialog mydialog;
	LocationManagerProxy mAMapLocManager = null;
	String flag;
	String score_total;
	String pagename, id, func, user_id;
	JSONObject ret;
	HashMap<String, String> params = null;
	Map<String, Object> containerMap = null;
	List<HashMap<String, String>> paramslist;
	ImageDownLoader mImageDownLoader; // 异步加载图片
	Boolean ifLoadMore = false;
	LinearLayout city_btn, bottom_linear;
	TextView city_tv, description_tv, title, points, time, exchange_btn;
	LinearLayout basic_info_layouty, exchange_linear;
	String other_id;
	/**
	 * Set to "1" only in the DrawDetail branch that enables the exchange button; every other path
	 * sets "0".
	 */
	String is_enough_score = "0";
	String my_score;
	LinearLayout banner_layout;
	ImageView banner, type_btn;
	String share_content = "", share_httplink = "http://portal.example/Index.aspx";
	String if_tuisong = "0"; // 是否是推送消息列表进来的；默认0：不是，1：是
	String is_exchange = "0"; // 是否兑换成功，默认0：否，1：是
	BottomView bottomView;
	TextView submit_exchange;
	EditText truename, mobile;
	/**
	 * Filled from need_score in DrawDetail and parsed as an int by the what 2 handler, so it must
	 * hold a number before an exchange reply arrives.
	 */
	String reduce_score; // 每次兑换要减的金币数

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_products_detail_layout);
		ExitApplication.getInstance().addActivity(My_Products_DetailActivity.this);
		pre = getSharedPreferences(Sys_Config.cache_name, 0);
		context = My_Products_DetailActivity.this;
		mImageDownLoader = new ImageDownLoader(context);
		DisplayManager.initialize(My_Products_DetailActivity.this);
		manager = DisplayManager.getInstance();
		screen_width = (int) Sys_Config
				.getScreenWidth(My_Products_DetailActivity.this);
		user_id = pre.getString("user_id", "");
		// Defaults to "0". It is later parsed with Integer.parseInt, so a non-numeric stored value
		// would throw.
		my_score = pre.getString("score", "0");

		editor = pre.edit();

		Intent intent = getIntent();
		// The "params" extra must be a ParamsBean. If it is absent, getSerializableExtra returns
		// null and the call on the cast result throws NullPointerException.
		pagename = ((ParamsBean) intent.getSerializableExtra("params"))
				.getPagename();
		id = ((ParamsBean) intent.getSerializableExtra("params")).getId();
		other_id = ((ParamsBean) intent.getSerializableExtra("params"))
				.getOther_id();
		func = ((ParamsBean) intent.getSerializableExtra("params")).getFunc();
		if_tuisong = ((ParamsBean) intent.getSerializableExtra("params"))
				.getIf_tuisong();

		// Both containers must exist before the first worker starts: commonThread reads paramslist
		// by index and writes its reply into containerMap.
		containerMap = new HashMap<String, Object>();
		// 填充数据准备
		paramslist = new ArrayList<HashMap<String, String>>();
		InitUI();
		// "detail" is the containerMap key DrawDetail reads, and "what" "1" makes the handler call
		// DrawDetail.
		params = Sys_Config.setParams(new String[] { "datakey", "jsontype",
				"what", "action", "pid", "uid" }, new String[] { "detail",
				"jsonobject", "1", "product_detail", id, user_id });
		// This map is the only entry, so the thread below receives index 0.
		paramslist.add(params);

		// 线程执行
		new Thread(new commonThread(paramslist.size() - 1)).start();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with StatService.onPause so Baidu statistics can time the page while it is in the
		// foreground.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	public void InitUI() {
		page_name = (TextView) findViewById(R.id.page_name);

		if (pagename == null || pagename.equals("")) {
			pagename = "礼品详情页";
		}
		page_name.setText(pagename);

		header_layout = (RelativeLayout) findViewById(R.id.list_head);
		header_layout.setVisibility(View.VISIBLE);
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setVisibility(View.VISIBLE);
		share = (ImageView) findViewById(R.id.share);
		share.setVisibility(View.GONE);

		banner_layout = (LinearLayout) findViewById(R.id.banner_layout);
		banner = (ImageView) findViewById(R.id.banner);
		// Keeps a 720:402 aspect ratio using integer division; for example, a 1080-pixel-wide
		// screen gives 1080*402/720 = 603 pixels of height.
		int banner_layout_height = (screen_width * 402) / 720;
		android.view.ViewGroup.LayoutParams layoutParams = banner_layout
				.getLayoutParams();
		layoutParams.width = screen_width;
		layoutParams.height = banner_layout_height;
		banner_layout.setLayoutParams(layoutParams);

		basic_info_layouty = (LinearLayout) findViewById(R.id.basic_info_layout);
		description_tv = (TextView) findViewById(R.id.description_tv);
		title = (TextView) findViewById(R.id.title);
		points = (TextView) findViewById(R.id.points);
		time = (TextView) findViewById(R.id.time);
		exchange_btn = (TextView) findViewById(R.id.exchange_btn);
		exchange_linear = (LinearLayout) findViewById(R.id.exchange_linear);
		bottom_linear = (LinearLayout) findViewById(R.id.bottom_linear);

		mWebView = (WebView) findViewById(R.id.webview);
		WebView_Config.setWebviewSetting(mWebView);

		exchange_btn.setClickable(true);
		exchange_btn.setOnClickListener(this);
		share.setOnClickListener(this);
	}

	/**
	 * Created on the activity's thread, so the UI work in handleMessage runs there even though the
	 * replies come from worker threads. A failed request sends what 0, which falls to default, so
	 * nothing changes on screen.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				DrawDetail();
				break;
			case 2: {
				JSONObject data = (JSONObject) containerMap
						.get("exchange_submit");
				// Computed before the status is checked. For example, a cached "500" minus a
				// need_score of "200" gives 300, which is stored only if status is 1.
				int new_myscore = Integer.parseInt(my_score)
						- Integer.parseInt(reduce_score);
				// optInt returns 0 when "status" is missing, so a missing status counts as
				// failure.
				String status = data.optInt("status") + "";
				if (status.equals("1")) {
					editor.putString("score", new_myscore + "");
					editor.commit();
					is_exchange = "1";
				}
				// The button is disabled whatever the status. With 300 left and 200 needed it
				// reads "已兑换"; with 100 left it reads "金币不足".
				if (new_myscore < Integer.parseInt(reduce_score)) {
					exchange_linear
							.setBackgroundResource(R.drawable.public_button7);
					exchange_btn.setText("金币不足");
					is_enough_score = "0";
					exchange_btn.setEnabled(false);
				} else {
					exchange_linear
							.setBackgroundResource(R.drawable.public_button7);
					exchange_btn.setText("已兑换");
					is_enough_score = "0";
					exchange_btn.setEnabled(false);
				}
				// truename and bottomView are assigned in the exchange_btn branch of onClick. That
				// branch is also the only place submit_exchange gets its listener, so they are set
				// by the time this reply arrives.
				truename.setFocusable(false);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(truename.getWindowToken(), 0);
				bottomView.dismissBottomView();
				Sys_Config.toastView(context, data.optString("msg"), "");
			}
				break;
			default:
				break;
			}
		}

	};

	public void DrawDetail() {
		// Reads the reply commonThread stored under "detail". A reply without a "data" object
		// makes data null, and the next line throws.
		JSONObject ret = (JSONObject) containerMap.get("detail");
		JSONObject data = ret.optJSONObject("data");

		title.setText(data.optString("name"));
		points.setText(data.optString("need_score") + "金币");
		reduce_score = data.optString("need_score");
		time.setText("活动时间:" + data.optString("start_date") + "-"
				+ data.optString("end_date"));
		
		is_enough_score = data.optString("is_enough_score");
		editor = pre.edit();
		// The coin check comes first, so a product already exchanged is still shown as "金币不足" when
		// the balance is below need_score. An empty or non-numeric need_score makes parseInt
		// throw.
		if (Integer.parseInt(my_score) < Integer.parseInt(data
				.optString("need_score"))) {
			exchange_linear.setBackgroundResource(R.drawable.public_button7);
			exchange_btn.setText("金币不足");
			exchange_btn.setEnabled(false);
		} else if (data.optString("is_exchange").equals("1")) {
			exchange_linear.setBackgroundResource(R.drawable.public_button7);
			exchange_btn.setText("已兑换");
			is_enough_score = "0";
			exchange_btn.setEnabled(false);
		} else {
			exchange_linear.setBackgroundResource(R.drawable.public_button5);
			exchange_btn.setText("立即兑换");
			is_enough_score = "1";
			exchange_btn.setEnabled(true);
		}
		basic_info_layouty.setVisibility(View.VISIBLE);
		description_tv.setVisibility(View.VISIBLE);
		bottom_linear.setVisibility(View.VISIBLE);

		// The product's HTML is placed at the #content# marker of the ProductDetail.html asset. If
		// that asset cannot be read, htmlContent stays "" and an empty page is loaded.
		String content = data.optString("content");
		String htmlContent = "";
		try {
			htmlContent = WebView_Config.getStringFromAssets(
					"ProductDetail.html", context);
		} catch (IOException e) {
			e.printStackTrace();
		}
		String LOCAL_PATH = "file:///android_asset/";
		htmlContent = htmlContent.replace("#content#", content).replace("\n",
				"");
		htmlContent = htmlContent.replace("\t", "");
		htmlContent = htmlContent.replace("\r", "");

		// Matches style attributes whose value is in single or double quotes; group(1) includes
		// the quotes.
		String reg = "style\\s*=\\s*('[^']*'|\"[^\"]*\")";
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(htmlContent);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			// Each match is rewritten as a single-quoted style: the old value with double quotes
			// removed, followed by fixed font size, line height and colour rules. quoteReplacement
			// keeps any $ or \ in the value from being read as group references.
			matcher.appendReplacement(sb, Matcher.quoteReplacement("style='"
					+ matcher.group(1).replaceAll("\"", "")
					+ "font-size:14px;line-height:1.8;background-color:#f6f5fa;background:#f6f5fa;color:#939391;'"));
		}
		matcher.appendTail(sb);

		// Removes paragraphs that hold only a line break, so they leave no blank lines.
		htmlContent = sb.toString().replaceAll("<p><br /></p>", "");
		htmlContent = Sys_Config.match(htmlContent, "table", "style", "");
		htmlContent = Sys_Config.match(htmlContent, "table", "width", "100%");
		// The asset base URL lets relative paths in the page resolve against the app's assets
		// folder.
		mWebView.loadDataWithBaseURL(LOCAL_PATH, htmlContent, "text/html",
				"utf-8", null);

		// A bitmap returned at once is shown and sized below. When the image must first be loaded,
		// the listener sets it later; the null checks guard that late callback.
		Bitmap bitmap = mImageDownLoader.downloadImage(
				data.optString("pic"), new ImageDownLoader.onImageLoaderListener() {
					@Override
					public void onImageLoader(Bitmap bitmap, String url) {
						if (banner != null && bitmap != null) {
							banner.setImageBitmap(bitmap);
						}
					}
				});
		if (bitmap != null) {
			int banner_height = (screen_width * 402) / 720;
			android.view.ViewGroup.LayoutParams layoutParams = banner
					.getLayoutParams();
			layoutParams.width = screen_width;
			layoutParams.height = banner_height;
			banner.setLayoutParams(layoutParams);
			banner.setImageBitmap(bitmap);
		} 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.submit_exchange:
			// Both fields only need to be non-empty; there is no format check on the phone number.
			if (truename.getText().toString().equals("") || mobile.getText().toString().equals("")) {
				Toast.makeText(context, "请填写正确信息", Toast.LENGTH_SHORT).show();
			} else {
				// Replaces the last map, so the new request gets the same index as the detail
				// request; for example, [detail] becomes [exchange_submit] and the thread receives
				// index 0.
				if (paramslist.size() > 0) {
					paramslist.remove(paramslist.size() - 1);
				}
				params = Sys_Config.setParams(new String[] { "datakey",
						"jsontype", "what", "action", "pid", "uid", "truename", "tel" },
						new String[] { "exchange_submit", "jsonobject", "2", "product_exchange",
								id, user_id, truename.getText().toString(), mobile.getText().toString() });
				paramslist.add(params);
				// 线程执行
				new Thread(new commonThread(paramslist.size() - 1)).start();
			}
			break;
		case R.id.share:
			showShare();
			break;
		case R.id.exchange_btn:
			// Each tap builds a new bottom sheet and rebinds truename and mobile to its fields.
			// Its submit button routes back to this onClick under R.id.submit_exchange.
			bottomView = new BottomView(this,
					R.style.BottomViewTheme_Defalut,
					R.layout.exchange_product_popupwindow);
			submit_exchange = (TextView) bottomView.getView().findViewById(
					R.id.submit_exchange);
			submit_exchange.setClickable(true);
			submit_exchange.setOnClickListener(this);
			
			truename = (EditText) bottomView.getView().findViewById(
					R.id.name);
			mobile = (EditText) bottomView.getView().findViewById(
					R.id.mobile);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(truename.getWindowToken(), 0);

			bottomView.showBottomView(false);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a Back key-down is consumed here; all other keys keep the default handling.
		boolean ret = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			Intent i = new Intent();
			i.putExtra("id", id);
			i.putExtra("is_exchange", is_exchange);
			i.putExtra("position", other_id);
			// The caller receives result code 1 with the product id, is_exchange ("1" after a
			// successful exchange) and other_id under the key "position".
			setResult(1, i);
			finish();
			overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/*
	 * 后退事件
	 */
	public void return_back(View v) {
		// Opened from a push message: goes to MainActivityTab, clearing the activities above it.
		// Otherwise it returns the same result as the Back key.
		if (if_tuisong.equals("1")) {
			Intent intent = new Intent(
					context, MainActivityTab.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			// Uses a synthetic Back key-down so the same result is returned as with the hardware
			// key.
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		}
	}

	/*
	 * 分享
	 */
	public void showShare() {
		// The title, text and both links come from share_content and share_httplink; the text is
		// formatted as 【share_content】, a line break, then the link.
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher,
				getString(R.string.app_name));
		// 标题的内容
		oks.setTitle(share_content);
		// 标题的超链接
		oks.setTitleUrl(share_httplink);
		// 分享文本
		oks.setText("【" + share_content + "】\n" + share_httplink);
		oks.setUrl(share_httplink);
		// 用户评论内容
		oks.setComment("");
		// 站点名称和地址
		oks.setSite(getString(R.string.share_app_name));
		oks.setSiteUrl(share_httplink);
		// 启动分享GUI
		oks.show(context);
	}

	class commonThread implements Runnable {
		/**
		 * Index into paramslist of the request this runnable sends.
		 */
		int which = 0;

		public commonThread(int n) {
			which = n;
		}

		public void run() {
			try {
				Map<String, String> map = new HashMap<String, String>();
				HashMap<String, String> params = paramslist.get(which);
				// jsontype decides whether the reply is parsed as a JSONObject or a JSONArray;
				// either way it is stored under the map's datakey.
				if (params.get("jsontype").equals("jsonobject")) {
					JSONObject ret = new JSONObject(DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"), ret);
				} else {
					JSONArray res = new JSONArray(DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"), res);
				}
				Message m = new Message();
				// The map's "what" value selects the handler case, so each request decides which
				// UI code reads its reply.
				m.what = Integer.parseInt(params.get("what"));
				mHandler.sendMessage(m);
			} catch (Exception ex) {
				Message m = new Message();
				m.what = 0;
				mHandler.sendMessage(m);
				ex.printStackTrace();
			}
		}
	}

}

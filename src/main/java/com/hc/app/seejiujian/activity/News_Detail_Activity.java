/*
 * Shows one article with its like and dislike counts, collect state, up to three comments and, for
 * news, related articles, and lets a signed-in user like, dislike, collect, comment and reply.
 * Every server call follows one path: a parameter map is appended to paramslist and a commonThread
 * is started with its index. The thread posts the map, stores the parsed JSON in containerMap
 * under the map's "datakey", and sends mHandler a message whose what comes from the map's "what".
 * mHandler then calls the matching render or update method, which reads that containerMap entry.
 * The func value "news" selects the news actions and type "1"; any other func selects the
 * institution actions and type "2".
 */
package com.hc.app.seejiujian.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.hc.app.activity.Login;
import com.hc.app.activity.MwebView_Ad;
import com.hc.app.activity.NoneAction;
import com.hc.app.lib.DataService;
import com.hc.app.lib.ExitApplication;
import com.hc.app.lib.PullToRefreshView;
import com.hc.app.lib.TextViewFixTouchConsume;
import com.hc.app.model.ParamsBean;
import com.hc.app.seejiujiang.MyApplication;
import com.hc.app.seejiujiang.R;
import com.hc.app.util.AsyncImageLoad;
import com.hc.app.util.Common;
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
import java.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that the collect, like, dislike and more-comments views all share
 * the id switch in onClick.
 */
public class News_Detail_Activity extends Activity implements OnClickListener {

	String method = "";
	WebView mWebView;
	View index_top_view;
	View container;
	Context context;
	PopupWindow pop_window;
	RelativeLayout rootLayout, header_layout;
	ProgressDialog dialog;
	PullToRefreshView mPullToRefreshView;
	LinearLayout manage, poptype1, poptype2;
	TextView pinlun_btn, page_name, long_line, short_line;
	AsyncImageLoad asyncImageLoad;
	PageviewAsyncImageLoad asyncImageLoad1;
	ImageView return_btn, portrait, share, type_btn;
	LinearLayout city_btn, like_linear, hate_linear, more_linear,
			comment_news_layout, comment_sub_linear, relative_news_layout;
	String type = "1";
	int page = 1;
	TextView source, name, time, city_tv, title, subject, hate_num,
			like_num, collect_btn, comment_btn;
	EditText comment_et;

	LocationManagerProxy mAMapLocManager = null;
	/**
	 * Rebuilt on each collect, like or dislike tap in onClick, and then queued as a new request.
	 */
	HashMap<String, String> params = null;
	HashMap<String, String> comment_params = null;
	/**
	 * Stays null until the first send or reply tap. A reply tap rebuilds it with reply_cid and
	 * reply_uid, and a successful send rebuilds it without them.
	 */
	HashMap<String, String> send_params = null;
	org.json.JSONObject ret;
	MyApplication app;
	/**
	 * Grows by one map per request and is never trimmed. Each commonThread keeps only its index,
	 * so entries must stay in place.
	 */
	List<HashMap<String, String>> paramslist;
	/**
	 * Holds one parsed response per datakey. A later response for the same key replaces the
	 * earlier one, and each handler method reads the newest.
	 */
	Map<String, Object> containerMap = null;
	Boolean ifLoadMore = false;

	public Dialog mDialog;

	Intent intent;
	MyDialog mydialog;
	BottomView bottomView;

	private int screen_Heidth;
	private int screen_width;

	String id;// 新闻ID
	String func = "";
	String flag;
	/**
	 * "1" when the article is collected and "0" when it is not. It is set by DrawDetail and
	 * flipped by collect() on success.
	 */
	String if_collect = "0";
	/**
	 * "0" means neither, "1" means liked and "2" means disliked. DrawDetail sets it from is_like,
	 * and likeorhate moves between the states.
	 */
	String if_dingcai = "0";// 顶踩

	DisplayManager manager;
	ImageDownLoader mImageDownLoader;
	SharedPreferences pre;
	String user_id;
	SharedPreferences.Editor editor;

	String share_content = "";
	String share_httplink = "";
	/**
	 * When "1", every back path opens MainActivityTab with CLEAR_TOP instead of just finishing
	 * this screen.
	 */
	String if_tuisong = "0";
	String pagename;
	/**
	 * A picture passed in the intent is kept. DrawDetail fills it from the article only when it is
	 * empty.
	 */
	String sharepic_url = "";

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news_detail_layout);
		// 添加Activity到堆栈
		ExitApplication.getInstance().addActivity(this);

		// The stored "user_id" is the login marker. An empty string means not signed in, and click
		// handlers read it again on each tap.
		pre = getSharedPreferences(Sys_Config.cache_name, Context.MODE_PRIVATE);
		editor = pre.edit();

		context = this;
		mImageDownLoader = new ImageDownLoader(context);

		DisplayManager.initialize(this);

		manager = DisplayManager.getInstance();

		screen_width = (int) Sys_Config.getScreenWidth(this);

		user_id = pre.getString("user_id", "");

		Intent intent = getIntent();
		// The "params" extra must be a ParamsBean. Each field is read from its own
		// getSerializableExtra call.
		pagename = ((ParamsBean) intent.getSerializableExtra("params"))
				.getPagename();
		id = ((ParamsBean) intent.getSerializableExtra("params")).getId();
		func = ((ParamsBean) intent.getSerializableExtra("params")).getFunc();
		if_tuisong = ((ParamsBean) intent.getSerializableExtra("params"))
				.getIf_tuisong();
		sharepic_url = ((ParamsBean) intent.getSerializableExtra("params"))
				.getSharepic_url();

		containerMap = new ConcurrentHashMap<String, Object>(); // filled by parallel threads
		paramslist = new ArrayList<HashMap<String, String>>();

		// Binds the views that DrawDetail and likeorhate write to. Messages are handled on the
		// main thread only after onCreate returns.
		InitUI();

		String aid = id;

		// The detail request uses what "1" and is routed to DrawDetail. The comment list request
		// uses what "5" and is routed to commentlist.
		if (func.equals("news")) {
			params = Sys_Config.setParams(
					new String[] { "datakey", "jsontype", "what", "action",
							"aid", "uid" },
					new String[] { "detail", "jsonobject", "1",
							"news_detail", aid, user_id });

			comment_params = Sys_Config.setParams(new String[] { "datakey",
					"jsontype", "what", "action", "aid", "type" },
					new String[] { "commentlist", "jsonobject", "5",
							"comment_list", aid, "1" });
		} else {
			params = Sys_Config
					.setParams(new String[] { "datakey", "jsontype", "what",
							"action", "aid", "uid" }, new String[] { "detail",
							"jsonobject", "1", "institution_news_detail", aid,
							user_id });

			comment_params = Sys_Config.setParams(new String[] { "datakey",
					"jsontype", "what", "action", "aid", "type" },
					new String[] { "commentlist", "jsonobject", "5",
							"comment_list", aid, "2" });
		}

		// This loading dialog stays up until DrawDetail dismisses it.
		mDialog = showRoundProcessDialog(context,
				R.layout.loading_process_dialog_icon);

		// The index is read just after the add, on the main thread, so it points at this map. The
		// two requests run at once, and their responses may arrive in either order.
		paramslist.add(params);
		new Thread(new commonThread(paramslist.size() - 1)).start();

		paramslist.add(comment_params);
		new Thread(new commonThread(paramslist.size() - 1)).start();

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
	protected void onDestroy() {
		// Interrupt the web view load;
		if (mWebView != null) {
			// The WebView is taken out of its parent before destroy(). The field is then nulled so
			// that the detail case in mHandler skips DrawDetail for a late response.
			rootLayout = (RelativeLayout) findViewById(R.id.rootlayout);

			rootLayout.removeView(mWebView);
			mWebView.removeAllViews();
			mWebView.destroy();
			mWebView = null;
		}
		super.onDestroy();
	}

	/*** 初始化UI ***/
	public void InitUI() {

		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setVisibility(View.VISIBLE);

		subject = (TextView) findViewById(R.id.subject);

		source = (TextView) findViewById(R.id.source);

		time = (TextView) findViewById(R.id.time);

		name = (TextView) findViewById(R.id.name);

		hate_num = (TextView) findViewById(R.id.hate_num);

		like_num = (TextView) findViewById(R.id.like_num);

		share = (ImageView) findViewById(R.id.share);

		collect_btn = (TextView) findViewById(R.id.collect);

		mWebView = (WebView) findViewById(R.id.webview);
		WebView_Config.setWebviewSetting(mWebView);

		like_linear = (LinearLayout) findViewById(R.id.like_linear);

		hate_linear = (LinearLayout) findViewById(R.id.hate_linear);

		more_linear = (LinearLayout) findViewById(R.id.more_linear);
		share.setClickable(true);
		// The share icon uses showShare2.
		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showShare2();

			}
		});

		collect_btn.setClickable(true);
		collect_btn.setOnClickListener(this);
		like_linear.setClickable(true);
		hate_linear.setClickable(true);
		like_linear.setOnClickListener(this);
		hate_linear.setOnClickListener(this);
		more_linear.setClickable(true);
		more_linear.setOnClickListener(this);

		comment_et = (EditText) findViewById(R.id.comment_et);
		comment_btn = (TextView) findViewById(R.id.comment_btn);

		comment_et.setHint("说点什么吧...");

		comment_btn.setClickable(true);
		// user_id is read again on each tap, so a login made after this screen opened is seen.
		// With no user, the tap goes to the login route and sends nothing.
		comment_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ParamsBean pb = new ParamsBean();
				user_id = pre.getString("user_id", "");
				if (user_id.equals("")) {
					pb.setToActivity(NoneAction.class); // 跳转页面
					pb.setTologin(Login.class); // 跳转登录页面
					Sys_Config.returnforwordTo(context, pb);
				} else {
					// The first send builds the full map. After that only "content" is replaced,
					// so reply_cid and reply_uid set by a reply tap are sent with the typed text.
					if (send_params == null) {
						send_params = Sys_Config.setParams(new String[] {
								"datakey", "jsontype", "what", "action", "uid",
								"aid", "type", "content" }, new String[] {
								"add_comment", "jsonobject", "6", "comment",
								user_id, id, func.equals("news") ? "1" : "2",
								comment_et.getText().toString() });
					} else {
						send_params.put("content", comment_et.getText()
								.toString());
					}

					// The response has what "6" and is handled by sendcomment.
					paramslist.add(send_params);
					new Thread(new commonThread(paramslist.size() - 1)).start();

				}
			}
		});
	}

	/**
	 * type is the message's arg1, taken from the request's "flag": 1 for like and 2 for dislike.
	 * The counts change on screen only when status is 1. Example: in state "1" with 10 likes and 4
	 * dislikes, a dislike gives 9 and 5 and state "2". A second like in state "1" gives 9 likes
	 * and state "0", which undoes the like.
	 */
	public void likeorhate(int type) {
		@SuppressWarnings("unchecked")
		org.json.JSONObject res = (JSONObject) containerMap.get("likeorhate");
		// optInt gives 0 when status is missing, so flag is at least "0".
		String flag = res.optInt("status") + "";

		String tip_str;

		if (flag.equals("") || flag == null) {

		} else {
			tip_str = res.optString("msg");

			if (flag.equals("1")) {
				// The counts are parsed from the shown text, so like_num and hate_num must hold
				// plain integers, as DrawDetail sets them.
				int likenum = Integer.parseInt(like_num.getText().toString());
				int hatenum = Integer.parseInt(hate_num.getText().toString());

				if (if_dingcai.equals("1")) {
					if_dingcai = "0";
					Common.setTextDrawable(like_num,
							context.getResources().getDrawable(
									R.drawable.news_detail_ding), "left");
					likenum = likenum - 1;
					if (type == 2) {
						hatenum = hatenum + 1;
						Common.setTextDrawable(
								hate_num,
								context.getResources().getDrawable(
										R.drawable.news_detail_cai2), "left");
						if_dingcai = "2";
					}
				} else if (if_dingcai.equals("2")) {
					if_dingcai = "0";
					Common.setTextDrawable(hate_num,
							context.getResources().getDrawable(
									R.drawable.news_detail_cai), "left");
					hatenum = hatenum - 1;
					if (type == 1) {
						likenum = likenum + 1;
						Common.setTextDrawable(
								like_num,
								context.getResources().getDrawable(
										R.drawable.news_detail_ding2), "left");
						if_dingcai = "1";
					}
				} else {
					if (type == 1) {
						likenum = likenum + 1;
						Common.setTextDrawable(
								like_num,
								context.getResources().getDrawable(
										R.drawable.news_detail_ding2), "left");
						if_dingcai = "1";
					} else if (type == 2) {
						hatenum = hatenum + 1;
						Common.setTextDrawable(
								hate_num,
								context.getResources().getDrawable(
										R.drawable.news_detail_cai2), "left");
						if_dingcai = "2";
					}
				}

				like_num.setText(likenum + "");
				hate_num.setText(hatenum + "");

			}

		}

	}

	/**
	 * The keyboard is hidden, the input cleared and the comment list reloaded whatever status the
	 * server returned. Only the toast text comes from the response.
	 */
	public void sendcomment() {
		@SuppressWarnings("unchecked")
		org.json.JSONObject res = (JSONObject) containerMap.get("add_comment");
		String flag = res.optInt("status") + "";

		String tip_str;

		if (flag.equals("") || flag == null) {
			tip_str = "网络错误！请重新操作！";
		} else {
			tip_str = res.optString("msg");
			InputMethodManager imm = (InputMethodManager) News_Detail_Activity.this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(comment_et.getWindowToken(), 0);
			comment_et.setText("");
			comment_et.setHint("说点什么吧...");

			// comment_et was just cleared, so the new map has empty content and no reply fields.
			// The next send then goes out as a top-level comment.
			send_params = Sys_Config.setParams(new String[] { "datakey",
					"jsontype", "what", "action", "uid", "aid", "type",
					"content" }, new String[] { "add_comment", "jsonobject",
					"6", "comment", user_id, id, func.equals("news") ? "1" : "2",
					comment_et.getText().toString() });

			// comment_news_layout is the list bound by commentlist. It is emptied here and filled
			// again by the what "5" response queued below.
			comment_news_layout.removeAllViews();
			if (func.equals("news")) {
				comment_params = Sys_Config.setParams(new String[] {
						"datakey", "jsontype", "what", "action", "aid", "type" },
						new String[] { "commentlist", "jsonobject", "5",
								"comment_list", id, "1" });
			} else {
				comment_params = Sys_Config.setParams(new String[] {
						"datakey", "jsontype", "what", "action", "aid", "type" },
						new String[] { "commentlist", "jsonobject", "5",
								"comment_list", id, "2" });
			}

			paramslist.add(comment_params);
			new Thread(new commonThread(paramslist.size() - 1)).start();

		}
		// The toast is posted 500 ms later through a new Handler on the main thread.
		SuccessToast(new Handler(), tip_str, 500);

	}

	/**
	 * The collect state and icon flip only on status 1. The server's msg is shown in every case.
	 */
	public void collect() {
		@SuppressWarnings("unchecked")
		org.json.JSONObject res = (JSONObject) containerMap.get("collect");
		String flag = res.optInt("status") + "";

		String tip_str;

		if (flag.equals("") || flag == null) {
			tip_str = "网络错误！请重新操作！";
		} else {
			tip_str = res.optString("msg");

			if (flag.equals("1")) {
				if (if_collect.equals("0")) {

					Common.setTextDrawable(collect_btn, context.getResources()
							.getDrawable(R.drawable.circle_collect2), "left");
					if_collect = "1";
				} else {
					Common.setTextDrawable(collect_btn, context.getResources()
							.getDrawable(R.drawable.circle_collect1), "left");
					if_collect = "0";
				}
			}

		}
		Sys_Config.toastView(context, tip_str, "");

	}

	/**
	 * Renders at most three top-level comments, so 5 comments give 3 rows and 2 comments give 2.
	 * Each row also lists all of its sub-replies.
	 */
	public void commentlist() {
		org.json.JSONObject ret = (JSONObject) containerMap.get("commentlist");
		org.json.JSONObject data = (JSONObject) ret.optJSONObject("data");
		org.json.JSONArray res = data.optJSONArray("list");
		comment_news_layout = (LinearLayout) findViewById(R.id.forum_review_listview);

		comment_news_layout.removeAllViews();

		int limit_num;

		if (res.length() > 3) {
			limit_num = 3;
		} else {
			limit_num = res.length();
		}

		for (int i = 0; i < limit_num; i++) {
			final org.json.JSONObject item_relative = res.optJSONObject(i);
			final org.json.JSONArray sub_array = item_relative
					.optJSONArray("sub_comment");

			View itemview = LayoutInflater.from(context).inflate(
					R.layout.comment_adapter_layout, null);

			comment_sub_linear = (LinearLayout) itemview
					.findViewById(R.id.sub_linear);

			TextView comment_time = (TextView) itemview
					.findViewById(R.id.comment_time);
			TextView comment_nickname = (TextView) itemview
					.findViewById(R.id.comment_nickname);
			final TextView men1_content = (TextView) itemview
					.findViewById(R.id.men1_content);

			LinearLayout men1_linear = (LinearLayout) itemview
					.findViewById(R.id.men1_linear);

			comment_time.setText(item_relative.optString("add_time"));
			comment_nickname.setText(item_relative.optString("nickname"));
			men1_content.setText(item_relative.optString("content"));

			// The row's author uid, nickname and comment cid are stored as tags on the content
			// view. The reply handlers below read them.
			men1_content.setTag(R.id.uid_tag, item_relative.optString("uid"));
			men1_content.setTag(R.id.nickname_tag,
					item_relative.optString("nickname"));
			men1_content.setTag(R.id.aid_tag, id);
			men1_content.setTag(R.id.reply_cid_tag,
					item_relative.optString("cid"));

			final ImageView portrait = (ImageView) itemview
					.findViewById(R.id.portrait);

			// A non-null return is shown at once; otherwise the default picture is set. The
			// listener sets the round avatar whenever it is called with a bitmap.
			Bitmap bitmap = mImageDownLoader.downloadImage(
					item_relative.optString("avatar"),
					new ImageDownLoader.onImageLoaderListener() {
						@Override
						public void onImageLoader(Bitmap bitmap, String url) {
							if (portrait != null && bitmap != null) {
								portrait.setImageBitmap(Common
										.toRoundBitmap(bitmap));
							}
						}
					});

			if (bitmap != null) {
				portrait.setImageBitmap(Common.toRoundBitmap(bitmap));
			} else {
				portrait.setImageBitmap(Common.toRoundBitmap(BitmapFactory
						.decodeResource(context.getResources(),
								R.drawable.default_loding_pic)));
			}

			// The user's own avatar shows a toast. Another user's avatar opens
			// OtherProfile_Activity, and with no login the tap goes to the login route.
			portrait.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ParamsBean pb = new ParamsBean();
					pb.setId(item_relative.optString("uid"));
					user_id = pre.getString("user_id", "");
					if (!user_id.equals("")
							&& user_id.equals(item_relative.optString("uid"))) {
						Toast.makeText(context, "是自己哦！", Toast.LENGTH_SHORT)
								.show();
					} else {
						if (!user_id.equals("")
								&& !user_id.equals(item_relative
										.optString("uid"))) {
							pb.setToActivity(OtherProfile_Activity.class); // 跳转页面
						} else if (user_id.equals("")) {
							pb.setToActivity(NoneAction.class); // 跳转页面
							pb.setTologin(Login.class); // 跳转登录页面
						}

						Sys_Config.returnforwordTo(context, pb);
					}

				}
			});

			// Tapping a comment sets up a reply to it. reply_cid is the comment's cid and
			// reply_uid is its author. The content entry is replaced with the typed text when the
			// comment button is pressed.
			men1_linear.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					if (men1_content.getTag(R.id.uid_tag).equals(user_id)) {
						Toast.makeText(context, "是自己哦！", Toast.LENGTH_SHORT)
								.show();
					} else {
						send_params = Sys_Config.setParams(new String[] {
								"datakey", "jsontype", "what", "action", "uid",
								"aid", "type", "content", "reply_cid",
								"reply_uid" },
								new String[] { "add_comment", "jsonobject",
										"6", "comment", user_id, id, func.equals("news") ? "1" : "2",
										comment_et.getText().toString(),
										men1_content.getTag(R.id.reply_cid_tag).toString(),
										men1_content.getTag(R.id.uid_tag)
												.toString() });
						comment_et.setHint("回复"
								+ men1_content.getTag(R.id.nickname_tag) + ":");
						openKeyboard(new Handler(), 500);
					}
				}
			});

			comment_sub_linear.removeAllViews();

			// Each sub-reply row uses the parent comment's cid as reply_cid, so replying to a
			// sub-reply stays in the parent's thread. Its reply_uid is the sub-reply's author.
			for (int j = 0; j < sub_array.length(); j++) {
				final org.json.JSONObject sub_item = sub_array.optJSONObject(j);
				View sub_itemview = LayoutInflater.from(context).inflate(
						R.layout.comment_list_sub_item, null);

				sub_itemview.setClickable(true);

				final TextView sub_men1_content = (TextView) sub_itemview
						.findViewById(R.id.sub_men1_content);
				LinearLayout sub_men1_linear = (LinearLayout) sub_itemview
						.findViewById(R.id.sub_men1_linear);

				sub_men1_content.setTag(R.id.uid_tag,
						sub_item.optString("uid"));
				sub_men1_content.setTag(R.id.nickname_tag,
						sub_item.optString("nickname"));
				sub_men1_content.setTag(R.id.aid_tag, id);
				sub_men1_content.setTag(R.id.reply_cid_tag,
						item_relative.optString("cid"));

				// The tag has the form "sub_linear" plus the row and sub-row indexes, for example
				// "sub_linear0_2".
				sub_men1_linear.setTag("sub_linear" + i + "_" + j);

				sub_itemview.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {

						if (sub_men1_content.getTag(R.id.uid_tag).equals(
								user_id)) {
							Toast.makeText(context, "是自己哦！", Toast.LENGTH_SHORT)
									.show();
						} else {
							send_params = Sys_Config.setParams(new String[] {
									"datakey", "jsontype", "what", "action",
									"uid", "aid", "type", "content",
									"reply_cid", "reply_uid" },
									new String[] { "add_comment",
											"jsonobject", "6", "comment",
											user_id, id, func.equals("news") ? "1" : "2",
											comment_et.getText().toString(),
											men1_content.getTag(R.id.reply_cid_tag)
													.toString(),
											sub_men1_content.getTag(
													R.id.uid_tag).toString() });
							comment_et.setHint("回复"
									+ sub_men1_content
											.getTag(R.id.nickname_tag) + ":");
							openKeyboard(new Handler(), 500);
						}
					}
				});

				// Displayed as the author nickname, "回复", the replied-to nickname, ":" and the
				// content. The spans below depend on this layout.
				String sub_men1_content_str = sub_item.optString("nickname")
						+ "回复" + sub_item.optString("reply_nickname") + ":"
						+ sub_item.optString("content");

				String sub_men1_content_str_temp = sub_item
						.optString("nickname")
						+ "回复"
						+ item_relative.optString("reply_nickname")
						+ ":"
						+ sub_item.optString("content") + "&&&";

				int[] index = new int[3];

				// The nickname spans are found by position. For "Tom回复Ann:hi", index[0] is 3 and
				// index[1] is 8. The first span covers 0..3 ("Tom"), and the second starts at
				// index[0] + 2 because "回复" is two characters, giving 5..8 ("Ann"). indexOf(":")
				// searches from the end of "回复", so only a colon inside the second nickname moves
				// the end of the second span.
				index[0] = sub_men1_content_str.indexOf("回复");
				index[1] = sub_men1_content_str.indexOf(":", index[0] + 2);
				index[2] = sub_men1_content_str_temp.indexOf("&&&");

				final SpannableStringBuilder style2 = new SpannableStringBuilder(
						sub_men1_content_str);

				// The author nickname opens that user's profile. With no login the tap goes to
				// NoneAction without setting a login target.
				style2.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						ParamsBean pb = new ParamsBean();
						pb.setId(sub_item.optString("uid").toString());
						user_id = pre.getString("user_id", "");
						if (!user_id.equals("")) {
							if (user_id.equals(sub_item.optString("uid"))) {
								Toast.makeText(context, "是自己哦！",
										Toast.LENGTH_SHORT).show();
								return;
							}
							pb.setToActivity(OtherProfile_Activity.class); // 跳转页面
						} else {
							pb.setToActivity(NoneAction.class); // 跳转页面
						}
						Sys_Config.returnforwordTo(context, pb);
					}

				}, 0, index[0], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				// The replied-to nickname opens the profile of reply_uid.
				style2.setSpan(new ClickableSpan() {

					@Override
					public void onClick(View widget) {
						ParamsBean pb = new ParamsBean();
						pb.setId(sub_item.optString("reply_uid").toString());
						user_id = pre.getString("user_id", "");
						if (!user_id.equals("")) {
							if (user_id.equals(sub_item
									.optString("reply_uid"))) {
								Toast.makeText(context, "是自己哦！",
										Toast.LENGTH_SHORT).show();
								return;
							}
							pb.setToActivity(OtherProfile_Activity.class); // 跳转页面
						} else {
							pb.setToActivity(NoneAction.class); // 跳转页面
						}

						Sys_Config.returnforwordTo(context, pb);
					}

				}, index[0] + 2, index[1],
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				// The same two ranges are colored to mark them as links.
				style2.setSpan(new ForegroundColorSpan(Color
						.parseColor("#1a8ad2")), 0, index[0],
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				style2.setSpan(new ForegroundColorSpan(Color
						.parseColor("#1a8ad2")), index[0] + 2, index[1],
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				sub_men1_content.setText(style2);
				// Taps on a ClickableSpan need a link movement method set on the TextView.
				sub_men1_content
						.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod
								.getInstance_2());
				sub_men1_content.setFocusable(false);
				// This span covers the whole text, and its updateDrawState turns underlining off.
				NoUnderlineSpan mNoUnderlineSpan = new NoUnderlineSpan();
				// The cast is made only when the TextView holds its text as a Spannable.
				if (sub_men1_content.getText() instanceof Spannable) {
					Spannable s = (Spannable) sub_men1_content.getText();
					s.setSpan(mNoUnderlineSpan, 0, s.length(),
							Spannable.SPAN_MARK_MARK);
				}

				comment_sub_linear.addView(sub_itemview);
			}

			// Every row is added after its sub-replies are filled.
			comment_news_layout.addView(itemview);
		}
	}

	/*** 内容加载 ***/
	public void DrawDetail() {
		@SuppressWarnings("unchecked")

		org.json.JSONObject ret = (JSONObject) containerMap.get("detail");
		org.json.JSONObject data = (JSONObject) ret.optJSONObject("data");

		// A share picture given by the caller wins over the article's own "pic".
		if (sharepic_url.equals("")) {
			sharepic_url = data.optString("pic");
		}

		subject.setText(data.optString("title"));
		source.setText(data.optString("source"));
		time.setText(data.optString("add_time"));
		// With an empty author, the name view keeps its layout text.
		if (!(data.optString("author") == null || data.optString("author")
				.equals(""))) {
			name.setText(data.optString("author"));
		}

		hate_num.setText(data.optString("hate_num"));
		like_num.setText(data.optString("like_num"));
		// Sets the starting like or dislike state. Only the matching icon is switched to its
		// active form.
		if_dingcai = data.optString("is_like");
		if (if_dingcai.equals("1")) {
			Common.setTextDrawable(like_num, context.getResources()
					.getDrawable(R.drawable.news_detail_ding2), "left");
		} else if (if_dingcai.equals("2")) {
			Common.setTextDrawable(hate_num, context.getResources()
					.getDrawable(R.drawable.news_detail_cai2), "left");
		}

		// Related articles are listed only for news.
		if (func.equals("news")) {
			final org.json.JSONArray relative_array = data
					.optJSONArray("relate_article");
			relative_news_layout = (LinearLayout) findViewById(R.id.relative_news_list);

			relative_news_layout.removeAllViews();

			for (int i = 0; i < relative_array.length(); i++) {
				final org.json.JSONObject item_relative = relative_array
						.optJSONObject(i);

				View itemview = LayoutInflater.from(context).inflate(
						R.layout.news_relative_item, null);

				View long_line = itemview.findViewById(R.id.long_line);
				View short_line = itemview.findViewById(R.id.short_line);

				TextView title = (TextView) itemview.findViewById(R.id.title);

				// The first row shows the long divider and every later row shows the short one.
				if (i == 0) {
					short_line.setVisibility(View.GONE);
					long_line.setVisibility(View.VISIBLE);
				} else {
					long_line.setVisibility(View.GONE);
					short_line.setVisibility(View.VISIBLE);
				}

				title.setText(item_relative.optString("title"));
				itemview.setTag(item_relative.optString("aid"));
				itemview.setClickable(true);
				// The row's target depends on the article. With a link_url it opens the web page.
				// Otherwise is_topic opens the topic with tid, is_pic opens the image viewer with
				// other_id "0", and is_video opens the video screen. Any other article opens a new
				// detail screen. Each target gets the aid and func "news".
				itemview.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ParamsBean pb = new ParamsBean();
						pb.setFunc("news");

						if (!item_relative.optString("link_url").equals("")) {
							pb.setToActivity(MwebView_Ad.class);
							pb.setPagename(item_relative.optString("title"));
							pb.setLink_url(item_relative.optString("link_url"));
						} else {
							if (item_relative.optString("is_topic").equals("1")) {
								pb.setToActivity(Zhuanti_IndexActivity.class);
								pb.setOther_id(item_relative.optString("tid"));
							} else if (item_relative.optString("is_pic")
									.equals("1")) {
								pb.setOther_id("0");
								pb.setToActivity(News_ScanImage_DetailActivity.class);
							} else if (item_relative.optString("is_video")
									.equals("1")) {
								pb.setToActivity(News_VideoDetail_Activity.class);
							} else {
								pb.setToActivity(News_Detail_Activity.class);
							}
						}
						pb.setId(item_relative.optString("aid").toString());

						Sys_Config.returnforwordTo(context, pb);
					}
				});

				relative_news_layout.addView(itemview);
			}
		}

		// Only "0" counts as not collected; any other value shows the collected icon.
		if (data.optString("is_collect").equals("0")) {
			Common.setTextDrawable(collect_btn, context.getResources()
					.getDrawable(R.drawable.circle_collect1), "left");
			if_collect = "0";
		} else {
			Common.setTextDrawable(collect_btn, context.getResources()
					.getDrawable(R.drawable.circle_collect2), "left");
			if_collect = "1";
		}
		String content = data.optString("content");

		String htmlContent = "";
		// The page is built from the CommonDetail.html asset by putting the article body in place
		// of "#content#". If the asset read fails, htmlContent stays empty and the WebView loads
		// an empty page.
		try {
			htmlContent = WebView_Config.getStringFromAssets(
					"CommonDetail.html", context);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		htmlContent = htmlContent.replace("#content#", content);

		// Rewrites every style attribute so the article gets a white background. For
		// style="color:red;" the result is
		// style='color:red;background-color:#ffffff;background:#ffffff;'. The double quotes are
		// stripped because the value is rewrapped in single quotes. The replacement is quoted, so
		// $ and \ in the value are copied literally.
		String reg = "style\\s*=\\s*('[^']*'|\"[^\"]*\")";

		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(htmlContent);
		StringBuffer sb = new StringBuffer();

		while (matcher.find()) {
			matcher.appendReplacement(sb, Matcher.quoteReplacement("style='"
					+ matcher.group(1).replaceAll("\"", "")
					+ "background-color:#ffffff;background:#ffffff;" + "'"));
		}
		matcher.appendTail(sb);

		htmlContent = sb.toString();

		htmlContent = Sys_Config.match(htmlContent, "table", "style", "");

		htmlContent = Sys_Config
				.match(htmlContent, "table", "width", "100%");

		// The encoding is passed as its own argument; the content is not parsed as a URL, so
		// characters such as '#' stay literal.
		mWebView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
		// This is the only place the loading dialog is closed.
		mDialog.dismiss();
	}

	/**
	 * user_id is read again on each tap. Collect, like and dislike need a login and fall through
	 * to the shared send below. The more-comments view opens the full comment list and returns
	 * early.
	 */
	@Override
	public void onClick(View view) {
		ParamsBean pb = new ParamsBean();
		user_id = pre.getString("user_id", "");
		switch (view.getId()) {

		case R.id.collect:

			if (user_id.equals("")) {
				pb.setToActivity(NoneAction.class); // 跳转页面
				pb.setTologin(Login.class); // 跳转登录页面
				Sys_Config.returnforwordTo(context, pb);
				return;
			}

			if (func.equals("news")) {
				params = Sys_Config.setParams(
						new String[] { "datakey", "jsontype", "what", "action",
								"uid", "aid", "type" }, new String[] {
								"collect", "jsonobject", "4", "collect",
								user_id, id, "1" });
			} else {
				params = Sys_Config.setParams(
						new String[] { "datakey", "jsontype", "what", "action",
								"uid", "aid", "type" }, new String[] {
								"collect", "jsonobject", "4", "collect",
								user_id, id, "2" });
			}

			break;

		case R.id.more_linear: // 评论更多
			pb.setToActivity(News_CommentList_Activity.class); // 跳转页面
			pb.setId(id);
			pb.setFunc(func);
			Sys_Config.returnforwordTo(context, pb);
			return;

		// A like sends type and flag "1", and a dislike sends "2". The flag comes back as arg1 and
		// tells likeorhate which button was pressed.
		case R.id.like_linear: // 顶
			if (user_id.equals("")) {
				pb.setToActivity(NoneAction.class); // 跳转页面
				pb.setTologin(Login.class); // 跳转登录页面
				Sys_Config.returnforwordTo(context, pb);
				return;
			}
			if (func.equals("news")) {
				params = Sys_Config.setParams(new String[] { "datakey",
						"jsontype", "what", "action", "uid", "aid", "type",
						"flag" }, new String[] { "likeorhate", "jsonobject",
						"3", "news_like", user_id, id, "1", "1" });
			} else {
				params = Sys_Config.setParams(new String[] { "datakey",
						"jsontype", "what", "action", "uid", "aid", "type",
						"flag" }, new String[] { "likeorhate", "jsonobject",
						"3", "institution_news_like", user_id, id, "1", "1" });
			}

			break;

		case R.id.hate_linear: // 踩
			if (user_id.equals("")) {
				pb.setToActivity(NoneAction.class); // 跳转页面
				pb.setTologin(Login.class); // 跳转登录页面
				Sys_Config.returnforwordTo(context, pb);
				return;
			}
			if (func.equals("news")) {
				params = Sys_Config.setParams(new String[] { "datakey",
						"jsontype", "what", "action", "uid", "aid", "type",
						"flag" }, new String[] { "likeorhate", "jsonobject",
						"3", "news_like", user_id, id, "2", "2" });
			} else {
				params = Sys_Config.setParams(new String[] { "datakey",
						"jsontype", "what", "action", "uid", "aid", "type",
						"flag" }, new String[] { "likeorhate", "jsonobject",
						"3", "institution_news_like", user_id, id, "2", "2" });
			}

			break;

		}
		// Sends the params map built by the case above. Its what value routes the response to
		// collect() or likeorhate.
		paramslist.add(params);
		new Thread(new commonThread(paramslist.size() - 1)).start();

	}

	/** 详情分享 **/
	public void showShare() {

		if (func.equals("news")) {
			share_httplink = Sys_Config.web_root + "/share.php?action=common&id="
					+ id;
		} else {
			share_httplink = Sys_Config.web_root + "/share.php?action=active&id="
					+ id;
		}
		share_content = subject.getText().toString();
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();

		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher,
				getString(R.string.app_name));

		// 分享标题
		oks.setTitle(share_content);

		// 分享连接
		oks.setTitleUrl(share_httplink);
		// 分享内容
		oks.setText("【" + share_content + "】" + "\n" + share_httplink);
		// 网址
		oks.setUrl(share_httplink);
		// 评论
		oks.setComment("");
		// 应用名称
		oks.setSite(getString(R.string.share_app_name));
		// 网站
		oks.setSiteUrl(share_httplink);

		oks.setImageUrl(sharepic_url);

		oks.show(context);

	}

	/** 详情分享 **/
	public void showShare2() {

		if (func.equals("news")) {
			share_httplink = Sys_Config.web_root
					+ "/share.php?action=common&id="
					+ id;
		} else {
			share_httplink = Sys_Config.web_root
					+ "/share.php?action=active&id="
					+ id;
		}

		share_content = subject.getText().toString();

		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();

		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher,
				getString(R.string.app_name));

		// 分享标题
		oks.setTitle(share_content);

		// 分享连接
		oks.setTitleUrl(share_httplink);
		// 分享内容
		oks.setText("【" + share_content + "】" + "\n" + share_httplink);
		// 网址
		oks.setUrl(share_httplink);
		// 评论
		oks.setComment("");
		// 应用名称
		oks.setSite(getString(R.string.share_app_name));
		// 网站
		oks.setSiteUrl(share_httplink);
		oks.setImageUrl(sharepic_url);
		oks.show(context);

	}

	/*** 返回键监听 ***/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handled on its down event. Returning true consumes it, so the default
		// back handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (if_tuisong.equals("1")) {
				Intent intent = new Intent(context, MainActivityTab.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				finish();
				overridePendingTransition(R.anim.back_left_in,
						R.anim.back_left_out);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	public void onBackPressed() {
		// super.onBackPressed finishes this activity before the same route choice is made.
		super.onBackPressed();
		if (if_tuisong.equals("1")) {
			Intent intent = new Intent(context, MainActivityTab.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			finish();
			overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
		}
	}

	/**
	 * Used as a click target with a View argument, which is not read. It takes the same route as
	 * the back key.
	 */
	public void return_back(View view) {
		if (if_tuisong.equals("1")) {
			Intent intent = new Intent(context, MainActivityTab.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			finish();
			overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
		}
	}

	/*** 异步接口 ***/
	class commonThread implements Runnable {
		int which;

		public commonThread(int i) {
			this.which = i;

		}

		@Override
		public void run() {
			try {
				HashMap<String, String> params = new HashMap<String, String>();

				params = paramslist.get(which);

				if (params.get("jsontype").equals("jsonobject")) {
					org.json.JSONObject ret = new org.json.JSONObject(
							DataService.AjaxPost(params));
					// The result is stored before the message is sent, so the handler method finds
					// it in containerMap.
					containerMap.put(params.get("datakey"), ret);
				} else {
					org.json.JSONArray res = new org.json.JSONArray(
							DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"), res);
				}

				Message message = new Message();
				// "what" must be an integer string. A "flag" entry, sent only by like and dislike,
				// becomes arg1.
				message.what = Integer.parseInt(params.get("what"));
				if (params.get("flag") != null) {
					message.arg1 = Integer.parseInt(params.get("flag"));
				}
				mHandler.sendMessage(message);
			} catch (Exception e) {
				Message message = new Message();
				message.what = 0;
				mHandler.sendMessage(message);
				e.printStackTrace();
			}
		}

	}

	/**
	 * Built with the no-argument constructor while the activity is created on the main thread, so
	 * handleMessage runs there and may touch views. The codes match the "what" values in the
	 * request maps.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 详情
				// After onDestroy mWebView is null, so a detail response that arrives late is
				// dropped.
				if (mWebView != null) {
					DrawDetail();
				}
				break;
			case 3: // 顶踩
				likeorhate(msg.arg1);
				break;
			case 4: // 收藏
				collect();
				break;
			case 5: // 评论
				commentlist();
				break;
			case 6: // 提交评论
				sendcomment();
				break;
			}
			return;
		}
	};

	/**
	 * After the delay, toggleSoftInput shows the keyboard if it is hidden and hides it if it is
	 * shown.
	 */
	private void openKeyboard(Handler mHandler, int s) {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, s);

	}

	/**
	 * Shows the toast after s milliseconds on the given handler.
	 */
	private void SuccessToast(Handler mHandler, final String tip_str, int s) {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				Toast.makeText(context, tip_str, Toast.LENGTH_SHORT).show();
			}
		}, s);

	}

	/** 加载数据圈圈 */
	public Dialog showRoundProcessDialog(Context mContext, int layout) {
		OnKeyListener keyListener = new OnKeyListener() {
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
		mDialog.setContentView(layout);
		return mDialog;
	}

	/**
	 * Leaves all other drawing as UnderlineSpan does and only switches the underline off.
	 */
	public class NoUnderlineSpan extends UnderlineSpan {
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(false);
		}
	}
}

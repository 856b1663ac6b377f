/*
 * Shows one news or institution-news article with its comment threads, and sends like, dislike,
 * collect and reply requests for it. Each request is a parameter map appended to paramslist. A
 * commonThread posts that map through DataService.AjaxPost and stores the parsed JSON in
 * containerMap under the map's "datakey". It then sends mHandler a Message whose "what" picks the
 * main-thread method that reads that key and updates the views. The request and its handler meet
 * only through the shared containerMap and paramslist, and if_collect carries the collect state
 * between DrawDetail, collect and likeorhate.
 */
package com.hc.app.seejiujian.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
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

import com.amap.api.location.LocationManagerProxy;
import com.baidu.mobstat.StatService;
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
import com.hc.app.util.ImageDownLoader.onImageLoaderListener;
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

public class My_Comment_Activity extends Activity implements
		OnClickListener {

	View index_top_view; // 顶部背景栏
	ImageView return_btn;
	ImageView type_btn;
	TextView comment_btn;
	MyApplication app;
	View container;
	TextView title;
	LinearLayout city_btn;
	TextView city_tv;
	private int screen_width; // 屏幕宽度
	private int screen_Heidth;
	SharedPreferences pre;
	SharedPreferences.Editor editor;

	RelativeLayout header_layout;
	ImageDownLoader mImageDownLoader;

	String method = "";
	String type = "1"; // 页面类型
	int page=1;
	PullToRefreshView mPullToRefreshView;

	AsyncImageLoad asyncImageLoad;
	PageviewAsyncImageLoad asyncImageLoad1;
	JSONObject ret;
	String user_id;
	TextView name;
	TextView subject;
	TextView source;
	TextView time;
	TextView hate_num;
	TextView like_num;
	TextView collect_btn;
	TextView page_name;
	String pagename;
	String id;
	TextView short_line;
	TextView long_line;
	
	LinearLayout relative_news_layout;
	
	String flag;
	
	 WebView mWebView;
	 
	 DisplayManager manager; // 手机参数
	
	 
	 LinearLayout like_linear;
	 LinearLayout hate_linear;
	 LinearLayout more_linear;
	 
	 String func = "";
	 
	 ProgressDialog dialog;
	 
	 Context context;
	
	 LinearLayout comment_news_layout;
	 
	 ImageView portrait;
	 
	 LinearLayout comment_sub_linear;
	 
	 LinearLayout manage;
	 
	 BottomView bottomView;
	 
	 EditText comment_et;
	 
	 MyDialog mydialog;
	 PopupWindow pop_window;
	 LinearLayout poptype1;
	 LinearLayout poptype2;
	 
	 LocationManagerProxy mAMapLocManager = null;
	 
	 /**
	  * Reused for each detail, collect, like or hate request; every click overwrites it before
	  * appending it to paramslist.
	  */
	 HashMap<String, String> params = null;
	 HashMap<String, String> comment_params = null;
	 HashMap<String, String> send_params = null;
	 
	 /**
	  * Filled by worker threads, keyed by each request's "datakey", and read by the handler
	  * methods on the main thread; a later response with the same key replaces the earlier one.
	  */
	 Map<String, Object> containerMap = null; 
	 
	 Boolean ifLoadMore = false;
	 
	 /**
	  * Holds "0" or "1": set from the detail's is_collect in DrawDetail, flipped by collect(), and
	  * also consulted by likeorhate when it picks an icon.
	  */
	 String if_collect = "0";
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news_detail_layout);
		ExitApplication.getInstance().addActivity(this);
		pre = getSharedPreferences(Sys_Config.cache_name,
				Context.MODE_PRIVATE);
		editor = pre.edit();
		context = My_Comment_Activity.this;
		mImageDownLoader = new ImageDownLoader(context);
		DisplayManager.initialize(this);
		manager = DisplayManager.getInstance();
		screen_width=(int) Sys_Config.getScreenWidth(this);
		
		// An empty user_id is treated as "not logged in" by onClick, which then sends no request.
		user_id = pre.getString("user_id", "");
		
		Intent intent = getIntent();
		// pagename, id and func all come from the same ParamsBean extra; id is the article id sent
		// as "aid", and func picks news or institution endpoints.
		pagename = ((ParamsBean) intent.getSerializableExtra("params")).getPagename();
		id = ((ParamsBean) intent.getSerializableExtra("params")).getId();
		func = ((ParamsBean) intent.getSerializableExtra("params")).getFunc();
		
		containerMap = new HashMap<String, Object>();
		// Must exist before any commonThread starts, since threads look their request up in it by
		// index.
		paramslist = new ArrayList<HashMap<String,String>>();
		InitUI();
		// func "news" selects the news_detail action and comment type "1"; any other func selects
		// institution_news_detail and type "2".
		if(func.equals("news")){
			params = Sys_Config.setParams(new String[]{"datakey","jsontype","what","action","aid","uid"}, new String[]{"detail","jsonobject","1","news_detail",id,user_id});
			comment_params = Sys_Config.setParams(new String[]{"datakey","jsontype","what","action","aid","type"}, new String[]{"commentlist","jsonobject","5","comment_list",id,"1"});
		}else{
			params = Sys_Config.setParams(new String[]{"datakey","jsontype","what","action","aid","uid"}, new String[]{"detail","jsonobject","1","institution_news_detail",id,user_id});
			comment_params = Sys_Config.setParams(new String[]{"datakey","jsontype","what","action","aid","type"}, new String[]{"commentlist","jsonobject","5","comment_list",id,"2"});
		}
		// The detail and comment-list requests run on two threads at once, so either result may
		// reach the handler first; each handler case reads only its own key.
		paramslist.add(params);
		new Thread(new commonThread(paramslist.size()-1)).start();
		paramslist.add(comment_params);
		new Thread(new commonThread(paramslist.size()-1)).start();
	}
	
	/**
	 * Forwards resume and pause to StatService for page statistics.
	 */
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	/**
	 * Binds the header views and registers this activity as click listener for collect, like,
	 * dislike and "more"; onClick dispatches on the view id.
	 */
	public void InitUI(){
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setVisibility(View.VISIBLE);
		subject = (TextView) findViewById(R.id.subject);
		source = (TextView) findViewById(R.id.source);
		time = (TextView) findViewById(R.id.time);
		name = (TextView) findViewById(R.id.name);
		hate_num = (TextView) findViewById(R.id.hate_num);
		like_num = (TextView) findViewById(R.id.like_num);
		collect_btn = (TextView) findViewById(R.id.collect);
		mWebView = (WebView) findViewById(R.id.webview);
		WebView_Config.setWebviewSetting(mWebView);
		like_linear = (LinearLayout) findViewById(R.id.like_linear);
		hate_linear = (LinearLayout) findViewById(R.id.hate_linear);
		more_linear = (LinearLayout) findViewById(R.id.more_linear);
		collect_btn.setClickable(true);
		collect_btn.setOnClickListener(this);
		like_linear.setClickable(true);
		hate_linear.setClickable(true);
		like_linear.setOnClickListener(this);
		hate_linear.setOnClickListener(this);
		more_linear.setClickable(true);
		more_linear.setOnClickListener(this);
	}
	
	/**
	 * Called with msg.arg1, which commonThread copies from the request's "flag": 1 for like, 2 for
	 * dislike. optInt yields 0 when "status" is missing, so only a status of 1 changes an icon.
	 * The icon variant depends on if_collect, not on any like state. The server's "msg" is shown
	 * in every case.
	 */
	public void likeorhate(int type){
		JSONObject res = (JSONObject) containerMap.get("likeorhate");
		String flag = res.optInt("status")+"";
		String tip_str = "";
		if (flag.equals("") || flag == null) {
			tip_str = "网络错误！请重新操作！";
		} else {
			tip_str = res.optString("msg");
			if (flag.equals("1")) {
				if(type ==1){
					if(if_collect.equals("0")){
						Common.setTextDrawable(like_num, context.getResources().getDrawable(R.drawable.news_detail_ding2), "left");
					}else{
						Common.setTextDrawable(like_num, context.getResources().getDrawable(R.drawable.news_detail_ding), "left");
					}
				}else{
					if(if_collect.equals("0")){
						Common.setTextDrawable(hate_num, context.getResources().getDrawable(R.drawable.news_detail_cai2), "left");
					}else{
						Common.setTextDrawable(hate_num, context.getResources().getDrawable(R.drawable.news_detail_cai), "left");
					}
				}
			}
		}
		Sys_Config.toastView(context, tip_str, "");
	}
	
	/**
	 * Only reports the server's "msg" for the posted reply; the comment list is not reloaded here.
	 */
	public void sendcomment(){
		JSONObject res = (JSONObject) containerMap.get("add_comment");
		String flag = res.optInt("status")+"";
		String tip_str = "";
		if (flag.equals("") || flag == null) {
			tip_str = "网络错误！请重新操作！";
		} else {
			tip_str = res.optString("msg");
		}
		Toast.makeText(context, tip_str, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * On status 1 the collect state flips: with if_collect "0" the icon becomes circle_collect2
	 * and if_collect "1", and the reverse when it was "1". Any other status leaves the state
	 * unchanged and only shows "msg".
	 */
	public void collect(){
		JSONObject res = (JSONObject) containerMap.get("collect");
		String flag = res.optInt("status")+"";
		String tip_str = "";
		if (flag.equals("") || flag == null) {
			tip_str = "网络错误！请重新操作！";
		} else {
			tip_str = res.optString("msg");
			if (flag.equals("1")) {
				if(if_collect.equals("0")){
					Common.setTextDrawable(collect_btn, context.getResources().getDrawable(R.drawable.circle_collect2), "left");
					if_collect = "1";
				}else{
					Common.setTextDrawable(collect_btn, context.getResources().getDrawable(R.drawable.circle_collect1), "left");
					if_collect = "0";
				}
			}
		}
		Sys_Config.toastView(context, tip_str, "");
	}
	
	/**
	 * Rebuilds the comment area from data.list. Each top-level comment is inflated into its own
	 * view, and its uid, nickname, article id and cid are stored as tags on men1_content so the
	 * click handlers can read them later. Each comment's "sub_comment" array is rendered below it
	 * as replies.
	 */
	public void commentlist(){
		JSONObject ret = (JSONObject) containerMap.get("commentlist");
		final JSONObject data = ret.optJSONObject("data");
		final JSONArray res = data.optJSONArray("list");
		comment_news_layout = (LinearLayout) findViewById(R.id.forum_review_listview);
		comment_news_layout.removeAllViews();
		for(int i = 0;i<res.length();i++){
			JSONObject item_relative = res.optJSONObject(i);
			JSONArray sub_array = item_relative.optJSONArray("sub_comment");
			View itemview = LayoutInflater.from(context).inflate(R.layout.comment_adapter_layout, null);
			// This field is overwritten for every top-level comment; the inner loop below adds the
			// replies to the value set here.
			comment_sub_linear = (LinearLayout) itemview.findViewById(R.id.sub_linear);
			TextView comment_time = (TextView) itemview.findViewById(R.id.comment_time);
			TextView comment_nickname = (TextView) itemview.findViewById(R.id.comment_nickname);
			final TextView men1_content = (TextView) itemview.findViewById(R.id.men1_content);
			LinearLayout men1_linear = (LinearLayout) itemview.findViewById(R.id.men1_linear);
			comment_time.setText(item_relative.optString("add_time"));
			comment_nickname.setText(item_relative.optString("nickname"));
			men1_content.setText(item_relative.optString("content"));
			men1_content.setTag(R.id.uid_tag, item_relative.optString("uid"));
			men1_content.setTag(R.id.nickname_tag, item_relative.optString("nickname"));
			men1_content.setTag(R.id.aid_tag, id);
			men1_content.setTag(R.id.reply_cid_tag, item_relative.optString("cid"));
			final ImageView portrait = (ImageView) itemview.findViewById(R.id.portrait);
			// downloadImage may return a bitmap at once; otherwise the listener sets the portrait
			// when the download finishes. Meanwhile the default picture is shown, rounded the same
			// way.
			Bitmap bitmap  = mImageDownLoader.downloadImage(item_relative.optString("avatar"), new onImageLoaderListener() {
				@Override
				public void onImageLoader(Bitmap bitmap, String url) {
					if(portrait != null && bitmap != null){
						portrait.setImageBitmap(Common.toRoundBitmap(bitmap));
					}
				}
			});
			if(bitmap != null){
				portrait.setImageBitmap(Common.toRoundBitmap(bitmap));
			}else{
				portrait.setImageBitmap(Common.toRoundBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.default_loding_pic)));
			}
			
			// Tapping a comment by the current user only shows a toast; otherwise a bottom sheet
			// opens with an input and a send button bound to this comment.
			men1_linear.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(men1_content.getTag(R.id.uid_tag).equals(user_id)){
						Toast.makeText(context, "是自己哦！", Toast.LENGTH_SHORT).show();
					}else{
						BottomView bottomView = new BottomView(context, R.style.BottomViewTheme_Transparent, R.layout.footer_publish_layout);
						bottomView.showBottomView(true);
						comment_et = (EditText) bottomView.getView().findViewById(R.id.comment_et);
						comment_btn = (TextView) bottomView.getView().findViewById(R.id.comment_btn);
						comment_btn.setClickable(true);
						comment_btn.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								// A reply to a top-level comment uses that comment's cid and
								// author uid. type follows func, as in comment_params.
								send_params = Sys_Config.setParams(new String[]{"datakey","jsontype","what","action","uid","aid","type","content","reply_cid","reply_uid"}, new String[]{"add_comment","jsonobject","6","comment",user_id,id,func.equals("news")?"1":"2",comment_et.getText().toString(),men1_content.getTag(R.id.reply_cid_tag).toString(),men1_content.getTag(R.id.uid_tag).toString()});
								paramslist.add(send_params);
								new Thread(new commonThread(paramslist.size()-1)).start();
							}
						});
						comment_et.setHint("我也说一句...");
						// The keyboard is toggled 500 ms later so the bottom sheet is on screen
						// first.
						openKeyboard(new Handler(), 500);
					}
				}
			});
			// Cleared so that re-rendering does not stack replies twice.
			comment_sub_linear.removeAllViews();
			
			for(int j =0;j<sub_array.length();j++){
				final JSONObject sub_item = sub_array.optJSONObject(j);
				View sub_itemview = LayoutInflater.from(context).inflate(R.layout.comment_list_sub_item, null);
				sub_itemview.setClickable(true);
				final TextView sub_men1_content = (TextView) sub_itemview.findViewById(R.id.sub_men1_content);
				final LinearLayout sub_men1_linear = (LinearLayout) sub_itemview.findViewById(R.id.sub_men1_linear);
				
				sub_men1_content.setTag(R.id.uid_tag, sub_item.optString("uid"));
				sub_men1_content.setTag(R.id.nickname_tag, sub_item.optString("nickname"));
				sub_men1_content.setTag(R.id.aid_tag, id);
				// Replies carry the parent's cid, not their own, so a reply to a reply still
				// attaches to the top-level thread.
				sub_men1_content.setTag(R.id.reply_cid_tag, item_relative.optString("cid"));
				
				// Gives each reply row a unique tag, such as "sub_linear0_1" for the second reply
				// under the first comment.
				sub_men1_linear.setTag("sub_linear"+i+"_"+j);
				sub_itemview.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(sub_men1_content.getTag(R.id.uid_tag).equals(user_id)){
							Toast.makeText(context, "是自己哦！", Toast.LENGTH_SHORT).show();
						}else{
							BottomView bottomView = new BottomView(context, R.style.BottomViewTheme_Transparent, R.layout.footer_publish_layout);
							bottomView.showBottomView(true);
							comment_et = (EditText) bottomView.getView().findViewById(R.id.comment_et);
							comment_btn = (TextView) bottomView.getView().findViewById(R.id.comment_btn);
							comment_btn.setClickable(true);
							comment_btn.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									// reply_cid comes from the parent comment's men1_content tag,
									// while reply_uid is the author of the tapped reply.
									send_params = Sys_Config.setParams(new String[]{"datakey","jsontype","what","action","uid","aid","type","content","reply_cid","reply_uid"}, new String[]{"add_comment","jsonobject","6","comment",user_id,id,func.equals("news")?"1":"2",comment_et.getText().toString(),men1_content.getTag(R.id.reply_cid_tag).toString(),sub_men1_content.getTag(R.id.uid_tag).toString()});
									paramslist.add(send_params);
									new Thread(new commonThread(paramslist.size()-1)).start();
								}
							});
							// The hint names the reply's author, taken from the nickname tag.
							comment_et.setHint("回复"+sub_men1_content.getTag(R.id.nickname_tag)+":");
							openKeyboard(new Handler(), 500);
						}
					}
				});
				// The text reads nickname + "回复" + reply_nickname + ":" + content. index[0] is the
				// end of nickname and index[1] the end of reply_nickname, taken from their lengths.
				// For "Ann回复Bob:hi", index[0]=3 and index[1]=8.
				final String sub_men1_content_str = sub_item.optString("nickname")+"回复"+sub_item.optString("reply_nickname")+":"+sub_item.optString("content");
				// index[2] is where the "&&&" marker begins in this string, i.e. the length of the
				// text before the marker.
				final String sub_men1_content_str_temp = sub_item.optString("nickname")+"回复"+item_relative.optString("reply_nickname")+":"+sub_item.optString("content")+"&&&";
				int[] index = {sub_item.optString("nickname").length(),sub_item.optString("nickname").length()+2+sub_item.optString("reply_nickname").length(),sub_men1_content_str_temp.indexOf("&&&")};
				
				SpannableStringBuilder style2 =  new SpannableStringBuilder(sub_men1_content_str); 
				
						// The nickname span opens the commenter's profile. user_id is re-read from
						// preferences at tap time. With no login it routes to NoneAction, and
						// tapping one's own name only shows a toast.
						style2.setSpan(new ClickableSpan() {
							@Override
							public void onClick(View widget) {
								ParamsBean pb = new ParamsBean();
								pb.setId(sub_item.optString("uid").toString());
								user_id = pre.getString("user_id", "");
								if(!user_id.equals("")){
									if(user_id.equals(sub_item.optString("uid"))){
										Toast.makeText(context, "是自己哦！", Toast.LENGTH_SHORT).show();
										return;
									}else{
										pb.setToActivity(OtherProfile_Activity.class);
									}
								}else{
									pb.setToActivity(NoneAction.class);
								}
								Sys_Config.returnforwordTo(context, pb);
							}
						}, 0, index[0], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
						// index[0]+2 skips the two characters of "回复", so in "Ann回复Bob:hi" this
						// span covers 5 to 8, the word "Bob", and opens the reply target's
						// profile.
						style2.setSpan(new ClickableSpan() {
							@Override
							public void onClick(View widget) {
								ParamsBean pb = new ParamsBean();
								pb.setId(sub_item.optString("reply_uid").toString());
								user_id = pre.getString("user_id", "");
								if(!user_id.equals("")){
									if(user_id.equals(sub_item.optString("reply_uid"))){
										Toast.makeText(context, "是自己哦！", Toast.LENGTH_SHORT).show();
										return;
									}else{
										pb.setToActivity(OtherProfile_Activity.class);
									}
								}else{
									pb.setToActivity(NoneAction.class);
								}
								Sys_Config.returnforwordTo(context, pb);
							}
						}, index[0]+2, index[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);		
				
				// The same two ranges are colored so that both names stand out from the content.
				style2.setSpan(new ForegroundColorSpan(Color.parseColor("#1a8ad2")),0, index[0], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				style2.setSpan(new ForegroundColorSpan(Color.parseColor("#1a8ad2")),index[0]+2, index[1], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				sub_men1_content.setText(style2); 
				// A link movement method is required for ClickableSpan taps to reach onClick;
				// focus is turned off so the row stays tappable.
				sub_men1_content.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance_2());
				sub_men1_content.setFocusable(false);
				// Spread over the whole text so the clickable names are drawn without the
				// underline a ClickableSpan adds.
				NoUnderlineSpan mNoUnderlineSpan = new NoUnderlineSpan();
				if (sub_men1_content.getText() instanceof Spannable) {
				    Spannable s = (Spannable) sub_men1_content.getText();
				    s.setSpan(mNoUnderlineSpan, 0, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				}
				
				comment_sub_linear.addView(sub_itemview);
			}
			comment_news_layout.addView(itemview);
		}
	}
	
	// 去掉可点击文字的下划线
	public class NoUnderlineSpan extends UnderlineSpan {
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(false);
		}
	}

	/**
	 * Fills the header from data, where "name" shows the "tel" field. Related articles are listed
	 * only for func "news", and the article body is loaded into the WebView as HTML.
	 */
	public void DrawDetail(){
			JSONObject ret = (JSONObject) containerMap.get("detail");
			final JSONObject data = ret.optJSONObject("data");
				subject.setText(data.optString("title"));
				source.setText(data.optString("source"));
				time.setText(data.optString("add_time"));
				name.setText(data.optString("tel"));
				hate_num.setText(data.optString("hate_num"));
				like_num.setText(data.optString("like_num"));
				
				if(func.equals("news")){
					JSONArray relative_array = data.optJSONArray("relate_article");
					relative_news_layout = (LinearLayout) findViewById(R.id.relative_news_list);
					relative_news_layout.removeAllViews();
					for(int i =0;i<relative_array.length();i++){
						final JSONObject item_relative = relative_array.optJSONObject(i);
						View itemview = LayoutInflater.from(context).inflate(R.layout.news_relative_item, null);
						View long_line = itemview.findViewById(R.id.long_line);
						View short_line = itemview.findViewById(R.id.short_line);
						TextView title = (TextView) itemview.findViewById(R.id.title);
						// Only the first related item shows the long divider line; every later
						// item shows the short one.
						if(i == 0){
							short_line.setVisibility(View.GONE);
							long_line.setVisibility(View.VISIBLE);
						}else{
							long_line.setVisibility(View.GONE);
							short_line.setVisibility(View.VISIBLE);
						}
						title.setText(item_relative.optString("title"));
						itemview.setTag(item_relative.optString("aid"));
						itemview.setClickable(true);
						// Opens another instance of this activity for the related article, always
						// as func "news".
						itemview.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								ParamsBean pb = new ParamsBean();
									pb.setFunc("news");
		  							pb.setToActivity(My_Comment_Activity.class);
		  							pb.setId(item_relative.optString("aid").toString());
									Sys_Config.returnforwordTo(context, pb);
							}
						});
						relative_news_layout.addView(itemview);
					}
				}
				
			// Only an is_collect of exactly "0" counts as not collected; any other value, missing
			// included, counts as collected.
			if(data.optString("is_collect").equals("0")){
				Common.setTextDrawable(collect_btn, context.getResources().getDrawable(R.drawable.circle_collect1), "left");
				if_collect = "0";
			}else{
				Common.setTextDrawable(collect_btn, context.getResources().getDrawable(R.drawable.circle_collect2), "left");
				if_collect = "1";
			}
				
					String content = data.optString("content");
					System.out.println(content);
					String hmtlStr = "";
					// If the assets template cannot be read, hmtlStr stays empty and the
					// placeholder replace below yields an empty page.
					try {
						hmtlStr = WebView_Config.getStringFromAssets("CommonDetail.html", context);
					} catch (IOException e) {
						e.printStackTrace();
					}
					String LOCAL_PATH = "file:///android_asset/";
					hmtlStr = hmtlStr.replace("#content#", content);
					String content_str = "";
					// Matches a style attribute whose value is in single or double quotes;
					// group(1) includes the quotes.
					String reg = "style\\s*=\\s*('[^']*'|\"[^\"]*\")";
					Pattern pattern = Pattern.compile(reg);

					// 给每个 style 属性追加统一的字号、行高和白色背景
					Matcher matcher = pattern.matcher(hmtlStr);
					StringBuffer sb = new StringBuffer();
					while (matcher.find()) {
						// Double quotes are removed and the shared rules appended, e.g.
						// style="color:red;" becomes
						// style='color:red;font-size:16px;line-height:1.8;background-color:#ffffff;background:#ffffff;'.
						// quoteReplacement keeps any $ or \ in the text from being read as group
						// references.
						matcher.appendReplacement(sb, Matcher.quoteReplacement("style='" + matcher.group(1).replaceAll("\"", "") + "font-size:16px;line-height:1.8;background-color:#ffffff;background:#ffffff;'"));
					}
					matcher.appendTail(sb);
					
					// Sys_Config.match is applied twice to table tags, first with "style" and "",
					// then with "width" and "100%".
					content_str = Sys_Config.match(sb.toString(), "table", "style", "");
					content_str = Sys_Config.match(content_str, "table", "width", "100%");
					// The asset base URL makes relative paths in the template resolve against the
					// app's assets.
					mWebView.loadDataWithBaseURL(LOCAL_PATH, content_str, "text/html", "utf-8", null);
	}

	/**
	 * When no user is logged in, a toast is shown and every button, "more" included, does nothing
	 * else. Collect sends what 4, like and dislike send what 3 with flag "1" or "2", and "more"
	 * opens the full comment list without a request.
	 */
	@Override
	public void onClick(View view) {
		ParamsBean pb = new ParamsBean();
		if(user_id.equals("")){
			Sys_Config.toastView(context, "用户未登录", "");
		}else{
		switch (view.getId()) {
		case R.id.collect:
			if(func.equals("news")){
				 params = Sys_Config.setParams(new String[]{"datakey","jsontype","what","action","uid","aid","type"}, new String[]{"collect","jsonobject","4","collect",user_id,id,"1"});
			}else{
				 params = Sys_Config.setParams(new String[]{"datakey","jsontype","what","action","uid","aid","type"}, new String[]{"collect","jsonobject","4","collect",user_id,id,"2"});
			}
			 break;
		case R.id.more_linear:
			  		pb.setToActivity(News_CommentList_Activity.class); 
	  				pb.setId(id);
	  				pb.setFunc("news");
				 	Sys_Config.returnforwordTo(context, pb);
					return;
		case R.id.like_linear:
			if(func.equals("news")){
			 params = Sys_Config.setParams(new String[]{"datakey","jsontype","what","action","uid","aid","type","flag"}, new String[]{"likeorhate","jsonobject","3","news_like",user_id,id,"1","1"});
			}else{
				 params = Sys_Config.setParams(new String[]{"datakey","jsontype","what","action","uid","aid","type","flag"}, new String[]{"likeorhate","jsonobject","3","institution_news_like",user_id,id,"1","1"});
			}
			break;
		case R.id.hate_linear:
			if(func.equals("news")){
				 params = Sys_Config.setParams(new String[]{"datakey","jsontype","what","action","uid","aid","type","flag"}, new String[]{"likeorhate","jsonobject","3","news_like",user_id,id,"2","2"});
				}else{
					 params = Sys_Config.setParams(new String[]{"datakey","jsontype","what","action","uid","aid","type","flag"}, new String[]{"likeorhate","jsonobject","3","institution_news_like",user_id,id,"2","2"});
				}
			break;
		default:
			return;
		}
		// Every request tap appends a new entry, and the thread gets its index.
		paramslist.add(params);
		new Thread(new commonThread(paramslist.size()-1)).start();
	}
}
	
	/**
	 * Append-only list of requests; a commonThread finds its request by the index it was given, so
	 * removing or reordering entries would send the wrong one.
	 */
	List<HashMap<String, String>> paramslist;
	
	/**
	 * Runs one request off the main thread. The result is parsed as a JSONObject when "jsontype"
	 * is "jsonobject", otherwise as a JSONArray. Any exception, from network, JSON or parseInt,
	 * sends what 0, which the handler ignores, so the screen is not updated.
	 */
	class commonThread implements Runnable {
		int which;

		public commonThread(int i) {
			which = i;
		}

		public void run() {
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params = paramslist.get(which);
				if (params.get("jsontype").equals("jsonobject")) {
					JSONObject ret = new JSONObject(
							DataService.AjaxPost(params));
					// The result is stored before the message is sent, so the handler method
					// always finds its key filled.
					containerMap.put(params.get("datakey"), ret);
				} else {
					JSONArray res = new JSONArray(
							DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"), res);
				}
				Message message = new Message();
				message.what = Integer.parseInt(params.get("what"));
				// Only like and dislike requests carry "flag"; it reaches likeorhate as msg.arg1.
				if(params.get("flag") != null){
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
	 * Created with the activity, on the main thread, so handleMessage runs there and may touch
	 * views. The "what" values map 1 to detail, 3 to like/dislike, 4 to collect, 5 to the comment
	 * list and 6 to sending a reply.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				DrawDetail();
				break;
			case 3:
				likeorhate(msg.arg1);
				break;
			case 4:
				collect();
				break;
			case 5:
				commentlist();
				break;
			case 6:
				sendcomment();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Finishes with the back-slide animation; return_back below gives the same exit.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}
	
	public void return_back(View v){
		finish();
		overridePendingTransition(R.anim.back_left_in,R.anim.back_left_out);
	}
	
	/**
	 * toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown, after a
	 * delay of s milliseconds.
	 */
	private void openKeyboard(Handler mHandler, final int s) {  
		  
	    mHandler.postDelayed(new Runnable() {  
	        public void run() {  
	            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
	            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);  
	        }  
	    }, s);  
	}  
}

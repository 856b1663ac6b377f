/*
 * Shows the comment thread for one item and lets the signed-in user post comments, replies and
 * profile jumps from it. Each server call is a parameter map appended to paramslist. A
 * commonThread started with that map's index posts it, stores the parsed reply in containerMap
 * under the map's "datakey", and sends mHandler a message whose what is the map's "what" value.
 * The handler then runs the matching renderer on the UI thread, which reads containerMap. For
 * example, comment_params ("commentlist", what "5") ends in commentlist() reading
 * containerMap.get("commentlist").
 */
package com.hc.app.seejiujian.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.hc.app.activity.Login;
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

@SuppressLint({ "ClickableViewAccessibility", "HandlerLeak" })
public class News_CommentList_Activity extends Activity implements OnClickListener   {
	
	String method = "";
	
	ProgressDialog dialog;
	
	MyApplication app;
	MyDialog mydialog;	//自定义对话框
	BottomView bottomView;
	
	String type = "1";
	
	Context context;
	ImageDownLoader mImageDownLoader;
	
	PullToRefreshView mPullToRefreshView;
	
	int page = 1;
	
	DisplayManager manager;
	
	AsyncImageLoad asyncImageLoad;
	PageviewAsyncImageLoad asyncImageLoad1;
	
	WebView mWebView;
	
	View container, index_top_view;
	SharedPreferences pre;
	SharedPreferences.Editor editor;
	PopupWindow pop_window; 
	
	LinearLayout manage,poptype1,poptype2,comment_sub_linear,more_linear;
	
	RelativeLayout header_layout;
	Intent intent;
	ImageView portrait;
	
	TextView long_line;
	TextView short_line;
	private int screen_Heidth;
	private int screen_width;
	TextView page_name,name,source,time,subject,collect_btn,like_num,hate_num;
	ImageView type_btn;
	
	LinearLayout relative_news_layout,comment_news_layout;
	
	LinearLayout city_btn,like_linear,hate_linear;
	TextView city_tv,title,comment_btn;
	EditText comment_et;
	
	String id,user_id,pagename;
	
	// Item kind from the launching ParamsBean; "news" maps to the server type "1", and any other
	// value maps to "2".
	String func = "";
	
	JSONObject ret;
    
    LocationManagerProxy mAMapLocManager = null;
    
    HashMap<String, String> params = null;
    HashMap<String, String> comment_params = null;
    // Pending post for the comment button: a plain comment, or a reply once a comment row has been
    // tapped (it then also carries reply_cid and reply_uid).
    HashMap<String, String> send_params = null;
    
    // Parsed server replies keyed by each request's "datakey"; written on worker threads and read
    // by the handler methods on the UI thread.
    Map<String, Object> containerMap = null;
    
    Boolean ifLoadMore = false;
    
    // Collect state as "0" or "1", set from the detail reply and flipped by collect() after a
    // successful toggle.
    String if_collect = "0";
    
    // Span that clears the underline flag on the paint, used to undo the underline ClickableSpan
    // draws on names.
    public class NoUnderlineSpan extends UnderlineSpan {

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(false);
		}
	}

	
	// Requires the intent to carry a ParamsBean under "params" with a non-null func; otherwise a
	// NullPointerException is thrown. The first request, the comment list, is queued only after
	// InitUI has bound the views that the renderer fills.
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news_commentlist_layout);
		ExitApplication.getInstance().addActivity(News_CommentList_Activity.this);
		
		pre = getSharedPreferences(Sys_Config.cache_name, MODE_PRIVATE);
		editor = pre.edit();
		context = this;
		mImageDownLoader = new ImageDownLoader(context);
		DisplayManager.initialize(this);
    	manager = DisplayManager.getInstance();
        
        screen_width = (int)Sys_Config.getScreenWidth(this);
		
		// Empty string means not logged in; the click handlers re-read it, since login can happen
		// in another screen.
		user_id = pre.getString("user_id", "");
		
		Intent intent = getIntent();
		pagename = ((ParamsBean)intent.getSerializableExtra("params")).getPagename();
		id = ((ParamsBean)intent.getSerializableExtra("params")).getId();
		
		func = ((ParamsBean)intent.getSerializableExtra("params")).getFunc(); 
		
		//初始化公用的接口参数
		containerMap = new HashMap<String, Object>();
		
		paramslist = new ArrayList<HashMap<String,String>>();
		
		InitUI();
		
		// Same request as the one sendcomment() rebuilds, so the first load and every refresh use
		// identical parameters.
		if(func.equals("news")){
			comment_params = Sys_Config.setParams(new String[] {"datakey", "jsontype", "what", "action", "aid", "type"},
					new String[] { "commentlist", "jsonobject", "5", "comment_list", id, "1"});
		}else{
			comment_params = Sys_Config.setParams(new String[] {"datakey", "jsontype", "what", "action", "aid", "type"},
					new String[] { "commentlist", "jsonobject", "5", "comment_list", id, "2"});
		}
		
		// The thread gets the index of the map just added, not the map itself, so paramslist must
		// keep earlier entries in place.
		paramslist.add(comment_params);
		new Thread(new commonThread(paramslist.size() - 1)).start();
	}

	
	@Override 
    public void onResume(){
		super.onResume();
        StatService.onResume(this);//百度统计
    }
	
	@Override 
    public void onPause(){
		super.onPause();
        StatService.onPause(this); 
    }

	
	// Binds the title-bar and input views and wires the send button; collect_btn and more_linear
	// route to the activity's own onClick.
	public void InitUI(){
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setVisibility(LinearLayout.VISIBLE);
		
		share_btn = (ImageView) findViewById(R.id.share);
		share_btn.setVisibility(LinearLayout.GONE);
		
		collect_btn = (TextView)findViewById(R.id.collect);
		more_linear = (LinearLayout)findViewById(R.id.more_linear);
		
		collect_btn.setClickable(true);
		collect_btn.setOnClickListener(this);
		more_linear.setClickable(true);
		more_linear.setOnClickListener(this);
		
		comment_et = (EditText)findViewById(R.id.comment_et);
		comment_btn = (TextView)findViewById(R.id.comment_btn);
		comment_et.setHint("说点什么吧...");
		comment_btn.setClickable(true);
		comment_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ParamsBean pb = new ParamsBean();
				
				// Read again on each tap, so a login finished after onCreate is seen here.
				user_id = pre.getString("user_id", "");
				
				// With no user id, control passes to Sys_Config.returnforwordTo with the login
				// screen set in the ParamsBean, and nothing is sent.
				if(user_id.equals("")){
					pb.setToActivity(NoneAction.class);
					pb.setTologin(Login.class);
					Sys_Config.returnforwordTo(context, pb);	
				}else{
					
					// On the first send a plain comment map is built. After that, only "content"
					// is replaced, so reply targets set by tapping a comment row stay in the map
					// until sendcomment() resets it.
					if(send_params == null){
						send_params = Sys_Config.setParams(new String[] {"datakey", "jsontype", "what", "action", "uid", "aid", "type", "content"},
								new String[] { "add_comment", "jsonobject", "6", "comment", user_id, id, func.equals("news") ? "1" : "2", comment_et.getText().toString()});
					}else{
						send_params.put("content", comment_et.getText().toString());
					}
					
					// what "6" routes the reply to sendcomment().
					paramslist.add(send_params);
					new Thread(new commonThread(paramslist.size() - 1)).start();
				}
			}
		});
	}
	
	/**
	 * 对返回的数据进行处理
	 */
	String flag;
	// type is msg.arg1, taken from the request's "flag" entry; 1 updates the like icon, anything
	// else the hate icon.
	public void likeorhate(int type){
		JSONObject res = (JSONObject)containerMap.get("likeorhate");
		// optInt gives 0 when "status" is missing, so flag is "0" rather than empty, and only "1"
		// changes an icon.
		String flag = res.optInt("status") + "";
		String tip_str;
		if(flag.equals("") || flag == null){
			tip_str = "网络错误！请重新操作！";
		}else{
			tip_str = res.optString("msg");
			if(flag.equals("1")){ //1代表更新成功
				if(type == 1){
					if(if_collect.equals("0")){
						Common.setTextDrawable(like_num,context.getResources().getDrawable(R.drawable.news_detail_ding2), "left");
					}else{
						Common.setTextDrawable(like_num,context.getResources().getDrawable(R.drawable.news_detail_ding), "left");
					}
				}else{
					if(if_collect.equals("0")){
						Common.setTextDrawable(hate_num,context.getResources().getDrawable(R.drawable.news_detail_cai2), "left");
					}else{
						Common.setTextDrawable(hate_num,context.getResources().getDrawable(R.drawable.news_detail_cai), "left");
					}
				}
			}
		}
		Sys_Config.toastView(context, tip_str, "");
	}
	
	/**
	 * 对回复评论返回的数据进行处理
	 */
	public void sendcomment(){
		// Runs whatever status the server returns: it shows the server's msg, clears the input and
		// reloads the list.
		JSONObject res = (JSONObject)containerMap.get("add_comment");
		String flag = res.optInt("status") + "";
		String tip_str;
		if(flag.equals("") || flag == null){
			tip_str = "网络错误！请重新操作！";
		}else{
			tip_str = res.optString("msg");
			
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(comment_et.getWindowToken(), 0);
			
			comment_et.setText("");
			comment_et.setHint("说点什么吧...");
			
			// Rebuilt as a plain top-level comment with empty content, dropping any reply_cid and
			// reply_uid from a previous reply.
			send_params = Sys_Config.setParams(new String[] {"datakey", "jsontype", "what", "action", "uid", "aid", "type", "content"},
					new String[] { "add_comment", "jsonobject", "6", "comment", user_id, id, func.equals("news") ? "1" : "2", comment_et.getText().toString()});
			
			comment_news_layout = (LinearLayout)findViewById(R.id.forum_review_listview);
			comment_news_layout.removeAllViews();  //清空以前的评论
			
			// Clears the old rows first, then queues a fresh comment_list request (what "5"), so
			// commentlist() redraws from the new reply.
			if(func.equals("news")){
				comment_params = Sys_Config.setParams(new String[] {"datakey", "jsontype", "what", "action", "aid", "type"},
						new String[] { "commentlist", "jsonobject", "5", "comment_list", id, "1"});
			}else{
				comment_params = Sys_Config.setParams(new String[] {"datakey", "jsontype", "what", "action", "aid", "type"},
						new String[] { "commentlist", "jsonobject", "5", "comment_list", id, "2"});
			}
			
			paramslist.add(comment_params);
			new Thread(new commonThread(paramslist.size() - 1)).start();
		}
		
		Toast.makeText(context, tip_str, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 对收藏返回的数据进行处理
	 */
	public void collect(){
		JSONObject res = (JSONObject)containerMap.get("collect");
		String flag = res.optInt("status") + "";
		String tip_str;
		if(flag.equals("") || flag == null){
			tip_str = "网络错误！请重新操作！";
		}else{
			tip_str = res.optString("msg");
			if(flag.equals("1")){ //1代表更新成功
				// Flips both the icon and if_collect only when status is "1", so a failed toggle
				// leaves the shown state unchanged.
				if(if_collect.equals("0")){
					Common.setTextDrawable(collect_btn,context.getResources().getDrawable(R.drawable.circle_collect2), "left");
					if_collect = "1";
				}else{
					Common.setTextDrawable(collect_btn,context.getResources().getDrawable(R.drawable.circle_collect1), "left");
					if_collect = "0";
				}
			}
		}
		Sys_Config.toastView(context, tip_str, "");
	}
	
	
	/**
	 * 对返回的数据进行处理
	 */
	public void commentlist(){
		// Expects data.list to be an array of top-level comments, each with a sub_comment array.
		// Every call removes all rows and rebuilds them, so a repeat call does not duplicate
		// entries.
		JSONObject ret = (JSONObject)containerMap.get("commentlist");
		JSONObject ret_article = ret.optJSONObject("data");
		JSONArray res = ret_article.optJSONArray("list");
		
		//评论部分
		comment_news_layout = (LinearLayout)findViewById(R.id.forum_review_listview);
		comment_news_layout.removeAllViews();
		for(int i = 0;i < res.length();i++){
			final JSONObject item_relative = res.optJSONObject(i);
			JSONArray sub_array = item_relative.optJSONArray("sub_comment");
			final View itemview = LayoutInflater.from(context).inflate(R.layout.comment_adapter_layout, null);
			
			// The field is reassigned for every row, so it always points at the current row's
			// reply container.
			comment_sub_linear = (LinearLayout)itemview.findViewById(R.id.sub_linear);
			TextView comment_time = (TextView)itemview.findViewById(R.id.comment_time);
			TextView comment_nickname = (TextView)itemview.findViewById(R.id.comment_nickname);
			final TextView men1_content = (TextView)itemview.findViewById(R.id.men1_content);
			LinearLayout men1_linear = (LinearLayout)itemview.findViewById(R.id.men1_linear);
			
			comment_time.setText(item_relative.optString("add_time"));
			comment_nickname.setText(item_relative.optString("nickname"));
			men1_content.setText(item_relative.optString("content"));
			
			// Tags keep each row's ids on the view, so the click listener below reads the values
			// for its own row.
			men1_content.setTag(R.id.uid_tag, item_relative.optString("uid"));
			men1_content.setTag(R.id.nickname_tag, item_relative.optString("nickname"));
			men1_content.setTag(R.id.aid_tag, id);
			men1_content.setTag(R.id.reply_cid_tag, item_relative.optString("cid"));
			
			final ImageView portrait = (ImageView)itemview.findViewById(R.id.portrait);
			
			// downloadImage returns a bitmap at once when it can; otherwise the listener sets the
			// portrait later. Both paths crop it round.
			Bitmap bitmap = mImageDownLoader.downloadImage(item_relative.optString("avatar"),
                    new onImageLoaderListener() {
                    	
                        @Override
                        public void onImageLoader(Bitmap bitmap, String url) {
                            if (portrait != null && bitmap != null) {
                            	bitmap = Common.toRoundBitmap(bitmap);
                                portrait.setImageBitmap(bitmap);
                                
                            }
                        }
                    });
            
            // Until the image arrives (or if it never does), the row shows the rounded default
            // picture.
            if (bitmap != null) {
            	bitmap = Common.toRoundBitmap(bitmap);
                portrait.setImageBitmap(bitmap);
            }else{
            	bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_loding_pic);
            	Bitmap c_bitmap = Common.toRoundBitmap(bitmap);
            	portrait.setImageBitmap(c_bitmap);
            }
			
			// Tapping a top-level comment turns the next send into a reply: reply_cid is this
			// comment's cid and reply_uid its author. The current text is put in now, but the send
			// button overwrites "content" anyway.
			men1_linear.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(men1_content.getTag(R.id.uid_tag).equals(user_id)){
						Toast.makeText(context, "是自己哦！", Toast.LENGTH_SHORT).show();
					}else{
						send_params = Sys_Config.setParams(new String[] {"datakey", "jsontype", "what", "action", "uid", "aid", "type", "content", "reply_cid", "reply_uid"},
								new String[] { "add_comment", "jsonobject", "6", "comment", user_id, id, func.equals("news") ? "1" : "2", comment_et.getText().toString(), men1_content.getTag(R.id.reply_cid_tag).toString(), men1_content.getTag(R.id.uid_tag).toString()});
						
						comment_et.setHint("回复" + men1_content.getTag(R.id.nickname_tag) + ":");
						
						// The keyboard is toggled after a 500 ms delay on a new Handler.
						openKeyboard(new Handler(), 500);
					}
				}
			});
			
			//子评论部分
			comment_sub_linear.removeAllViews();   // 先清空
			for(int j = 0; j < sub_array.length(); j++){
				final JSONObject sub_item = sub_array.optJSONObject(j);
				final View sub_itemview = LayoutInflater.from(context).inflate(R.layout.comment_list_sub_item, null);
				sub_itemview.setClickable(true);
				
				final TextView sub_men1_content = (TextView)(TextView)sub_itemview.findViewById(R.id.sub_men1_content);
				LinearLayout sub_men1_linear = (LinearLayout)sub_itemview.findViewById(R.id.sub_men1_linear);
				
				sub_men1_content.setTag(R.id.uid_tag, sub_item.optString("uid"));
				sub_men1_content.setTag(R.id.nickname_tag, sub_item.optString("nickname"));
				sub_men1_content.setTag(R.id.aid_tag, id);
				// Replies store the parent's cid, not their own, so answering a reply still
				// attaches to the top-level comment.
				sub_men1_content.setTag(R.id.reply_cid_tag, item_relative.optString("cid"));
				sub_men1_linear.setTag("sub_linear" + i + "_" + j);
				
				sub_itemview.setOnClickListener(new OnClickListener() {  //点击回复评论
					
					@Override
					public void onClick(View arg0) {
						if(sub_men1_content.getTag(R.id.uid_tag).equals(user_id)){
							Toast.makeText(context, "是自己哦！", Toast.LENGTH_SHORT).show();
						}else{
							// Differs from the parent-row handler only in reply_uid, which is the
							// reply's author; reply_cid still comes from the parent's tag.
							send_params = Sys_Config.setParams(new String[] {"datakey", "jsontype", "what", "action", "uid", "aid", "type", "content", "reply_cid", "reply_uid"},
									new String[] { "add_comment", "jsonobject", "6", "comment", user_id, id, func.equals("news") ? "1" : "2", comment_et.getText().toString(), men1_content.getTag(R.id.reply_cid_tag).toString(), sub_men1_content.getTag(R.id.uid_tag).toString()});
							
							comment_et.setHint("回复" + sub_men1_content.getTag(R.id.nickname_tag) + ":");
							
							openKeyboard(new Handler(), 500);
						}
						
					}
				});
				
				// Builds "nickname回复reply_nickname:content". For example "ab回复cd:x" gives index[0]
				// = 2 and index[1] = 6. The first span then covers "ab" (0 to 2), and the second
				// covers "cd" (4 to 6), because the +2 skips the two characters of "回复". The
				// positions come from the nickname lengths, so "回复" or ":" inside a nickname does
				// not move the spans.
				final String sub_men1_content_str = sub_item.optString("nickname") + "回复" + sub_item.optString("reply_nickname") + ":" + sub_item.optString("content");
				String sub_men1_content_str_temp = sub_item.optString("nickname") + "回复" + item_relative.optString("reply_nickname") + ":" + sub_item.optString("content") + "&&&";
				int[] index = {sub_item.optString("nickname").length(), sub_item.optString("nickname").length() + 2 + sub_item.optString("reply_nickname").length(), sub_men1_content_str_temp.indexOf("&&&")};
				
				SpannableStringBuilder style2=new SpannableStringBuilder(sub_men1_content_str);
				// Span over the author's nickname (0 to index[0]); opens that user's profile,
				// shows a toast for the user's own id, and goes to NoneAction when logged out.
				style2.setSpan(new ClickableSpan(){

					@Override
					public void onClick(View widget) {
						ParamsBean pb = new ParamsBean();
						pb.setId(sub_item.optString("uid").toString());
						
						user_id = pre.getString("user_id", "");
						if(!user_id.equals("")){
							if(user_id.equals(sub_item.optString("uid"))){   //检查是否是用户自己 不是的话再跳转到别人的个人中心
								Toast.makeText(context, "是自己哦！", Toast.LENGTH_SHORT).show();
								return;
							}
					        pb.setToActivity(OtherProfile_Activity.class);
						}else{
							pb.setToActivity(NoneAction.class);
						}
						Sys_Config.returnforwordTo(context,pb);
					}
				}, 0, index[0], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				// Span over the replied-to nickname (index[0]+2 to index[1]), following the same
				// rules with reply_uid.
				style2.setSpan(new ClickableSpan(){

					@Override
					public void onClick(View widget) {
						ParamsBean pb = new ParamsBean();
						pb.setId(sub_item.optString("reply_uid").toString());
						
						user_id = pre.getString("user_id", "");
						if(!user_id.equals("")){
							if(user_id.equals(sub_item.optString("reply_uid"))){   //检查是否是用户自己 不是的话再跳转到别人的个人中心
								Toast.makeText(context, "是自己哦！", Toast.LENGTH_SHORT).show();
								return;
							}
					        pb.setToActivity(OtherProfile_Activity.class);
						}else{
							pb.setToActivity(NoneAction.class);
						}
						Sys_Config.returnforwordTo(context,pb);	
					}
				}, index[0] + 2, index[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				// The same colour covers both name ranges so they look like links; the "回复" text
				// between them stays uncoloured.
				style2.setSpan(new ForegroundColorSpan(Color.parseColor("#1a8ad2")), 0, index[0], Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
				style2.setSpan(new ForegroundColorSpan(Color.parseColor("#1a8ad2")), index[0] + 2, index[1], Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
				
				sub_men1_content.setText(style2);	
				// The spans only respond to taps once a link movement method is set; this uses the
				// one from TextViewFixTouchConsume.
				sub_men1_content.setMovementMethod(com.hc.app.lib.TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance_2());
				sub_men1_content.setFocusable(false);
				
				// Added after the clickable spans and over the whole text, so the names show
				// without ClickableSpan's default underline.
				NoUnderlineSpan mNoUnderlineSpan = new NoUnderlineSpan();
				
				CharSequence text = sub_men1_content.getText();
				if (text instanceof Spannable) {
					Spannable s = (Spannable) text;
					s.setSpan(mNoUnderlineSpan, 0, s.length()  , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}
				
				comment_sub_linear.addView(sub_itemview);
			}
			comment_news_layout.addView(itemview);
		}
	}
	
	/**
	 * 对数据进行处理
	 */
	@SuppressWarnings("deprecation")
	public void DrawDetail(){
		// Fills the header from data, rebuilds the related-article list for news items, sets the
		// collect icon, then renders the body HTML in the WebView.
		JSONObject ret = (JSONObject)containerMap.get("detail");
		JSONObject ret_article = ret.optJSONObject("data");
		
		subject.setText(ret_article.optString("title"));
		source.setText(ret_article.optString("source"));
		time.setText(ret_article.optString("add_time"));
		name.setText(ret_article.optString("tel"));
		hate_num.setText(ret_article.optString("hate_num"));
		like_num.setText(ret_article.optString("like_num"));
		
		// Related articles are drawn only for news; data.relate_article must then be an array.
		if(func.equals("news")){
			JSONArray relative_array = ret_article.optJSONArray("relate_article");
			relative_news_layout = (LinearLayout)findViewById(R.id.relative_news_list);
			relative_news_layout.removeAllViews();
			for(int i = 0;i < relative_array.length();i++){
				final JSONObject item_relative = relative_array.optJSONObject(i);
				final View itemview = LayoutInflater.from(context).inflate(R.layout.news_relative_item, null);
				
				View long_line = (View)itemview.findViewById(R.id.long_line);
				View short_line = (View)itemview.findViewById(R.id.short_line);
				
				TextView title = (TextView)itemview.findViewById(R.id.title);
				
				// The first row shows the long divider and every later row the short one.
				if(i == 0){
					short_line.setVisibility(LinearLayout.GONE);
					long_line.setVisibility(LinearLayout.VISIBLE);	
				}else{
					long_line.setVisibility(LinearLayout.GONE);
					short_line.setVisibility(LinearLayout.VISIBLE);
				}
				title.setText(item_relative.optString("title"));
				
				itemview.setTag(item_relative.optString("aid"));
				itemview.setClickable(true);
				// Opens another instance of this activity for the related article with func
				// "news", so it loads that article's comments as type "1".
				itemview.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						ParamsBean pb = new ParamsBean();
						pb.setFunc("news");
						pb.setToActivity(News_CommentList_Activity.class);
						pb.setId(item_relative.optString("aid").toString());
						Sys_Config.returnforwordTo(context, pb);
					}
				});
				
				relative_news_layout.addView(itemview);
				
			}
		}
		// Any value other than "0" counts as collected.
		if(ret_article.optString("is_collect").equals("0")){  //0代表还没有收藏
			Common.setTextDrawable(collect_btn,context.getResources().getDrawable(R.drawable.circle_collect1), "left");
			if_collect = "0";
		}else{
			Common.setTextDrawable(collect_btn,context.getResources().getDrawable(R.drawable.circle_collect2), "left");
			if_collect = "1";
		}
		
		String content = ret_article.optString("content");
		System.out.println(content);
		
		String htmlContent = "";
		
		//第一步 先获取webview页面
		try {
			// If the asset cannot be read, htmlContent stays empty, the replace finds nothing, and
			// the WebView loads an empty page.
			htmlContent = WebView_Config.getStringFromAssets("CommonDetail.html",context);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		String LOCAL_PATH = "file:///android_asset/";
		
		//第二步 嵌入数据
		htmlContent = htmlContent.replace("#content#", content);
		
		//第三步 数据清洗 正则表达式
		//对<p style> 进行匹配
		String reg = "style\\s*=\\s*('[^']*'|\"[^\"]*\")";
	    // Matches style attributes in single or double quotes. For style="color:red;", the result
	    // is
	    // style='color:red;font-size:16px;line-height:1.8;background-color:#ffffff;background:#ffffff;'.
	    // The appended rules come after the original ones, so they win on conflicts.
	    Pattern pattern = Pattern.compile(reg);
	    Matcher matcher = pattern.matcher(htmlContent);
	    StringBuffer sb = new StringBuffer();
	    while (matcher.find()) {  //遍历
	    	// quoteReplacement stops a $ or backslash in the page's own CSS from being read as a
	    	// group reference by appendReplacement.
	    	matcher.appendReplacement(sb, Matcher.quoteReplacement("style='" + matcher.group(1).replaceAll("\"", "") + "font-size:16px;line-height:1.8;background-color:#ffffff;background:#ffffff;" + "'"));
	    }
	    matcher.appendTail(sb);
	    htmlContent = sb.toString();
	    
	    //对<table> 进行matcher
	    htmlContent = Sys_Config.match(htmlContent,"table","style","");
	    htmlContent = Sys_Config.match(htmlContent,"table","width","100%");
	    
	    // With the asset folder as base URL, relative paths in CommonDetail.html resolve to files
	    // in the app's assets.
	    mWebView.loadDataWithBaseURL(LOCAL_PATH, htmlContent, "text/html","utf-8",null);	
		
	}
	
	/**
	 * 点击事件
	 * 
	 * @param view
	 */
	@Override
	public void onClick(final View view) {
	}
	
	@Override
	public void onBackPressed() {
		// Finishes and plays the reverse slide so going back animates the opposite way from
		// opening.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}
	
	ImageView return_btn,share_btn;
	// Closes with the same reverse slide as the back key.
	public void return_back(View view){
		finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}

	// s is the delay in milliseconds. toggleSoftInput shows the keyboard when it is hidden and
	// hides it when it is shown.
	private void openKeyboard(Handler mHandler, int s) {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }, s);
    }

	// Entries are only ever appended, so each index handed to a commonThread stays valid for the
	// activity's lifetime.
	List<HashMap<String, String>> paramslist; //网络请求队列
    // Created on the UI thread during construction, so every renderer it calls runs there. A what
    // of 0 (a failed request) or any unknown value is ignored.
    Handler mHandler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg){
			switch (msg.what) {
				case 1: //详情
					DrawDetail();
					break;
				case 3: //更新点赞点踩
					likeorhate(msg.arg1);
					break;
				case 4: //收藏
					collect();
					break;
				case 5: //评论列表
					commentlist();
					break;
				case 6: //发表评论
					sendcomment();
					break;
				default:
					break;
			}
		}
	};
	
    /**
     * 公用线程类
     *
     */    
    class commonThread implements Runnable{
    	/**
    	 * Index into paramslist of the request this runnable sends.
    	 */
    	int which = 0;
    	public commonThread(int i){
    		which = i;
    	}
		@Override
		public void run() {
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				
				params = paramslist.get(which);
				
				// "jsontype" decides how the reply body is parsed; every map built here uses
				// "jsonobject".
				if(params.get("jsontype").equals("jsonobject")){
					JSONObject ret = new JSONObject(DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"), ret);
				}else{
					JSONArray res = new JSONArray(DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"), res);
				}
				
				Message message = new Message();
				// "what" must be a numeric string; it selects the handler branch.
				message.what = Integer.parseInt(params.get("what"));
				
				// Only requests carrying "flag" set arg1; otherwise arg1 keeps the default 0.
				if(params.get("flag") != null){
					message.arg1 = Integer.parseInt(params.get("flag"));
				}					
				mHandler.sendMessage(message);					
				
			} catch(Exception e){
				// Any network, parse or number error lands here; the handler ignores what 0, so
				// the screen stays as it was.
				Message message = new Message();
				message.what = 0;
				
				mHandler.sendMessage(message);	
				e.printStackTrace();
			}
		}
    };
}

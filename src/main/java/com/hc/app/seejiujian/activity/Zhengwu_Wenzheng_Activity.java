/*
 * Shows a pull-to-refresh feed of posts for the item whose id arrives in the "id" extra, and lets
 * the user like, delete, comment on and reply to them. Every server call follows one path: a
 * parameter map is appended to paramslist, a commonThread or sendThread is started with that map's
 * index, and the thread posts the parsed response into containerMap under the map's "datakey". The
 * thread then sends the map's "what" code to mHandler, which reads containerMap on the main
 * thread. DrawList rebuilds or extends the feed views from the "list" response.
 * DrawOneShuoShuoComment appends a freshly sent comment locally, using the post and comment tags
 * stored just before the request started.
 */
package com.hc.app.seejiujian.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.hc.app.activity.Login;
import com.hc.app.activity.MyGallery;
import com.hc.app.activity.NoneAction;
import com.hc.app.lib.CommonListView;
import com.hc.app.lib.DataService;
import com.hc.app.lib.ExitApplication;
import com.hc.app.lib.PullToRefreshView;
import com.hc.app.lib.TextViewFixTouchConsume;
import com.hc.app.model.JsonObjectSeaialize;
import com.hc.app.model.ParamsBean;
import com.hc.app.seejiujiang.MyApplication;
import com.hc.app.seejiujiang.R;
import com.hc.app.util.AsyncImageLoad;
import com.hc.app.util.Common;
import com.hc.app.util.ImageDownLoader;
import com.hc.app.util.Sys_Config;
import com.tandong.bottomview.view.BottomView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Zhengwu_Wenzheng_Activity extends Activity implements
PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,OnClickListener
{

	/**
	 * Holds the last parsed response for each request kind, keyed by datakey ("list", "delete",
	 * "add_comment", "zan"). Worker threads write it and mHandler reads it, so a newer response of
	 * the same kind replaces the older one.
	 */
	Map<String, Object> containerMap = null;
	HashMap<String, String> joinedteam_params = null;
	HashMap<String, String> delete_params = null;
	HashMap<String, String> condition_parmas = null;
	HashMap<String, String> send_params = null;
	HashMap<String, String> parmas = null;
	/**
	 * One-based page of the list request. A header refresh resets it to 1, a footer refresh adds
	 * 1, and a failed load-more in handler case 0 takes the 1 back off.
	 */
	int page = 1;
	/**
	 * Tells the worker thread and handler case 0 whether the current list load came from the
	 * footer (load more) or the header.
	 */
	Boolean ifLoadMore = false;
	Boolean ifDel = false;
	Boolean ifCollect = false;
	String city_id = "360100";
	double lat = 0;
	double lng = 0;
	Boolean ifCanZan = true;
	CommonListView listView;
	int index = 0;
	MyApplication app;
	SharedPreferences pre;
	Editor editor;
	String user_id = "";
	String nickname = "";
	PullToRefreshView mPullToRefreshView;
	String func = "";
	String pagename = "";
	String id = "";
	boolean if_zan = false;
	TextView comment_btn;
	EditText comment_et;
	TextView page_name;
	TextView currentTextview = null;
	RelativeLayout header_layout;
	LinearLayout search_bar;
	/**
	 * Request maps shared with the worker threads, which get only an index into this list and read
	 * the map back by that position.
	 */
	List<HashMap<String, String>> paramslist;
	LinearLayout tab_linear;
	public ImageDownLoader mImageDownLoader;
	/**
	 * Views kept by string key. The delete confirmation stores a post under its cid plus "del".
	 * onActivityResult and handler case 4 look views up by key.
	 */
	HashMap<String, View> contentView = new HashMap<String, View>();
	/**
	 * contentView key of the post most recently confirmed for deletion. Handler case 4 uses it to
	 * hide that post.
	 */
	String del_id = "0";
	int screen_width = 0;
	Context context;
	BottomView bottomView;
	ImageView imageView;
	ImageView publish_btn;
	ImageView return_btn;
	LinearLayout tabout;
	LayoutInflater inflater;
	/**
	 * Side length of one cell in the three-column image grid: screen width less a 20dp margin,
	 * divided by 3. For example, if 20dp comes to 60px on a 1080px screen, each cell is (1080 -
	 * 60) / 3 = 340px.
	 */
	double item_img_width;
	String city_name = "";
	String city_code = "";
	String is_like = "";
	String ad_url = "";
	String active_type = "1";
	JSONObject ret;
	AsyncImageLoad img_load;
	Bitmap bitmap = null;
	ProgressDialog progressDialog;
	String if_firstLoading = "true";
	int position;
    double top_photo_height;
    RelativeLayout shuoshuo_top_rel;
	LinearLayout shuoshuo_lin;
	View shuoshuo_item_img;
	/**
	 * Tag of the comment's reply container, stored just before a reply is sent.
	 * DrawOneShuoShuoComment type "2" finds the container by this tag, so it always refers to the
	 * latest reply started.
	 */
	String reply_cid_select_tag;
	/**
	 * Tag of the post view ("shuoshuo_item" plus cid), stored just before any comment or reply is
	 * sent. DrawOneShuoShuoComment uses it to find where the new row goes.
	 */
	String shuoshuo_select_tag;
	
	HashMap<String, String> tagdata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.shuoshuo);
		ExitApplication.getInstance().addActivity(this);

		Intent intent = getIntent();
		inflater = getLayoutInflater();
		app = (MyApplication) getApplication();
		context = this;

		mImageDownLoader = new ImageDownLoader(context);
		if (!String.valueOf(app.getLat()).equals("")) {
			lat = app.getLat();
			lng = app.getLng();
		}

		// The "id" extra is sent as "iid" in every list request and is passed on to the add
		// screen. The "pagename" extra becomes the header title.
		func = intent.getStringExtra("func");
		pagename = intent.getStringExtra("pagename");
		id = intent.getStringExtra("id");

		// User id and nickname come from the app's preference cache. An empty user_id means no
		// user is logged in, and the click handlers re-read it so they see a login that happened
		// later.
		pre = getSharedPreferences(Sys_Config.cache_name, MODE_PRIVATE);
		editor = pre.edit();
		user_id = pre.getString("user_id", "");
		nickname = pre.getString("nickname", "");
		// 屏幕宽度
		screen_width = (int) Sys_Config.getScreenWidth(this);
		containerMap = new HashMap<String, Object>();

		paramslist = new ArrayList<HashMap<String, String>>();

		joinedteam_params = new HashMap<String, String>();

		// header start
		init_header();
		// header end

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		shuoshuo_lin = (LinearLayout)findViewById(R.id.shuoshuo_lin);

		item_img_width = (screen_width - Sys_Config.dip2px(this, 20)) / 3.0f;

		// Puts the pull view into its header-refreshing state. The list itself is requested from
		// onHeaderRefresh, which sets page 1.
		mPullToRefreshView.headerRefreshing();

	}

	/**
	 * Branches on resultCode first. Code 1 updates the comment count of the view stored under the
	 * returned id. Code 2 also updates the like icon and like count. Separately, request code 2
	 * (the add screen opened from the publish button) reloads the whole feed.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 1:
			// The returned id is used directly as a contentView key, so the view must have been
			// stored under exactly that string.
			String item_tag = data.getStringExtra("id");
			String pinlun_num = data.getStringExtra("pinlun_num");
			TextView textview =(TextView)contentView.get(item_tag);
			textview.setText("评论 " + pinlun_num);
			break;
			
		case 2:
			final String info_pinglun_num = data.getStringExtra("pinlun_num");
			final String info_zan_num = data.getStringExtra("zan_num");
			
			final String islike = data.getStringExtra("is_like");
			is_like = islike;
			final String tag_item_id = data.getStringExtra("id");
			View item =(View)contentView.get(tag_item_id);
			final TextView pinlun_btn = (TextView) item
					.findViewById(R.id.pinlun_btn);
			final TextView zan_btn = (TextView) item
					.findViewById(R.id.zan_btn);
		
			pinlun_btn.setText("评论 " + info_pinglun_num);
			// A returned is_like of "0" shows the empty like icon. Any other value shows the
			// filled one.
			if (islike.equals("0")) {
				Common.setTextDrawable(zan_btn,
					getResources().getDrawable(R.drawable.zan_btn), "left");
			} else {
				Common.setTextDrawable(zan_btn,
					getResources().getDrawable(R.drawable.zan_btn2), "left");
			}
			// The count is set as a bare number here, without the "赞 " prefix. The like click
			// still parses it, because replace("赞 ", "") leaves a bare "5" unchanged.
			zan_btn.setText(info_zan_num);

			break;

		default:
			break;
		}
		switch (requestCode) {
		case 2:
			mPullToRefreshView.headerRefreshing();
			break;
		default:
			break;
		}

	}
	
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);

		// Resets the pull view's static loading flags on every resume, so they read true whenever
		// this screen comes back to the foreground.
		PullToRefreshView.ifHeaderLoading = true;
		PullToRefreshView.ifFooterLoading = true;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		
		// Publishing needs a login. With an empty user_id the user is routed through
		// Sys_Config.returnforwordTo with the login screen. Otherwise the add screen opens with
		// request code 2, so its return triggers a reload in onActivityResult.
		case R.id.publish_btn:
			ParamsBean pb = new ParamsBean();
			   
			   user_id = pre.getString("user_id", "");
				if(user_id.equals("")){
					pb.setToActivity(NoneAction.class);
					pb.setTologin(Login.class);
				    Sys_Config.returnforwordTo(context,pb);
				    break;
				}
			Intent intent = new Intent(this,
					Zhengwu_Wenzheng_AddActivity.class);
			intent.putExtra("id", id);
			startActivityForResult(intent, 2);
			this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;

		default:
			break;
		}

	}
	
	
	/**
	 * Builds one view per post from the "list" response's data.list array. Page 1 clears the feed
	 * first, and later pages are appended below the existing posts. Each post gets its avatar,
	 * text, image grid, like row, comments with nested replies, and click handlers for comment,
	 * like and delete.
	 */
	public void DrawList() {

		JSONObject data = (JSONObject) containerMap.get("list");
		

		final JSONObject ret = data.optJSONObject("data");
		final JSONArray res = ret.optJSONArray("list");

		// Only a first-page load replaces the feed. A load-more keeps the views already shown.
		if (page == 1) {
			shuoshuo_lin.removeAllViews();

		}

		
		tagdata = new HashMap<String, String>();

		for (int i = 0; i < res.length(); i++) {
			final JSONObject item = res.optJSONObject(i);
			
			
			View shuoshuo_item = inflater.inflate(R.layout.shuoshuo_item, null);
			// This tag lets DrawOneShuoShuoComment find the post again through
			// shuoshuo_lin.findViewWithTag when a new comment arrives.
			shuoshuo_item.setTag("shuoshuo_item" + item.optString("cid"));
			final ImageView portrait = (ImageView) shuoshuo_item.findViewById(R.id.shuoshuo_protrait);
			TextView nickname = (TextView) shuoshuo_item.findViewById(R.id.nickname);
			TextView time = (TextView) shuoshuo_item.findViewById(R.id.time);
			TextView content = (TextView) shuoshuo_item.findViewById(R.id.content);
			JSONArray images = item.optJSONArray("pic_list");
			LinearLayout pic_lin1 =  (LinearLayout) shuoshuo_item.findViewById(R.id.pic_lin1);
			LinearLayout pic_lin2 =  (LinearLayout) shuoshuo_item.findViewById(R.id.pic_lin2) ;
			LinearLayout pic_lin3 =  (LinearLayout) shuoshuo_item.findViewById(R.id.pic_lin3);
			
			pic_lin1.getLayoutParams().width =(int) item_img_width;
		    pic_lin2.getLayoutParams().width =(int) item_img_width;
		    pic_lin3.getLayoutParams().width =(int) item_img_width;
			LinearLayout pic_list =  (LinearLayout) shuoshuo_item.findViewById(R.id.pic_list);
			
			
			final ImageView one_img = (ImageView) shuoshuo_item.findViewById(R.id.one_img) ;
			
			// downloadImage returns a bitmap immediately when it has one ready. Otherwise the
			// listener sets the image later, and the placeholder below fills the gap until then.
			bitmap = mImageDownLoader.downloadImage(item.optString("avatar"),
					new ImageDownLoader.onImageLoaderListener() {

						@Override
						public void onImageLoader(Bitmap bitmap,
								String url) {
							if (portrait!= null&& bitmap != null) {
								portrait.setImageBitmap(Common.toRoundBitmap(bitmap));
							}
						}
					});
			if (bitmap != null) {
				portrait.setImageBitmap(Common.toRoundBitmap(bitmap));
			} else {
				bitmap = BitmapFactory.decodeResource(
						context.getResources(), R.drawable.default_loding_pic);
				portrait.setImageBitmap(Common.toRoundBitmap(bitmap));
			}
			// The shared bitmap field is cleared after each use so the next image cannot pick up
			// this one's result.
			bitmap = null;
			

			// Avatar taps are matched to the current user by nickname, not uid. A logged-out user
			// goes through NoneAction with the login screen. A matching nickname only shows a
			// toast, and anyone else opens OtherProfile_Activity with the poster's uid.
			portrait.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					ParamsBean pb = new ParamsBean();	
				    pb.setId(item.optString("uid").toString());
					user_id = pre.getString("user_id", "");
					if (user_id.equals("")
							|| !pre.getString("nickname", "").equals(
									item.optString("nickname"))) {
						pb.setToActivity(OtherProfile_Activity.class);
					}
					if((user_id.equals(""))){
						Log.e("kong","kong");
						pb.setToActivity(NoneAction.class);
					    pb.setTologin(Login.class);
					}
					
					if(!user_id.equals("")&& pre.getString("nickname", "").equals(
							item.optString("nickname"))){
						Toast.makeText(context, "是自己哦！", Toast.LENGTH_SHORT).show();
					}else{
					Sys_Config.returnforwordTo(context, pb);
					}
				}
			});
			
			nickname.setText(item.optString("nickname"));
			
			time.setText(item.optString("add_time"));
			
			content.setText(item.optString("content"));
			if(images!=null){
				final List<Object> piclist = new ArrayList<Object>();
			
				// A single picture gets the large one_img view. Two or more pictures fill the
				// three-column grid.
				if(images.length()==1){
					String[] urls = new String[images.length()];
					urls[0] =  images.optJSONObject(0).optString("pic");
					one_img.setVisibility(View.VISIBLE);
					
					JsonObjectSeaialize json_serial = new JsonObjectSeaialize();
					json_serial.setPic(images.optJSONObject(0).optString("pic"));
					
					json_serial.setUrls( urls );
					piclist.add(json_serial);
					// Only the "thumb" URL is shown in the feed. The gallery receives the full
					// "pic" URL through the serialized list.
					bitmap = mImageDownLoader.downloadImage(
							images.optJSONObject(0).optString("thumb"),
							new ImageDownLoader.onImageLoaderListener() {
								public void onImageLoader(
										Bitmap bitmap, String url) {
									if (one_img != null
											&& bitmap != null) {
											one_img.setImageBitmap(bitmap);
									}
								}
							});
					if (bitmap != null) {
						one_img.setImageBitmap(bitmap);
					} else {
						
						one_img
								.setImageDrawable(context
										.getResources()
										.getDrawable(
												R.drawable.loading));
					}
					bitmap = null;
					
					// Tapping opens MyGallery with the serialized picture list. Each click closure
					// keeps its own post's list.
					one_img.setOnClickListener(new OnClickListener() {

						public void onClick(View arg0) {
							Intent intent = new Intent(
									context, MyGallery.class);
							intent.putExtra("photo_list",
									(Serializable) piclist);
							startActivity(intent);
							overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						}
					});
				
					
				}else{
					pic_list.setVisibility(View.VISIBLE);
					final List<Object> piclist2 = new ArrayList<Object>();
					int url_length = 0;
					// At most 9 pictures are placed in the grid, even when the post has more.
					if(images.length()>9){
						url_length = 9;
					}else{
						url_length = images.length();
					}
					String[] urls = new String[images.length()];
					for (int j=0;j<url_length;j++) {
						
						// One JsonObjectSeaialize per picture is added to piclist2, so the gallery
						// gets the first url_length pictures in order.
						JsonObjectSeaialize json_serial = new JsonObjectSeaialize();
						urls[j] =  images.optJSONObject(j).optString("pic");
						
						json_serial.setPic(images.optJSONObject(j).optString("pic"));
						json_serial.setUrls( urls );
						
						piclist2.add(json_serial);
						
						shuoshuo_item_img = inflater.inflate(R.layout.shuoshuo_item_img, null);
						final ImageView imageList_img = (ImageView) shuoshuo_item_img
								.findViewById(R.id.imageList_img);
						bitmap = mImageDownLoader
								.downloadImage(
										images.optJSONObject(j).optString("thumb"),
										new ImageDownLoader.onImageLoaderListener() {

											@Override
											public void onImageLoader(
													Bitmap bitmap,
													String url) {
												if (imageList_img!= null
														&& bitmap != null) {

													imageList_img.setImageBitmap(bitmap);
												}
											}
										});
						if (bitmap != null) {

							imageList_img.setImageBitmap(bitmap);

						} else {

							imageList_img
									.setImageDrawable(context
											.getResources()
											.getDrawable(
													R.drawable.loading));
						}
						
						
						
						bitmap = null;
						imageList_img.setId(j);
						imageList_img.getLayoutParams().width = (int) item_img_width;
						imageList_img.getLayoutParams().height = (int) item_img_width;
					
						ImageView bg_alpha = (ImageView)shuoshuo_item_img.findViewById(R.id.shuoshuo_bg_alpha);  
				        bg_alpha.getLayoutParams().width = (int) item_img_width;  
				        bg_alpha.getLayoutParams().height = (int) item_img_width;
				        
				        // Pictures are dealt round-robin into the three columns. With 7 pictures,
				        // column 1 gets 0, 3 and 6, column 2 gets 1 and 4, and column 3 gets 2 and
				        // 5.
				        if (j % 3 == 0) {
				        	pic_lin1.addView(shuoshuo_item_img);
				        	
				        } else if (j % 3 == 1) {
				        	pic_lin2.addView(shuoshuo_item_img);
				        	
				         } else {
				        	 pic_lin3.addView(shuoshuo_item_img);
				        	 
				        }
						
						imageList_img.setOnClickListener(new OnClickListener() {

							public void onClick(View arg0) {
								Intent intent = new Intent(
										context, MyGallery.class);
								intent.putExtra("photo_list",
										(Serializable) piclist2);
								startActivity(intent);
								overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							}
						});

					}
				}
			}
			final TextView pinlun_btn = (TextView) shuoshuo_item.findViewById(R.id.pinlun_btn);
			final TextView pinlun_box_lin = (TextView) shuoshuo_item.findViewById(R.id.pinlun_box_lin);
			final TextView zan_btn = (TextView) shuoshuo_item.findViewById(R.id.zan_btn);
			final TextView del_btn = (TextView) shuoshuo_item.findViewById(R.id.del_btn);
			// Each button is tagged with the post cid plus a suffix ("del", "pinlun", "zan"), so
			// the tags stay distinct per post.
			del_btn.setTag(item.optString("cid")+"del");
			pinlun_btn.setText("评论 " + item.optString("comment_num"));
			// The "赞 " prefix set here is the one the like click strips off before parsing the
			// count.
			zan_btn.setText("赞 " + item.optString("like_num"));
			int drawable_res = R.drawable.zan_btn;
			if (item.optString("is_like").equals("1")) {
				
				drawable_res = R.drawable.zan_btn2;
			}
			Drawable drawable = getResources().getDrawable(drawable_res);
			
			Common.setTextDrawable(zan_btn,drawable,
							"left");
		
			
			pinlun_btn.setTag(item.optString("cid")+"pinlun");
			zan_btn.setTag(item.optString("cid")+"zan");
			Boolean canDel = false;
			
			// The delete button is shown only when the post's uid equals the logged-in user_id
			// read in onCreate.
			if (item.optString("uid").equals(user_id)) {
				canDel = true;
			}
			if (canDel) {
				del_btn.setVisibility(View.VISIBLE);
			}
			
			
			LinearLayout zan_lin = (LinearLayout) shuoshuo_item.findViewById(R.id.zan_lin);
			TextView zan_members = (TextView) shuoshuo_item.findViewById(R.id.zan_members);
			String zanmemner_str = item.optString("like_list");
			JSONArray commentlist = item.optJSONArray("comment_list");
			// like_list is shown as plain text. An empty or missing value hides the whole like
			// row.
			if(!zanmemner_str.equals("")){
				zan_lin.setVisibility(View.VISIBLE);
				zan_members.setText(zanmemner_str);
			}else{
				zan_lin.setVisibility(View.GONE);
			}
			
			
			LinearLayout comment_news_layout = (LinearLayout) shuoshuo_item.findViewById(R.id.comment_news_layout);
			comment_news_layout.removeAllViews();
			// Each top-level comment gets its own row and a container for its replies. The tags
			// set below carry the ids that a reply from that row needs.
			for(int k=0;k<commentlist.length();k++){
				 final JSONObject item_relative = commentlist.optJSONObject(k);
				 
				 System.out.println(item_relative);
				 JSONArray sub_array = item_relative.optJSONArray("sub_comment");
					 
					 
					 View itemview = LayoutInflater.from(context).inflate(R.layout.comment_shuoshuo_adapter_layout, null);
					LinearLayout comment_sub_linear = (LinearLayout)itemview.findViewById(R.id.sub_linear);
					// This tag is what reply_cid_select_tag stores, so DrawOneShuoShuoComment can
					// add a new reply under this comment.
					comment_sub_linear.setTag("comment_sub_linear"+item_relative.optString("cid"));
					final TextViewFixTouchConsume men1_content = (TextViewFixTouchConsume) itemview.findViewById(R.id.men1_content);
					final LinearLayout men1_linear = (LinearLayout)itemview.findViewById(R.id.men1_linear);
				    // The row stores the commenter uid, the commenter nickname, the post cid (aid)
				    // and the comment cid. Reply sending reads them back from these tags rather
				    // than from the JSON.
				    men1_content.setTag(R.id.uid_tag,item_relative.optString("uid"));
				    men1_content.setTag(R.id.nickname_tag,item_relative.optString("nickname"));
					men1_content.setTag(R.id.aid_tag,item.optString("cid"));
					men1_content.setTag(R.id.reply_cid_tag,item_relative.optString("cid"));
				    String men1_content_str = item_relative.optString("nickname")+":"+item_relative.optString("content");
				    
					final int[] index2 = new int[3];
					// The clickable name span runs from 0 to the start of the content, covering
					// the nickname and colon. For "Li:hello", "hello" starts at 3, so the span
					// covers "Li:". Empty content gives index 0 and no span.
					index2[0] = (men1_content_str).indexOf(item_relative.optString("content"));
					SpannableStringBuilder style3=new SpannableStringBuilder(men1_content_str);  
					// Tapping the name shows a toast for one's own uid, opens
					// OtherProfile_Activity for another uid, and routes to NoneAction when logged
					// out.
					style3.setSpan(new ClickableSpan(){  
					  
					     @Override  
					     public void onClick(View widget) {  
					    	 ParamsBean pb = new ParamsBean();  
							
							   pb.setId(item_relative.optString("uid").toString());
							    user_id = pre.getString("user_id", "");
							    
							   
							    if(!user_id.equals("")){
							    	
							    	if(user_id.equals(item_relative.optString("uid"))){
							    		Toast.makeText(context, "是自己哦！", Toast.LENGTH_SHORT).show();
							    		return ;
							    	}else{
										pb.setToActivity(OtherProfile_Activity.class);		    		
							    	}
							    }else{
							    		pb.setToActivity(NoneAction.class);	
							    }
							   
							    Sys_Config.returnforwordTo(context,pb);
					     }  
					  
					},0,index2[0],Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
					
					style3.setSpan(new ForegroundColorSpan(Color.parseColor("#1a8ad2")), 0, index2[0],Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					
					men1_content.setText(style3);
					men1_content.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance_2());
					
					men1_content.setFocusable(false); 
					
					// Clickable spans draw underlined. This span covers the whole text and is
					// added after them, so its updateDrawState turns the underline off again.
					NoUnderlineSpan mNoUnderlineSpan = new NoUnderlineSpan();  
					// The check guards the cast. getText returns a Spannable only when the text
					// view keeps its text in spannable form, which the movement method set above
					// arranges.
					if (men1_content.getText() instanceof Spannable) {  

				            Spannable s = (Spannable) men1_content.getText();  

				            s.setSpan(mNoUnderlineSpan, 0, s.length(),  
				                    Spannable.SPAN_MARK_MARK);  

				    }  
					// Tapping a comment row replies to that comment, unless it is the user's own
					// (by uid), which only shows a toast. The reply panel is a BottomView with its
					// own edit box and send button.
					men1_linear.setOnClickListener(new OnClickListener(){
						public void onClick(View v) {
							
							if(men1_content.getTag(R.id.uid_tag).equals(user_id)){
								Toast.makeText(context, "是自己哦！", Toast.LENGTH_SHORT).show();
								return ;
							}else{	
						    final BottomView bottomView = new BottomView(context,
									R.style.BottomViewTheme_Transparent,
									R.layout.footer_publish_layout);
							bottomView.showBottomView(true);
							// comment_et and comment_btn are activity fields overwritten by each
							// opened panel. DrawOneShuoShuoComment later reads the text from
							// whichever panel was opened last.
							comment_et = (EditText) bottomView.getView()
									.findViewById(R.id.comment_et);
							comment_btn = (TextView) bottomView.getView()
									.findViewById(R.id.comment_btn);
							comment_btn.setClickable(true);
							comment_btn.setOnClickListener(new OnClickListener() {
								public void onClick(View view) {
									ParamsBean pb = new ParamsBean();
									   user_id = pre.getString("user_id", "");
										// The login is checked at send time. Without one, the user
										// is routed to the login screen and nothing is sent.
										if(user_id.equals("")){
											pb.setToActivity(NoneAction.class);
											pb.setTologin(Login.class);
										    Sys_Config.returnforwordTo(context,pb);
										}else{
									   shuoshuo_select_tag = shuoshuo_item.getTag().toString();
									   reply_cid_select_tag = comment_sub_linear.getTag().toString();
									   // A reply is sent with what "7" and type "3". reply_cid is
									   // this comment's cid and reply_uid is its author.
									   // sendThread carries the text view so handler case 7 can
									   // read the replied-to nickname from its tag.
									   send_params = Sys_Config
												.setParams(
														new String[] { "datakey",
																"jsontype", "what","action",
																"uid","aid","type","content","reply_cid","reply_uid"},
														new String[] { "add_comment",
																"jsonobject", "7","comment",
																user_id,item.optString("cid"),"3",comment_et.getText().toString(),men1_content.getTag(R.id.reply_cid_tag).toString(),men1_content.getTag(R.id.uid_tag).toString()});
												paramslist.add(send_params);
												new Thread(
														new sendThread(
															paramslist.size() - 1
																	, men1_content)).start();
												bottomView
														.dismissBottomView();
										}
								}
							});
							comment_et.setHint("回复"
									+men1_content.getTag(R.id.nickname_tag).toString() + ":");
							// The keyboard is opened 500 ms later to give the bottom panel time to
							// show its edit box.
							openKeyboard(new Handler(), 500);
								}
							
						}
						});
					comment_sub_linear.removeAllViews();
					// Replies under a comment are drawn in server order. Each reply row keeps the
					// parent comment's cid as reply_cid, so replying to a reply still attaches
					// under the same top-level comment.
					for(int j=0;j<sub_array.length();j++){
						  final JSONObject sub_item = sub_array.optJSONObject(j);
						View sub_itemview = LayoutInflater.from(context).inflate(R.layout.comment_list_sub_item, null);
						 sub_itemview.setClickable(true);
					    		final TextViewFixTouchConsume sub_men1_content = (TextViewFixTouchConsume) sub_itemview.findViewById(R.id.sub_men1_content);
								 final LinearLayout sub_men1_linear = (LinearLayout)sub_itemview.findViewById(R.id.sub_men1_linear);
								 sub_men1_content.setTag(R.id.uid_tag,sub_item.optString("uid"));
								 sub_men1_content.setTag(R.id.nickname_tag,sub_item.optString("nickname"));
								 sub_men1_content.setTag(R.id.aid_tag,item.optString("cid"));
								 sub_men1_content.setTag(R.id.reply_cid_tag,item_relative.optString("cid"));
								 sub_men1_linear.setTag("sub_linear"+i+"_"+j);
								 sub_itemview.setOnClickListener(new OnClickListener(){
					
									public void onClick(View arg0) {
										// As with comments, tapping one's own reply only shows a
										// toast. Otherwise a reply panel opens, addressed to this
										// reply's author.
										if(sub_men1_content.getTag(R.id.uid_tag).equals(user_id)){
											Toast.makeText(context, "是自己哦！", Toast.LENGTH_SHORT).show();
											return ;
										}else{
											 final BottomView bottomView = new BottomView(context,
														R.style.BottomViewTheme_Transparent,
														R.layout.footer_publish_layout);
												bottomView.showBottomView(true);
												comment_et = (EditText) bottomView.getView()
														.findViewById(R.id.comment_et);
												comment_btn = (TextView) bottomView.getView()
														.findViewById(R.id.comment_btn);
												comment_btn.setClickable(true);
												comment_btn.setOnClickListener(new OnClickListener() {
													public void onClick(View arg0) {
														ParamsBean pb = new ParamsBean();
														  user_id = pre.getString("user_id", "");
															if(user_id.equals("")){
																pb.setToActivity(NoneAction.class);
																pb.setTologin(Login.class);
															    Sys_Config.returnforwordTo(context,pb);
															}else{
													     
													   shuoshuo_select_tag = shuoshuo_item.getTag().toString();
													   reply_cid_select_tag = comment_sub_linear.getTag().toString();
													   // Here reply_cid comes from the top-level comment's
													   // text view while reply_uid is this reply's author.
													   // This differs from a comment-row reply only in who
													   // is addressed.
													   send_params = Sys_Config
																.setParams(
																		new String[] { "datakey",
																				"jsontype", "what","action",
																				"uid","aid","type","content","reply_cid","reply_uid"},
																		new String[] { "add_comment",
																				"jsonobject", "7","comment",
																				user_id,item.optString("cid"),"3",comment_et.getText().toString(),men1_content.getTag(R.id.reply_cid_tag).toString(),sub_men1_content.getTag(R.id.uid_tag).toString()});
																paramslist.add(send_params);
																new Thread(
																		new sendThread(
																			paramslist.size() - 1
																					, sub_men1_content)).start();
																bottomView
																		.dismissBottomView();
															}
													}
												});
												comment_et.setHint("回复"
														+ sub_men1_content.getTag(R.id.nickname_tag) + ":");
												openKeyboard(new Handler(), 500);
										}
									}
					    			 
					    		 });
						 String sub_men1_content_str = sub_item.optString("nickname");
						 String sub_men1_content_str_temp = sub_item.optString("nickname");
						 // The reply text has the form author回复target:content. For "Li回复Wang:hi",
						 // index[0] is 2 and index[1] is 8, so the spans cover "Li" (0 to 2) and
						 // "Wang" (4 to 8).
						 sub_men1_content_str = sub_men1_content_str +"回复"+sub_item.optString("reply_nickname")+":"+sub_item.optString("content");
						 sub_men1_content_str_temp = sub_men1_content_str_temp +"回复"+item_relative.optString("reply_nickname")+":"+sub_item.optString("content")+"&&&";
						 final int[] index = new int[3];
						 // index[0] and index[1] use the first "回复" and the first ":" in the
						 // string, so the span bounds depend on those marks first appearing where
						 // the format puts them.
						 index[0] = (sub_men1_content_str).indexOf("回复");
						 index[1] = (sub_men1_content_str).indexOf(":");
						 index[2] = (sub_men1_content_str_temp).indexOf("&&&");
						 SpannableStringBuilder style2=new SpannableStringBuilder(sub_men1_content_str);  
						 // The author span sends a tap to the reply author's profile, using the
						 // same self, other and logged-out rules as the comment name.
						 style2.setSpan(new ClickableSpan(){  
								  
						     @Override  
						     public void onClick(View widget) {  
						    	 ParamsBean pb = new ParamsBean();  
							   pb.setId(sub_item.optString("uid").toString());
							   user_id = pre.getString("user_id", "");
							   
							   
							   if(!user_id.equals("")){
							    	
							    	if(user_id.equals(sub_item.optString("uid"))){
							    		Toast.makeText(context, "是自己哦！", Toast.LENGTH_SHORT).show();
							    		return ;
							    	}else{
										pb.setToActivity(OtherProfile_Activity.class);		    		
							    	}
							    }else{
							    		pb.setToActivity(NoneAction.class);	
							    }
							    Sys_Config.returnforwordTo(context,pb);
						     }  
						  
						},0,index[0],Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
						 
						 
						 // The target span starts two characters past index[0], skipping the
						 // two-character "回复", and ends at the colon. A tap goes to reply_uid's
						 // profile.
						 style2.setSpan(new ClickableSpan(){  
						  
						     @Override  
						     public void onClick(View widget) {  
						    	 ParamsBean pb = new ParamsBean();  
							   pb.setId(sub_item.optString("reply_uid").toString());
							   user_id = pre.getString("user_id", "");
							   
							   
							   if(!user_id.equals("")){
							    	
							    	if(user_id.equals(sub_item.optString("reply_uid"))){
							    		Toast.makeText(context, "是自己哦！", Toast.LENGTH_SHORT).show();
							    		return ;
							    	}else{
										pb.setToActivity(OtherProfile_Activity.class);		    		
							    	}
							    }else{
							    		pb.setToActivity(NoneAction.class);	
							    }
							    Sys_Config.returnforwordTo(context,pb);
						     }  
						  
						},index[0]+2,index[1],Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
						 
					    
						style2.setSpan(new ForegroundColorSpan(Color.parseColor("#1a8ad2")), 0, index[0],Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
						style2.setSpan(new ForegroundColorSpan(Color.parseColor("#1a8ad2")), index[0]+2, index[1],Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
						sub_men1_content.setText(style2);
						sub_men1_content.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance_2());
						sub_men1_content.setFocusable(false); 
						
						NoUnderlineSpan mNoUnderlineSpan2 = new NoUnderlineSpan(); 
				
						if (sub_men1_content.getText() instanceof Spannable) {  
				            Spannable s = (Spannable) sub_men1_content.getText();  
				            s.setSpan(mNoUnderlineSpan2, 0, s.length(),  
				                    Spannable.SPAN_MARK_MARK);  
				         }  
						 comment_sub_linear.addView(sub_itemview);
					}
					 
					 // Each comment row is added only after all its replies, so the row is
					 // complete when it is attached.
					 comment_news_layout.addView(itemview);
			}
			// The comment box and the comment button both open the same new-comment panel. A new
			// comment is sent with what "8" through commonThread, so handler case 8 receives no
			// text view. That is enough, because type "1" in DrawOneShuoShuoComment never reads
			// it.
			pinlun_box_lin.setOnClickListener(new OnClickListener(){
    			 public void onClick(View v) {

					 final BottomView bottomView = new BottomView(context,
								R.style.BottomViewTheme_Transparent,
								R.layout.footer_publish_layout);
						bottomView.showBottomView(true);
						comment_et = (EditText) bottomView.getView()
								.findViewById(R.id.comment_et);
						comment_btn = (TextView) bottomView.getView()
								.findViewById(R.id.comment_btn);
						comment_btn.setClickable(true);
						comment_btn.setOnClickListener(new OnClickListener() {
							public void onClick(View arg0) {
								ParamsBean pb = new ParamsBean();
								  user_id = pre.getString("user_id", "");
									if(user_id.equals("")){
										pb.setToActivity(NoneAction.class);
										pb.setTologin(Login.class);
									    Sys_Config.returnforwordTo(context,pb);
									}else{
									   shuoshuo_select_tag = shuoshuo_item.getTag().toString();
									   send_params = Sys_Config
											.setParams(
													new String[] { "datakey",
															"jsontype", "what","action",
															"uid","aid","type","content"},
													new String[] { "add_comment",
															"jsonobject", "8","comment",
															user_id,item.optString("cid"),"3",comment_et.getText().toString()});
											paramslist.add(send_params);
											new Thread(new commonThread(paramslist.size() - 1)).start();
											bottomView
													.dismissBottomView();
									}
								
							}
						});
						comment_et.setHint("我也说一句");
						openKeyboard(new Handler(), 500);
				 	
				 }
    		});
			
			pinlun_btn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					
						final BottomView bottomView = new BottomView(context,
								R.style.BottomViewTheme_Transparent,
								R.layout.footer_publish_layout);
						bottomView.showBottomView(true);
						comment_et = (EditText) bottomView.getView()
								.findViewById(R.id.comment_et);
						comment_btn = (TextView) bottomView.getView()
								.findViewById(R.id.comment_btn);
						comment_btn.setClickable(true);
						comment_btn.setOnClickListener(new OnClickListener() {
							public void onClick(View arg0) {
								ParamsBean pb = new ParamsBean();
								  user_id = pre.getString("user_id", "");
									if(user_id.equals("")){
										pb.setToActivity(NoneAction.class);
										pb.setTologin(Login.class);
									    Sys_Config.returnforwordTo(context,pb);
									}else{
									   shuoshuo_select_tag = shuoshuo_item.getTag().toString();
									    send_params = Sys_Config
												.setParams(
														new String[] { "datakey",
																"jsontype", "what","action",
																"uid","aid","type","content"},
														new String[] { "add_comment",
																"jsonobject", "8","comment",
																user_id,item.optString("cid"),"3",comment_et.getText().toString()});
												paramslist.add(send_params);
												new Thread(new commonThread(paramslist.size() - 1)).start();
												bottomView
														.dismissBottomView();
									}
								
							}
						});
						comment_et.setHint("我也说一句");
						openKeyboard(new Handler(), 500);
				 	
				}
			});
			
			
			// Like toggling is optimistic. The request is sent with what "6", which mHandler has
			// no case for, and the count and icon change at once without waiting for a reply.
			zan_btn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Log.e("is_like_init", item.optString("is_like")+"");
					ParamsBean pb = new ParamsBean();
					 pb.setId(item.optString("cid"));
					   pb.setTologin(Login.class);
					   pb.setToActivity(NoneAction.class);
					    // returnforwordTo's return value is used as the uid of the like request.
					    user_id = Sys_Config.returnforwordTo(context,pb);
					    
					String[] basickey1 = new String[] {
							    "datakey",
							    "jsontype", "what", "action",
							    "cid", "uid" };
					String[] basicvalue1 = new String[] {
							    "zan",
							    "jsonobject", "6", "institution_politic_like",
							    item.optString("cid"), user_id };
					joinedteam_params = Sys_Config
							    .setParams(basickey1,basicvalue1);
					paramslist.add(joinedteam_params);
					new Thread(new commonThread(paramslist
							    .size() - 1)).start();
					int drawable_res = R.drawable.zan_btn;
					// The count is parsed from the visible text. "赞 5" becomes 5, and a
					// non-numeric text would throw before the try block is reached.
					int newzannum = (Integer.parseInt(zan_btn.getText().toString().replace("赞 ", "")));
					try {
						// The state is flipped on the item JSON itself, so the next tap sees the
						// new value. Any is_like other than "0", including a missing field read as
						// "", counts as liked and is decremented.
						if(item.optString("is_like").equals("0")){
							newzannum = newzannum + 1;
							drawable_res = R.drawable.zan_btn2;
							zan_btn.setText("赞 " + newzannum);
							 item.put("is_like", "1");
						}else{
						    newzannum = newzannum -1;
							drawable_res = R.drawable.zan_btn;
							zan_btn.setText("赞 " + newzannum);
							 item.put("is_like", "0");
						}
						
						   Log.e("newzannum", newzannum+"");
						   Log.e("is_like", item.optString("is_like")+"");
						   Drawable drawable = getResources().getDrawable(drawable_res);
							Common.setTextDrawable(zan_btn,drawable,
							"left");
					} catch (JSONException e) {
						e.printStackTrace();
					}
							    
				}
			});
			
			// Deletion asks for confirmation first. On yes, the post is hidden at once, along with
			// any view tagged with the bare cid, and the delete request (what "4", keyed by "mid")
			// starts. The failure branch in handler case 4 only shows a toast.
			del_btn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					final String s1 = v.getTag() + "";
					new AlertDialog.Builder(context).setTitle("消息提示").setMessage("确定删除这条动态吗,请谨慎操作？")
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The post is stored under this key so handler case 4 can find it again
						// through del_id.
						contentView.put(item.optString("cid")+"del",shuoshuo_item);
						del_id = item.optString("cid")+"del";
						shuoshuo_item.setVisibility(View.GONE);
						View cid_view = shuoshuo_lin.findViewWithTag(item.optString("cid"));
						if (cid_view != null) {
							cid_view.setVisibility(View.GONE);
						}
						String[] basickey1 = new String[] {
							    "datakey",
							    "jsontype", "what", "action",
							    "mid", "uid" };
						String[] basicvalue1 = new String[] {
							    "delete",
							    "jsonobject", "4", "del_my_weibo",item.optString("mid"), user_id };
						parmas = Sys_Config
							    .setParams(basickey1,basicvalue1);
						paramslist.add(parmas);
						new Thread(new commonThread(paramslist
							    .size() - 1)).start();
						}
					}).setNegativeButton("否", null).show();
				}
			});
			shuoshuo_lin.addView(shuoshuo_item);

		}

	}
	
	
	public void init_header(){
		// A missing or empty "pagename" extra falls back to the default title.
		if(pagename==null ||pagename.equals("")){
			pagename="问政";
		}
		page_name  = (TextView) findViewById(R.id.page_name);
		page_name.setText(pagename);
		header_layout = (RelativeLayout) findViewById(R.id.list_head);
        header_layout.setVisibility(View.VISIBLE);
        
	    publish_btn = (ImageView) findViewById(R.id.publish_btn); 
	    publish_btn.setBackgroundResource(R.drawable.shuoshuo_btn_style);
		
		return_btn=(ImageView) findViewById(R.id.return_btn);
		
		publish_btn.setOnClickListener(this);
		return_btn.setVisibility(View.VISIBLE);
		
		publish_btn.setVisibility(View.VISIBLE);
		
		
	}
	
	public void init_footer(){
		
	}
	
	/**
	 * Only the down event of the back key is handled here: it finishes the screen with the back
	 * animation and consumes the event. All other keys go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == 0) {
		  finish();
		  overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;

	}

	/**
	 * Closes the screen with the same back animation as the back key.
	 */
	public void return_back(View view) {
		finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}

	
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The load is delayed 1000 ms after the pull. ifLoadMore is set before the request so the
		// worker and handler finish the header, not the footer.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				ifLoadMore = false;
				page = 1;
				reloadormore();
			}
		}, 1000);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// A footer pull requests the next page. If it fails, handler case 0 takes the page number
		// back.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				ifLoadMore = true;
				page = page + 1;
				reloadormore();
			}
		}, 1000);
	}

	
	
	
	/**
	 * Builds and starts the list request for the current page. It first drops the newest entry in
	 * paramslist, whatever action that entry was for, so the new request takes its place. For
	 * example, with 3 entries, index 2 is removed and the new map becomes index 2 again.
	 */
	public void reloadormore() {

		if (paramslist.size() > 0) {
			paramslist.remove(paramslist.size() - 1);
		}
		

		joinedteam_params = Sys_Config
				.setParams(
						new String[] { "datakey",
								"jsontype", "what","action",
								"iid","uid","page"},
						new String[] { "list",
								"jsonobject", "1","institution_politic_list",
								id,user_id, String.valueOf(page)});
		paramslist.add(joinedteam_params);
		
		// http method start
		new Thread(new commonThread(paramslist.size() - 1)).start();

	}

	/**
	 * Runs on the main thread and dispatches on the request's "what" code. Cases 1 and 2 draw the
	 * list, 4 handles delete, 7 and 8 show a sent reply or comment, and 0 reports a failed
	 * request. Each case reads the response from containerMap, where the worker stored it before
	 * sending.
	 */
	Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				mPullToRefreshView.onHeaderRefreshComplete();
				DrawList();
				break;
			case 2:
				mPullToRefreshView.onFooterRefreshComplete();
				DrawList();
				break;
			case 4:
				
				JSONObject delete_data = (JSONObject) containerMap
				.get("delete");
				// A status of "1" means the delete succeeded.
				if (delete_data.optString("status").equals("1")) {
					contentView.get(del_id).setVisibility(View.GONE);
					String tip_str = "内容已删除";
					Sys_Config.toastView(context, tip_str, "");
				} else {
					String tip_str = "网络错误！请重新操作！";
					Sys_Config.toastView(context, tip_str, "");
					return;
				}
				break;
				
			// A missing or non-"1" status shows an error and leaves the feed unchanged. On success
			// the new reply is drawn locally, without reloading the list.
			case 7://添加评论回复
				JSONObject reply_data = (JSONObject) containerMap.get("add_comment");
				if (reply_data == null || !reply_data.optString("status").equals("1")) {
					Sys_Config.toastView(context, "网络错误！请重新操作！", "");
					break;
				}
				TextViewFixTouchConsume textview = (TextViewFixTouchConsume)msg.obj;
				DrawOneShuoShuoComment(textview,"2");
				SuccessToast(new Handler(), "评论成功！", 500);
				break;
				
			case 8://添加评论
				JSONObject comment_data = (JSONObject) containerMap.get("add_comment");
				if (comment_data == null || !comment_data.optString("status").equals("1")) {
					Sys_Config.toastView(context, "网络错误！请重新操作！", "");
					break;
				}
				TextViewFixTouchConsume textview2 = (TextViewFixTouchConsume)msg.obj;
				DrawOneShuoShuoComment(textview2,"1");
				SuccessToast(new Handler(), "评论成功！", 500);
				break;
			// Any request whose thread threw ends here. Both refresh indicators are stopped
			// according to ifLoadMore. arg1 2 marks a failed load-more, so the page is
			// decremented: a failed page 3 falls back to 2 and the next footer pull asks for 3
			// again.
			case 0:
				if (ifLoadMore) {
					mPullToRefreshView.onFooterRefreshComplete();
				} else {
					mPullToRefreshView.onHeaderRefreshComplete();
				}
				if (msg.arg1 == 2) {
					page = page - 1;
				}
				Sys_Config.toastView(context, "网络错误！请重新操作！", "");
				break;
			default:
				break;
			}

		}
	};

	// http request method
	class commonThread implements Runnable {
		/**
		 * Index of this thread's request map in paramslist.
		 */
		int which = 0;

		public commonThread(int i) {
			which = i;
		}

		/**
		 * Posts the request map and parses the body as a JSONObject or a JSONArray according to
		 * "jsontype". It stores the result under "datakey" and then sends the map's "what" code.
		 * Any exception, such as network, JSON or number parsing, sends code 0 instead.
		 */
		public void run() {

			Message message;
			HashMap<String, String> hashMap = new HashMap<String, String>();
			try {

				hashMap = paramslist.get(which);

				if (hashMap.get("jsontype").equals("jsonobject")) {
					JSONObject ret = new JSONObject(
							DataService.AjaxPost(hashMap));

					containerMap.put(hashMap.get("datakey"), ret);
				} else {
					JSONArray res = new JSONArray(
							DataService.AjaxPost(hashMap));

					containerMap.put(hashMap.get("datakey"), res);

				}

				message = new Message();
				// The handler case is normally the map's own "what" value. The checks below adjust
				// it only for list requests.
				message.what = Integer.parseInt(hashMap.get("what"));
				if(hashMap.get("what") == "1" && ifLoadMore){
					message.what = 2;
				}else if(hashMap.get("what") == "1" && !ifLoadMore){
					message.what = 1;
				}

				mHandler.sendMessage(message);

			} catch (Exception e) {
				message = new Message();
				message.what = 0;
				// Only a failed load-more list request is flagged with arg1 2, so handler case 0
				// rolls back page only then.
				if ("1".equals(hashMap.get("what")) && ifLoadMore) {
					message.arg1 = 2;
				}
				mHandler.sendMessage(message);
				e.printStackTrace();
			}

		}
	}

	/**
	 * Same request flow as commonThread, but it puts the given text view in the message so handler
	 * case 7 can read the replied-to user's tags. Its failure message never sets arg1, so a failed
	 * reply never changes page.
	 */
	class sendThread implements Runnable {
		int which = 0;
		TextViewFixTouchConsume textview;
		public sendThread(int i, TextViewFixTouchConsume textViewFixTouchConsume) {
			which = i;
			this.textview = textViewFixTouchConsume;
		}

		public void run() {

			Message message;
			try {
				HashMap<String, String> hashMap = new HashMap<String, String>();

				hashMap = paramslist.get(which);

				if (hashMap.get("jsontype").equals("jsonobject")) {
					JSONObject ret = new JSONObject(
							DataService.AjaxPost(hashMap));

					containerMap.put(hashMap.get("datakey"), ret);
				} else {
					JSONArray res = new JSONArray(
							DataService.AjaxPost(hashMap));

					containerMap.put(hashMap.get("datakey"), res);

				}

				message = new Message();
				message.what = Integer.parseInt(hashMap.get("what"));
				message.obj = textview;
				if(hashMap.get("what") == "1" && ifLoadMore){
					message.what = 2;
				}else if(hashMap.get("what") == "1" && !ifLoadMore){
					message.what = 1;
				}

				mHandler.sendMessage(message);

			} catch (Exception e) {
				message = new Message();
				message.what = 0;
				mHandler.sendMessage(message);
				e.printStackTrace();
			}

		}
	}

	/**
	 * Reloads the feed from page 1 through the pull view's header refresh.
	 */
	public void refresh_shuoshuo(){
		  mPullToRefreshView.headerRefreshing();
     }
	
	/**
	 * Toggles the soft keyboard after s milliseconds. Because it toggles, a keyboard that is
	 * already showing would be hidden.
	 */
	private void openKeyboard( Handler mHandler,int s) {
   		 mHandler.postDelayed(new Runnable() {
  			    public void run() {
  			    	InputMethodManager inputManager = (InputMethodManager) Zhengwu_Wenzheng_Activity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
  		        	inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);  	 
  			    }
  			}, s);
   	}
	
	
	/**
	 * Adds the comment just sent to the feed without reloading. The row shows the current user's
	 * nickname and the text still in the last opened panel. Type "1" adds a top-level comment to
	 * the post found by shuoshuo_select_tag. Type "2" adds a reply under the comment container
	 * found by reply_cid_select_tag.
	 */
	public void DrawOneShuoShuoComment(TextViewFixTouchConsume textview,String type){
		View comment_item = inflater.inflate(R.layout.comment_list_sub_item, null);
		final TextViewFixTouchConsume comment_content = (TextViewFixTouchConsume) comment_item.findViewById(R.id.sub_men1_content);
		// The new row always belongs to the current user, so tapping it only shows a toast.
		comment_item.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
					Toast.makeText(context, "是自己哦！", Toast.LENGTH_SHORT).show();
			}
			 
		 });
		Log.e("shuoshuo_select_tag", shuoshuo_select_tag+ "#    " + reply_cid_select_tag);
		LinearLayout comment_lin = null;
		if(type.equals("1")){
			String content = nickname+":"+comment_et.getText().toString();
			comment_lin = (LinearLayout)shuoshuo_lin.findViewWithTag(shuoshuo_select_tag).findViewById(R.id.comment_news_layout);
			final int[] index2 = new int[3];
			// As in DrawList, the blue name span ends where the comment text begins, covering the
			// nickname and colon.
			index2[0] = (content).indexOf(comment_et.getText().toString());
			SpannableStringBuilder style3=new SpannableStringBuilder(content);  
			style3.setSpan(new ClickableSpan(){  
			  
			     @Override  
			     public void onClick(View widget) {  
			    	 ParamsBean pb = new ParamsBean();  
				   // The span is meant for the current user. When logged in, a tap only shows a
				   // toast. After a logout, it routes to NoneAction.
				   pb.setId(user_id);
				   user_id = pre.getString("user_id", "");
				   if(!user_id.equals("")){
					   Toast.makeText(context, "是自己哦！", Toast.LENGTH_SHORT).show();
				   }else{
					   pb.setToActivity(NoneAction.class);	
					   Sys_Config.returnforwordTo(context,pb);
				   }
		     }  
		  
		},0,index2[0],Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
			
			
			style3.setSpan(new ForegroundColorSpan(Color.parseColor("#1a8ad2")), 0, index2[0],Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			
			comment_content.setText(style3);
			comment_content.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance_2());
			comment_content.setFocusable(false); 
			NoUnderlineSpan mNoUnderlineSpan = new NoUnderlineSpan();  
			if (comment_content.getText() instanceof Spannable) {  

		            Spannable s = (Spannable) comment_content.getText();  

		            s.setSpan(mNoUnderlineSpan, 0, s.length(),  
		                    Spannable.SPAN_MARK_MARK);  

		    }  
			
		}else if (type.equals("2")){
			// The replied-to nickname comes from the text view's nickname tag, giving the same
			// author回复target:content layout that DrawList uses for replies.
			String content = nickname+"回复"+textview.getTag(R.id.nickname_tag).toString()+":"+comment_et.getText().toString();
		   
			int[] index = new int[3];
			 index[0] = (content).indexOf("回复");
			 index[1] = (content).indexOf(":");
			 SpannableStringBuilder style2=new SpannableStringBuilder(content);  
			 style2.setSpan(new ClickableSpan(){  
					  
			     @Override  
			     public void onClick(View widget) {  
			    	 ParamsBean pb = new ParamsBean();  
				   pb.setId(user_id);
				   user_id = pre.getString("user_id", "");
				   if(!user_id.equals("")){
					   Toast.makeText(context, "是自己哦！", Toast.LENGTH_SHORT).show();
				   }else{
					   pb.setToActivity(NoneAction.class);	
					   Sys_Config.returnforwordTo(context,pb);
				   }
			     }  
			  
			},0,index[0],Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
			 
			 
			 // The target span opens the replied-to user's profile from the text view's uid tag,
			 // or shows a toast if that uid is the current user.
			 style2.setSpan(new ClickableSpan(){  
			  
			     @Override  
			     public void onClick(View widget) {  
			    	 ParamsBean pb = new ParamsBean();  
				     pb.setId(textview.getTag(R.id.uid_tag).toString());
				     user_id = pre.getString("user_id", "");
				   
				   
				   if(!user_id.equals("")){
				    	
				    	if(user_id.equals(textview.getTag(R.id.uid_tag).toString())){
				    		Toast.makeText(context, "是自己哦！", Toast.LENGTH_SHORT).show();
				    		return ;
				    	}else{
							pb.setToActivity(OtherProfile_Activity.class);		    		
				    	}
				    }else{
				    		pb.setToActivity(NoneAction.class);	
				    }
				    Sys_Config.returnforwordTo(context,pb);
			     }  
			  
			},index[0]+2,index[1],Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
			
		    
			style2.setSpan(new ForegroundColorSpan(Color.parseColor("#1a8ad2")), 0, index[0],Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
			style2.setSpan(new ForegroundColorSpan(Color.parseColor("#1a8ad2")), index[0]+2, index[1],Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
			comment_content.setText(style2);
			comment_content.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance_2());
			comment_content.setFocusable(false); 
			
			NoUnderlineSpan mNoUnderlineSpan2 = new NoUnderlineSpan(); 
	
			if (comment_content.getText() instanceof Spannable) {  
	            Spannable s = (Spannable) comment_content.getText();  
	            s.setSpan(mNoUnderlineSpan2, 0, s.length(),  
	                    Spannable.SPAN_MARK_MARK);  
	         }
			// First finds the post by its tag, then finds the comment's reply container inside
			// that post by its own tag.
			comment_lin = (LinearLayout)shuoshuo_lin.findViewWithTag(shuoshuo_select_tag).findViewWithTag(reply_cid_select_tag);
		}
		
		 comment_lin.addView(comment_item);
		
		
	}
	
	
	/**
	 * Shows the toast after s milliseconds on the given handler's thread.
	 */
	private void SuccessToast( Handler mHandler,final String tip_str,int s) {
   		 mHandler.postDelayed(new Runnable() {
  			    public void run() {
  			    	 Toast.makeText(context, tip_str, Toast.LENGTH_SHORT).show();
  			    }
  			}, s);
   	}
	
	/**
	 * An underline span whose drawing turns the underline off. Laid over clickable text, it
	 * removes the underline that ClickableSpan adds.
	 */
	public class NoUnderlineSpan extends UnderlineSpan {  
		  
	    @Override  
	    public void updateDrawState(TextPaint ds)  
	    {  
	        ds.setUnderlineText(false);  
	    }  
	}

}

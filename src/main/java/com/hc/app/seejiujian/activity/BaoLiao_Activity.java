/*
 * Shows a paged feed of posts fetched from the server, with avatars, photos, like counts and
 * threaded comments, and lets the user publish, like, comment, reply and delete. Every request is
 * built as a parameter map and appended to paramslist. A commonThread or sendThread then reads the
 * map at a given index, posts it through DataService.AjaxPost, stores the parsed JSON in
 * containerMap under the map's "datakey", and sends a Message whose what code comes from the map.
 * mHandler switches on that code on the main thread: 1 and 2 redraw the list, 4 handles a delete,
 * 7 and 8 append a new comment, and 0 handles a failure. The fields page, ifLoadMore, comment_et,
 * del_id and the two select tags carry state between a click, its background request and the
 * handler that finishes it.
 */
package com.hc.app.seejiujian.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

/**
 * Feed screen that acts as its own pull-to-refresh listener and as the click listener for the
 * publish button.
 */
public class BaoLiao_Activity extends Activity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {
	MyApplication app;
	/**
	 * Parsed server replies keyed by the request's "datakey" ("list", "delete", "add_comment",
	 * "zan"); each new reply overwrites the previous one under the same key, and the handler reads
	 * it back.
	 */
	Map<String, Object> containerMap = null;
	HashMap<String, String> joinedteam_params = null;
	HashMap<String, String> delete_params = null;
	HashMap<String, String> condition_parmas = null;
	HashMap<String, String> send_params = null;
	HashMap<String, String> parmas = null;
	/**
	 * Page number sent with the list request; set to 1 on pull-down, raised by one on pull-up, and
	 * lowered again if a load-more fails.
	 */
	int page = 1;
	/**
	 * Read by the worker threads and mHandler to tell whether a list response or failure belongs
	 * to the footer (true) or the header (false).
	 */
	Boolean ifLoadMore = false;
	Boolean ifDel = false;
	Boolean ifCollect = false;
	String city_id = "360100";
	double lat = 0.0;
	double lng = 0.0;
	Boolean ifCanZan = true;
	LinearLayout tabout, shuoshuo_lin, tab_linear;
	/**
	 * Request maps shared with the worker threads; each thread is given the index of its map at
	 * the moment it is started, as paramslist.size() - 1.
	 */
	List<HashMap<String, String>> paramslist;
	CommonListView listView;
	ProgressDialog progressDialog;
	PullToRefreshView mPullToRefreshView;
	int index = 0;
	String user_id = "";
	String nickname = "";
	Context context;
	JSONObject ret;
	SharedPreferences pre;
	SharedPreferences.Editor editor;
	String func = "";
	String pagename = "";
	View shuoshuo_item_img;
	boolean if_zan = false;
	TextView currentTextview = null;
	LayoutInflater inflater;
	/**
	 * Views keyed by a string id: a deleted post is stored under its cid plus "del", and
	 * onActivityResult looks items up by the "id" extra it receives.
	 */
	HashMap<String, View> contentView = new HashMap<String, View>();
	/**
	 * Key into contentView of the post whose delete request is in flight, used when the case 4
	 * message arrives.
	 */
	String del_id = "0";
	LinearLayout search_bar;
	String city_name = "";
	String city_code = "";

	String is_like = "";
	HashMap<String, String> tagdata;
	TextView tab_name1, tab_name2, tab_name3, tab_name4;
	LinearLayout tab1, tab2, tab3, tab4;
	String ad_url = "";
	String active_type = "1";
	TextView page_name;
	RelativeLayout header_layout;
	RelativeLayout shuoshuo_top_rel;
	double item_img_width;
	ImageView publish_btn, return_btn, imageView;
	/**
	 * Scratch slot for the bitmap that downloadImage returns; it is set back to null after each
	 * use so the next null check starts fresh.
	 */
	Bitmap bitmap = null;
	/**
	 * Comment box of the most recently opened bottom sheet; DrawOneShuoShuoComment reads its text
	 * after the send completes, so opening another sheet in between changes what gets drawn.
	 */
	EditText comment_et;
	TextView comment_btn;
	BottomView bottomView;
	AsyncImageLoad img_load;
	int position;

	/**
	 * Tag of the post view ("shuoshuo_item" + cid) that received the last comment, used to find
	 * that post again when the reply succeeds.
	 */
	String shuoshuo_select_tag;
	/**
	 * Tag of the reply container ("comment_sub_linear" + comment cid) that a threaded reply should
	 * be appended to.
	 */
	String reply_cid_select_tag;

	public ImageDownLoader mImageDownLoader;

	String if_firstLoading = "true";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不显示标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shuoshuo);
		ExitApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		inflater = getLayoutInflater();
		app = (MyApplication) getApplication();
		context = this;
		mImageDownLoader = new ImageDownLoader(context);
		// Copies the application's stored coordinates into lat and lng.
		if (!String.valueOf(app.getLat()).equals("")) {
			lat = app.getLat();
			lng = app.getLng();
		}
		func = intent.getStringExtra("func");
		pagename = intent.getStringExtra("pagename");
		// Mode 0 opens the shared preferences privately; user_id and nickname read from them
		// identify the current user for ownership checks and locally drawn comments.
		pre = getSharedPreferences(Sys_Config.cache_name, 0);
		editor = pre.edit();
		user_id = pre.getString("user_id", "");
		nickname = pre.getString("nickname", "");
		screen_width = (int) Sys_Config.getScreenWidth(this);
		containerMap = new HashMap<String, Object>();
		paramslist = new ArrayList<HashMap<String, String>>();
		joinedteam_params = new HashMap<String, String>();
		// Must run after pagename is read from the intent, since the header falls back to a
		// default title only when that extra is missing.
		init_header();

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		shuoshuo_lin = (LinearLayout) findViewById(R.id.shuoshuo_lin);

		// 每张图片的宽度
		item_img_width = (screen_width - Sys_Config.dip2px(this, 20.0F)) / 3.0F;
		// Starts the initial load through the header refresh, the same call used after publishing
		// and by refresh_shuoshuo.
		mPullToRefreshView.headerRefreshing();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 carries only a new comment count; code 2 carries comment count, like count
		// and like state for one post.
		switch (resultCode) {
		case 1:// 返回评论个数
			String item_tag = data.getStringExtra("id");
			String pinlun_num = data.getStringExtra("pinlun_num");
			// The view is looked up in contentView by the returned id and then cast to a TextView.
			TextView textview = (TextView) contentView.get(item_tag);
			textview.setText("评论 " + pinlun_num);
			break;

		case 2:// 返回点赞数和评论数
			String info_pinglun_num = data.getStringExtra("pinlun_num");
			String info_zan_num = data.getStringExtra("zan_num");
			String islike = data.getStringExtra("is_like");
			// Keeps the returned like state in a field as well as using it below to pick the like
			// icon.
			is_like = islike;
			View item = (View) contentView.get(data.getStringExtra("id"));
			TextView pinlun_btn = (TextView) item.findViewById(R.id.pinlun_btn);
			TextView zan_btn = (TextView) item.findViewById(R.id.zan_btn);
			pinlun_btn.setText("评论 " + info_pinglun_num);
			if (islike.equals("0")) {
				Common.setTextDrawable(zan_btn, getResources().getDrawable(
						R.drawable.zan_btn), "left");
			} else {
				Common.setTextDrawable(zan_btn, getResources().getDrawable(
						R.drawable.zan_btn2), "left");
			}
			// Sets the bare number without the like prefix; the like button's click handler strips
			// the prefix with replace, so it parses either form.
			zan_btn.setText(info_zan_num);
			break;

		}
		// Request code 2 is the publish screen started from onClick, so returning from it reloads
		// the feed from page 1.
		switch (requestCode) {
		case 2:
			mPullToRefreshView.headerRefreshing();
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 统计
		StatService.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 统计
		StatService.onResume(this);
		// These are static flags on PullToRefreshView, so setting them here affects every
		// instance; they are reset each time the screen resumes.
		PullToRefreshView.ifHeaderLoading = true;
		PullToRefreshView.ifFooterLoading = true;

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// 发布内容
		case R.id.publish_btn:
			ParamsBean pb = new ParamsBean();
			// Re-read from preferences because the user may have logged in or out on another
			// screen since onCreate.
			user_id = pre.getString("user_id", "");
			if (user_id.equals("")) {
				// Without a login, the user is forwarded to the login screen instead of the
				// publish screen.
				pb.setToActivity(NoneAction.class);
				pb.setTologin(Login.class);
				Sys_Config.returnforwordTo(context, pb);
			} else {
				Intent intent = new Intent(this, BaoLiao_AddActivity.class);
				// Started for result with code 2 so onActivityResult refreshes the list after a
				// post.
				startActivityForResult(intent, 2);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;

		}
	}

	/**
	 * Renders the "list" reply stored by commonThread: page 1 replaces all post views, later pages
	 * append. For each post it builds the header, photos, like row and comment threads, and wires
	 * every button to build a request map and start a worker thread.
	 */
	public void DrawList() {
		JSONObject data = (JSONObject) this.containerMap.get("list");
		final JSONObject ret = data.optJSONObject("data");
		JSONArray res = ret.optJSONArray("list");
		// A reload clears the old posts; a load-more keeps them and adds the new page below.
		if (page == 1) {
			shuoshuo_lin.removeAllViews();
		}
		tagdata = new HashMap<String, String>();
		for (int i = 0; i < res.length(); i++) {
			final JSONObject item = res.optJSONObject(i);
			final View shuoshuo_item = inflater.inflate(
					R.layout.shuoshuo_item, null);
			// DrawOneShuoShuoComment finds this post again with findViewWithTag using this tag,
			// via shuoshuo_select_tag.
			shuoshuo_item.setTag("shuoshuo_item" + item.optString("cid"));
			final ImageView portrait = (ImageView) shuoshuo_item
					.findViewById(R.id.shuoshuo_protrait);
			TextView nickname = (TextView) shuoshuo_item
					.findViewById(R.id.nickname);
			TextView time = (TextView) shuoshuo_item.findViewById(R.id.time);
			TextView content = (TextView) shuoshuo_item
					.findViewById(R.id.content);
			JSONArray images = item.optJSONArray("pic_list");

			LinearLayout pic_lin1 = (LinearLayout) shuoshuo_item
					.findViewById(R.id.pic_lin1);
			LinearLayout pic_lin2 = (LinearLayout) shuoshuo_item
					.findViewById(R.id.pic_lin2);
			LinearLayout pic_lin3 = (LinearLayout) shuoshuo_item
					.findViewById(R.id.pic_lin3);
			pic_lin1.getLayoutParams().width = (int) item_img_width;
			pic_lin2.getLayoutParams().width = (int) item_img_width;
			pic_lin3.getLayoutParams().width = (int) item_img_width;

			// 图片展示
			final LinearLayout split_tab = (LinearLayout) shuoshuo_item
					.findViewById(R.id.pic_list);
			final ImageView one_img = (ImageView) shuoshuo_item
					.findViewById(R.id.one_img);
			// downloadImage returns a bitmap immediately when it can, otherwise null, and may
			// later call the listener with the loaded image; both paths round the avatar.
			bitmap = mImageDownLoader.downloadImage(item
					.optString("avatar"),new ImageDownLoader.onImageLoaderListener() {
						@Override
						public void onImageLoader(Bitmap bitmap, String url) {
							if (portrait != null && bitmap != null) {
								portrait.setImageBitmap(Common.toRoundBitmap(bitmap)); 
								}
						}
					});
			if (bitmap != null) {

				portrait.setImageBitmap(Common.toRoundBitmap(bitmap)); 
				} else {
				// Until the avatar arrives, a rounded default image stands in.
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.default_loding_pic);
				portrait.setImageBitmap(Common.toRoundBitmap(bitmap)); 
				}
			bitmap = null;
			portrait.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					ParamsBean pb = new ParamsBean();
					pb.setId(item.optString("uid").toString());
					user_id = pre.getString("user_id", "");
					// Whether the poster is the current user is decided by comparing stored
					// nickname with the post's nickname, not by uid.
					if (!user_id.equals("") && pre.getString("nickname", "").equals(item.optString("nickname"))) {
						Toast.makeText(context, "是自己哦！", Toast.LENGTH_SHORT)
								.show();
					} else {
						// A logged-in user goes to the other user's profile; a guest is sent
						// through login first.
						if (!user_id.equals("") && !pre.getString("nickname", "").equals(item.optString("nickname"))) {
							pb.setToActivity(OtherProfile_Activity.class);
						} else if (user_id.equals("")) {
							pb.setToActivity(NoneAction.class);
							pb.setTologin(Login.class);
						}
						Sys_Config.returnforwordTo(context, pb);
					}

				}
			});

			nickname.setText(item.optString("nickname"));
			time.setText(item.optString("add_time"));
			content.setText(item.optString("content"));

			if (images != null) {
				final List<Object> piclist = new ArrayList<Object>();
				// A single photo uses the large one_img view; any other length, including an empty
				// array, takes the grid branch below.
				if (images.length() == 1) {
					String[] urls = new String[images.length()];
					urls[0] = images.optJSONObject(0).optString("pic");
					one_img.setVisibility(View.VISIBLE);
					// The gallery receives a list of serialized entries, each holding one picture
					// URL plus the full URL array.
					JsonObjectSeaialize json_serial = new JsonObjectSeaialize();
					json_serial.setPic(images.optJSONObject(0).optString("pic"));
					json_serial.setUrls(urls);
					piclist.add(json_serial);
					bitmap = mImageDownLoader.downloadImage(images
							.optJSONObject(0).optString("thumb"),new ImageDownLoader.onImageLoaderListener() {
								@Override
								public void onImageLoader(Bitmap bitmap, String url) {
									if (one_img != null && bitmap != null) {
										one_img.setImageBitmap(bitmap); 
										}
								}
							});
					if (bitmap != null) {
						one_img.setImageBitmap(bitmap); 
						} else {
						one_img.setImageDrawable(context.getResources()
								.getDrawable(R.drawable.loading));
					}
					bitmap = null;
					one_img.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									MyGallery.class);
							intent.putExtra("photo_list",
									(Serializable) piclist);
							startActivity(intent);
							overridePendingTransition(R.anim.push_left_in,
									R.anim.push_left_out);

						}
					});
				} else {
					split_tab.setVisibility(View.VISIBLE);
					final List<Object> piclist2 = new ArrayList<Object>();
					int url_length = 0;
					// At most nine photos are shown; with 12 images, url_length is 9 and images 9
					// to 11 are skipped.
					if (images.length() > 9) {
						url_length = 9;
					} else {
						url_length = images.length();
					}
					// The array is sized to the full image count but only the first url_length
					// slots are filled; every entry added below shares this same array, so after
					// the loop each one sees all filled URLs.
					String[] urls = new String[images.length()];
					for (int j = 0; j < url_length; j++) {
						JsonObjectSeaialize json_serial = new JsonObjectSeaialize();
						urls[j] = images.optJSONObject(j).optString("pic");
						json_serial.setPic(images.optJSONObject(j).optString(
								"pic"));
						json_serial.setUrls(urls);
						piclist2.add(json_serial);
						shuoshuo_item_img = inflater.inflate(
								R.layout.shuoshuo_item_img, null);

						final ImageView imageList_img = (ImageView) shuoshuo_item_img
								.findViewById(R.id.imageList_img);
						bitmap = mImageDownLoader.downloadImage(
								images.optJSONObject(j).optString("thumb"),new ImageDownLoader.onImageLoaderListener() {
									@Override
									public void onImageLoader(Bitmap bitmap, String url) {
										if (imageList_img != null && bitmap != null) {
											imageList_img.setImageBitmap(bitmap); 
											}
									}
								});
						if (bitmap != null) {
							imageList_img.setImageBitmap(bitmap); 
							} else {
							imageList_img.setImageDrawable(context
									.getResources()
									.getDrawable(R.drawable.loading));
						}
						bitmap = null;
						// The view id is replaced by the photo's index in the post.
						imageList_img.setId(j);
						imageList_img.getLayoutParams().width = (int) item_img_width;
						imageList_img.getLayoutParams().height = (int) item_img_width;

						final ImageView bg_alpha = (ImageView) shuoshuo_item_img
								.findViewById(R.id.shuoshuo_bg_alpha);
						bg_alpha.getLayoutParams().width = (int) item_img_width;
						bg_alpha.getLayoutParams().height = (int) item_img_width;

						// Photos are dealt round-robin into three columns; with 5 photos, indexes
						// 0 and 3 go left, 1 and 4 middle, 2 right.
						if (j % 3 == 0) {
							pic_lin1.addView(shuoshuo_item_img);// 左1
						} else if (j % 3 == 1) {
							pic_lin2.addView(shuoshuo_item_img);// 中2
						} else {
							pic_lin3.addView(shuoshuo_item_img);// 右3
						}

						// Every thumbnail opens the gallery with the whole list of the post's
						// photos, not only the one tapped.
						imageList_img.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,
										MyGallery.class);
								intent.putExtra("photo_list",
										(Serializable) piclist2);
								startActivity(intent);
								overridePendingTransition(R.anim.push_left_in,
										R.anim.push_left_out);

							}
						});
					}
				}
			}
			final TextView pinlun_box_lin = (TextView) shuoshuo_item
					.findViewById(R.id.pinlun_box_lin);
			final TextView pinlun_btn = (TextView) shuoshuo_item
					.findViewById(R.id.pinlun_btn);
			final TextView zan_btn = (TextView) shuoshuo_item
					.findViewById(R.id.zan_btn);
			TextView del_btn = (TextView) shuoshuo_item
					.findViewById(R.id.del_btn);
			// Buttons are tagged with the post cid plus a suffix, so each button in the feed has a
			// distinct tag.
			del_btn.setTag(item.optString("cid") + "del");
			pinlun_btn.setText("评论 " + item.optString("comment_num"));
			zan_btn.setText("赞 " + item.optString("like_num"));
			int drawable_res = R.drawable.zan_btn;
			// The filled like icon marks posts the current user already liked ("is_like" equal to
			// "1").
			if (item.optString("is_like").equals("1")) {
				drawable_res = R.drawable.zan_btn2;
			}
			Drawable drawable = getResources().getDrawable(drawable_res);
			Common.setTextDrawable(zan_btn, drawable, "left");
			pinlun_btn.setTag(item.optString("cid") + "pinlun");
			zan_btn.setTag(item.optString("cid") + "zan");
			// The delete button is shown only on posts whose uid matches the user_id read at
			// onCreate.
			boolean is_self = item.optString("uid").equals(user_id);
			if (is_self) {
				del_btn.setVisibility(View.VISIBLE);
			}
			// 赞人员信息
			LinearLayout zan_lin = (LinearLayout) shuoshuo_item
					.findViewById(R.id.zan_lin);
			TextView zan_members = (TextView) shuoshuo_item
					.findViewById(R.id.zan_members);
			// The like list arrives as a ready-made string; an empty string hides the whole like
			// row.
			String zanmemner_str = item.optString("like_list");
			final JSONArray commentlist = item.optJSONArray("comment_list");
			if (!zanmemner_str.equals("")) {
				zan_lin.setVisibility(View.VISIBLE);
				zan_members.setText(zanmemner_str);
			} else {
				zan_lin.setVisibility(View.GONE);
			}
			LinearLayout comment_news_layout = (LinearLayout) shuoshuo_item
					.findViewById(R.id.comment_news_layout);
			comment_news_layout.removeAllViews();
			for (int k = 0; k < commentlist.length(); k++) {
				final JSONObject item_relative = commentlist.optJSONObject(k);
				JSONArray sub_array = item_relative.optJSONArray("sub_comment");
				final View itemview = LayoutInflater.from(context).inflate(
						R.layout.comment_shuoshuo_adapter_layout, null);
				final LinearLayout comment_sub_linear = (LinearLayout) itemview
						.findViewById(R.id.sub_linear);
				// This tag becomes reply_cid_select_tag when a reply is sent, so the new reply can
				// be appended to this container.
				comment_sub_linear.setTag("comment_sub_linear"
						+ item_relative.optString("cid"));
				final TextViewFixTouchConsume men1_content = (TextViewFixTouchConsume) itemview
						.findViewById(R.id.men1_content);
				LinearLayout men1_linear = (LinearLayout) itemview
						.findViewById(R.id.men1_linear);
				// These view tags carry the comment author, their nickname, the post cid and the
				// comment cid to the reply handlers and to DrawOneShuoShuoComment.
				men1_content.setTag(R.id.uid_tag, item_relative.optString("uid"));
				men1_content.setTag(R.id.nickname_tag,
						item_relative.optString("nickname"));
				men1_content.setTag(R.id.aid_tag, item.optString("cid"));
				men1_content.setTag(R.id.reply_cid_tag,
						item_relative.optString("cid"));

				final String men1_content_str = item_relative
						.optString("nickname") + ":"
						+ item_relative.optString("content");
				final int[] index2 = new int[3];
				// The span ends where the content first appears; for "Tom:hi" this is 4, covering
				// "Tom:". If the content also occurs in the nickname, the earlier match is used,
				// and empty content gives an empty span.
				index2[0] = men1_content_str.indexOf(item_relative
						.optString("content"));

				SpannableStringBuilder style3 = new SpannableStringBuilder(
						men1_content_str);
				// Tapping the name toasts for the current user, opens a profile for others, and
				// forwards guests to NoneAction.
				style3.setSpan(new ClickableSpan() {

					@Override
					public void onClick(View widget) {
						ParamsBean pb = new ParamsBean();
						pb.setId(item_relative.optString("uid").toString());
						user_id = pre.getString("user_id", "");
						if (!user_id.equals("")) {
							if (user_id
									.equals(item_relative.optString("uid"))) {
								Toast.makeText(context, "是自己哦！",
										Toast.LENGTH_SHORT).show();
								return;
							} else {
								pb.setToActivity(OtherProfile_Activity.class);
							}
						} else {
							pb.setToActivity(NoneAction.class);
						}
						Sys_Config.returnforwordTo(context, pb);

					}

				}, 0, index2[0], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				style3.setSpan(new ForegroundColorSpan(Color
						.parseColor("#1a8ad2")), 0, index2[0],
						Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				men1_content.setText(style3);
				men1_content
						.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod
								.getInstance_2());
				men1_content.setFocusable(false);
				// Spread over the whole text so its updateDrawState turns off the underline that
				// ClickableSpan draws.
				NoUnderlineSpan mNoUnderlineSpan = new NoUnderlineSpan();
				if (men1_content.getText() instanceof Spannable) {
					Spannable s = (Spannable) men1_content.getText();
					s.setSpan(mNoUnderlineSpan, 0, s.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				}

				// Tapping a top-level comment opens a reply sheet unless the current user wrote
				// it.
				men1_linear.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (men1_content.getTag(R.id.uid_tag).equals(user_id)) {
							Toast.makeText(context, "是自己哦！", Toast.LENGTH_SHORT)
									.show();
						} else {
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
								@Override
								public void onClick(View view) {
									ParamsBean pb = new ParamsBean();
									user_id = pre.getString("user_id", "");
									if (user_id.equals("")) {
										pb.setToActivity(NoneAction.class);
										pb.setTologin(Login.class);
										Sys_Config.returnforwordTo(context, pb);
									} else {

										// Remembered so the success handler can find the post and
										// this comment's reply container after the request
										// finishes.
										shuoshuo_select_tag = (String) shuoshuo_item
												.getTag();
										reply_cid_select_tag = (String) comment_sub_linear
												.getTag();
										// what "7" routes the reply to the handler's case 7;
										// reply_cid is this comment's cid and reply_uid its
										// author.
										send_params = Sys_Config
												.setParams(
														new String[] {
																"datakey",
																"jsontype",
																"what",
																"action",
																"uid", "aid",
																"type",
																"content",
																"reply_cid",
																"reply_uid" },
														new String[] {
																"add_comment",
																"jsonobject",
																"7",
																"comment",
																user_id,
																item
																		.optString("cid"),
																"4",
																comment_et
																		.getText()
																		.toString(),
																men1_content
																		.getTag(
																				R.id.reply_cid_tag)
																		.toString(),
																men1_content
																		.getTag(
																				R.id.uid_tag)
																		.toString() });
										paramslist.add(send_params);
										// sendThread carries the comment view so the handler can
										// read the replied-to nickname and uid from its tags.
										new Thread(new sendThread(paramslist
												.size() - 1, men1_content))
												.start();
										bottomView.dismissBottomView();

									}
								}
							});
							comment_et.setHint("回复" + men1_content.getTag(R.id.nickname_tag).toString() + ":");
							// The keyboard is toggled after 500 ms, once the bottom sheet is
							// showing.
							openKeyboard(new Handler(), 500);
						}
					}
				});

				comment_sub_linear.removeAllViews();
				for (int j = 0; j < sub_array.length(); j++) {
					final JSONObject sub_item = sub_array.optJSONObject(j);
					final View sub_itemview = LayoutInflater.from(context)
							.inflate(R.layout.comment_list_sub_item, null);
					sub_itemview.setClickable(true);
					final TextViewFixTouchConsume sub_men1_content = (TextViewFixTouchConsume) sub_itemview
							.findViewById(R.id.sub_men1_content);
					LinearLayout sub_men1_linear = (LinearLayout) sub_itemview
							.findViewById(R.id.sub_men1_linear);
					sub_men1_content.setTag(R.id.uid_tag,
							sub_item.optString("uid"));
					sub_men1_content.setTag(R.id.nickname_tag,
							sub_item.optString("nickname"));
					sub_men1_content.setTag(R.id.aid_tag,
							item.optString("cid"));
					// A reply to a reply is filed under the top-level comment's cid, so every
					// reply in a thread shares one reply_cid.
					sub_men1_content.setTag(R.id.reply_cid_tag,
							item_relative.optString("cid"));
					sub_men1_linear.setTag("sub_linear" + i + "_" + j);
					sub_itemview.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (sub_men1_content.getTag(R.id.uid_tag).equals(
									user_id)) {

								Toast.makeText(context, "是自己哦！",
										Toast.LENGTH_SHORT).show();
							} else {
								final BottomView bottomView = new BottomView(
										context,
										R.style.BottomViewTheme_Transparent,
										R.layout.footer_publish_layout);
								bottomView.showBottomView(true);
								comment_et = (EditText) bottomView.getView()
										.findViewById(R.id.comment_et);
								comment_btn = (TextView) bottomView.getView()
										.findViewById(R.id.comment_btn);
								comment_btn.setClickable(true);
								comment_btn
										.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View arg0) {
												ParamsBean pb = new ParamsBean();
												user_id = pre.getString(
														"user_id", "");
												if (user_id.equals("")) {
													pb.setToActivity(NoneAction.class);
													pb.setTologin(Login.class);
													Sys_Config.returnforwordTo(
															context, pb);
												} else {
													shuoshuo_select_tag = (String) shuoshuo_item
															.getTag();
													// As for top-level replies, the reply is appended to
													// the thread's container, not under the sub-reply
													// itself.
													reply_cid_select_tag = (String) comment_sub_linear
															.getTag();
													// Same what "7" request as a top-level reply, but
													// reply_uid is the sub-reply's author while
													// reply_cid stays the thread's cid.
													send_params = Sys_Config
															.setParams(
																	new String[] {
																			"datakey",
																			"jsontype",
																			"what",
																			"action",
																			"uid",
																			"aid",
																			"type",
																			"content",
																			"reply_cid",
																			"reply_uid" },
																	new String[] {
																			"add_comment",
																			"jsonobject",
																			"7",
																			"comment",
																			user_id,
																			item.optString("cid"),
																			"4",
																			comment_et
																					.getText()
																					.toString(),
																			men1_content
																					.getTag(
																							R.id.reply_cid_tag)
																					.toString(),
																			sub_men1_content
																					.getTag(
																							R.id.uid_tag)
																					.toString() });
													paramslist.add(send_params);
													new Thread(
															new sendThread(
																	paramslist
																			.size() - 1,
																	sub_men1_content))
															.start();
													bottomView.dismissBottomView();

												}
											}
										});
								comment_et.setHint("回复"
										+ sub_men1_content
												.getTag(R.id.nickname_tag)
										+ ":");
								openKeyboard(new Handler(), 500);
							}
						}
					});

					final String sub_men1_content_str = sub_item
							.optString("nickname")
							+ "回复"
							+ sub_item.optString("reply_nickname")
							+ ":"
							+ sub_item.optString("content");
					String sub_men1_content_str_temp = sub_item
							.optString("nickname")
							+ "回复"
							+ item_relative.optString("reply_nickname")
							+ ":"
							+ sub_item.optString("content") + "&&&";
					int[] index = new int[3];
					// Text reads name + "回复" + reply name + ":" + content; for "Tom回复Ann:ok",
					// index[0] is 3 and index[1] is 8. Both are first occurrences, so a colon in a
					// nickname moves the split.
					index[0] = sub_men1_content_str.indexOf("回复");
					index[1] = sub_men1_content_str.indexOf(":");
					index[2] = sub_men1_content_str_temp.indexOf("&&&");

					SpannableStringBuilder style2 = new SpannableStringBuilder(
							sub_men1_content_str);
					// First clickable span covers the author's name, from 0 up to the reply
					// marker.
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
								} else {
									pb.setToActivity(OtherProfile_Activity.class);
								}
							} else {
								pb.setToActivity(NoneAction.class);
							}
							Sys_Config.returnforwordTo(context, pb);

						}

					}, 0, index[0], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					// The marker "回复" is two characters, so index[0] + 2 starts the replied-to
					// name; in the example this span is 5 to 8, "Ann".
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
								} else {
									pb.setToActivity(OtherProfile_Activity.class);
								}
							} else {
								pb.setToActivity(NoneAction.class);
							}
							Sys_Config.returnforwordTo(context, pb);

						}

					}, index[0] + 2, index[1],
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					style2.setSpan(new ForegroundColorSpan(Color
							.parseColor("#1a8ad2")), 0, index[0],
							Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					style2.setSpan(new ForegroundColorSpan(Color
							.parseColor("#1a8ad2")), index[0] + 2, index[1],
							Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					sub_men1_content.setText(style2);
					sub_men1_content
							.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod
									.getInstance_2());
					sub_men1_content.setFocusable(false);
					NoUnderlineSpan mNoUnderlineSpan2 = new NoUnderlineSpan();
					if (sub_men1_content.getText() instanceof Spannable) {
						Spannable s = (Spannable) sub_men1_content.getText();
						s.setSpan(mNoUnderlineSpan2, 0, s.length(),
								Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					}

					comment_sub_linear.addView(sub_itemview);
				}
				comment_news_layout.addView(itemview);
			}

			// Opens a sheet for a new top-level comment on the post; pinlun_box_lin below does the
			// same.
			pinlun_btn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					final BottomView bottomView = new BottomView(context,
							R.style.BottomViewTheme_Transparent,
							R.layout.footer_publish_layout);
					bottomView.showBottomView(true);
					comment_et = (EditText) bottomView.getView().findViewById(
							R.id.comment_et);
					comment_btn = (TextView) bottomView.getView().findViewById(
							R.id.comment_btn);
					comment_btn.setClickable(true);

					comment_btn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							ParamsBean pb = new ParamsBean();
							user_id = pre.getString("user_id", "");
							if (user_id.equals("")) {
								pb.setToActivity(NoneAction.class);
								pb.setTologin(Login.class);
								Sys_Config.returnforwordTo(context, pb);
							} else {

								shuoshuo_select_tag = (String) shuoshuo_item
										.getTag();
								// what "8" routes to case 8; commonThread sends no view in
								// msg.obj, and the type "1" path of DrawOneShuoShuoComment does
								// not read its textview argument.
								send_params = Sys_Config.setParams(new String[] {
										"datakey", "jsontype", "what",
										"action", "uid", "aid", "type",
										"content" }, new String[] {
										"add_comment", "jsonobject", "8",
										"comment", user_id,
										item.optString("cid"), "4",
										comment_et.getText().toString() });
								paramslist.add(send_params);
								new Thread(new commonThread(
										paramslist.size() - 1)).start();
								bottomView.dismissBottomView();
							}
						}
					});
					comment_et.setHint("我也说一句");
					openKeyboard(new Handler(), 500);

				}
			});

			pinlun_box_lin.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					final BottomView bottomView = new BottomView(context,
							R.style.BottomViewTheme_Transparent,
							R.layout.footer_publish_layout);
					bottomView.showBottomView(true);
					comment_et = (EditText) bottomView.getView().findViewById(
							R.id.comment_et);
					comment_btn = (TextView) bottomView.getView().findViewById(
							R.id.comment_btn);
					comment_btn.setClickable(true);

					comment_btn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							ParamsBean pb = new ParamsBean();
							user_id = pre.getString("user_id", "");
							if (user_id.equals("")) {

								pb.setToActivity(NoneAction.class);
								pb.setTologin(Login.class);
								Sys_Config.returnforwordTo(context, pb);
							} else {

								shuoshuo_select_tag = (String) shuoshuo_item
										.getTag();
								send_params = Sys_Config.setParams(new String[] {
										"datakey", "jsontype", "what",
										"action", "uid", "aid", "type",
										"content" }, new String[] {
										"add_comment", "jsonobject", "8",
										"comment", user_id,
										item.optString("cid"), "4",
										comment_et.getText().toString() });
								paramslist.add(send_params);
								new Thread(new commonThread(
										paramslist.size() - 1)).start();
								bottomView.dismissBottomView();
							}
						}
					});
					comment_et.setHint("我也说一句");
					openKeyboard(new Handler(), 500);

				}
			});

			// Liking updates the button at once; the request uses what "6", and mHandler has no
			// case for 6, so the reply produces no further UI change.
			zan_btn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					ParamsBean pb = new ParamsBean();
					pb.setId(item.optString("cid"));
					user_id = pre.getString("user_id", "");

					if (user_id.equals("")) {
						pb.setToActivity(NoneAction.class);
						pb.setTologin(Login.class);
						Sys_Config.returnforwordTo(context, pb);
					} else {
						String[] basickey1 = { "datakey", "jsontype", "what",
								"action", "cid", "uid" };
						String[] basicvalue1 = { "zan", "jsonobject", "6",
								"clue_like", item.optString("cid"), user_id };
						joinedteam_params = Sys_Config.setParams(basickey1,
								basicvalue1);
						paramslist.add(joinedteam_params);
						new Thread(new commonThread(paramslist.size() - 1))
								.start();
						int drawable_res;
						// The count is parsed from the button text after stripping the like
						// prefix; for "赞 5" this gives 5.
						int newzannum = Integer.parseInt(zan_btn.getText()
								.toString().replace("赞 ", ""));
						try {
							// The post's JSON is updated too, so repeated taps alternate; with
							// "is_like" "0" and count 5, the button becomes 6 with the filled icon
							// and the flag becomes "1".
							if (item.optString("is_like").equals("0")) {
								newzannum = newzannum + 1;
								drawable_res = R.drawable.zan_btn2;
								zan_btn.setText("赞 " + newzannum);
								item.put("is_like", "1");
							} else {
								newzannum = newzannum - 1;
								drawable_res = R.drawable.zan_btn;
								zan_btn.setText("赞 " + newzannum);
								item.put("is_like", "0");
							}
							Drawable drawable = getResources().getDrawable(
									drawable_res);
							Common.setTextDrawable(zan_btn, drawable, "left");

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				}
			});

			del_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final String s1 = v.getTag() + "";
					new AlertDialog.Builder(context)
							.setTitle("消息提示")
							.setMessage("确定删除这条动态吗,请谨慎操作？")
							.setPositiveButton("是",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {
											// The view is stored under cid plus "del" so the case
											// 4 handler can find it through del_id.
											contentView.put(
													item.optString("cid") + "del",
													shuoshuo_item);
											del_id = item.optString("cid")
													+ "del";
											// The post is hidden as soon as the user confirms,
											// before the server answers.
											shuoshuo_item
													.setVisibility(View.GONE);
											View del_view = (View) shuoshuo_lin
													.findViewWithTag(item
															.optString("cid"));
											if (del_view != null) {
												del_view.setVisibility(View.GONE);
											}
											String[] basickey1 = { "datakey",
													"jsontype", "what",
													"action", "mid", "uid" };
											// Deletion is keyed by the post's "mid" field, not its
											// cid; what "4" routes the result to the handler's
											// case 4.
											String[] basicvalue1 = { "delete",
													"jsonobject", "4",
													"del_my_weibo",
													item.optString("mid"),
													user_id };
											parmas = Sys_Config.setParams(
													basickey1, basicvalue1);
											paramslist.add(parmas);
											new Thread(
													new commonThread(
															paramslist.size() - 1))
													.start();
										}
									}).setNegativeButton("否", null).show();
				}
			});
			shuoshuo_lin.addView(shuoshuo_item);
		}
	}

	public void init_header() {
		// Falls back to a default title when no page name was passed in.
		if (pagename == null || pagename.equals("")) {
			pagename = "爆料";
		}
		page_name = (TextView) findViewById(R.id.page_name);
		page_name.setText(pagename);
		header_layout = (RelativeLayout) findViewById(R.id.list_head);
		header_layout.setVisibility(View.VISIBLE);
		publish_btn = (ImageView) findViewById(R.id.publish_btn);
		publish_btn.setBackgroundResource(R.drawable.shuoshuo_btn_style);
		return_btn = (ImageView) findViewById(R.id.return_btn);

		publish_btn.setOnClickListener(this);
		publish_btn.setVisibility(View.VISIBLE);
	}

	public void init_footer() {

	}

	int screen_width;
	double top_photo_height;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on ACTION_DOWN closes the screen with the reverse slide and reports the key as
		// handled; other keys go to the default handling.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Finishes with the same reverse slide used for the back key.
	 */
	public void return_back(View view) {
		finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {

		// The reload starts after a 1000 ms delay and always restarts from page 1 in reload mode.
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
	public void onFooterRefresh(final PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// ifLoadMore and page are set together before the request, so the reply and any
				// failure are routed to the footer.
				ifLoadMore = true;
				page = page + 1;
				reloadormore();
			}
		}, 1000);

	}

	/**
	 * Replaces the last request map with a fresh list request for the current page and user, then
	 * starts a worker on it.
	 */
	public void reloadormore() {
		// The list does not shrink otherwise: like, comment and delete requests keep adding maps,
		// and only the last one is removed here.
		if (paramslist.size() > 0) {
			paramslist.remove(paramslist.size() - 1);
		}
		joinedteam_params = Sys_Config.setParams(new String[] { "datakey",
				"jsontype", "what", "action", "uid", "page" }, new String[] {
				"list", "jsonobject", "1", "clue_list", user_id,
				String.valueOf(page) });
		paramslist.add(joinedteam_params);
		new Thread(new commonThread(paramslist.size() - 1)).start();
	}

	public void refresh_shuoshuo() {
		mPullToRefreshView.headerRefreshing();
	}

	/**
	 * Background worker for a request in paramslist; it takes the map at the index given at
	 * construction and never touches views itself.
	 */
	class commonThread implements Runnable {
		int which;

		public commonThread(int i) {
			this.which = i;
		}

		@Override
		public void run() {
			Message message;
			HashMap<String, String> params = new HashMap<String, String>();
			try {
				params = paramslist.get(which);
				// "jsonobject" replies are parsed as a JSONObject and anything else as a
				// JSONArray; either way the result replaces containerMap's entry for the datakey.
				if (params.get("jsontype").equals("jsonobject")) {
					JSONObject ret = new JSONObject(
							DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"), ret);
				} else {
					JSONArray res = new JSONArray(DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"), res);
				}
				message = new Message();
				message.what = Integer.parseInt(params.get("what"));
				// Reference comparison with "1": when it holds, a load-more response is sent as 2
				// and a reload as 1, so the handler stops the matching indicator.
				if (params.get("what") == "1" && ifLoadMore == true) {
					message.what = 2;
				} else if (params.get("what") == "1" && ifLoadMore == false) {
					message.what = 1;
				}
				mHandler.sendMessage(message);
			} catch (Exception e) {
				message = new Message();
				message.what = 0;
				// A failed list request sets arg1 to 1 for reload or 2 for load-more; any other
				// failure leaves arg1 at 0, which case 0 ignores.
				if ("1".equals(params.get("what"))) {
					message.arg1 = ifLoadMore ? 2 : 1;
				}
				mHandler.sendMessage(message);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same flow as commonThread but for replies: it also passes the comment view in msg.obj for
	 * the handler. A failure here sends what 0 with arg1 left at 0.
	 */
	class sendThread implements Runnable {
		TextViewFixTouchConsume textview;
		int which;

		public sendThread(int i, TextViewFixTouchConsume view) {
			this.which = i;
			this.textview = view;
		}

		@Override
		public void run() {
			Message message;

			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params = paramslist.get(which);
				if (params.get("jsontype").equals("jsonobject")) {
					JSONObject ret = new JSONObject(
							DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"), ret);
				} else {
					JSONArray res = new JSONArray(DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"), res);
				}
				message = new Message();
				message.what = Integer.parseInt(params.get("what"));
				message.obj = textview;
				if (params.get("what") == "1" && ifLoadMore == true) {
					message.what = 2;
				} else if (params.get("what") == "1" && ifLoadMore == false) {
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
	 * Created with the activity, so its messages run on the main thread, where all views are
	 * changed.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (msg.arg1 == 1) {
					mPullToRefreshView.onHeaderRefreshComplete();
				} else if (msg.arg1 == 2) {
					mPullToRefreshView.onFooterRefreshComplete();
					// Rolls back the page raised in onFooterRefresh so the next pull-up asks for
					// the same page again.
					page = page - 1;
				}
				break;
			case 1:
				mPullToRefreshView.onHeaderRefreshComplete();
				DrawList();
				break;
			case 2:
				mPullToRefreshView.onFooterRefreshComplete();
				DrawList();
				break;

			case 4:
				JSONObject deletet = (JSONObject) containerMap.get("delete");
				String tip_str = "";
				if (deletet.optString("status").equals("1")) {
					// The view was already hidden when the dialog was confirmed; on success it is
					// hidden again and a toast confirms the delete.
					contentView.get(del_id).setVisibility(View.GONE);
					tip_str = "内容已删除";
					Sys_Config.toastView(context, tip_str, "");
				} else {
					tip_str = "网络错误！请重新操作！";
					Sys_Config.toastView(context, tip_str, "");
				}
				break;
			case 7:
				JSONObject reply_data = (JSONObject) containerMap.get("add_comment");
				// A missing reply or any status other than "1" shows the network-error toast and
				// draws nothing.
				if (reply_data == null || !reply_data.optString("status").equals("1")) {
					Sys_Config.toastView(context, "网络错误！请重新操作！", "");
					break;
				}
				TextViewFixTouchConsume textview = (TextViewFixTouchConsume) msg.obj;
				// Type "2" draws the new entry as a threaded reply under the replied-to comment.
				DrawOneShuoShuoComment(textview, "2");
				SuccessToast(new Handler(), "评论成功！", 500);
				break;
			case 8:
				JSONObject comment_data = (JSONObject) containerMap.get("add_comment");
				if (comment_data == null || !comment_data.optString("status").equals("1")) {
					Sys_Config.toastView(context, "网络错误！请重新操作！", "");
					break;
				}
				TextViewFixTouchConsume textview2 = (TextViewFixTouchConsume) msg.obj;
				// Type "1" appends the new entry as a top-level comment of the post.
				DrawOneShuoShuoComment(textview2, "1");
				SuccessToast(new Handler(), "评论成功！", 500);
				break;
			}

		}
	};

	private void openKeyboard(Handler mHandler, int s) {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// toggleSoftInput shows the keyboard if hidden and hides it if shown; the delay in
				// s is in milliseconds.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, s);
	}

	/**
	 * Draws the comment the user just sent without reloading the feed, using the nickname from
	 * preferences and the text still in comment_et. It relies on shuoshuo_select_tag and, for type
	 * "2", reply_cid_select_tag having been set when the send was clicked.
	 */
	public void DrawOneShuoShuoComment(
			final TextViewFixTouchConsume textview, String type) {
		final View comment_item = inflater.inflate(
				R.layout.comment_list_sub_item, null);
		final TextViewFixTouchConsume comment_content = (TextViewFixTouchConsume) comment_item
				.findViewById(R.id.sub_men1_content);
		// Any click on a locally drawn comment shows the self toast, since the current user wrote
		// it.
		comment_item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Toast.makeText(context, "是自己哦！", Toast.LENGTH_SHORT).show();
			}
		});
		LinearLayout comment_lin = null;
		if (type.equals("1")) {
			final String content = nickname + ":"
					+ comment_et.getText().toString();
			// The post is found by its tag and the comment goes to the end of its comment list.
			comment_lin = (LinearLayout) ((View) shuoshuo_lin
					.findViewWithTag(shuoshuo_select_tag))
					.findViewById(R.id.comment_news_layout);
			int[] index2 = new int[3];
			// As in DrawList, the colored name span ends where the typed text first occurs.
			index2[0] = content.indexOf(comment_et.getText().toString());
			SpannableStringBuilder style3 = new SpannableStringBuilder(content);
			style3.setSpan(new ClickableSpan() {

				@Override
				public void onClick(View widget) {
					ParamsBean pb = new ParamsBean();
					// The id is set from user_id before user_id is re-read, and a logged-in user
					// only gets the self toast.
					pb.setId(user_id);
					user_id = pre.getString("user_id", "");
					if (!user_id.equals("")) {
						Toast.makeText(context, "是自己哦！", Toast.LENGTH_SHORT)
								.show();
						return;
					} else {
						pb.setToActivity(NoneAction.class);
					}
					Sys_Config.returnforwordTo(context, pb);

				}

			}, 0, index2[0], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			style3.setSpan(
					new ForegroundColorSpan(Color.parseColor("#1a8ad2")), 0,
					index2[0], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			comment_content.setText(style3);
			comment_content
					.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod
							.getInstance_2());
			comment_content.setFocusable(false);
			NoUnderlineSpan mNoUnderlineSpan = new NoUnderlineSpan();
			if (comment_content.getText() instanceof Spannable) {
				Spannable s = (Spannable) comment_content.getText();
				s.setSpan(mNoUnderlineSpan, 0, s.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		} else if (type.equals("2")) {
			// Text reads own name + "回复" + target nickname from the view tag + ":" + typed text.
			final String content = nickname + "回复"
					+ textview.getTag(R.id.nickname_tag).toString() + ":"
					+ comment_et.getText().toString();
			int[] index = new int[2];
			index[0] = content.indexOf("回复");
			index[1] = content.indexOf(":");
			SpannableStringBuilder style2 = new SpannableStringBuilder(content);
			style2.setSpan(new ClickableSpan() {

				@Override
				public void onClick(View widget) {
					ParamsBean pb = new ParamsBean();
					pb.setId(user_id);
					user_id = pre.getString("user_id", "");
					if (!user_id.equals("")) {
						Toast.makeText(context, "是自己哦！", Toast.LENGTH_SHORT)
								.show();
						return;
					} else {
						pb.setToActivity(NoneAction.class);
					}
					Sys_Config.returnforwordTo(context, pb);

				}

			}, 0, index[0], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The target's span opens their profile, or toasts when the current user replied to
			// their own comment.
			style2.setSpan(new ClickableSpan() {

				@Override
				public void onClick(View widget) {
					ParamsBean pb = new ParamsBean();
					pb.setId(textview.getTag(R.id.uid_tag).toString());
					user_id = pre.getString("user_id", "");
					if (!user_id.equals("")) {
						if (user_id.equals(textview.getTag(R.id.uid_tag)
								.toString())) {
							Toast.makeText(context, "是自己哦！",
									Toast.LENGTH_SHORT).show();
							return;
						} else {
							pb.setToActivity(OtherProfile_Activity.class);
						}
					} else {
						pb.setToActivity(NoneAction.class);
					}
					Sys_Config.returnforwordTo(context, pb);

				}

			}, index[0] + 2, index[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			style2.setSpan(
					new ForegroundColorSpan(Color.parseColor("#1a8ad2")), 0,
					index[0], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			style2.setSpan(
					new ForegroundColorSpan(Color.parseColor("#1a8ad2")),
					index[0] + 2, index[1], Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			comment_content.setText(style2);
			comment_content
					.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod
							.getInstance_2());
			comment_content.setFocusable(false);
			NoUnderlineSpan mNoUnderlineSpan2 = new NoUnderlineSpan();
			if (comment_content.getText() instanceof Spannable) {
				Spannable s = (Spannable) comment_content.getText();
				s.setSpan(mNoUnderlineSpan2, 0, s.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			// The reply container is searched only inside the selected post, using the tag saved
			// when the reply was sent.
			comment_lin = (LinearLayout) ((View) shuoshuo_lin
					.findViewWithTag(shuoshuo_select_tag))
					.findViewWithTag(reply_cid_select_tag);
		}
		comment_lin.addView(comment_item);
	}

	/**
	 * Underline span whose draw state turns underlining off, laid over whole comment texts so
	 * clickable names appear without an underline.
	 */
	public class NoUnderlineSpan extends UnderlineSpan {

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(false);
		}
	}

	/**
	 * Posts a short toast after s milliseconds on the given handler.
	 */
	private void SuccessToast(Handler mHandler, final String tip_str, int s) {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				Toast.makeText(context, tip_str, Toast.LENGTH_SHORT).show();
			}
		}, s);
	}
}

/*
 * Shows a pull-to-refresh feed of posts for the id passed in the intent. Each post is drawn with
 * an avatar, text, a picture grid and comment, like and delete buttons. A refresh sets page and
 * ifLoadMore; reloadormore then appends request params to paramslist and starts a commonThread
 * with that entry's index. The thread posts the request, stores the parsed reply in containerMap
 * under its datakey and messages mHandler, which closes the refresh indicator and calls DrawList
 * on the main thread. Later replies from child screens update counts in place through the views
 * kept in contentView or found by tag.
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
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hc.app.activity.Login;
import com.hc.app.activity.NoneAction;
import com.hc.app.lib.CommonListView;
import com.hc.app.lib.DataService;
import com.hc.app.lib.ExitApplication;
import com.hc.app.lib.PullToRefreshView;
import com.hc.app.model.JsonObjectSeaialize;
import com.hc.app.model.ParamsBean;
import com.hc.app.seejiujiang.MyApplication;
import com.hc.app.seejiujiang.R;
import com.hc.app.util.AsyncImageLoad;
import com.hc.app.util.Common;
import com.hc.app.util.ImageDownLoader;
import com.hc.app.util.Sys_Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CopyOfZhengwu_Wenzheng_Activity extends Activity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {
	// 变量申明
	TextView tab_name1, tab_name2, tab_name3, tab_name4, page_name;
	LayoutInflater inflater;
	MyApplication app;
	ImageView return_btn, publish_btn, imageView;
	LinearLayout tabout, tab_linear, tab1, tab2, tab3, tab4;
	RelativeLayout shuoshuo_top_rel, header_layout;
	AsyncImageLoad img_load;
	ProgressDialog progressDialog;
	PullToRefreshView mPullToRefreshView;
	CommonListView listView;
	LinearLayout shuoshuo_lin,search_bar;
	View shuoshuo_item,shuoshuo_item_img;
	Context context;
	/**
	 * Last parsed reply per datakey ("list", "zan", "delete"). Worker threads write it and
	 * mHandler reads it, so a newer reply of the same kind replaces the older one.
	 */
	Map<String, Object> containerMap = null;
	JSONObject ret;
	HashMap<String, String> joinedteam_params = null;
	HashMap<String, String> delete_params = null;
	HashMap<String, String> condition_parmas = null;
	HashMap<String, String> parmas = null;
	/**
	 * Request parameter maps; each commonThread receives only an index into this list and reads
	 * its entry when it runs.
	 */
	List<HashMap<String, String>> paramslist;
	HashMap<String, String> tagdata;
	SharedPreferences.Editor editor;
	SharedPreferences pre;
	/**
	 * One-based page sent with list requests; DrawList clears the feed only when this is 1, so
	 * page 1 replaces the list and higher pages append to it.
	 */
	int page = 1;
	/**
	 * True while a footer load is pending; it picks which refresh indicator to close and whether a
	 * failed load rolls the page back.
	 */
	Boolean ifLoadMore = false;
	Boolean ifDel = false;
	Boolean ifCollect = false;
	String city_id = "360100";
	int position;
	double lat = 0.0, lng = 0.0;
	Boolean ifCanZan = true;
	int index = 0;
	String shuoshuo_select_tag;
	String user_id = "", func = "", pagename = "", id = "";
	boolean if_zan = false;
	TextView currentTextview = null;
	double top_photo_height;
	/**
	 * Keys to views: a cid maps to that post's comment button for result code 1, and cid plus
	 * "del" maps to the whole post view for the delete reply.
	 */
	HashMap<String, View> contentView = new HashMap<String, View>();
	/**
	 * Key in contentView of the post last confirmed for deletion; handler case 4 hides the view
	 * stored under it.
	 */
	String del_id = "0";
	String city_name = "", city_code = "";
	String is_like = "";
	String ad_url = "";
	double item_img_width;
	String active_type = "1";
	Bitmap bitmap = null;
	String if_firstLoading = "true";
	public ImageDownLoader mImageDownLoader;
	// 处理子线程返回的结果
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (ifLoadMore) {
					mPullToRefreshView.onFooterRefreshComplete();
				} else {
					mPullToRefreshView.onHeaderRefreshComplete();
				}
				// Only a failed load-more sets arg1 to 2, so this undoes the page++ from
				// onFooterRefresh; if page 3 fails, page returns to 2 and the next pull asks for 3
				// again.
				if (msg.arg1 == 2) {
					page = page - 1;
				}
				Sys_Config.toastView(context, "网络错误！请重新操作！", "");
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
				// Reads the "delete" reply stored by commonThread; status "1" counts as success.
				if (((JSONObject) containerMap.get("delete")).optString(
						"status").equals("1")) {
					contentView.get(del_id).setVisibility(View.GONE);
					String tip_str = "内容已删除";
					Sys_Config.toastView(context, tip_str, "");
				} else {
					String tip_str = "网络错误！请重新操作！";
					Sys_Config.toastView(context, tip_str, "");
				}
				break;
			}
		}
	};
	int screen_width;

	// 初始化
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题栏
		setContentView(R.layout.shuoshuo); // 加载Activity配置文件
		ExitApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		inflater = getLayoutInflater();
		app = (MyApplication) getApplication();
		context = CopyOfZhengwu_Wenzheng_Activity.this;
		mImageDownLoader = new ImageDownLoader(context);
		if (!String.valueOf(app.getLat()).equals("")) {
			lat = app.getLat();
			lng = app.getLng();
		}
		func = intent.getStringExtra("func");
		pagename = intent.getStringExtra("pagename");
		id = intent.getStringExtra("id");
		// An empty user_id means no cached login; DrawList also compares it with each post's uid.
		pre = CopyOfZhengwu_Wenzheng_Activity.this.getSharedPreferences(
				Sys_Config.cache_name, Context.MODE_PRIVATE);
		editor = pre.edit();
		user_id = pre.getString("user_id", "");

		screen_width = (int) Sys_Config.getScreenWidth(this);
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setVisibility(View.VISIBLE);
		containerMap = new HashMap<String, Object>();
		paramslist = new ArrayList<HashMap<String, String>>();
		joinedteam_params = new HashMap<String, String>();

		// 初始化头部
		init_header();
		mPullToRefreshView = (PullToRefreshView) this
				.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		shuoshuo_lin = (LinearLayout) findViewById(R.id.shuoshuo_lin);
		// Three picture columns share the screen width minus a 66dp margin; on a 1080px screen
		// where dip2px gives 198px, each column is (1080-198)/3 = 294px.
		item_img_width = (screen_width - Sys_Config.dip2px(this, 66.0F)) / 3.0F;
		// Nothing is requested directly here; the first load is left to the refresh view and the
		// two listeners registered above.
		mPullToRefreshView.headerRefreshing();

	}

	/**
	 * resultCode and requestCode are checked independently, so one return can both update counts
	 * and trigger a reload.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 根据返回的结果码来区别
		switch (resultCode) {
		case 1:
			String item_tag = data.getStringExtra("id");
			String pinlun_num = data.getStringExtra("pinlun_num");
			// The key is the cid that the comment button's click stored in contentView before it
			// opened the child screen.
			TextView textview = (TextView) contentView.get(item_tag);
			textview.setText("评论 " + pinlun_num);
			break;
		case 2:
			String info_pinglun_num = data.getStringExtra("pinlun_num");
			String info_zan_num = data.getStringExtra("zan_num");
			String islike = data.getStringExtra("is_like");
			is_like = islike;
			String item_tag_2 = data.getStringExtra("id");
			// Result code 2 finds the item's comment and like buttons by their tags, the returned
			// id plus "pinlun" or "zan".
			TextView pinlun_btn = (TextView) shuoshuo_lin.findViewWithTag(item_tag_2 + "pinlun");
			TextView zan_btn = (TextView) shuoshuo_lin.findViewWithTag(item_tag_2 + "zan");
			pinlun_btn.setText("评论 " + info_pinglun_num);
			// "0" restores the plain like icon; any other value shows the filled one.
			if (islike.equals("0")) {
				Common.setTextDrawable(zan_btn,
						getResources().getDrawable(R.drawable.zan_btn), "left");
			} else {
				Common.setTextDrawable(zan_btn,
						getResources().getDrawable(R.drawable.zan_btn2), "left");
			}
			zan_btn.setText(info_zan_num);
			break;
		}
		// 根据上面发送过去的请求码来区别
		switch (requestCode) {
		case 2:// 发布
			mPullToRefreshView.headerRefreshing();
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	protected void onResume() {
		super.onResume();
		Log.e("回到页面", "回到页面");
		// These flags are static, so setting them on every return to the screen affects every
		// PullToRefreshView instance.
		PullToRefreshView.ifHeaderLoading = true;
		PullToRefreshView.ifFooterLoading = true;
	}

	// 点击事件绑定
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.publish_btn:
			// Request code 2 makes onActivityResult start a header refresh when the publish screen
			// returns, so the new post appears at page 1.
			Intent intent = new Intent(this, Zhengwu_Wenzheng_AddActivity.class);
			intent.putExtra("id", id);
			startActivityForResult(intent, 2);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
	}

	/**
	 * 说说列表
	 */
	public void DrawList() {
		// Requires containerMap "list" to hold a reply of the form data.list[]; each array element
		// becomes one inflated item appended to shuoshuo_lin.
		JSONObject data = (JSONObject) containerMap.get("list");
		final JSONObject ret = data.optJSONObject("data");
		JSONArray res = ret.optJSONArray("list");
		if (page == 1) {
			shuoshuo_lin.removeAllViews();
		}
		tagdata = new HashMap<String, String>();
		for (int i = 0; i < res.length(); i++) {
			// 遍历
			final JSONObject item = res.optJSONObject(i);
			shuoshuo_item = inflater.inflate(R.layout.shuoshuo_item, null);// 说说项
			final View item_view = shuoshuo_item;
			final ImageView portrait = (ImageView) shuoshuo_item
					.findViewById(R.id.shuoshuo_protrait);// 头像
			TextView nickname = (TextView) shuoshuo_item
					.findViewById(R.id.nickname);// 用户名
			TextView time = (TextView) shuoshuo_item.findViewById(R.id.time);// 时间
			TextView content = (TextView) shuoshuo_item
					.findViewById(R.id.content);// 内容
			final JSONArray images = item.optJSONArray("pic_list");// 图片列表
			final LinearLayout pic_lin1 = (LinearLayout) shuoshuo_item
					.findViewById(R.id.pic_lin1);
			final LinearLayout pic_lin2 = (LinearLayout) shuoshuo_item
					.findViewById(R.id.pic_lin2);
			final LinearLayout pic_lin3 = (LinearLayout) shuoshuo_item
					.findViewById(R.id.pic_lin3);
			// Each column is exactly one picture wide, so the grid cells below line up with
			// item_img_width.
			pic_lin1.getLayoutParams().width = (int) (item_img_width);
			pic_lin2.getLayoutParams().width = (int) (item_img_width);
			pic_lin3.getLayoutParams().width = (int) (item_img_width);
			LinearLayout pic_list = (LinearLayout) shuoshuo_item
					.findViewById(R.id.pic_list);
			final ImageView one_img = (ImageView) shuoshuo_item
					.findViewById(R.id.one_img);// 单张图片

			// A non-null return is used at once; otherwise a placeholder shows until the listener
			// delivers the bitmap for this portrait.
			bitmap = mImageDownLoader.downloadImage(item.optString("avatar"),
					new ImageDownLoader.onImageLoaderListener() {

						@Override
						public void onImageLoader(Bitmap bitmap, String url) {
							if (portrait != null && bitmap != null) {
								portrait.setImageBitmap(bitmap);
							}
						}
					});
			if (bitmap != null) {
				portrait.setImageBitmap(bitmap);
			} else {
				portrait.setImageDrawable(context.getResources().getDrawable(
						R.drawable.default_loding_pic));
			}
			// The shared bitmap field is cleared so the next image's null check cannot see this
			// one.
			bitmap = null;

			// Sends the poster's uid onward; with no cached login the target is switched to
			// NoneAction.
			portrait.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ParamsBean pb = new ParamsBean();
					pb.setId(item.optString("uid").toString());
					user_id = pre.getString("user_id", "");
					if (user_id.equals("")) {
						pb.setToActivity(NoneAction.class);
					}
					Sys_Config.returnforwordTo(context, pb);
				}
			});

			nickname.setText(item.optString("nickname"));
			time.setText(item.optString("add_time"));

			content.setText(item.optString("content"));
			/***************************************
			 * 图片
			 ***************************************/
			if (images != null) {

				List<Object> piclist = new ArrayList<Object>();
				// Exactly one picture uses the single large ImageView; every other length takes
				// the grid branch, so an empty array shows pic_list with no cells.
				if (images.length() == 1) {// 单张图片
					String[] urls = new String[images.length()];

					urls[0] = images.optJSONObject(0).optString("pic");
					one_img.setVisibility(View.VISIBLE);
					JsonObjectSeaialize json_serial = new JsonObjectSeaialize();
					json_serial.setPic(images.optJSONObject(0).optString("pic"));
					json_serial.setUrls(urls);
					piclist.add(json_serial);
					bitmap = mImageDownLoader.downloadImage(images
							.optJSONObject(0).optString("pic"),
							new ImageDownLoader.onImageLoaderListener() {

								@Override
								public void onImageLoader(Bitmap bitmap,
										String url) {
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

					one_img.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});

				} else {// 多张图片
					pic_list.setVisibility(View.VISIBLE);
					int url_length = 0;
					// 只展示9个图片
					List<Object> piclist2 = new ArrayList<Object>();
					// At most nine cells are built; with 12 pictures, urls is still sized 12 and
					// its last three slots stay null.
					if (images.length() > 9) {
						url_length = 9;
					} else {
						url_length = images.length();
					}
					String[] urls = new String[images.length()];
					for (int j = 0; j < url_length; j++) {
						JsonObjectSeaialize json_serial = new JsonObjectSeaialize();
						urls[j] = images.optJSONObject(j).optString("pic");
						json_serial.setPic(images.optJSONObject(j).optString(
								"pic"));
						// All serial objects share the same urls array, which fills as the loop
						// proceeds.
						json_serial.setUrls(urls);
						piclist2.add(json_serial);
						shuoshuo_item_img = inflater.inflate(
								R.layout.shuoshuo_item_img, null);// 图片项
						final ImageView imageList_img = (ImageView) shuoshuo_item_img
								.findViewById(R.id.imageList_img);// 图片

						bitmap = mImageDownLoader.downloadImage(images
								.optJSONObject(j).optString("pic"),
								new ImageDownLoader.onImageLoaderListener() {

									@Override
									public void onImageLoader(Bitmap bitmap,
											String url) {
										if (imageList_img != null
												&& bitmap != null) {
											imageList_img
													.setImageBitmap(bitmap);
										}
									}
								});
						if (bitmap != null) {
							imageList_img.setImageBitmap(bitmap);
						} else {
							imageList_img.setImageDrawable(context
									.getResources().getDrawable(
											R.drawable.loading));
						}
						bitmap = null;

						// The view id is set to the picture's index within this post.
						imageList_img.setId(j);
						imageList_img.getLayoutParams().width = (int) item_img_width;
						imageList_img.getLayoutParams().height = (int) item_img_width;
						ImageView bg_alpha = (ImageView) shuoshuo_item_img
								.findViewById(R.id.shuoshuo_bg_alpha);
						bg_alpha.getLayoutParams().width = (int) item_img_width;
						bg_alpha.getLayoutParams().height = (int) item_img_width;
						// Pictures go round-robin into the three columns: indexes 0, 3 and 6 go to
						// the first, 1, 4 and 7 to the second, and 2, 5 and 8 to the third, so
						// five pictures give columns of 2, 2 and 1.
						if (j % 3 == 0) {
							pic_lin1.addView(shuoshuo_item_img);
						} else if (j % 3 == 1) {
							pic_lin2.addView(shuoshuo_item_img);
						} else {
							pic_lin3.addView(shuoshuo_item_img);
						}
						imageList_img.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
					}
				}
			}

			final TextView pinlun_btn = (TextView) shuoshuo_item
					.findViewById(R.id.pinlun_btn);
			final TextView zan_btn = (TextView) shuoshuo_item
					.findViewById(R.id.zan_btn);
			TextView del_btn = (TextView) shuoshuo_item
					.findViewById(R.id.del_btn);
			// The cid-based tags let onActivityResult and the delete dialog find these buttons
			// later with findViewWithTag.
			del_btn.setTag(item.optString("cid") + "del");
			pinlun_btn.setText("评论 " + item.optString("comment_num"));
			zan_btn.setText("赞 " + item.optString("like_num"));
			int drawable_res = R.drawable.zan_btn;
			// The icon follows the server's is_like; only "1" shows the filled icon.
			if (item.optString("is_like").equals("1")) {
				drawable_res = R.drawable.zan_btn2;
			}
			Drawable drawable = getResources().getDrawable(drawable_res);
			Common.setTextDrawable(zan_btn, drawable, "left");
			pinlun_btn.setTag(item.optString("cid") + "pinlun");
			zan_btn.setTag(item.optString("cid") + "zan");

			// Delete shows only on posts whose uid equals the cached user_id.
			if (item.optString("uid").equals(user_id)) {
				del_btn.setVisibility(View.VISIBLE);
			}

			// 评论
			pinlun_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stores this button under the cid so result code 1 can rewrite its count when
					// the comment screen returns.
					contentView.put(item.optString("cid"), v);
					ParamsBean pb = new ParamsBean();
					pb.setId(item.optString("cid"));
					pb.setTologin(Login.class);
					pb.setOnActivityResult("1");
					pb.setRequest_code("1");
					// The current count is the button text without its "评论 " prefix and is passed
					// to the child screen.
					String pinlun_num = pinlun_btn.getText().toString()
							.replace("评论 ", "");
					pb.setPinlun(pinlun_num);
					// returnforwordTo's return value replaces user_id, which the like and delete
					// requests below then send.
					user_id = Sys_Config.returnforwordTo(context, pb);

				}
			});
			// 赞
			zan_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e("is_like_init",
							item.optString("is_like") + "");
					ParamsBean pb = new ParamsBean();
					pb.setId(item.optString("cid"));
					pb.setTologin(Login.class);
					pb.setToActivity(NoneAction.class);
					user_id = Sys_Config.returnforwordTo(context, pb);
					// The like request uses what "6"; the displayed count and icon are flipped
					// locally right away and are never reconciled with the reply.
					String[] basickey1 = { "datakey", "jsontype", "what",
							"action", "cid", "uid" };
					String[] basicvalue1 = { "zan", "jsonobject", "6",
							"institution_politic_like", item.optString("cid"),
							user_id };
					joinedteam_params = Sys_Config.setParams(basickey1,
							basicvalue1);
					paramslist.add(joinedteam_params);
					new Thread(new commonThread(paramslist.size() - 1)).start();
					// The count comes from the button text; "赞 12" with is_like "0" becomes 13
					// with the filled icon, and is_like is written back into the item JSON so the
					// next tap takes the other branch.
					int newzannum = Integer.parseInt(zan_btn.getText()
							.toString().replace("赞 ", ""));
					try {
						int drawable_res;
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
						Log.e("newzannum", newzannum + "");
						Log.e("is_like", item.optString("is_like"));
						Drawable drawable = getResources().getDrawable(
								drawable_res);

						Common.setTextDrawable(zan_btn, drawable, "left");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			// 删除
			del_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String s = v.getTag() + "";
					new AlertDialog.Builder(context)
							.setTitle("消息提示")
							.setMessage("确定删除这条动态吗,请谨慎操作？")
							.setPositiveButton("是",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface arg0, int arg1) {
											// The post view is hidden before any reply arrives;
											// storing it under cid plus "del" and setting del_id
											// lets handler case 4 find it.
											contentView.put(
													item.optString("cid")
															+ "del",
													item_view);
											del_id = item.optString("cid")
													+ "del";
											item_view
													.setVisibility(View.GONE);
											// The delete button is looked up by the tag set in
											// DrawList and hidden as well.
											shuoshuo_lin.findViewWithTag(
													item.optString("cid") + "del")
													.setVisibility(View.GONE);
											String[] basickey1 = { "datakey",
													"jsontype", "what", "action",
													"mid", "uid" };
											// The delete request identifies the post by its "mid",
											// not the cid used for tags, and uses what "4" to
											// reach handler case 4.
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

			// 将单个子项添加到主项中
			shuoshuo_lin.addView(shuoshuo_item);
		}
	}

	// 头部
	public void init_header() {
		// A missing or empty title from the intent falls back to "问政".
		if (pagename == null || pagename.equals("")) {
			pagename = "问政";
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

	// 尾部
	public void init_footer() {
	}

	// 返回键按下
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key on ACTION_DOWN is consumed; it closes the screen with the slide-back
		// animation, and other keys go to the superclass.
		boolean ret = false;
		// 返回键
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Closes the screen with the same animation as the back key.
	 */
	public void return_back(View view) {
		finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}

	public void onHeaderRefresh(PullToRefreshView view) {
		// After a one-second delay on the UI thread, this resets to page 1 and marks the load as a
		// header refresh before requesting.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				ifLoadMore = false;
				page = 1;
				reloadormore();
			}
		}, 1000);
	}

	public void onFooterRefresh(PullToRefreshView view) {

		// Advances the page before requesting; a failure rolls it back through handler case 0.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				ifLoadMore = true;
				page++;
				reloadormore();

			}
		}, 1000);

	}

	public void reloadormore() {
		// Drops the most recent paramslist entry, whatever request it was, so repeated refreshes
		// do not grow the list by one each time.
		if (paramslist.size() > 0) {
			paramslist.remove(paramslist.size() - 1);
		}
		// datakey "list" is the containerMap slot DrawList reads, and what "1" is turned into 1 or
		// 2 by commonThread.
		joinedteam_params = Sys_Config.setParams(new String[] { "datakey",
				"jsontype", "what", "action", "iid", "page" }, new String[] {
				"list", "jsonobject", "1", "institution_politic_list", id,
				String.valueOf(page) });
		paramslist.add(joinedteam_params);
		// The index passed is that of the entry just added, so the thread sends this list request.
		new Thread(new commonThread(paramslist.size() - 1)).start();
	}

	public void refresh_shuoshuo() {
		// Starts a reload from page 1 the same way onCreate does.
		mPullToRefreshView.headerRefreshing();
	}

	// 子线程ajax
	class commonThread implements Runnable {
		/**
		 * Index into paramslist; the entry is read when run starts, not when the thread is
		 * created.
		 */
		int which;

		public commonThread(int i) {
			which = i;
		}

		public void run() {
			HashMap<String, String> params = null;
			try {
				String ret;
				Map<String, String> map = new HashMap<String, String>();
				params = paramslist.get(which);
				// jsontype chooses between parsing the reply as a JSONObject or a JSONArray; every
				// request built in this class asks for "jsonobject".
				if (params.get("jsontype").equals("jsonobject")) {
					ret = DataService.AjaxPost(params);
					JSONObject ret1 = new JSONObject(ret);
					containerMap.put(params.get("datakey"), ret1);
				} else {
					ret = DataService.AjaxPost(params);
					JSONArray res = new JSONArray(ret);
					containerMap.put(params.get("datakey"), res);
				}
				Message message = new Message();
				// The handler switches on "what": 1 and 2 redraw the list, and 4 reports a delete.
				// Likes use 6, which has no handler case, so they end silently. Failures send 0,
				// which ends the refresh and, after a failed load-more, steps page back.
				message.what = Integer.parseInt(params.get("what"));
				// For list requests, ifLoadMore as read when the reply arrives picks 2, which
				// closes the footer, or 1, which closes the header.
				if (params.get("what") == "1" && ifLoadMore == true) {
					message.what = 2;
				} else if (params.get("what") == "1" && ifLoadMore == false) {
					message.what = 1;
				}
				mHandler.sendMessage(message);
			} catch (Exception e) {
				// Any network or parse failure reports what 0; arg1 is set to 2 only for a failed
				// list request during load-more, telling the handler to step page back.
				Message message = new Message();
				message.what = 0;
				if (params != null && "1".equals(params.get("what")) && ifLoadMore) {
					message.arg1 = 2;
				}
				mHandler.sendMessage(message);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Keeps a span's text while turning the underline off each time it is drawn.
	 */
	public class NoUnderlineSpan extends UnderlineSpan {
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(false);
		}
	}
}

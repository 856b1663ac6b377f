/*
 * Shows another user's profile and that user's comments in two tabs, and lets the viewer reply to
 * any listed comment. Each request is a string map appended to paramslist; a commonThread runs one
 * map by index on a background thread, stores the parsed JSON reply in containerMap under the
 * map's "datakey", and sends mHandler a message whose code is the map's "what". On the main
 * thread, mHandler calls DrawDetail, DrawList or sendcomment, which read their reply back from
 * containerMap. Pull-to-refresh header and footer callbacks set page and ifLoadMore, then
 * reloadormore queues a "my_comment" request. A picked photo goes through onActivityResult,
 * setImage and upload_team_head.
 */
package com.hc.app.seejiujian.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.LocationManagerProxy;
import com.baidu.mobstat.StatService;
import com.hc.app.lib.DataService;
import com.hc.app.lib.ExitApplication;
import com.hc.app.lib.LinearLayoutForListView;
import com.hc.app.lib.MyHttpService;
import com.hc.app.lib.PullToRefreshView;
import com.hc.app.lib.PullToRefreshView.OnFooterRefreshListener;
import com.hc.app.lib.PullToRefreshView.OnHeaderRefreshListener;
import com.hc.app.model.ParamsBean;
import com.hc.app.seejiujiang.MyApplication;
import com.hc.app.seejiujiang.R;
import com.hc.app.seejiujiang.adapter.PopCategoryAdapter;
import com.hc.app.util.AsyncImageLoad;
import com.hc.app.util.Common;
import com.hc.app.util.DisplayManager;
import com.hc.app.util.ImageDownLoader;
import com.hc.app.util.ImageDownLoader.onImageLoaderListener;
import com.hc.app.util.PageviewAsyncImageLoad;
import com.hc.app.util.ResizeImage;
import com.hc.app.util.Sys_Config;
import com.hc.app.util.ValueUtil;
import com.hc.app.widget.MyDialog;
import com.tandong.bottomview.view.BottomView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on the nickname, gender and signature views, and for the header and footer
 * pulls of the PullToRefreshView, which InitUI registers.
 */
public class OtherProfile_Activity extends Activity implements
		OnClickListener, OnHeaderRefreshListener, OnFooterRefreshListener {
	MyApplication app;
	SharedPreferences pre;
	SharedPreferences.Editor editor;
	Context context;
	ProgressDialog dialog;
	DisplayManager manager;
	/**
	 * screen_width is read once in onCreate and sets the width of the gender dialog.
	 */
	private int screen_width, screen_Heidth;
	/**
	 * The signed-in user's id from shared preferences; it is sent as uid in the profile request,
	 * the gender change, the avatar upload and new comments.
	 */
	String user_id;
	ImageView return_btn;

	/* 个人信息的变量 */
	ImageView user_avatar;
	/** 个人信息中 昵称标题 显示昵称 */
	TextView tv_nickname;
	/** 个人信息中 个人信息--》姓名 */
	TextView name;
	/** 个人信息中 个人信息--》年龄 */
	TextView tv_age;
	/** 个人信息中 个人信息--》性别 */
	TextView tv_sex;
	/** 个人信息中 个人信息--》签名 */
	TextView tv_signature;
	/** 个人信息中 个人信息--》城市 */
	TextView city;

	View index_top_view;
	PopCategoryAdapter pop_adapter;
	LayoutInflater inflater;
	PopupWindow pop_window;
	Intent intent;
	TextView page_name;
	String pagename;
	/*--------------------- 个人信息-----------------------*/
	String sex = "2";
	LinearLayout linear_city;

	/**
	 * Index of the selected tab (0 comments, 1 profile, 2 unused third tab), passed to
	 * Common.TabTextViews for styling.
	 */
	int switch_index = 0;
	TextView tab1;
	TextView tab2;
	TextView tab3;

	// 评论
	LinearLayout comment_frame;
	LinearLayout profile_frame;

	// 是否加载更多的标识
	Boolean ifLoadMore = false;

	File f = null;
	String method = "";
	String type = "1";
	/**
	 * One-based comment page. A header pull resets it to 1 and a footer pull adds 1. A failed
	 * footer load takes the 1 back, so after page 3 fails the next pull asks for 3 again.
	 */
	int page = 1;
	String func = "";
	JSONObject upoload_ret = null;
	// set params
	HashMap<String, String> send_params = null;
	private int year;
	private int month;
	private int day;
	TextView city_tv;
	MyListAdapter lv_adapter;
	LocationManagerProxy mAMapLocManager = null;
	HashMap<String, String> params = null;
	/**
	 * Queue of request maps; a commonThread is given the index of its map, which is always the
	 * last one added at the time it is constructed.
	 */
	List<HashMap<String, String>> paramslist;
	/**
	 * Replies keyed by datakey ("detail", "listview", "add_comment"); written by worker threads
	 * and read by the handler after their message arrives.
	 */
	Map<String, Object> containerMap = null;
	LinearLayout poptype1, poptype2;
	/**
	 * The two gender choices shown in the gender dialog, in the order male then female.
	 */
	JSONArray cate_list;
	String flag;
	PullToRefreshView mPullToRefreshView;
	LinearLayout forum_review_listview;
	/**
	 * Id of the user being viewed; sent as mid in the profile request and as uid in the comment
	 * list request.
	 */
	String id;
	AsyncImageLoad asyncImageLoad;
	PageviewAsyncImageLoad asyncImageLoad1;
	ImageDownLoader mImageDownLoader;
	LinearLayout comment_news_layout;
	TextView comment_btn;
	EditText comment_et;
	TextView cancel_btn;
	ImageView type_btn;
	ImageView banner;
	LinearLayout city_btn;
	View container;
	RelativeLayout header_layout;
	JSONObject ret;
	
	MyDialog mydialog;
	LinearLayout manage; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView, or Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.otherpersonal_information_layout);

		// 提供可同时关闭所有Activity的方法
		ExitApplication.getInstance().addActivity(this);
		pre = getSharedPreferences(Sys_Config.cache_name, 0);
		editor = pre.edit();
		context = this;
		mImageDownLoader = new ImageDownLoader(context);
		DisplayManager.initialize(this);
		manager = DisplayManager.getInstance();
		screen_width = (int) Sys_Config.getScreenWidth(this);
		user_id = pre.getString("user_id", "");
		// The caller must pass a ParamsBean under "params"; its pagename becomes the title, and
		// its id selects the user whose data is loaded.
		Intent intent = getIntent();
		this.pagename = ((ParamsBean) intent.getSerializableExtra("params"))
				.getPagename();
		this.id = ((ParamsBean) intent.getSerializableExtra("params"))
				.getId();
		this.func = ((ParamsBean) intent.getSerializableExtra("params"))
				.getFunc();
		Log.e("others_id", this.id + "nnn");

		// containerMap and paramslist are created before InitUI, which opens the comment tab and
		// starts the first refresh.
		containerMap = new HashMap<String, Object>();
		paramslist = new ArrayList<HashMap<String, String>>();
		inflater = getLayoutInflater();

		InitUI();
		pop_adapter = new PopCategoryAdapter(this);
		// The JSON parser accepts the single-quoted strings; row 0 is male with sex "1", row 1
		// female with sex "2".
		String sJson = "[{'cateName':'男','sex':'1'},{'cateName':'女','sex':'2'}]";
		try {
			cate_list = new JSONArray(sJson);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// Calendar.MONTH is zero-based, so January is stored as 0.
		final Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);
		// Profile request: "what" 4 routes the reply to DrawDetail, and "jsonobject" makes
		// commonThread parse it as an object under key "detail".
		params = (HashMap<String, String>) Sys_Config.setParams(
				new String[] { "datakey", "jsontype", "what", "action", "uid",
						"mid" },
				new String[] { "detail", "jsonobject", "4", "user_info",
						user_id, id });

		paramslist.add(params);
		// size() - 1 is the index of the map just added.
		new Thread(new commonThread(paramslist.size() - 1)).start();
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String photo_path;
		// Chosen by result code, not request code: 262 carries one path in photo_path, 263 an
		// array in ret_photo_list, of which only the first entry is used.
		switch (resultCode) {
		case 262:
			photo_path = data.getStringExtra("photo_path");
			setImage(photo_path, user_avatar, "take_photo");

			break;
		case 263:
			setImage(
					data.getStringArrayExtra("ret_photo_list")[0],
					user_avatar, "take_photo");
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * @methods 初始化界面
	 */
	public void InitUI() {
		page_name = (TextView) findViewById(R.id.page_name);
		// Falls back to a fixed title when the caller sent no page name.
		if (this.pagename == null || this.pagename.equals("")) {
			this.pagename = "个人资料";
		}
		page_name.setText(this.pagename);
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setVisibility(View.VISIBLE);

		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setVisibility(View.VISIBLE);

		user_avatar = (ImageView) findViewById(R.id.portrait);
		tv_age = (TextView) findViewById(R.id.tv_birthday);
		tv_nickname = (TextView) findViewById(R.id.nickname);
		name = (TextView) findViewById(R.id.name);
		tv_signature = (TextView) findViewById(R.id.tv_signature);
		tv_sex = (TextView) findViewById(R.id.personal_information_sex);
		city = (TextView) findViewById(R.id.city);
		linear_city = (LinearLayout) findViewById(R.id.linear_city);

		tab1 = (TextView) findViewById(R.id.mytab1);
		tab2 = (TextView) findViewById(R.id.mytab2);
		tab3 = (TextView) findViewById(R.id.mytab3);

		// Only two tabs are used here, so the third is blanked and hidden.
		tab1.setText("Ta的评论");
		tab2.setText("个人资料");
		tab3.setText("");
		tab1.setVisibility(View.VISIBLE);
		tab2.setVisibility(View.VISIBLE);
		tab3.setVisibility(View.GONE);
		// 初始化个人页上面的元素
		tab1.setOnClickListener(new LinearlayoutClick());

		tab2.setOnClickListener(new LinearlayoutClick());

		tab3.setOnClickListener(new LinearlayoutClick());

		comment_frame = (LinearLayout) findViewById(R.id.comment_frame);
		profile_frame = (LinearLayout) findViewById(R.id.profile_frame);
		forum_review_listview = (LinearLayout) findViewById(R.id.forum_review_listview);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		// The profile panel starts hidden; SwitchActivity then shows the comment panel and starts
		// its first load.
		profile_frame.setVisibility(View.GONE);

		this.SwitchActivity(R.id.mytab1);
	}

	/**
	 * Runs on the main thread for message code 6. The server's msg is toasted after 500 ms and the
	 * input box of the last opened comment sheet is cleared.
	 */
	public void sendcomment() {
		JSONObject res = (JSONObject) containerMap.get("add_comment");
		String flag = res.optInt("status") + "";
		String tip_str;
		if (flag.equals("") || flag == null) {
			tip_str = "网络错误！请重新操作！";
		} else {

			tip_str = res.optString("msg");

			comment_et.setText("");
		}
		SuccessToast(new Handler(), tip_str, 500);

	}

	/**
	 * Runs for codes 1 and 2. "data" in the "listview" reply is an array of day groups, each with
	 * a "date" and a "list" of comments; every group becomes one my_comment_item row with its
	 * comments in a LinearLayoutForListView.
	 */
	public void DrawList() {
		JSONObject res_obj = (JSONObject) containerMap.get("listview");
		JSONArray res = res_obj.optJSONArray("data");

		lv_adapter = new MyListAdapter(context);

		Log.e("eee", res.length() + "条数据");

		comment_news_layout = (LinearLayout) findViewById(R.id.forum_review_listview);
		// A first page clears the rows; a later page is appended.
		if (!ifLoadMore) comment_news_layout.removeAllViews();

		for (int a = 0; a < res.length(); a++) {
			JSONObject list_item = res.optJSONObject(a);

			// Comments belonging to this date group.
			JSONArray list_item_comments = list_item.optJSONArray("list");

			View itemview = LayoutInflater.from(context).inflate(
					R.layout.my_comment_item, null);

			TextView date = (TextView) itemview.findViewById(R.id.add_time);
			date.setText(list_item.optString("date"));

			LinearLayoutForListView right_container = (LinearLayoutForListView)itemview.findViewById(R.id.right_container);
			right_container.setClickable(true);

			// Wires one comment row: the ViewHolder that MyListAdapter.getView stored as the row's
			// tag supplies the article id and type used by the title and reply buttons.
			OnClickListener bind_row = new OnClickListener(){
				@Override
				public void onClick(final View v) {
					final MyListAdapter.ViewHolder view_holder = (MyListAdapter.ViewHolder) v.getTag();

					LinearLayout title_item = (LinearLayout) v.findViewById(R.id.title_item);
					TextView pinlun_btn = (TextView)v.findViewById(R.id.pinlun_btn);

					title_item.setClickable(true);
					if(title_item != null){
						title_item.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								ParamsBean pb = new ParamsBean();
								pb.setFunc("news");

								// Picks the detail screen by the comment's article_type: "pic"
								// opens the image viewer with other_id "0", "video" the video
								// page, and anything else the plain article page.
								if (view_holder.type.equals("pic")) {
									pb.setOther_id("0");
									pb.setToActivity(News_ScanImage_DetailActivity.class);
								}else if(view_holder.type.equals("video")){
									pb.setToActivity(News_VideoDetail_Activity.class);
								} else {
									pb.setToActivity(News_Detail_Activity.class);
								}
								pb.setId(view_holder.aid);

								Sys_Config.returnforwordTo(context, pb);
							}
						});
					}

					pinlun_btn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// The reply button opens a bottom sheet with an input box, a send
							// button and a cancel button.
							final BottomView bottomView = new BottomView(context,R.style.BottomViewTheme_Defalut, R.layout.footer_publish2_layout);
							bottomView.showBottomView(false);

							comment_et = (EditText)bottomView.getView().findViewById(R.id.comment_et);
							comment_btn = (TextView)bottomView.getView().findViewById(R.id.comment_btn);
							comment_btn.setClickable(true);

							comment_btn.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									// Reply request for the article in this row: what "6" routes
									// the reply to sendcomment, and the text is read when send is
									// tapped, not when the sheet opens.
									send_params = (HashMap<String, String>) Sys_Config.setParams(new String[] { "datakey", "jsontype", "what", "action", "uid", "aid", "type","content" }, 
											new String[] { "add_comment", "jsonobject", "6", "comment",user_id, view_holder.aid, "1",comment_et.getText().toString() });
									paramslist.add(send_params);
									new Thread(new commonThread(paramslist.size() - 1)).start();
									bottomView.dismissBottomView();
								}
							});

							OtherProfile_Activity.this.openKeyboard(new Handler(), 500);

							cancel_btn = (TextView)bottomView.getView().findViewById(R.id.cancel_btn);
							cancel_btn.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									bottomView.dismissBottomView();
								}
							});
						}
					});
				}
				};

			// Clear swaps in a fresh backing list, so the one shared adapter holds only this
			// group's comments when it is set on this group's container.
			lv_adapter.Clear();
			for(int j = 0; j <list_item_comments.length();j++){
				
				JSONObject comment_item = list_item_comments.optJSONObject(j);
				lv_adapter.addObject(comment_item);
			}

			right_container.setAdapter(lv_adapter);
			// Each row's title and comment button get their listeners as the row is drawn.
			for (int k = 0; k < right_container.getChildCount(); k++)
				bind_row.onClick(right_container.getChildAt(k));

			comment_news_layout.addView(itemview);  
		}
	}

	/**
	 * Runs for code 4 and fills the profile panel from the "data" object of the "detail" reply.
	 * The gender is kept in sex for the gender dialog, and age is computed from birthday unless
	 * that is empty, in which case "未填" is shown.
	 */
	public void DrawDetail() {
		JSONObject data = (JSONObject)((JSONObject) containerMap.get("detail")).optJSONObject("data");
		System.out.println(data);
		sex = data.optString("gender");
		tv_nickname.setText(data.optString("nickname"));
		name.setText(data.optString("nickname"));
		city.setText(data.optString("city_name"));
		tv_signature.setText(data.optString("signature"));
		tv_sex.setText(ValueUtil.gender_value(sex));

		if(data.optString("birthday").equals("")){
			tv_age.setText("未填");
		}else {

			tv_age.setText(ValueUtil.CaculateAge(data
					.optString("birthday")));
		}
		// If downloadImage returns a bitmap it is used at once. If it returns null, the default
		// picture is shown and the listener replaces it once a non-null bitmap arrives; either way
		// the image is cut round.
		Bitmap bitmap = mImageDownLoader.downloadImage(
				data.optString("avatar"), new onImageLoaderListener() {
					@Override
					public void onImageLoader(Bitmap bitmap, String url) {
						if(OtherProfile_Activity.this.user_avatar != null && bitmap != null)
						OtherProfile_Activity.this.user_avatar
								.setImageBitmap(Common.toRoundBitmap(bitmap));
					}
				});
		if (bitmap != null) {
			user_avatar.setImageBitmap(Common.toRoundBitmap(bitmap));
		} else {
			Bitmap bitmap1 = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.default_loding_pic);
			user_avatar.setImageBitmap(Common.toRoundBitmap(bitmap1));
		}
	}

	/**
	 * @methods 个人中心功能菜单切换functions
	 */
	class LinearlayoutClick implements android.view.View.OnClickListener {

		public void onClick(View view) {
			switch_index = 0;
			SwitchActivity(view.getId());
		}
	}
	/**
	 * The comment tab resets page to 1, clears PullToRefreshView's static loading flags, shows the
	 * comment panel and starts a header refresh. The profile tab only swaps panels, because the
	 * profile was loaded once in onCreate. The third tab only moves the highlight.
	 */
	void SwitchActivity(int id) {

		switch_index = 0;
		if (id == R.id.mytab1) {
			page = 1;
			PullToRefreshView.ifFooterLoading = false;
			PullToRefreshView.ifHeaderLoading = false;
			switch_index = 0;
			profile_frame.setVisibility(View.GONE);
			comment_frame.setVisibility(View.VISIBLE);

			mPullToRefreshView.headerRefreshing();
		} else if (id == R.id.mytab2) {
			PullToRefreshView.ifFooterLoading = false;
			PullToRefreshView.ifHeaderLoading = false;
			switch_index = 1;
			profile_frame.setVisibility(View.VISIBLE);
			comment_frame.setVisibility(View.GONE);

		} else if (id == R.id.mytab3) {

			switch_index = 2;

		}

		// 调用方法切换样式
		Common.TabTextViews(context, new TextView[] { tab1, tab2, tab3 },
				switch_index);
	}

	/**
	 * Handles taps on the nickname and signature views, which open their editing screens with the
	 * signed-in user's id, and on the gender view, which opens a picker dialog.
	 */
	public void onClick(View view) {
		ParamsBean pb = new ParamsBean();
		switch (view.getId()) {

		case R.id.nickname:
			pb.setToActivity(Nickname_Activity.class);
			pb.setId(user_id);
			Sys_Config.returnforwordTo(context, pb);
			break;
		case R.id.personal_information_sex:
			// The adapter is emptied and refilled from cate_list on each opening, so the two
			// choices never repeat.
			pop_adapter.emptyList();
			View localView = inflater.inflate(R.layout.list_dialog, null);
			TextView localButton = (TextView) localView
					.findViewById(R.id.list_dlg_title);
			localButton.setText("请选择性别");

			ListView localListView = (ListView) localView
					.findViewById(R.id.dialoglist);

			localListView.setAdapter(pop_adapter);
			for (int i = 0; i < cate_list.length(); i++) {

				JSONObject item = cate_list.optJSONObject(i);
				pop_adapter.addObject(item);
			}
			// Preselects row 0 for "1" and row 1 for "2"; -1 leaves no row selected.
			if (sex.equals("1")) {
				pop_adapter.setSelected(0);
			} else if (sex.equals("2")) {
				pop_adapter.setSelected(1);
			} else {
				pop_adapter.setSelected(-1);
			}

			Common.setListViewHeightBasedOnChildren(localListView, 0);

			this.mydialog = new MyDialog(context);

			// 设置宽度
			int pop_width_width = (int) (screen_width - Sys_Config.dip2px(this,
					40));

			this.mydialog.initDialog(localView, pop_width_width, 0);

			localListView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// The picked row updates the adapter highlight, the sex field and the label at
					// once; the server update then runs on its own thread.
					pop_adapter.setSelected((int) arg3);
					sex = cate_list.optJSONObject(arg2).optString("sex");
					tv_sex.setText(cate_list.optJSONObject(arg2).optString(
							"cateName"));

					mydialog.closeDialog();
					new Thread(new changeSexThread()).start();
				}
			});

			break;
		case R.id.tv_signature:
			pb.setToActivity(Signature_Activity.class);
			pb.setId(OtherProfile_Activity.this.user_id);
			Sys_Config.returnforwordTo(context, pb);
			break;
		}
	}

	/**
	 * Posts mod_user_info with the current sex and user_id and sends the parsed reply as code 3,
	 * which mHandler takes without further action; failures are only printed.
	 */
	class changeSexThread implements Runnable {
		public void run() {

			try {

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("action", "mod_user_info");
				params.put("gender", sex);
				params.put("uid", user_id);

				String ret = "";

				ret = DataService.AjaxPost(params);
				JSONObject ret_obj = new JSONObject(ret);

				Message message = new Message();
				message.what = 3;
				message.obj = ret_obj;
				mHandler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// 处理后台线程返回的结果
	Handler mHandler = new Handler() {
		// The message codes come from the "what" value of each request. 1 is a header reload, 2 a
		// footer load, 4 the profile, 6 a sent comment and 3 a gender change. Code 0 marks a
		// failed request, with the request's own code in arg1.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (msg.arg1 == 1) {
					mPullToRefreshView.onHeaderRefreshComplete();
				} else if (msg.arg1 == 2) {
					// Undoes the page increment made by the failed footer load.
					page--;
					mPullToRefreshView.onFooterRefreshComplete();
				}
				break;

			case 6:
				sendcomment();
				break;
			case 3:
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
				DrawDetail();
				break;

			}
		}
	};

	@Override
	public void onBackPressed() {
		// After the default back handling, the exit plays the back_left slide animations.
		super.onBackPressed();
		this.finish();
		this.overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}

	/**
	 * @methods 返回上一个页面
	 * @param view
	 */
	public void return_back(View view) {
		this.finish();
		this.overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}

	// ##########################################数据异步请求数据###########################################

	/**
	 * @methods 更新头像
	 */
	public void upload_team_head(final File f, final Bitmap bitmap) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					params = new HashMap<String, String>();
					params.put("action", "mod_user_info");
					params.put("filename", "avatar");
					params.put("uid", user_id);

					String actionUrl = Sys_Config.api_url + "action=mod_user_info";

					String infomation = MyHttpService.uploadSubmit(actionUrl,
							params, f);
					upoload_ret = new JSONObject(infomation);

					Message message = new Message();
					message.what = 2;
					message.obj = bitmap;
					mHandler.sendMessage(message);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Rotates the picked photo by its stored angle, shrinks it to 160×160, and saves it beside the
	 * source under a fixed name with the same extension. For example, /sdcard/DCIM/a.jpg becomes
	 * /sdcard/DCIM/kanjiujiang_small_photo.jpg. The file is uploaded only if it exists; a null
	 * path does nothing.
	 */
	public void setImage(String filePath, ImageView photo, String operate) {

		if (filePath != null) {
			int angle = Common.getBitmapDegree(filePath);

			Bitmap bitmap = ResizeImage.newSizeimage(filePath, 160, 160, angle,
					operate);
			String path1 = filePath.trim().substring(0,
					filePath.trim().lastIndexOf("/") + 1);
			String extens1 = filePath.trim().substring(
					filePath.trim().lastIndexOf(".") + 1);
			String newFileurl1 = path1 + "kanjiujiang_small_photo" + "."
					+ extens1;

			f = Sys_Config.saveMyBitmap(bitmap, newFileurl1, extens1);
			if (f.exists()) {
				upload_team_head(f, bitmap);
			} else {
				Sys_Config.toastView(context, "图片丢失，请重新选择上传图片", "");
			}
		}
	}

	// ######################################列表刷新的时间设置################################
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Waits one second, then reloads page 1 with ifLoadMore off, so DrawList replaces the
		// rows.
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
		// Waits one second, then asks for the next page with ifLoadMore on, so DrawList appends
		// the rows.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {

				ifLoadMore = true;

				page++;

				reloadormore();
			}
		}, 1000);
	}

	/**
	 * Removing the last map before adding the new one keeps repeated refreshes from growing
	 * paramslist. For a footer pull on page 2 the map is datakey "listview", what "2", action
	 * "my_comment", uid the viewed id and page "2".
	 */
	public void reloadormore() {

		if (paramslist.size() > 0) {
			paramslist.remove(paramslist.size() - 1);
		}
		params = (HashMap<String, String>) Sys_Config
				.setParams(
						new String[] { "datakey", "jsontype", "what",
								"action", "uid", "page" },
						new String[] { "listview", "jsonobject", ifLoadMore ? "2" : "1",
								"my_comment", id, page + "" });

		paramslist.add(params);
		new Thread(new commonThread(paramslist.size() - 1)).start();
	}

	/**
	 * Runs one queued request. which is the map's index; what is read in the constructor so the
	 * failure message can still report which request failed.
	 */
	class commonThread implements Runnable {
		int which;
		int what;


		public commonThread(int i) {
			this.which = i;
			this.what = Integer.parseInt(paramslist.get(i).get("what"));
		}

		public void run() {

			try {
				Message message;
				HashMap<String, String> params = new HashMap<String, String>();
				params = paramslist.get(which);

				String ret = "";

				// "jsonobject" replies are parsed as a JSONObject, any other jsontype as a
				// JSONArray; either is stored under the map's datakey before the message is sent.
				if (params.get("jsontype").equals("jsonobject")) {

					ret = DataService.AjaxPost(params);
					JSONObject ret_obj = new JSONObject(ret);

					ret_obj.optJSONObject("data");

					containerMap.put(params.get("datakey"), ret_obj);

				} else {

					ret = DataService.AjaxPost(params);
					JSONArray res = new JSONArray(ret);

					containerMap.put(params.get("datakey"), res);

				}

				message = new Message();
				message.what = Integer.parseInt(params.get("what"));
				mHandler.sendMessage(message);

			} catch (Exception e) {
				Message message = new Message();
				message.what = 0;
				message.arg1 = what;
				mHandler.sendMessage(message);
				e.printStackTrace();
			}

		}
	};


	/**
	 * Returns a new list without repeats, keeping the first copy of each value in the original
	 * order and comparing with equals; [a, b, a, c] gives [a, b, c].
	 */
	public ArrayList singleElement(ArrayList al) {

		ArrayList newAl = new ArrayList();
		// 将arraylist中的值赋给迭代器
		Iterator it = al.iterator();
		// 遍历所有的值
		while (it.hasNext()) {
			// 取出一个值
			Object obj = it.next();
			// 判断新的arraylist中是否存在相同值，如果存在就不添加，不存在添加
			if (newAl.contains(obj))
				continue;
			newAl.add(obj);
		}
		return newAl;
	}
	/**
	 * After s milliseconds, toggles the soft keyboard, which shows it if it is hidden; the reply
	 * sheet passes 500.
	 */
	private void openKeyboard(Handler mHandler,int s) {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) OtherProfile_Activity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, s);
	}
	/**
	 * Shows tip_str after s milliseconds; a duration of 0 is Toast.LENGTH_SHORT.
	 */
	private void SuccessToast(Handler mHandler,final String tip_str,int s) {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				Toast.makeText(context,tip_str,0).show();
			}
		}, s);
	}
	/**
	 * Holds one date group's comments, each JSON wrapped in a map under "json"; DrawList reuses
	 * one instance for all groups.
	 */
	public class MyListAdapter extends BaseAdapter {
		private Context context;
		private List<Map<String, JSONObject>> list;

		public Handler parentHandler;
		JSONObject json;

		String tab;
		public Handler getParentHandler() {
			return parentHandler;
		}

		public void setParentHandler(Handler parentHandler) {
			this.parentHandler = parentHandler;
		}

		public int getColumnWith() {
			return columnWith;
		}

		public void setColumnWith(int columnWith) {
			this.columnWith = columnWith;
		}

		int columnWith;

		public boolean isIfmulColumn() {
			return ifmulColumn;
		}

		public void setIfmulColumn(boolean ifmulColumn) {
			this.ifmulColumn = ifmulColumn;
		}

		boolean ifmulColumn = false;

		public MyListAdapter(Context context) {
			this.context = context;
			list = new ArrayList<Map<String, JSONObject>>();
		}

		public MyListAdapter(Context context, String setTemplate) {
			this.context = context;
			this.setTemplate = setTemplate;
			list = new ArrayList<Map<String, JSONObject>>();
		}

		Boolean ifDel = false;
		private float image_height;
		private float image_width;

		@SuppressLint("UseSparseArrays")
		public int getCount() {
			int retcount = 0;
			if (ifmulColumn) {
				if (list.size() % 2 == 0) {
					retcount = list.size() / 2;
				} else {
					retcount = (list.size() / 2) + 1;
				}
			} else {
				retcount = list.size();
			}

			return retcount;

		}

		public Map<String, JSONObject> getItem(int position) {

			return list.get(position);
		}

		public long getItemId(int position) {

			return position;
		}

		public void showDelBtn() {
			ifDel = true;
		}

		public void hiddenDelBtn() {
			ifDel = false;
		}

		public void delItem(int position) {

			list.remove(position);
			notifyDataSetChanged();
		}

		HashMap<String, String> item = null;

		public void changTemplate(String template) {
			this.setTemplate = template;
			notifyDataSetChanged();
		}

		String setTemplate = "";

		/**
		 * Copies if_collect from the given item onto each held item with the same aid, then
		 * redraws.
		 */
		public void changeStatus(Map<String, JSONObject> map) {
			for (int i = 0; i < list.size(); i++) {
				JSONObject item = list.get(i).get("json");
				JSONObject item_new = map.get("json");

				if (item.optString("aid").equals(item_new.optString("aid"))) {
					try {
						item.put("if_collect", item_new.optString("if_collect"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			notifyDataSetChanged();
		}

		/**
		 * Keeps at most one item per title: an earlier item with the new title is removed before
		 * the new one is appended, so titles [A, B] plus a new A give [B, A].
		 */
		public void addObject(JSONObject json) {
			Map<String, JSONObject> map = new HashMap<String, JSONObject>();

			for (int j = 0; j < list.size(); j++) {

				JSONObject _item = list.get(j).get("json");

				if (_item.optString("title")
						.equals(json.optString("title"))) {
					Log.e("thread_text", _item.optString("aid") + "====="
							+ json.optString("thread_text"));
					list.remove(j);
				}
			}

			map.put("json", json);
			list.add(map);

			notifyDataSetChanged();
		}

		public void Clear() {

			list = new ArrayList<Map<String, JSONObject>>();

			notifyDataSetChanged();
		}

		public void setTemplate(String setTemplate) {
			this.setTemplate = setTemplate;
		}

		/**
		 * Inflates a row only when no recycled view is given, caching its title and content views
		 * in a ViewHolder tag. It then stores the item's aid and article_type in the holder for
		 * the click wiring in DrawList.
		 */
		public View getView(int position, View convertView,
				ViewGroup parentView) {

			ViewHolder viewHolder;
			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(R.layout.my_comment_item_rightcontent, null);

				viewHolder = new ViewHolder();

				viewHolder.thread_number = (TextView) convertView
						.findViewById(R.id.title);
				viewHolder.thread_author = (TextView) convertView
						.findViewById(R.id.content);
				viewHolder.aid = "";
				viewHolder.type = "";

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// 获取list集合中的数据
			JSONObject json = list.get(position).get("json");
			System.out.println(json);

			viewHolder.thread_number.setText(json.optString("title"));

			viewHolder.thread_author.setText(json.optString("content"));
			viewHolder.aid = json.optString("aid");
			viewHolder.type = json.optString("article_type");

			return convertView;
		}

		/**
		 * Tag of each comment row: thread_number shows the title, thread_author the content, and
		 * aid and type drive the title click in DrawList.
		 */
		public class ViewHolder {
			TextView thread_number;
			TextView thread_author;
			String aid;
			String type;

		}
	}
}

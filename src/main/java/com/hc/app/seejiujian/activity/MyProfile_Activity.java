/*
 * Shows and edits the signed-in user's profile. onCreate queues a user_info request in paramslist
 * and starts commonThread. That thread stores the JSON reply in containerMap and posts message 1,
 * so mHandler calls DrawDetail on the main thread. Changing sex, birthday or city starts a
 * Runnable that posts mod_user_info and reports the server status to mHandler with codes 5, 4 or 3
 * as listed there; a new avatar is shrunk, saved and uploaded with code 2. Nickname and signature
 * are edited in other screens, and their results come back through onActivityResult.
 */
package com.hc.app.seejiujian.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.baidu.mobstat.StatService;
import com.hc.app.activity.ProvinceActivity;
import com.hc.app.activity.SelectPicActivity;
import com.hc.app.lib.DataService;
import com.hc.app.lib.ExitApplication;
import com.hc.app.lib.MyHttpService;
import com.hc.app.lib.PullToRefreshView;
import com.hc.app.model.ParamsBean;
import com.hc.app.seejiujiang.MyApplication;
import com.hc.app.seejiujiang.R;
import com.hc.app.seejiujiang.adapter.PopCategoryAdapter;
import com.hc.app.util.AnimationUtil;
import com.hc.app.util.AsyncImageLoad;
import com.hc.app.util.Common;
import com.hc.app.util.DisplayManager;
import com.hc.app.util.ImageDownLoader;
import com.hc.app.util.PageviewAsyncImageLoad;
import com.hc.app.util.ResizeImage;
import com.hc.app.util.Sys_Config;
import com.hc.app.util.ValueUtil;
import com.hc.app.widget.MyDialog;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProfile_Activity extends Activity implements View.OnClickListener {
	PullToRefreshView mPullToRefreshView;
	DisplayManager manager;
	Context context;
	RelativeLayout header_layout;
	TextView page_name;
	ImageView return_btn;
	ImageView takephoto_logo;

	ImageView banner;

	ProgressDialog dialog;
	JSONObject ret;
	String method = "";
	JSONArray cate_list;
	LayoutInflater inflater;
	ImageView type_btn;
	int page = 1;
	TextView city;
	PopupWindow pop_window;
	View index_top_view;
	String id, user_id, flag, type = "1";
	String pagename;
	String func = "";
	LinearLayout manage;
	LocationManagerProxy mAMapLocManager = null;
	/**
	 * Holds the detail request built in onCreate; the avatar upload thread later replaces it with
	 * its own upload parameters.
	 */
	HashMap<String, String> params = null;
	/**
	 * Keyed by each request's "datakey"; "detail" holds the user_info reply. It is written on a
	 * worker thread and read on the main thread only after that thread's message arrives.
	 */
	Map<String, Object> containerMap = null;
	Boolean ifLoadMore = false;
	View container;
	LinearLayout city_btn;
	TextView city_tv;
	PopCategoryAdapter pop_adapter;
	LinearLayout poptype1, poptype2;
	TextView tv_sex, tv_age;
	TextView tv_nickname, tv_signature;
	/**
	 * Birthday as "year-month-day", set by the date listener and sent by changeageThread.
	 */
	String birday_str = "";
	/**
	 * Requests kept by position; commonThread is given the index of the one it should send.
	 */
	List<HashMap<String, String>> paramslist;
	Intent intent;
	/**
	 * The shrunk avatar file written by setImage; mHandler deletes it once the server answers with
	 * status 1 or 0.
	 */
	File f = null;
	/**
	 * Upload reply, assigned on the worker thread before message 2 is sent so the handler can read
	 * it.
	 */
	JSONObject upoload_ret = null;
	ImageView user_avatar;
	LinearLayout linear_city;
	/**
	 * "1" or "2", matching the two cate_list entries; replaced by the server's "gender" in
	 * DrawDetail.
	 */
	String sex = "2";
	SharedPreferences pre;
	SharedPreferences.Editor editor;

	/**
	 * The "data" object of the detail reply; it stays null until DrawDetail has run, and the
	 * birthday click checks for that.
	 */
	JSONObject staticData;
	ImageDownLoader mImageDownLoader;
	MyApplication app;
	/**
	 * Rounded avatar kept after a successful upload and handed back to the caller on back; null if
	 * no upload succeeded.
	 */
	Bitmap intent_bitmap = null;
	PageviewAsyncImageLoad asyncImageLoad1;
	AsyncImageLoad asyncImageLoad;
	MyDialog mydialog;
	private int screen_width, screen_Heidth;

	/**
	 * Starting date for the picker; month is Calendar's zero-based month.
	 */
	private int year, month, day;
	/**
	 * Filled from the ProvinceActivity result; only area_code is sent to the server.
	 */
	String province_code = "", school_code = "", city_code = "",
			area_code = "";

	/**
	 * Raw server birthday, parsed with the pattern yyyy-MM-dd when the birthday row is tapped.
	 */
	String birthday_day;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_information_layout);
		ExitApplication.getInstance().addActivity(this);
		pre = getSharedPreferences(Sys_Config.cache_name, 0);
		editor = pre.edit();

		context = this;
		mImageDownLoader = new ImageDownLoader(context);
		DisplayManager.initialize(this); // 为手机高宽服务
		manager = DisplayManager.getInstance();
		screen_width = (int) Sys_Config.getScreenWidth(this);
		// 登录的用户ID
		user_id = pre.getString("user_id", "");
		// The same "params" ParamsBean extra supplies the page name, id and func.
		Intent intent = getIntent();
		pagename = ((ParamsBean) intent.getSerializableExtra("params"))
				.getPagename();
		id = ((ParamsBean) intent.getSerializableExtra("params")).getId();
		func = ((ParamsBean) intent.getSerializableExtra("params")).getFunc();

		containerMap = new HashMap<String, Object>();
		paramslist = new ArrayList<HashMap<String, String>>();
		inflater = getLayoutInflater();

		InitUI();

		pop_adapter = new PopCategoryAdapter(this);
		// Two-entry sex list for the sex dialog; its order fixes the selection indices 0 for "1"
		// and 1 for "2".
		String sJson = "[{'cateName':'男','sex':'1'},{'cateName':'女','sex':'2'}]";
		try {
			cate_list = new JSONArray(sJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 取得系统日期
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);

		// datakey "detail" becomes the containerMap key, jsontype "jsonobject" picks object
		// parsing, and what "1" becomes the message code, so the handler calls DrawDetail.
		params = Sys_Config.setParams(new String[] { "datakey", "jsontype",
				"what", "action", "uid", "mid" }, new String[] { "detail",
				"jsonobject", "1", "user_info", user_id, user_id });
		paramslist.add(params);
		// size() - 1 is 0 here, the index of the request just added.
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

	// 收到各子页面（城市、昵称、签名、图片）的回调信息
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode rather than requestCode; each child screen reports which field
		// changed through it.
		switch (resultCode) {
		case 2:// 修改城市
			province_code = data.getStringExtra("province_code");
			city_code = data.getStringExtra("city_code");
			area_code = data.getStringExtra("area_code");
			city.setText(data.getStringExtra("city"));
			// The city name is shown at once, then the new code is sent in the background.
			new Thread(new changecityThread()).start();
			break;
		case 4:// type=4 修改签名
			String signature = data.getStringExtra("signature");
			tv_signature.setText(signature);
			break;
		case 3:// 修改昵称
			String nickname = data.getStringExtra("nickname");
			tv_nickname.setText(nickname);
			break;

		// 262 carries one photo path and 263 an array, of which only the first is used; both
		// shrink and upload the image through setImage.
		case 262:
			String photo_path = data.getStringExtra("photo_path");
			setImage(photo_path, user_avatar, "take_photo");
			break;
		case 263:
			String[] photo_path_arr = data
					.getStringArrayExtra("ret_photo_list");

			setImage(photo_path_arr[0], user_avatar, "take_photo");
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void InitUI() {
		page_name = (TextView) findViewById(R.id.page_name);
		// Falls back to the Chinese title for "personal information" when the bean has no page
		// name.
		if (pagename == null || pagename.equals("")) {
			pagename = "个人资料";
		}
		page_name.setText(pagename);
		header_layout = (RelativeLayout) this.findViewById(R.id.list_head);
		header_layout.setVisibility(View.VISIBLE);

		return_btn = (ImageView) this.findViewById(R.id.return_btn);
		return_btn.setVisibility(View.VISIBLE);
		return_btn = (ImageView) this.findViewById(R.id.return_btn);
		return_btn.setVisibility(View.VISIBLE);

		takephoto_logo = (ImageView) this.findViewById(R.id.takephoto_logo);
		user_avatar = (ImageView) this.findViewById(R.id.portrait);
		tv_age = (TextView) this.findViewById(R.id.tv_birthday);
		tv_nickname = (TextView) this.findViewById(R.id.nickname);
		tv_signature = (TextView) this.findViewById(R.id.tv_signature);
		tv_sex = (TextView) this.findViewById(R.id.personal_information_sex);
		city = (TextView) this.findViewById(R.id.city);
		linear_city = (LinearLayout) this.findViewById(R.id.linear_city);

		tv_nickname.setClickable(true);
		tv_signature.setClickable(true);

		tv_nickname.setOnClickListener(this);
		tv_signature.setOnClickListener(this);

		linear_city.setOnClickListener(this);
		tv_sex.setOnClickListener(this);
		tv_signature.setOnClickListener(this);
		tv_age.setOnClickListener(this);

		user_avatar.setOnClickListener(this);

		// Replaces the listener set just above, so avatar taps open SelectPicActivity instead of
		// going through onClick.
		user_avatar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				Intent intent = new Intent(MyProfile_Activity.this,
						SelectPicActivity.class);
				// The picker screen reads this flag from shared preferences; commit writes it
				// before the activity starts.
				editor.putString("select_pic_operate", "edit_teamhead");
				editor.commit();
				Log.e("请求换照片", "1");
				startActivityForResult(intent, 1);
			}
		});

		takephoto_logo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				Intent intent = new Intent(MyProfile_Activity.this,
						SelectPicActivity.class);
				editor.putString("select_pic_operate", "edit_teamhead");
				editor.commit();
				Log.e("请求换照片", "1");
				startActivityForResult(intent, 1);
			}
		});

	}

	public void DrawDetail() {
		// Needs containerMap to hold a JSONObject under "detail"; it is called only for message 1.
		JSONObject data = ((JSONObject) containerMap.get("detail"))
				.optJSONObject("data");
		staticData = data;

		sex = data.optString("gender");
		tv_nickname.setText(data.optString("nickname"));
		city.setText(data.optString("city_name"));
		tv_signature.setText(data.optString("signature"));

		tv_sex.setText(ValueUtil.gender_value(sex));
		birthday_day = data.optString("birthday");
		// An empty birthday shows "not filled"; otherwise the age is computed from the date
		// string.
		if (data.optString("birthday").equals("")) {
			tv_age.setText("未填");
		} else {
			tv_age.setText(ValueUtil.CaculateAge(data.optString("birthday")));
		}

		// 此地址的图片是否已经下载过，若已下载则返回Bitmap,否则会开启线程，返回null
		Bitmap bitmap = mImageDownLoader.downloadImage(
				data.optString("avatar"),
				new ImageDownLoader.onImageLoaderListener() {

					@Override
					public void onImageLoader(Bitmap bitmap, String url) {
						if (user_avatar != null && bitmap != null) {
							user_avatar.setImageBitmap(Common
									.toRoundBitmap(bitmap));
						}
					}
				});

		// A cached bitmap is shown immediately; otherwise a round placeholder stays until the
		// listener delivers the download.
		if (bitmap != null) {
			user_avatar.setImageBitmap(Common.toRoundBitmap(bitmap));

		} else {
			Bitmap default_loading_bitmap = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.default_loding_pic);
			user_avatar.setImageBitmap(Common
					.toRoundBitmap(default_loading_bitmap));

		}

	}

	@Override
	public void onClick(View v) {
		ParamsBean pb = new ParamsBean();
		switch (v.getId()) {
		// The nickname screen is opened through ParamsBean with a result flag; its answer comes
		// back as result code 3.
		case R.id.nickname:
			pb.setOnActivityResult("1");
			pb.setToActivity(Nickname_Activity.class);
			pb.setId(user_id);
			Sys_Config.returnforwordTo(context, pb);
			break;
		case R.id.linear_city:

			Intent intent = new Intent(this, ProvinceActivity.class);
			intent.putExtra("dataType", "city");
			AnimationUtil
					.setLayout(R.anim.push_left_in, R.anim.push_left_out);
			startActivityForResult(intent, 1);

			break;
		case R.id.tv_birthday:
			// When the server had a birthday, the picker opens on it; for example "1990-05-17"
			// gives year 1990, month 4 and day 17. Otherwise it opens on the last chosen date or
			// today.
			if (staticData != null && !staticData.optString("birthday").equals("")) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = null;
				try {
					date = sdf.parse(birthday_day);
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				year = calendar.get(Calendar.YEAR);
				month = calendar.get(Calendar.MONTH);
				day = calendar.get(Calendar.DAY_OF_MONTH);
			}
			new DatePickerDialog(this, Datelistener1, year, month, day).show();
			break;
		case R.id.personal_information_sex:
			// The adapter is cleared and refilled on every opening, so the two entries do not pile
			// up.
			pop_adapter.emptyList();
			View localView = inflater.inflate(R.layout.list_dialog, null);
			TextView dialogtitle = (TextView) localView
					.findViewById(R.id.list_dlg_title);
			dialogtitle.setText("请选择性别");
			ListView localListView = (ListView) localView
					.findViewById(R.id.dialoglist);
			localListView.setAdapter(pop_adapter);

			for (int i = 0; i < cate_list.length(); i++) {
				JSONObject item = cate_list.optJSONObject(i);
				pop_adapter.addObject(item);
			}
			// Sex "1" selects row 0, "2" selects row 1, and any other value selects nothing.
			if (sex.equals("1")) {
				pop_adapter.setSelected(0);
			} else if (sex.equals("2")) {
				pop_adapter.setSelected(1);
			} else {
				pop_adapter.setSelected(-1);
			}
			Common.setListViewHeightBasedOnChildren(localListView, 0);
			mydialog = new MyDialog(context);
			// The dialog is the screen width minus 40dp.
			int pop_width_width = (int) (screen_width - Sys_Config.dip2px(this,
					40.0F));
			mydialog.initDialog(localView, pop_width_width, 0);

			localListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> adpter,
								View source, int position, long id) {
							pop_adapter.setSelected((int) id);
							sex = cate_list.optJSONObject(position).optString(
									"sex");
							tv_sex.setText(cate_list.optJSONObject(position)
									.optString("cateName"));
							mydialog.closeDialog();
							// sex is updated before the thread starts, so changeSexThread sends
							// the new value.
							new Thread(new changeSexThread()).start();
						}
					});
			break;
		case R.id.tv_signature:
			pb.setOnActivityResult("1");
			pb.setToActivity(Signature_Activity.class);
			pb.setId(user_id);
			Sys_Config.returnforwordTo(context, pb);
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// A back press returns result code 1 with the uploaded avatar bitmap, which may be null,
		// and plays the back animation.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			Intent in2 = new Intent(context, MyGroup.class);
			in2.putExtra("bitmap", intent_bitmap);
			setResult(1, in2);
			this.finish();
			overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);

		} else {

			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	public void return_back(View v) {
		// Fakes a back key press so the header button takes the same result path as the hardware
		// key.
		onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

	}

	/** 上传头像 **/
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
					// If the upload or parsing throws, no message is sent and the user sees no
					// toast.
					upoload_ret = new JSONObject(infomation);
					Message msg = new Message();
					msg.what = 2;
					msg.obj = bitmap;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	// 设置图片
	public void setImage(String photo_path, ImageView photo, String operate) {
		if (photo_path != null) {
			// The rotation degree read from the photo lets ResizeImage turn the 160x160 copy
			// upright.
			int angle = Common.getBitmapDegree(photo_path);
			Bitmap bitmap = ResizeImage.newSizeimage(photo_path, 160, 160,
					angle, operate);
			// For "/sdcard/DCIM/a.jpg", path1 is "/sdcard/DCIM/" and extens1 is "jpg", giving
			// "/sdcard/DCIM/kanjiujiang_small_photo.jpg" next to the source.
			String path1 = photo_path.trim().substring(0,
					photo_path.trim().lastIndexOf("/") + 1);
			String extens1 = photo_path.trim().substring(
					photo_path.trim().lastIndexOf(".") + 1);
			String newFileurl1 = path1 + "kanjiujiang_small_photo" + "."
					+ extens1;
			Log.e("path", newFileurl1);
			f = Sys_Config.saveMyBitmap(bitmap, newFileurl1, extens1);
			// The image is uploaded only when the saved file exists; otherwise a toast asks the
			// user to pick the picture again.
			if (f.exists()) {// 图片存在
				upload_team_head(f, bitmap);
			} else {
				Sys_Config.toastView(context, "图片丢失，请重新选择上传图片", "");
			}

		}
	}

	private DatePickerDialog.OnDateSetListener Datelistener1 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
			MyProfile_Activity.this.year = year;
			MyProfile_Activity.this.month = month;
			MyProfile_Activity.this.day = dayOfMonth;
			// One is added because picker months are zero-based; choosing 1990, 4, 17 gives
			// "1990-5-17", without zero padding.
			birday_str = MyProfile_Activity.this.year + "-"
					+ (MyProfile_Activity.this.month + 1) + "-"
					+ MyProfile_Activity.this.day;
			if (birday_str.equals("")) {
				birday_str = "未填";
			} else {
				// The age label is updated first, then the new birthday is sent.
				tv_age.setText(ValueUtil.CaculateAge(birday_str));
				new Thread(new changeageThread()).start();
			}

		}
	};

	/** 修改性别 **/
	class changeSexThread implements Runnable {
		@Override
		public void run() {
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("action", "mod_user_info");
				// Reads the sex field the dialog has just set on the main thread.
				params.put("gender", sex);
				params.put("uid", user_id);
				String ret = DataService.AjaxPost(params);
				JSONObject res = new JSONObject(ret);
				Message msg = new Message();
				msg.what = 3;
				msg.obj = res;
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 修改生日 **/
	class changeageThread implements Runnable {
		@Override
		public void run() {
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("action", "mod_user_info");
				params.put("birthday", birday_str);
				params.put("uid", user_id);
				String ret = DataService.AjaxPost(params);
				JSONObject res = new JSONObject(ret);
				Message msg = new Message();
				msg.what = 5;
				msg.obj = res;
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 修改城市 **/
	class changecityThread implements Runnable {
		@Override
		public void run() {
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("action", "mod_user_info");
				// The area code is sent under the key city_code.
				params.put("city_code", area_code);
				params.put("uid", user_id);
				String ret = DataService.AjaxPost(params);
				JSONObject res = new JSONObject(ret);
				Message msg = new Message();
				msg.what = 4;
				msg.obj = res;
				mHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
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
				HashMap<String, String> prop = new HashMap<String, String>();

				HashMap<String, String> params = paramslist.get(which);// 参数集
				// 存入params 单次请求

				// 按 jsontype 解析返回数据
				if (params.get("jsontype").equals("jsonobject")) {
					JSONObject obj = new JSONObject(
							DataService.AjaxPost(params));
					obj.optJSONObject("data");
					// The whole reply is stored; DrawDetail takes its "data" part later.
					containerMap.put(params.get("datakey"), obj);
				} else {
					JSONArray array = new JSONArray(
							DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"), array);
				}

				Message msg = new Message();
				// The request's own "what" string becomes the message code that picks the handler
				// branch.
				msg.what = Integer.parseInt(params.get("what"));
				mHandler.sendMessage(msg);

			} catch (Exception e) {
				// Any failure, including a parse error, sends code 0, which shows the network
				// error toast.
				Message msg = new Message();
				msg.what = 0;
				mHandler.sendMessage(msg);
				e.printStackTrace();
			}
		}
	}

	// 用于线程回调的Handler 主线程 用于回调UI
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				DrawDetail();
				break;
			case 2:// 上传头像
				// Status 1 keeps and shows the rounded bitmap, 0 shows the server message, and any
				// other value shows a network error. The temp file is deleted only for statuses 1
				// and 0.
				int flag = upoload_ret.optInt("status");
				if (flag == 1) {
					Sys_Config.toastView(context,
							upoload_ret.optString("msg"), "");
					intent_bitmap = Common.toRoundBitmap((Bitmap) msg.obj);
					user_avatar.setImageBitmap(intent_bitmap);
					if (f.exists())
						f.delete();
				} else if (flag == 0) {
					Sys_Config.toastView(context,
							upoload_ret.optString("msg"), "");
					if (f.exists())
						f.delete();
				} else {
					Sys_Config.toastView(context, "网络错误！请重新操作！", "");
				}
				break;
			case 3:// 修改性别
			case 4:// 修改城市
			case 5:// 修改生日
				JSONObject res = (JSONObject) msg.obj;
				int status = res.optInt("status");
				// Both status 1 and 0 carry a server message to show; any other status counts as a
				// network error.
				if (status == 1 || status == 0) {
					Sys_Config.toastView(context, res.optString("msg"), "");
				} else {
					Sys_Config.toastView(context, "网络错误！请重新操作！", "");
				}
				break;
			case 0:
				Sys_Config.toastView(context, "网络错误！请重新操作！", "");
				break;
			}

		}
	};

}

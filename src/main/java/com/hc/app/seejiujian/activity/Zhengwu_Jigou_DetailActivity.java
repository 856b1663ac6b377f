/*
 * Shows the detail page of one institution. onCreate reads the id, page name and push flag from
 * the "params" ParamsBean extra, builds one request map and runs commonThread on a worker thread.
 * commonThread stores the server reply in containerMap under "detail" and sends message 1 to
 * mHandler, which calls DrawDetail on the main thread to fill the name, brief, phone and banner.
 * InitUI must run before the thread starts, because DrawDetail writes into the views that InitUI
 * looks up. Taps on three rows and on "more" open Zhengwu_Jigou_NewsActivity, a call prompt,
 * Zhengwu_Wenzheng_Activity or Zhengwu_Jigou_Detail_MoreActivity, each with the same id.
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.baidu.mobstat.StatService;
import com.hc.app.lib.DataService;
import com.hc.app.lib.ExitApplication;
import com.hc.app.lib.PullToRefreshView;
import com.hc.app.model.ParamsBean;
import com.hc.app.seejiujiang.MyApplication;
import com.hc.app.seejiujiang.R;
import com.hc.app.util.AsyncImageLoad;
import com.hc.app.util.Common;
import com.hc.app.util.ImageDownLoader;
import com.hc.app.util.PageviewAsyncImageLoad;
import com.hc.app.util.Sys_Config;
import com.hc.app.util.ValueUtil;
import com.hc.app.widget.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Zhengwu_Jigou_DetailActivity extends Activity implements View.OnClickListener{

	Context context;
	SharedPreferences pre;
	SharedPreferences.Editor editor;
	Intent intent;
	ImageDownLoader mImageDownLoader;//图片缓存类
	LocationManagerProxy mAMapLocManager = null;
	AsyncImageLoad asyncImageLoad; PageviewAsyncImageLoad asyncImageLoad1;// 异步加载图片
	PullToRefreshView mPullToRefreshView;
	MyApplication app;

	ImageView return_btn;
	ImageView banner,type_btn;
	TextView page_name;
	LinearLayout city_btn,banner_layout,manage;
	private int screen_Heidth;
	private int screen_width;	
	String flag;
	JSONObject ret;	
	LinearLayout my_linear1,my_linear2,my_linear3;
	TextView title,description,more,mobile;
	String method = "";
	String pagename,id;
	String type="1";	
	int page=1;
	ProgressDialog dialog;
	RelativeLayout header_layout;
	TextView  city_tv;
	View container,index_top_view;
	PopupWindow pop_window;
	LinearLayout poptype1,poptype2;
	String user_id;
	String func = "";
	// 提交的参数部分的定义
	HashMap<String, String> params = null;
	/**
	 * Replies keyed by each request's "datakey". commonThread writes here on a worker thread and
	 * DrawDetail reads it after message 1, so the key "detail" must match on both sides.
	 */
	Map<String, Object> containerMap = null;
	/**
	 * commonThread is given an index into this list rather than the map itself, so each entry must
	 * be added before its thread starts.
	 */
	List<HashMap<String, String>> paramslist;
	MyDialog mydialog;
	Boolean ifLoadMore = false;
	/**
	 * Set from the ParamsBean. The value "1" makes leaving the page open MainActivityTab with
	 * FLAG_ACTIVITY_CLEAR_TOP instead of only finishing.
	 */
	String if_tuisong="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zhengwu_jigou_detail_layout);
		ExitApplication.getInstance().addActivity(this);
		pre = getSharedPreferences(Sys_Config.cache_name, Context.MODE_PRIVATE);
		editor = pre.edit();
		context = this;
		mImageDownLoader = new ImageDownLoader(context);//初始化图片加载类
		screen_width = (int) Sys_Config.getScreenWidth(this);

		user_id = pre.getString("user_id", "");

		Intent intent = this.getIntent();
		// All four values come from the same "params" extra, which must be a ParamsBean. id is the
		// institution id and is sent to the server as "iid".
		pagename = ((ParamsBean) intent.getSerializableExtra("params")).getPagename();
		id = ((ParamsBean) intent.getSerializableExtra("params")).getId();
		func = ((ParamsBean) intent.getSerializableExtra("params")).getFunc();
		if_tuisong = ((ParamsBean) intent.getSerializableExtra("params")).getIf_tuisong();
		containerMap = new HashMap<String, Object>();
		paramslist = new ArrayList<HashMap<String, String>>();
		
		InitUI();
		
		// In this map, "datakey" names the containerMap slot, "jsontype" selects JSONObject
		// parsing and "what" is the handler message number (1 runs DrawDetail). The whole map is
		// handed to DataService.AjaxPost.
		params  =	Sys_Config.setParams(new String[] { "datakey", "jsontype", "what", "action", "iid" }, 
				new String[] { "detail", "jsonobject", "1", "institution_detail", id });
		paramslist.add(params);
		// size()-1 is the index of the entry just added, which is 0 here.
		new Thread(new commonThread(paramslist.size()-1)).start();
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

	public void InitUI() {

		page_name = (TextView) findViewById(R.id.page_name);
		// Uses the default title when the extra carries no page name.
		if(pagename==null||pagename.equals(""))pagename = "详情";
		page_name.setText(pagename);
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setVisibility(View.VISIBLE);
		title = (TextView) findViewById(R.id.title);
		description = (TextView) findViewById(R.id.description);
		more = (TextView) findViewById(R.id.more);
		more.setOnClickListener(this);
		mobile = (TextView) findViewById(R.id.mobile);
		banner_layout = (LinearLayout) findViewById(R.id.banner_layout);
		banner = (ImageView) findViewById(R.id.banner);
		//设置 banner 的高度
		int  banner_layout_height = screen_width*375/720;
		ViewGroup.LayoutParams  params = banner_layout.getLayoutParams();
		params.width = screen_width;
		params.height = banner_layout_height;
		banner_layout.setLayoutParams(params);
		my_linear1 = (LinearLayout) findViewById(R.id.my_linear1);
		my_linear2 = (LinearLayout) findViewById(R.id.my_linear2);
		my_linear3 = (LinearLayout) findViewById(R.id.my_linear3);
		
		my_linear1.setClickable(true);
		my_linear2.setClickable(true);
		my_linear3.setClickable(true);
		
		my_linear1.setOnClickListener(this);
		my_linear2.setOnClickListener(this);
		my_linear3.setOnClickListener(this);
		
	}

	// 绘制页面
	public void DrawDetail() {
		// Reads the "data" object of the reply stored under "detail". It runs only from the
		// handler's message 1, which is sent after that reply was stored.
		JSONObject returnarr = ((JSONObject)containerMap.get("detail")).optJSONObject("data");
		//---------------配置已抓取到的数据
		title.setText(returnarr.optString("name"));
		// The brief is stripped of HTML and passed to Common.substring with 180 and "..." to
		// shorten it. The full text is shown by Zhengwu_Jigou_Detail_MoreActivity.
		description.setText(Common.substring(ValueUtil.Html2Text(returnarr.optString("brief")), 180, "..."));// 简介
		title.setVisibility(View.VISIBLE);
		description.setVisibility(View.VISIBLE);
		// The "more" link appears only when some brief text is left to expand.
		if(!description.getText().toString().equals(""))more.setVisibility(View.VISIBLE);
		mobile.setText(returnarr.optString("tel"));
		// 配置图片
		Bitmap returnBitmap = mImageDownLoader.downloadImage(returnarr.optString("banner"),new ImageDownLoader.onImageLoaderListener() {
			@Override
			public void onImageLoader(Bitmap bitmap, String url) {
				if (banner != null && bitmap != null) {
					banner.setImageBitmap(bitmap);
				}
			}
		});
		if (returnBitmap != null) {
			//设置 banner 的高度
			int  banner_height = screen_width*375/720;
			ViewGroup.LayoutParams  params = banner.getLayoutParams();
			params.width = screen_width;
			params.height = banner_height;
			banner.setLayoutParams(params);
			banner.setImageBitmap(returnBitmap);
		}
	}
	
	
	public void onClick(View v) {
		ParamsBean pb;
		Intent intent;
		switch (v.getId()) {
		case R.id.my_linear1:
			pb = new ParamsBean();			
			pb.setToActivity(Zhengwu_Jigou_NewsActivity.class);
			pb.setId(id);
			Sys_Config.returnforwordTo(context, pb);
			break;
		case R.id.my_linear2:
			// On "是" the prompt dials whatever number DrawDetail put into the mobile field.
			// ACTION_CALL dials directly and needs the CALL_PHONE permission.
			new AlertDialog.Builder(context).setTitle("消息提示").setMessage("现在打电话联系客服吗？").setPositiveButton("是", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + mobile.getText().toString()));
					startActivity(phoneIntent);
				}
			}).setNegativeButton("否", null).show();
			break;
		case R.id.my_linear3:
			intent = new Intent(this, Zhengwu_Wenzheng_Activity.class);
			// The introduction screen and this one read the institution id from the "id" extra, so
			// each can fetch its own data.
			intent.putExtra("id",id);
			startActivityForResult(intent, 2);//启动Activity
	    	overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.more:
			intent = new Intent(this, Zhengwu_Jigou_Detail_MoreActivity.class);
			intent.putExtra("id",id);
			startActivityForResult(intent, 2);//启动Activity
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
	}

	
	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes this activity. In the push case MainActivityTab is
		// also brought forward, and every activity above it is cleared.
		super.onBackPressed();
		if(if_tuisong.equals("1")){			
			Intent intent = new Intent(context,MainActivityTab.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}else{
			finish();
			overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
		}
	}

	/**
	 * Its public (View) signature is the one a layout android:onClick attribute requires. The
	 * navigation matches onBackPressed, but without super.onBackPressed.
	 */
	public void return_back(View v) {
		if(if_tuisong.equals("1")){
			Intent intent = new Intent(context,MainActivityTab.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}else{
			finish();
			overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
		}
	}
	

	/**
	 * Created on the main thread, so handleMessage and DrawDetail run there. Only what=1 is
	 * handled; the failure message 0 leaves the page unfilled.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				DrawDetail();				
				break;
			}
		}
	};

	/**
	 * Runs the request at index which on a worker thread, then hands off to mHandler.
	 */
	class commonThread implements Runnable {
		int which;
		public commonThread(int x) {
			which = x;
		}
		@Override
		public void run() {
			try {
				JSONArray res;//用于统一获取接口返回的JSONArray或JSONOjbect数据
				JSONObject ret;//用于统一获取接口返回的JSONOject或JSONOjbect数据
				Message message;//统一消息发送定义
				
				Map<String, Object> map = new HashMap<String, Object>();
				HashMap<String, String> params = paramslist.get(which);		
				
				// The reply is parsed as an object or an array depending on "jsontype". If "data"
				// is missing, optJSONObject returns null and the chained call throws, which sends
				// control to the catch.
				if( params.get("jsontype").equals("jsonobject") ){//jsonobject类型的读取方式，统一化 res 为JSONArray格式，ret为JSONObject格式
					ret = new JSONObject(DataService.AjaxPost(params));
					@SuppressWarnings("unused")
					JSONArray retArray = ret.optJSONObject("data").optJSONArray("list");
					containerMap.put(params.get("datakey"), ret);
				}else{//jsonarray类型的读取方式，统一化 res 为JSONArray格式，ret为JSONObject格式
					res = new JSONArray(DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"), res);
				}
				//统一执行message
				message = new Message();
				// The "what" value ("1" here) picks the handler case that runs once the data is in
				// place.
				message.what = Integer.parseInt(params.get("what"));
				mHandler.sendMessage(message);
				
			} catch (Exception e) {
				// Any failure (network, parse or a missing "data" field) sends what=0 instead.
				Message message = new Message();
				message.what = 0;
				mHandler.sendMessage(message);
				e.printStackTrace();
			}
		}
	}	

}

/*
 * Shows the detail page of one institution: its name, description, phone number and banner image.
 * onCreate reads the id from the ParamsBean extra, queues a single institution_detail request and
 * starts a commonThread. That thread stores the JSON reply in containerMap under detail and sends
 * code 1 to mHandler. The handler then calls DrawDetail on the UI thread to fill the views that
 * InitUI found and sized. A failed request sends code 0, which the handler does not act on, so the
 * views keep their layout defaults.
 */
package com.hc.app.seejiujian.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import com.hc.app.widget.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Demo_DetailActivity extends Activity implements View.OnClickListener{
	Context context;
	MyDialog mydialog;
	RelativeLayout header_layout;
	List<HashMap<String, String>> paramslist;
	HashMap<String, String> params = null;
	Boolean ifLoadMore = false;
	Map<String, Object> containerMap = null;
	JSONObject ret;
	ProgressDialog dialog;
	AsyncImageLoad asyncImageLoad;
	PageviewAsyncImageLoad asyncImageLoad1;
	SharedPreferences pre;
	SharedPreferences.Editor editor;
	MyApplication app;
	PopupWindow pop_window;
	LinearLayout poptype1;
	LinearLayout poptype2;
	String pagename;
	ImageDownLoader mImageDownLoader;
	TextView page_name;
	ImageView return_btn;
	ImageView type_btn;
	TextView title;
	View container;
	DisplayManager manager;
	// 头部
	View index_top_view;
	PullToRefreshView mPullToRefreshView;
	LocationManagerProxy mAMapLocManager = null;

	LinearLayout manage;
	String method = "";
	LinearLayout city_btn;
	TextView city_tv;
	String type = "1";
	int page = 1;
	String user_id;
	String id;
	private int screen_width;
	private int screen_Heidth;

	Intent intent;
	
	String flag;
	TextView description;
	ImageView banner;
	TextView mobile;
	
	String func = "";
	/**
	 * Only code 1 is handled; it means the detail reply is already in containerMap.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case 1:
				DrawDetail();
				break;
			}

		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 统一自定义标题栏
		setContentView(R.layout.zhengwu_jigou_detail_layout);
		
		ExitApplication.getInstance().addActivity(this);
		pre = getSharedPreferences(Sys_Config.cache_name, Context.MODE_PRIVATE);
		editor = pre.edit();
		
		context = this;
		mImageDownLoader = new ImageDownLoader(context); 
		DisplayManager.initialize(this);
		manager = DisplayManager.getInstance();
		screen_width = (int) Sys_Config.getScreenWidth(Demo_DetailActivity.this);
		user_id = pre.getString("user_id", "");
		
		Intent intent = getIntent();
		pagename = ((ParamsBean) intent.getSerializableExtra("params")).getPagename();
		id = ((ParamsBean) intent.getSerializableExtra("params")).getId();
		func = ((ParamsBean) intent.getSerializableExtra("params")).getFunc();
		containerMap = new HashMap<String, Object>();
		paramslist = new ArrayList<HashMap<String, String>>();

		InitUI();
		

		
		// InitUI runs first so the views exist before any reply can reach DrawDetail.
		params = Sys_Config.setParams(new String[]{"datakey","jsontype","what","action","iid"},new String[]{"detail","jsonobject","1","institution_detail",id});
		paramslist.add(params);
		new Thread(new commonThread(paramslist.size()-1)).start();
		
	}
	
	

	@Override
	public void onResume(){
		super.onResume();
	}

	@Override
	public void onPause(){
		super.onPause();
	}

	public void InitUI() {
		page_name = (TextView) findViewById(R.id.page_name);
		if(pagename == null || pagename.equals("")){
			pagename = "详情";
		}
		page_name.setText(pagename);
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setVisibility(View.VISIBLE);
		
		title = (TextView) findViewById(R.id.title);
		description = (TextView) findViewById(R.id.description);
		mobile = (TextView) findViewById(R.id.mobile);
		banner = (ImageView) findViewById(R.id.banner);
		
		// Keeps the banner at a 720:375 ratio of the screen width. Integer math truncates: a
		// 1080-pixel width gives 1080 × 375 / 720 = 562.
		int banner_height = screen_width * 375/720;
		ViewGroup.LayoutParams params = banner.getLayoutParams();
			params.width = screen_width;
			params.height = banner_height;
			banner.setLayoutParams(params );
            
	}
			
	public void DrawDetail(){
		// Fills the texts from data.name, data.content and data.tel of the stored reply.
		JSONObject data = ((JSONObject) containerMap.get("detail")).optJSONObject("data");
		title.setText(data.optString("name")+"");
		description.setText(data.optString("content")+"");
		mobile.setText(data.optString("tel")+"");
		Bitmap bitmap = mImageDownLoader.downloadImage(data.optString("banner"), new ImageDownLoader.onImageLoaderListener(){
			public void onImageLoader(Bitmap bitmap, String url) {
				if(banner!=null&&bitmap!=null){
					banner.setImageBitmap(bitmap);
				}
			}
		});
		// A bitmap returned at once is shown directly; otherwise the placeholder stays until the
		// listener above delivers the downloaded image.
		if(bitmap!=null){
			banner.setImageBitmap(bitmap);
		}else{
			banner.setImageDrawable(context.getResources().getDrawable(R.drawable.default_loding_pic));
		}
		
	}
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}
	
	/**
	 * Takes a View so it can serve as a click handler; it closes the page with the slide-back
	 * animation.
	 */
	public void return_back(View view){
		finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}
    /**
     * Runs one queued request by index off the UI thread. An object reply must contain a data
     * member: a missing one throws inside the try and becomes code 0.
     */
    class commonThread implements Runnable{
	    int which;
		public commonThread(int index){
			which = index;
		}
		@Override
		public void run() {
	       	HashMap<String,String> params = null;
	        JSONObject  ret = null;
	        JSONArray   res = null;
			try {
	       		params = new HashMap<String,String>();
	       		params = paramslist.get(which);
	       		if (params.get("jsontype").equals("jsonobject")) {
					ret = new JSONObject(DataService.AjaxPost(params));
					JSONArray list = ret.optJSONObject("data").optJSONArray("list");
					containerMap.put(params.get("datakey"), ret);
				}else {
					res = new JSONArray(DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"), res);
				}
				Message message = new Message();
				// The code comes from the request's what entry, which is "1" for the detail
				// request.
				message.what = Integer.parseInt(params.get("what"));
				mHandler.sendMessage(message);

			} catch (Exception e) {
				Message message = new Message();
				message.what = 0;
				mHandler.sendMessage(message);
				e.printStackTrace();
			}
		}
	}
    
}

/*
 * Shows a discovery screen built from two server requests: a single banner image and a list of
 * tappable rows that open web pages. onCreate stores each request's parameters in paramslist and
 * starts one commonThread per request, passing that list index. The thread posts the parameters,
 * keeps the parsed response in containerMap under the request's datakey, and sends mHandler a
 * message. The message's what picks the drawing method and its arg1 carries the index. The Draw
 * methods read the stored JSON back on the UI thread, and the loading dialog opened first is
 * closed only by the message for the last-added request.
 */
package com.hc.app.seejiujian.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.hc.app.activity.MwebView;
import com.hc.app.activity.MwebView_Ad;
import com.hc.app.lib.DataService;
import com.hc.app.lib.ExitApplication;
import com.hc.app.lib.PullToRefreshView;
import com.hc.app.model.ParamsBean;
import com.hc.app.seejiujiang.MyApplication;
import com.hc.app.seejiujiang.R;
import com.hc.app.util.AnimationUtil;
import com.hc.app.util.AsyncImageLoad;
import com.hc.app.util.ImageDownLoader;
import com.hc.app.util.PageviewAsyncImageLoad;
import com.hc.app.util.Sys_Config;
import com.hc.app.widget.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Find_IndexActivity extends Activity implements
		View.OnClickListener {

	MyApplication app;
	Context context;
	String method = "";
	SharedPreferences.Editor editor = null;
	SharedPreferences pre = null;
	/**
	 * Loading dialog. showRoundProcessDialog assigns it itself, and onCreate assigns the same
	 * returned object again.
	 */
	public Dialog mDialog;
	Map<String, Object> containerMap = null;
	LinearLayout manage;
	String flag;
	RelativeLayout header_layout;
	View container;
	String id;
	AsyncImageLoad asyncImageLoad;
	PageviewAsyncImageLoad asyncImageLoad1;
	LinearLayout my_linear1;
	LinearLayout my_linear2;
	LinearLayout my_linear3;
	LinearLayout my_linear4;
	LinearLayout my_linear5;
	LinearLayout my_linear6;
	ImageView return_btn;
	LinearLayout poptype1;
	LinearLayout poptype2;
	LinearLayout city_btn;
	TextView city_tv;
	ImageView type_btn;
	String type = "1";
	int page = 1;
	String func = "";
	View index_top_view;
	LinearLayout find_layout_view;
	LocationManagerProxy mAMapLocManager = null;
	HashMap<String, String> params = null;
	/**
	 * Request parameter maps. A worker's index into this list doubles as its message arg1, and the
	 * highest index marks the request whose result closes the loading dialog.
	 */
	List<HashMap<String, String>> paramslist;
	Boolean ifLoadMore = false;
	String url1 = "";
	String url2 = "";
	String url3 = "";
	String url4 = "";
	String url5 = "";
	String url6 = "";
	/**
	 * Shared by every row in DrawDetail as the immediate download result; each row copies it to
	 * its own logo right after the call, before the next row overwrites it.
	 */
	Bitmap bitmap=null;
	ImageView banner;
	View hidden_line;
	View hiden_line2;
	String user_id;
	Intent intent;
	TextView page_name;
	String pagename;
	PullToRefreshView mPullToRefreshView;
	ImageDownLoader mImageDownLoader;
	private int screen_Heidth;
	private int screen_width;
	ProgressDialog dialog;
	PopupWindow pop_window;
	MyDialog mydialog;
	JSONObject ret;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so this order is
		// required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.find_index);
		ExitApplication.getInstance().addActivity(this);
		pre=getSharedPreferences(Sys_Config.cache_name, Context.MODE_PRIVATE);
		editor=pre.edit();
		context=this;
		mImageDownLoader = new ImageDownLoader(context);
		// Read before InitUI, which sizes the banner from this width.
		screen_width = (int) Sys_Config.getScreenWidth(this);
		user_id = pre.getString("user_id", "");
		getIntent();
		containerMap = new ConcurrentHashMap<String, Object>(); // filled by parallel threads
		paramslist = new ArrayList<HashMap<String,String>>();
		// Shown before the worker threads start, so it is visible for the whole time the requests
		// run.
		mDialog = showRoundProcessDialog(context,R.layout.loading_process_dialog_icon);
		InitUI();
		// what=1 routes the result to DrawDetail, and datakey "detail" is the containerMap key
		// that DrawDetail reads.
		params=Sys_Config.setParams(new String[]{"datakey","jsontype","what","action"}, new String[]{"detail","jsonobject","1","discovery"});
		paramslist.add(params);
		// The entry is added before the thread starts because the thread looks its parameters up
		// by this index. The detail request gets index 0.
		new Thread(new commonThread(paramslist.size()-1)).start();
		// Banner request with index 1, what=2 (DrawBanner) and containerMap key "banner". As the
		// last-added request, its result is the one that closes the dialog.
		params=Sys_Config.setParams(new String[]{"datakey","jsontype","what","action","type"}, new String[]{"banner","jsonobject","2","ads","discovery"});
		paramslist.add(params);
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
	
	public void InitUI(){
		page_name=(TextView) findViewById(R.id.page_name);
		if(pagename==null || pagename.equals("")){
			pagename="发现";
		}
		page_name.setText(pagename);
		hidden_line=(View)findViewById(R.id.hidden_line);
		hiden_line2=(View)findViewById(R.id.hiden_line2);
		hidden_line.setVisibility(View.INVISIBLE);
		hiden_line2.setVisibility(View.INVISIBLE);
		banner=(ImageView) findViewById(R.id.banner);
		// Keeps the banner at a 720:203 ratio using integer division; for example a 1080 px width
		// gives 1080*203/720 = 304 px height.
		int banner_height = screen_width*203/720;
	    ViewGroup.LayoutParams params = banner.getLayoutParams();
	    params.width = screen_width;
	    params.height = banner_height;
	    banner.setLayoutParams(params);
	}
	
	class commonThread implements Runnable{
		int which;
		public commonThread(int i){
			which=i;
		}
		public void run(){
			try {
				JSONArray res ;
				HashMap<String, String> params=new HashMap<String, String>();
				params = paramslist.get(which);
				// A "jsonobject" request stores the whole response object; any other type stores
				// it parsed as an array. Both requests made here use "jsonobject".
				if(params.get("jsontype").equals("jsonobject")){
					JSONObject ret=new JSONObject(DataService.AjaxPost(params));
					// If the response has no "data" object, this throws. The catch then sends
					// what=0, for which mHandler draws nothing for that request.
					res= ret.optJSONObject("data").optJSONArray("list");
					containerMap.put(params.get("datakey"), ret);
				}else {
					res=new JSONArray(DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"), res);
				}
				Message message=new Message();
				// If "what" is not numeric, parseInt throws and the catch reports what=0 instead.
				message.what=Integer.parseInt(params.get("what"));
				message.arg1=which;
				Find_IndexActivity.this.mHandler.sendMessage(message);
			} catch (Exception e) {
				Message message=new Message();
				message.what=0;
				message.arg1=which;
				Find_IndexActivity.this.mHandler.sendMessage(message);
				e.printStackTrace();
			}
		}
	}
	
	public void DrawBanner(final int which){
		// The cast holds because the banner request is a "jsonobject" one, and this only runs
		// after its thread has stored the result.
		JSONObject ret=(JSONObject) containerMap.get("banner");
		JSONArray res=ret.optJSONObject("data").optJSONArray("list");
		// Only the first list item is used. On an empty list the banner gets no image or click
		// action, but the dialog check below still runs.
		if(res.length()>0){
			final JSONObject jsonItem=res.optJSONObject(0);
			banner.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ParamsBean pb=new ParamsBean();
					pb.setFunc("news");
					// An item with an empty url leaves the tap with no effect.
					if(!jsonItem.optString("url").equals("")){
						pb.setToActivity(MwebView_Ad.class);
						pb.setPagename(jsonItem.optString("title"));
						pb.setLink_url(jsonItem.optString("url"));
						Sys_Config.returnforwordTo(context, pb);
					}
				}
			});
	        // A non-null return is shown at once below; the listener covers a bitmap that arrives
	        // later.
	        Bitmap bitmap = mImageDownLoader.downloadImage(jsonItem.optString("pic"), new ImageDownLoader.onImageLoaderListener() {
				@Override
				public void onImageLoader(Bitmap bitmap, String url) {
					if (banner!= null && bitmap != null) {
						banner.setImageBitmap(bitmap);
					}
				}
	        });
			if(bitmap !=	 null){
				banner.setImageBitmap(bitmap);
	        }
		}
		if (mDialog != null) {
			// which equals 1 only for the banner request, so the detail result never closes the
			// dialog itself.
			if(paramslist.size()-1==which){
				mDialog.dismiss();
			}
		}
	}
	
	public void DrawDetail(final int which){
		JSONObject ret=(JSONObject) containerMap.get("detail");
		JSONArray res=ret.optJSONObject("data").optJSONArray("list");
		find_layout_view=(LinearLayout) findViewById(R.id.find_layout_view);
		// Clearing first keeps a repeated draw from stacking duplicate rows.
		find_layout_view.removeAllViews();
		for(int i=0;i<res.length();i++){
			final JSONObject json_item=res.optJSONObject(i);
			View itemview=LayoutInflater.from(context).inflate(R.layout.find_adapter_layout, null);
			TextView title=(TextView) itemview.findViewById(R.id.title);
			// Final so the download callback fills this row's logo, not whichever row was inflated
			// last.
			final ImageView logo=(ImageView) itemview.findViewById(R.id.logo);
			LinearLayout mylinear=(LinearLayout) itemview.findViewById(R.id.my_linear1);
			mylinear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					intent = new Intent(context,MwebView.class);
					intent.putExtra("url",json_item.optString("url"));
					intent.putExtra("pageName", json_item.optString("title"));
					// The transition is set before startActivity so it applies to this launch.
					AnimationUtil.setLayout(R.anim.push_left_in,R.anim.push_left_out);
					startActivity(intent);
				}
			});
			title.setText(json_item.optString("title"));
			bitmap = mImageDownLoader.downloadImage(json_item.optString("pic"), new ImageDownLoader.onImageLoaderListener() {
				@Override
				public void onImageLoader(Bitmap bitmap, String url) {
					if (logo!= null && bitmap != null) {
						logo.setImageBitmap(bitmap);
					}
				}
	        });
			// With no immediate bitmap the placeholder icon is shown until the callback, if any,
			// replaces it.
			if(bitmap !=	 null){
				logo.setImageBitmap(bitmap);
	        }else {
	        	logo.setImageDrawable(context.getResources().getDrawable(R.drawable.find_icon1));
			}
			find_layout_view.addView(itemview);
		}
		// The divider lines hidden in InitUI appear only once the list has been drawn.
		hiden_line2.setVisibility(View.VISIBLE);
		hidden_line.setVisibility(View.VISIBLE);
		if (mDialog != null) {
			if(paramslist.size()-1==which){
				mDialog.dismiss();
			}
		}
	}

	/**
	 * This handler is created on the UI thread when the activity is built, so the Draw methods run
	 * there and may touch views. Message 0 (a failed request) draws nothing but may dismiss the dialog.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Index of the request in paramslist, compared with the last index to decide dialog
			// dismissal.
			final int which=msg.arg1;
			switch (msg.what) {
				case 2:
					DrawBanner(which);
					break;
				case 1:
					DrawDetail(which);
					break;
				case 0:
					if (mDialog != null && paramslist.size()-1==which) {
						mDialog.dismiss();
					}
					break;
			}
		}
	};
	
	public void onClick(View view) {
		switch (view.getId()) {
		
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// overridePendingTransition right after finish replaces the default exit animation with
		// the slide-back one.
		finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}
	
	/**
	 * Takes a View so it can act as a click handler; it closes the screen with the same animation
	 * as the back key.
	 */
	public void return_back(View view){
		finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}
	
	public  Dialog showRoundProcessDialog(Context mContext, int layout)
	{
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				// HOME and SEARCH are consumed while the dialog is up; other keys, including back,
				// fall through to default dialog handling.
				if (keyCode == KeyEvent.KEYCODE_HOME||keyCode == KeyEvent.KEYCODE_SEARCH){
					return true;
				} else {
					return false; //默认返回 false
				}
			}
		};
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setOnKeyListener(keyListener);
		mDialog.show();
		// Called after show(), once the alert has built its own content, so the given layout
		// replaces it.
		mDialog.setContentView(layout);
		return mDialog;
	}
	
}

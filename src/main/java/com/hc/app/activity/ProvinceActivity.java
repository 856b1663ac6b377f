/*
 * Shows a pull-to-refresh list of top-level areas, sends the tapped entry's id and name to
 * CityActivity, and then passes that screen's choice back to its own caller. Each request runs on
 * a background commonThread. The thread stores the parsed reply in containerMap under the
 * request's datakey and sends mHandler the request's "what" code. The handler then fills
 * lv_adapter on the UI thread through DrawTeam. The only request map is paramslist entry 0; both
 * refresh callbacks rewrite it before reuse, and page tracks the page last asked for.
 */
package com.hc.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.baidu.mobstat.StatService;
import com.hc.app.lib.CommonListView;
import com.hc.app.lib.DataService;
import com.hc.app.lib.ExitApplication;
import com.hc.app.lib.PullToRefreshView;
import com.hc.app.seejiujiang.R;
import com.hc.app.seejiujiang.adapter.ProvinceListAdapter;
import com.hc.app.util.AnimationUtil;
import com.hc.app.util.AsyncImageLoad;
import com.hc.app.util.PageviewAsyncImageLoad;
import com.hc.app.util.Sys_Config;
import com.hc.app.widget.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProvinceActivity extends Activity implements PullToRefreshView.OnHeaderRefreshListener ,
PullToRefreshView.OnFooterRefreshListener,
View.OnClickListener{
	public static String city;
	public static String province;
	AsyncImageLoad asyncImageLoad;
	PageviewAsyncImageLoad asyncImageLoad1;
	Context context;
	SharedPreferences pre;
	SharedPreferences.Editor editor;
	String user_id;
	CommonListView listView;
	RelativeLayout header_layout;
	View index_top_view;
	TextView page_name;
	LinearLayout city_btn;String city_code="",area_code="",city_name="";
	ProgressDialog dialog;
	MyDialog mydialog;
	/**
	 * Holds the latest parsed reply for each datakey; worker threads write it and DrawTeam reads
	 * it after mHandler gets the message.
	 */
	Map<String,Object> containerMap = null;
	HashMap<String,String> joinedteam_params = null;
	HashMap<String,String> activity_params = null;
	LocationManagerProxy mAMapLocManager = null;
	JSONObject ret;JSONArray resCate;
	ProvinceListAdapter lv_adapter;
	Intent intent;String method="";int type=0;
	ImageView type_btn;
	List<HashMap<String,String>> paramslist;
	TextView city_tv;
	PullToRefreshView mPullToRefreshView;
	/**
	 * One-based page last requested; mHandler rolls it back when a load-more request fails.
	 */
	int page = 1;
	String dataType;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.province_layout);
		containerMap = new HashMap<String,Object>();
		context = getApplicationContext();	
		ExitApplication.getInstance().addActivity(ProvinceActivity.this);
		pre = getSharedPreferences(Sys_Config.cache_name, 0x0000);
		editor = pre.edit();
		user_id = pre.getString("user_id", "");
		dataType = getIntent().getStringExtra("dataType");
		page_name = (TextView)findViewById(R.id.page_name);
		page_name.setText("选择省");

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		listView = (CommonListView)findViewById(R.id.listView);
		// Set through the class name, so it is a static flag shared by every PullToRefreshView.
		PullToRefreshView.ifFooterLoading =true;
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		lv_adapter = new ProvinceListAdapter(context,"p");
		listView.setAdapter(lv_adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,final long arg3) {
				Intent intent = null;
				// arg3 is the row id, used here as the adapter position; each row map keeps its
				// source JSONObject under "json".
				JSONObject json = (JSONObject) lv_adapter.getItem((int)arg3).get("json");				
				if(dataType.equals("city")){
					intent = new Intent(context,CityActivity.class);
				}
				intent.putExtra("province_code", json.optString("id"));
				intent.putExtra("province_name", json.optString("name"));
				AnimationUtil.setLayout(R.anim.push_left_in, R.anim.push_left_out);
				// Request code 1; onActivityResult branches on the result code, not on this value.
				startActivityForResult(intent, 1);					
				
			}
		});
		
		paramslist = new ArrayList<HashMap<String,String>>();
		joinedteam_params = new  HashMap<String,String>();

		// "datakey" names the containerMap slot, "jsontype" picks object or array parsing, and
		// "what" becomes the handler message code, where 1 means replace the list.
		joinedteam_params.put("datakey", "joinedteam");
		joinedteam_params.put("jsontype", "jsonobject");
		joinedteam_params.put("what", "1");
		joinedteam_params.put("action", "area_list");
		joinedteam_params.put("parent_id", "0");
		joinedteam_params.put("page", String.valueOf(page));

		
		paramslist.add(joinedteam_params);	
		// This is the index of the map just added, which is 0; both refresh callbacks also assume
		// index 0.
		new Thread(new commonThread(paramslist.size()-1)).start();	
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Result code 1 carries area, city and province codes, and they are forwarded with result
		// code 2. Its "city" value joins the three names with no separator: province "A", city "B"
		// and area "C" give "ABC". Result code 2 carries a school and is forwarded as 3. Any other
		// code leaves this screen open.
		switch (resultCode) {
		case 1:
			Intent intent=new Intent();
			intent.putExtra("area_code", data.getStringExtra("area_code"));
			intent.putExtra("city_code", data.getStringExtra("city_code"));
			intent.putExtra("province_code", data.getStringExtra("province_code"));
			intent.putExtra("city", data.getStringExtra("province_name")+data.getStringExtra("city_name")+data.getStringExtra("area_name"));
			setResult(2,intent); 
			AnimationUtil.setLayout(R.anim.push_left_out, R.anim.push_left_in);
			finish();					
			break;
		case 2:
			Intent intents=new Intent();
			intents.putExtra("school_name", data.getStringExtra("school_name"));
			intents.putExtra("school_code", data.getStringExtra("school_code"));
			setResult(3,intents); 
			AnimationUtil.setLayout(R.anim.push_left_out, R.anim.push_left_in);
			finish();					
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}
    /**
     * Runs on the main thread. Code 1 means the first page loaded, so the list is cleared and
     * redrawn. Code 2 means the next page loaded, so rows are appended. Code 0 means the request
     * failed.
     */
    Handler  mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
                switch(msg.what){
                case 1:
                	mPullToRefreshView.onHeaderRefreshComplete();
                	lv_adapter.Clear();
                	DrawTeam();
                	break;
                case 2:
                	mPullToRefreshView.onFooterRefreshComplete();
                	DrawTeam();
                	break;
                case 0:
                	// On a failed load-more (arg1 2), page is decremented so the next footer pull
                	// asks for the same page again. For example, page 3 fails, page goes back to
                	// 2, and the next pull requests 3 again.
                	if(page==1){
    					lv_adapter.Clear();
    				}
                	mPullToRefreshView.onHeaderRefreshComplete();
                	mPullToRefreshView.onFooterRefreshComplete();
                	if(msg.arg1 == 2){
                		page = page - 1;
                	}
                	break;
                }                
         }        
	};
    
    public void DrawTeam(){
    	// Expects an object whose "data" holds an array "list"; if "data" or "list" is missing,
    	// nothing is appended.
    	JSONObject data = (JSONObject) containerMap.get("joinedteam");
    	System.out.println(data);
    	JSONObject body = data.optJSONObject("data");
    	JSONArray res = body == null ? null : body.optJSONArray("list");
    	if(res == null){
    		res = new JSONArray();
    	}
		 for (int i = 0; i < res.length(); i++) {
			JSONObject json = (JSONObject) res.optJSONObject(i);	
			lv_adapter.addObject(json);
		 }
		
    }
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The one-second delay runs on the view's message queue, and only then does the request
		// start on a new thread. Setting page and "what" to 1 makes the reply replace the list.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				ifLoadMore = false;
				paramslist.get(0).put("what", "1");
				paramslist.get(0).put("page", String.valueOf(page));
				new Thread(new commonThread(0)).start();
			}
		}, 1000);		
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// page is raised before the request and "what" is set to 2 so the reply is
				// appended; on failure mHandler undoes the raise.
				page++ ;
				ifLoadMore = true;
				paramslist.get(0).put("what", "2");
				paramslist.get(0).put("page", String.valueOf(page));
				commonThread thread=new commonThread(0);
				new Thread(thread).start();
			}
		}, 1000);
	}
	Boolean ifLoadMore=false;
	//公共线程
	class commonThread implements Runnable{
		int which;
		public commonThread(int i){
			this.which = i;
		}
		public void run() {
			Message message;try {
				Map<String, String> map = new HashMap<String, String>();
				JSONObject jsonobject;
				JSONArray jsonarray;
				map = paramslist.get(which);
				// "jsonobject" parses the reply as a JSONObject and any other value as a
				// JSONArray; either result is stored under datakey.
				if(map.get("jsontype").equals("jsonobject")){
					jsonobject = new JSONObject(DataService.AjaxPost(map));	
					containerMap.put(map.get("datakey"), jsonobject);
				}else{
					jsonarray = new JSONArray(DataService.AjaxPost(map));
					containerMap.put(map.get("datakey"), jsonarray);
				}
				message = new Message(); 
				// "what" must be an integer string; otherwise NumberFormatException falls into the
				// catch and sends code 0.
				message.what = Integer.parseInt(map.get("what"));
				mHandler.sendMessage(message);
			} catch (Exception e) {				
				message = new Message(); 
				message.what = 0;
				// arg1 2 marks the failed request as a load-more, so mHandler can roll page back.
				if("2".equals(paramslist.get(which).get("what"))){
					message.arg1 = 2;
				}
				mHandler.sendMessage(message);
				e.printStackTrace();
			}
		}
	}

	public void onClick(View arg0) {
	}
	public void return_back(){
		finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}
  
}

/*
 * Shows the sub-areas of the region passed in through the "province_code" and "province_name"
 * extras, sends the picked one on to AreaActivity, and passes AreaActivity's result back to its
 * own caller. onCreate builds one request map (paramslist index 0) asking for area_list under that
 * parent id. commonThread posts it on a worker thread and keeps the parsed reply in containerMap
 * under "joinedteam", then messages mHandler. On the UI thread the handler clears the rows or adds
 * to them through DrawTeam. Pull-down and pull-up both change the shared joinedteam_params and
 * ifLoadMore before starting a thread, so each fetch reads whatever page and mode are current at
 * that moment.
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

public class CityActivity extends Activity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener{
	int page;
	String user_id;
	public static String city,province;
	TextView page_name;
	LinearLayout city_btn;
	
	ProgressDialog dialog;
	PullToRefreshView mPullToRefreshView;
	LocationManagerProxy mAMapLocManager = null;
	View index_top_view;
	ProvinceListAdapter lv_adapter;
	CommonListView listView;
	SharedPreferences pre;
	SharedPreferences.Editor editor;
	String id; 
	String province_code,province_name,city_name,city_code;
	
	JSONArray resCate;
	String method="";
	int type=0;
	AsyncImageLoad asyncImageLoad;  
	PageviewAsyncImageLoad asyncImageLoad1;
	/**
	 * The single request map, stored at paramslist index 0; the refresh callbacks only ever change
	 * its "page" entry.
	 */
	HashMap<String, String> joinedteam_params=null;
	List<HashMap<String, String>> paramslist;
	Map<String,Object> containerMap = null;
	HashMap<String, String> activity_params=null;
	RelativeLayout header_layout;
	
	/**
	 * Tells commonThread and the failure path whether the current fetch appends a page (true) or
	 * replaces the list (false).
	 */
	Boolean ifLoadMore=false;
	Context context;
	Intent intent;
	
	TextView city_tv;
	ImageView type_btn;
	MyDialog mydialog;
	
	JSONObject ret;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.province_layout);
		containerMap = new HashMap<String, Object>();
		context=getApplicationContext();
		ExitApplication.getInstance().addActivity(this);
		
		pre=getSharedPreferences(Sys_Config.cache_name, Context.MODE_PRIVATE);  
		editor=pre.edit();
		user_id=pre.getString("user_id", "");
        
        Intent intent=getIntent();
        // The incoming province extras are kept as city_code and city_name. They are the parent_id
        // of the area_list request and are passed on unchanged as province_code and province_name
        // to AreaActivity.
        city_code=intent.getStringExtra("province_code");
        city_name=intent.getStringExtra("province_name");
        
		page_name=(TextView)findViewById(R.id.page_name);
		page_name.setText("选择城市");
		
		mPullToRefreshView = (PullToRefreshView)findViewById(R.id.main_pull_refresh_view);
		listView=(CommonListView)findViewById(R.id.listView);
		
		PullToRefreshView.ifFooterLoading=true;
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		lv_adapter=new ProvinceListAdapter(context,"a");
		listView.setAdapter(lv_adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override  
			public void onItemClick(AdapterView<?> parent, View view, int position,long itemId) {
				// Takes the row's item id as the adapter index and reads the JSONObject stored
				// under "json"; its "id" and "name" become the city_code and city_name for the
				// next screen.
				JSONObject j_item = (JSONObject)lv_adapter.getItem((int)itemId).get("json");
			
				Intent intent=new Intent(context,AreaActivity.class);
				intent.putExtra("province_code", city_code);
				intent.putExtra("province_name", city_name);
				intent.putExtra("city_code", j_item.optString("id"));
				intent.putExtra("city_name", j_item.optString("name"));
				AnimationUtil.setLayout(R.anim.push_left_in, R.anim.push_left_out);
	        	startActivityForResult(intent, 1);
			}
		});
		
		// "datakey" names the containerMap slot DrawTeam reads, "jsontype" picks object parsing,
		// and "what" selects the handler message.
		paramslist = new ArrayList<HashMap<String, String>>();
		joinedteam_params= new HashMap<String, String>();
		joinedteam_params.put("datakey", "joinedteam");
		joinedteam_params.put("jsontype", "jsonobject");
		joinedteam_params.put("what", "1");
		joinedteam_params.put("action", "area_list");
		joinedteam_params.put("parent_id", city_code);
		page = 1;
		joinedteam_params.put("page", String.valueOf(page));
		
		paramslist.add(joinedteam_params);
		
		// The first load runs with page 1 and ifLoadMore false, so a success arrives as message 1
		// and fills an empty list.
		new Thread(new commonThread(0)).start();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode, not requestCode. A result of 1 from AreaActivity passes all six
		// area fields upward as result 1. Any other code, such as a plain back press from the
		// child, leaves this screen open.
		switch (resultCode) {
    	case 1:
    		Intent intent=new Intent();
    		intent.putExtra("area_code",data.getStringExtra("area_code"));
    		intent.putExtra("area_name",data.getStringExtra("area_name"));
    		intent.putExtra("city_code",data.getStringExtra("city_code"));
    		intent.putExtra("city_name",data.getStringExtra("city_name"));
    		intent.putExtra("province_code", data.getStringExtra("province_code"));
    		intent.putExtra("province_name", data.getStringExtra("province_name"));
    		setResult(1, intent);
    		AnimationUtil.setLayout(R.anim.push_left_out, R.anim.push_left_in);
    		finish();
    		break;
    	// A school choice coming back as result 2 is passed upward as result 3.
    	case 2:
    		Intent intent1=new Intent();
    		intent1.putExtra("school_name",data.getStringExtra("school_name"));
    		intent1.putExtra("school_code",data.getStringExtra("school_code"));
    		setResult(3, intent1);
    		AnimationUtil.setLayout(R.anim.push_left_out, R.anim.push_left_in);
    		finish();
    		break;
    	}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Runs on the UI thread. 0 means the fetch failed, 1 replaces the list, and 2 appends a page.
	 */
	Handler mHandler = new Handler() {  
        public void handleMessage(Message msg) {  
        	switch (msg.what) {  
        		// On failure, the list is emptied only when the first page was requested. Both
        		// refresh spinners are stopped, because either one may be the one waiting.
        		case 0:
        			if(page==1){
            			lv_adapter.Clear();
            		}
    				mPullToRefreshView.onHeaderRefreshComplete();
    				mPullToRefreshView.onFooterRefreshComplete();
    				// arg1 2 marks a failed load-more, so the page is rolled back for the next
    				// pull-up to retry. For example, page 3 fails, page returns to 2, and the next
    				// pull-up asks for 3 again.
    				if(msg.arg1==2){
    					page=page-1;
    				}
                    break;
                // Clearing before DrawTeam makes a pull-down or first load replace the rows
                // instead of adding to them.
                case 1:
                	mPullToRefreshView.onHeaderRefreshComplete();
                	lv_adapter.Clear();
                	DrawTeam();
                    break; 
                case 2:
                	mPullToRefreshView.onFooterRefreshComplete();
                	DrawTeam();
                    break;
        	}
        	
        };  
    };
    
    @Override
    public void onResume() {
      super.onResume();
      StatService.onResume(this);
    }
    @Override
    public void onPause() {
      super.onPause();
      StatService.onPause(context);
    }
    @Override
    public void onBackPressed() {
    	// super.onBackPressed already finishes the activity; the extra calls here make sure the
    	// back slide animation is the one used.
    	super.onBackPressed();
    	finish();
    	overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
    }
	
	
	/**
	 * Runs one request, chosen by its index in paramslist, off the UI thread. Its only output is
	 * the containerMap entry plus a handler message.
	 */
	class commonThread implements Runnable {  
		 int which = 0;
		 public commonThread (int i){ 
			 which = i; 
		 }  
	   	 public void run() {  
	     	 Message msg = new Message();  
	     	 try {   
	     		
	     		Map<String,String> data = new HashMap<String,String>();
	     		HashMap<String,String> params=paramslist.get(which);
	     		// "jsonobject" parses the reply as a JSONObject, which DrawTeam expects; anything
	     		// else is stored as a JSONArray.
	     		if(params.get("jsontype").equals("jsonobject")){
					JSONObject js=new JSONObject(DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"), js);
				}else{
					JSONArray json = new JSONArray(DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"), json);
				}
			    
		       	msg = new Message();  
		       	msg.what = Integer.parseInt(params.get("what"));
		       	// For what "1", ifLoadMore picks the message: 2 (append) after a pull-up, 1
		       	// (replace) otherwise.
		       	if(params.get("what")=="1" && ifLoadMore==true){
		       		msg.what = 2;
		       	}else if(params.get("what")=="1" && ifLoadMore==false){
		       		msg.what = 1;
		       	}
		        mHandler.sendMessage(msg);
	     	
	     	} catch (Exception e) { 
	     		msg = new Message();  
	     		msg.what = 0;
	     		if("1".equals(paramslist.get(which).get("what")) && ifLoadMore==true){
	     			msg.arg1 = 2;
	     		}
		        mHandler.sendMessage(msg);    
		        e.printStackTrace();
		    	
	     	}     
	   	}  
  	}
	
	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page number only changes after the 1000 ms delay, on the UI thread. For example,
		// page 1 becomes 2, "page" is rewritten, and the fetch runs in append mode.
		mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
            	page++;
            	joinedteam_params.put("page", String.valueOf(page));
            	ifLoadMore=true;
            	new Thread(new commonThread(0)).start();
            }
        }, 1000);
	}
	
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
            	// A pull-down always goes back to page 1 in replace mode, however many pages were
            	// loaded.
            	page=1;
            	joinedteam_params.put("page", String.valueOf(page));
            	ifLoadMore=false;
            	new Thread(new commonThread(0)).start();
            }
        }, 1000);
	}

	public void return_back(){
		finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}
	
	 
	/**
	 * Only the handler calls this, after a successful fetch has stored a JSONObject under
	 * "joinedteam". It adds each element of data.list as a row, in order.
	 */
	public void DrawTeam(){
        JSONObject j_temp=(JSONObject)containerMap.get("joinedteam");
     	JSONObject j_data=j_temp.optJSONObject("data");
     	JSONArray j_arr=j_data==null ? null : j_data.optJSONArray("list");
     	// A reply with no "data" object or no "list" array is treated as empty, so no rows are
     	// added and no exception is thrown.
     	if(j_arr==null){
     		j_arr=new JSONArray();
     	}
     	for(int i=0;i<j_arr.length();i++){
 			JSONObject j_json=j_arr.optJSONObject(i);
 			lv_adapter.addObject(j_json);
        }
    }
	
}

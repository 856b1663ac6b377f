/*
 * Shows a pageable list of areas under the city passed in the launching intent, and returns the
 * chosen area with the received city and province values through setResult. Requests are parameter
 * maps in paramslist. commonThread posts the map at index which, stores the parsed JSON in
 * containerMap under "datakey", then sends a code to mHandler. Codes 1 and 2 redraw from
 * containerMap, replacing or appending rows, while 0 reports failure. Pull-down resets page to 1
 * and pull-up increments it, both written into the shared joinedteam_params before a request.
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

public class AreaActivity extends Activity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener{
	View index_top_view;
	LinearLayout city_btn;
	TextView city_tv;
	Context context;
	
	RelativeLayout header_layout;
	PullToRefreshView mPullToRefreshView;
	CommonListView listView;
	
	JSONObject ret;
	
	JSONArray resCate ;
	
	String user_id;
	
	SharedPreferences pre;
	SharedPreferences.Editor editor;
	
	ProvinceListAdapter lv_adapter;
	
	int page;
	
	public static  String province;
	public static  String city;
	
	
	AsyncImageLoad asyncImageLoad;
	PageviewAsyncImageLoad asyncImageLoad1;
	String method = "";

	int type=0;
	
	
	
	MyDialog mydialog;
	

	LocationManagerProxy mAMapLocManager = null;
	
	/**
	 * commonThread's which indexes this list; only index 0 is added here.
	 */
	List<HashMap<String, String>> paramslist; //参数列表
	HashMap<String, String> joinedteam_params = null;
	/**
	 * Holds a JSONObject or JSONArray per "datakey", written on the worker thread and read by
	 * DrawTeam on the main thread.
	 */
	Map<String, Object> containerMap = null;
	HashMap<String, String> activity_params = null;
	
	ImageView type_btn;
	Intent intent;
	/**
	 * Set before each request so a successful result becomes code 2 (append) rather than 1
	 * (replace).
	 */
	Boolean ifLoadMore = false;
	TextView page_name;
	ProgressDialog dialog;
	
	String id ;
	String city_name;
	String city_code;
	String province_name;
	String province_code;
	
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			
				// Failure. On page 1 the list is cleared. arg1 2 marks a failed load-more, so page
				// steps back (3 becomes 2) and the next pull-up asks for 3 again.
				case 0:
				if(page==1){
					lv_adapter.Clear();
				}
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();	  
				if(msg.arg1 == 2){
					page = page - 1;
				}
				break;
				// Refresh succeeded: old rows are cleared before page 1 is drawn.
				case 1:
				mPullToRefreshView.onHeaderRefreshComplete();			  
				lv_adapter.Clear();
				
				DrawTeam();
				break;
					
				// Load-more succeeded: rows are appended to the existing ones.
				case 2:
				mPullToRefreshView.onFooterRefreshComplete();	  
				DrawTeam();
				break;
			}
				
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
		
		setContentView(R.layout.province_layout);
		containerMap = new HashMap<String, Object>();
 
		// The application context is used for the adapter and for StatService.onPause.
		context = getApplicationContext();
		ExitApplication.getInstance().addActivity(this);
		pre=getSharedPreferences(Sys_Config.cache_name, 0);
		editor = pre.edit();
		user_id = pre.getString("user_id", "");
		
		Intent intent = getIntent();
		// city_code becomes the request's parent_id; the other extras are only passed back
		// unchanged.
		city_code = intent.getStringExtra("city_code");
		city_name = intent.getStringExtra("city_name");
		province_code = intent.getStringExtra("province_code");
		province_name = intent.getStringExtra("province_name");

		
		page_name = (TextView) findViewById(R.id.page_name);
		page_name.setText("选择地区");
		
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		listView = (CommonListView) findViewById(R.id.listView);
		
		mPullToRefreshView.ifFooterLoading=true;
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		lv_adapter = new ProvinceListAdapter(context,"a");
		listView.setAdapter(lv_adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
		        @SuppressWarnings("unchecked")
				@Override 
		        public void onItemClick(AdapterView<?> parent, View view, int position,  long id) {    
		    
		          // The row id is used as an adapter index; the map's "json" entry is the object
		          // DrawTeam added for that row.
		          JSONObject item = lv_adapter.getItem((int)id).get("json");
		          Intent intent = new Intent();
		          intent.putExtra("area_code", item.optString("id"));
		          intent.putExtra("area_name", item.optString("name"));
		          intent.putExtra("city_code", city_code);
		          intent.putExtra("city_name", city_name);
		          intent.putExtra("province_code", province_code);
		          intent.putExtra("province_name", province_name);
					// Result code 1 carries the chosen area along with the received city and
					// province codes and names.
					setResult(1, intent);
					finish(); 
					AnimationUtil.setLayout(R.anim.push_left_out, R.anim.push_left_in);


		        }
		});
		
		paramslist = new ArrayList<HashMap<String, String>>();
		
		joinedteam_params = new HashMap<String, String>();
		
		// datakey names the containerMap slot, jsontype picks object parsing and what "1" marks
		// the list request. The whole map, including action, parent_id and page, is passed to
		// DataService.AjaxPost.
		joinedteam_params.put("datakey", "joinedteam");
		joinedteam_params.put("jsontype", "jsonobject");
		joinedteam_params.put("what", "1");
		joinedteam_params.put("action", "area_list");
		joinedteam_params.put("parent_id", city_code);
		page = 1;
		joinedteam_params.put("page", String.valueOf(page));
		
		paramslist.add(joinedteam_params);
		
		
		
		// First load: page 1 with ifLoadMore false, so success arrives as code 1.
		new Thread(new commonThread(0)).start();
	
	}
	
	  public void onResume() {
			super.onResume();
			
			//百度统计
			StatService.onResume(this);
			
		}
	public void onPause() {
        super.onPause();
		StatService.onPause(context);

    }
	
    @Override
	  public void onBackPressed() {
		super.onBackPressed();
	    finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);//退出动画

	 
	  }

   /**
    * Expects {"data":{"list":[...]}}; a missing data object or list gives an empty array, so
    * nothing is appended.
    */
   public void DrawTeam(){
	   JSONObject ret = (JSONObject) containerMap.get("joinedteam");
	   JSONObject body = ret.optJSONObject("data");
	   JSONArray res = body == null ? null : body.optJSONArray("list");
	   if(res == null){
		   res = new JSONArray();
	   }
	   for(int i = 0 ; i < res.length() ; i++){
	       JSONObject item = res.optJSONObject(i);
	       
	       lv_adapter.addObject(item);
	   }
	   
   }
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The Runnable runs on the main thread after 1000 ms; only the request itself runs on a
		// new thread.
		mPullToRefreshView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// page and the shared map are updated before the thread starts because the thread
				// reads them.
				page=1;
				joinedteam_params.put("page", String.valueOf(page));
				ifLoadMore = false;
				new Thread(new commonThread(0)).start();
			
			}
		}, 1000);
		
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
				
			@Override
			public void run() {
				// For example, page 2 becomes 3, which the failure path rolls back if the request
				// fails.
				page++;
				joinedteam_params.put("page", String.valueOf(page));
				ifLoadMore = true;
				new Thread(new commonThread(0)).start();
			}
		}, 1000);
			
	}
	@Override
	public void onClick(View v) {
	
		
		
	}
	
	
	class commonThread implements Runnable{
		int which = 0;
		
		public commonThread(int which){
			this.which = which;
		}
		
		public void run() {
			Message message;
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				
				params = paramslist.get(which);
				
	      
				// jsontype chooses object or array parsing; a parse failure goes to the catch with
				// the rest of the errors.
				if(params.get("jsontype").equals("jsonobject")){
					
					
					JSONObject ret  = null;
					ret = new JSONObject( DataService.AjaxPost(params));
	
					containerMap.put(params.get("datakey"), ret);
				}else{
					JSONArray res = new JSONArray(DataService.AjaxPost(params));
	
					containerMap.put(params.get("datakey"), res);
				}
				      	    
					message = new Message();
					// For the list request, ifLoadMore then replaces this code with 2 (append) or
					// 1 (replace).
					message.what=Integer.parseInt(params.get("what"));
					if((params.get("what") == "1") && ifLoadMore){
						message.what = 2;
					}else if((params.get("what") == "1") && !ifLoadMore){
						message.what = 1;
					}
					mHandler.sendMessage(message);
				
		
				
				
					
			} catch (Exception e) {
				// Failure is sent as code 0, with arg1 2 when a load-more failed so the handler
				// can roll page back.
				message = new Message();
				message.what=0;
				if("1".equals(paramslist.get(which).get("what")) && ifLoadMore){
					message.arg1 = 2;
				}
	    	    mHandler.sendMessage(message);
				e.printStackTrace();
			}

		
			
		}
		
	}

	/**
	 * Finishes with the same exit animation as the back button.
	 */
	public void return_back(){
			finish();
			 overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);//退出动画
		
		}
}

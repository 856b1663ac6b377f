/*
 * Shows a pull-to-refresh news list for one category, with a carousel of focus images as the list
 * header. After the host activity is created, initMettingFrament may call update_thread, which
 * builds a "news_list" request in paramslist and starts commonThread off the UI thread. The worker
 * fetches JSON from DataService or a file cache, stores it in containerMap under "joinedteam" and
 * posts a code to mHandler. The handler clears or keeps the rows and calls DrawTeam, which fills
 * the carousel and the list adapter. Pull gestures reuse paramslist and joinedteam_params, so
 * update_thread must have run before any refresh.
 */
package com.hc.app.seejiujiang;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.hc.app.activity.MwebView_Ad;
import com.hc.app.lib.ChildViewPager;
import com.hc.app.lib.DataService;
import com.hc.app.lib.PullToRefreshView;
import com.hc.app.lib.SlideImageLayout;
import com.hc.app.model.ParamsBean;
import com.hc.app.seejiujian.activity.News_Activity;
import com.hc.app.seejiujian.activity.News_Detail_Activity;
import com.hc.app.seejiujian.activity.News_ScanImage_DetailActivity;
import com.hc.app.seejiujian.activity.News_VideoDetail_Activity;
import com.hc.app.seejiujian.activity.Zhuanti_IndexActivity;
import com.hc.app.seejiujiang.adapter.NewsListAdapter;
import com.hc.app.seejiujiang.adapter.PageViewAdapter;
import com.hc.app.util.AsyncImageLoad;
import com.hc.app.util.Common;
import com.hc.app.util.FileCache;
import com.hc.app.util.FocusdetailDb;
import com.hc.app.util.PageviewAsyncImageLoad;
import com.hc.app.util.Sys_Config;
import com.hc.app.util.ValueUtil;
import com.hc.app.util.WZdetailDb;
import com.hc.app.widget.MyDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener, View.OnClickListener{
	/**
	 * Static, so every instance shares the activity last assigned in onCreateView; the worker
	 * threads and the tap handlers read it.
	 */
	static Context context;
	View view;
	/**
	 * focus_data keeps the focus array of the latest first-page response; the carousel tap handler
	 * indexes it by the pager's current position.
	 */
	JSONArray menuList,focus_data;
	MyApplication app;
	int prev_menu = 0;
	String method = "";
	String type = "1";
	/**
	 * 1-based page sent as the "page" parameter: upmore raises it, a header refresh resets it to
	 * 1, and a failed later page makes the handler lower it again.
	 */
	int page = 1;
	ProgressDialog dialog;
	Intent intent;
	String func = "";
	LocationManagerProxy mAMapLocManager = null;
	HashMap<String, String> joinedteam_params = null;
	/**
	 * Holds worker results keyed by the request's "datakey". It is written on a background thread
	 * and read on the main thread in DrawTeam once the handler message arrives.
	 */
	Map<String, Object> containerMap = null;
	HashMap<String, String> activity_params = null;
	/**
	 * True after a pull-up and false after a pull-down; the worker uses it when choosing the
	 * message code.
	 */
	Boolean ifLoadMore = false; 
	/**
	 * Gate for switchTask: onResume sets it and onPause clears it, so the carousel stops reposting
	 * itself while the fragment is paused.
	 */
	boolean cunhuan = true;   
	HashMap<String, String> focus_params = null;
	private String[] titles;
	AsyncImageLoad asyncImageLoad;
	PageviewAsyncImageLoad asyncImageLoad1;
	JSONObject ret;
 	private ChildViewPager viewPager;
 	PageViewAdapter pageAdapter;
	//记录当前显示坐标
	private int currentItem = 0;
	//页面数据源集合
	private ArrayList<View> imagePageViews = null;
	//整体布局layout
	private ViewGroup imageCircleView = null;
	//页面指示器视图集合
	private ImageView[] imageCircleViews = null;
	//图片上的标题
	TextView tvSlideTitle;
	private SlideImageLayout slideLayout = null;
	private String weburl;
	private String channelName; 
	int closeFlag = 0;
	String if_refresh = "true";
	View view2 = null;
	View container;
	String cateid2;
	MyDialog mydialog;
	
    private int column_width;
    private int work_column_tow_reduce_block;
    private int screen_width;
	PullToRefreshView mPullToRefreshView;
	View index_top_view; 
	RelativeLayout linearlayout_top_main,header_layout;
	private ListView listView;
	
	WZdetailDb db;
	FocusdetailDb focus_db;
	JSONArray cat_data;
	/**
	 * Back on key-down finishes the host activity with the slide-back animation and reports the
	 * key handled; any other key or action is passed to the activity's own onKeyDown.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
		{
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
			result = true;
		}
		else
		{
			result = getActivity().onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**
	 * Same exit as the Back branch of onKeyDown, taking the View that triggered it.
	 */
	public void return_back(View v){
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	@Override
	public void setArguments(Bundle args) {
		this.weburl = args.getString("cid");
		this.channelName = args.getString("name");
	}
	ImageView return_btn;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) { 
		// The top carousel is inflated on its own so it can be added as a list header; it stays
		// hidden until DrawTeam finds focus items.
		index_top_view = LayoutInflater.from(getActivity()).inflate(R.layout.index_top, null);
		linearlayout_top_main= (RelativeLayout) index_top_view.findViewById(R.id.linearlayout_top_main);
		linearlayout_top_main.setVisibility(View.GONE);
 
		view = LayoutInflater.from(getActivity()).inflate(R.layout.example_widget_listview, null);
		app = (MyApplication) getActivity().getApplication();
		context = getActivity();
		pre = context.getSharedPreferences(Sys_Config.cache_name, 0);
		editor = pre.edit();
		user_id = pre.getString("user_id", "");
		containerMap = new HashMap<String,Object>();
		new Intent();
		db = new WZdetailDb(context); 
		focus_db = new FocusdetailDb(context); 
		db.open();
		focus_db.open();
		// Categories are read from the local "news_cate" table opened just above.
		cat_data = db.getlocal_catData(db, "news_cate");
		imagePageViews = new ArrayList<View>();
		viewPager = (ChildViewPager) index_top_view.findViewById(R.id.image_slide_page);
		tvSlideTitle = (TextView) index_top_view.findViewById(R.id.tvSlideTitle);

	    pageAdapter = new PageViewAdapter(context);
		viewPager.setAdapter(pageAdapter);
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
		mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
		listView = (ListView) view.findViewById(R.id.listView); 

		// Set through the class, so it applies to every PullToRefreshView rather than to this one
		// alone.
		PullToRefreshView.ifFooterLoading = true; 
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		lv_adapter = new NewsListAdapter(context);
		
		// Thumbnail width is the content width split in three. For example, a 1080 px screen with
		// a 30 px margin gives item_width 1020, and a 15 px gap gives (1020 - 30) / 3 = 330 px.
		float mainW = Sys_Config.getScreenWidth(getActivity());
		int horizontal_margin = getResources()
				.getDimensionPixelSize(R.dimen.horizontal_margin);
		float item_width = mainW - horizontal_margin * 2;
		
		int piclist_margin = getResources()
				.getDimensionPixelSize(R.dimen.news_piclist_margin);
		float piclist_item_width = (item_width - piclist_margin*2)/3;
		
		lv_adapter.setPiclist_item_width(piclist_item_width);
		lv_adapter.setAd_item_width(item_width);
		
		screen_width =  (int) Sys_Config.getScreenWidth(getActivity());
		work_column_tow_reduce_block = context.getResources().getDimensionPixelSize(R.dimen.product_column_tow_reduce_block);
		// Half the screen less a block, e.g. (1080 - 40) / 2 = 520 px; used when the two-column
		// layout is on for typeId "2".
		column_width = (screen_width - work_column_tow_reduce_block)/2;
		lv_adapter.setColumnWith(column_width);
 
		// Added before setAdapter, which older Android versions require for header views.
		listView.addHeaderView(index_top_view);
		listView.setAdapter(lv_adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The adapter is indexed by the row id arg3 and not by arg2, because arg2 also
				// counts the header view; the header itself has id -1.
				if(arg3<0){
					return;
				}
				JSONObject item = (JSONObject) lv_adapter.getItem((int) arg3).get("json");
				ParamsBean pb = new ParamsBean();
				pb.setFunc("news");
				// Routing: a non-empty link_url opens the web view; otherwise is_topic "1" opens
				// the topic index with tid; is_pic "1" opens the image viewer with other_id "0";
				// is_video "1" opens the video page; anything else opens the article page. Every
				// branch gets aid as its id.
				if(!item.optString("link_url").equals("")){ 
					pb.setToActivity(MwebView_Ad.class);
					pb.setPagename(item.optString("title"));
					pb.setLink_url(item.optString("link_url"));
				}else{
						if(item.optString("is_topic").equals("1")){
							pb.setToActivity(Zhuanti_IndexActivity.class);
							pb.setOther_id(item.optString("tid") );
						}else {
							if(item.optString("is_pic").equals("1")){
								pb.setOther_id("0"); 
								pb.setToActivity(News_ScanImage_DetailActivity.class);
							} else if(item.optString("is_video").equals("1")){
								pb.setSharepic_url(item.optString("pic"));
								pb.setToActivity(News_VideoDetail_Activity.class);
							}else{
								pb.setSharepic_url(item.optString("pic"));
								pb.setToActivity(News_Detail_Activity.class);
							}
						} 
				}
				pb.setId(item.optString("aid").toString());
				Sys_Config.returnforwordTo(context, pb);
			} 
		});  
		return view;
		} 
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here rather than in onCreateView because it casts the host to News_Activity and
		// reads its fields.
		initMettingFrament();
	}
	/**
	 * Loads only when the activity's times is 0 and the application's cal_times is 0, then sets
	 * cal_times to 1, so later calls with times 0 skip the first load. A host that is not a
	 * News_Activity throws ClassCastException.
	 */
	private void initMettingFrament() {
		News_Activity wzactivity = (News_Activity) getActivity();
		typeId = wzactivity.typeId;
		app = (MyApplication) getActivity().getApplication();
   		if (wzactivity.times == 0) {
   			if(app.getCal_times()==0){
   				update_thread(typeId);
   			}
				app.setCal_times(1);
   		}
	}
	String typeId,user_id;
	SharedPreferences pre;
	SharedPreferences.Editor editor;

	NewsListAdapter lv_adapter;
	// 停止自动翻页
	public void cancleTask() {
		 mHandler.removeCallbacks(switchTask);
	}
	ImageView type_btn;
	TextView page_name; 
	HorizontalScrollView horizontalScrollView;    
   	ArrayList<TextView> menu_list;  
   	TextView tvSelectedItem;
    public Dialog mDialog;
	/**
	 * Starts a new paramslist with one request and shows the loading dialog. If lv_adapter is
	 * null, no request starts and the dialog stays open. With page above 1 and rows present, the
	 * old rows are kept and that page is requested; an empty list forces page 1.
	 */
	public void update_thread(String typeId){
		paramslist = new ArrayList<HashMap<String, String>>();
		mDialog = showRoundProcessDialog(context,R.layout.loading_process_dialog_icon);
	   	this.typeId =typeId;
	   	if(lv_adapter!=null){

	   		// Only typeId "2" switches the adapter to two columns.
	   		if(ValueUtil.contains(new String[] {"2"}, typeId)){
	   			lv_adapter.setIfmulColumn(true);
	   		}else{
		   		lv_adapter.setIfmulColumn(false);
	   		}
	   		
			if(page==1){			
				lv_adapter.Clear();	
			}
			
			joinedteam_params = new HashMap<String, String>();
			joinedteam_params.put("datakey", "joinedteam");
			joinedteam_params.put("jsontype", "jsonobject");
			// "what" 1 selects handler case 1, or case 2 during a load-more.
			joinedteam_params.put("what", "1");
			joinedteam_params.put("action", "news_list");
			joinedteam_params.put("cid", typeId);

			if(lv_adapter.list.isEmpty()){		
				page = 1;
			}
			Log.e("page",page+"");
			joinedteam_params.put("page", String.valueOf(page));	
			paramslist.add(joinedteam_params);
			// The list was just recreated, so the index passed is always 0 here.
			new Thread (new commonThread (paramslist.size()-1)).start();   
	   	}  
	}
	
	List<HashMap<String,String>> paramslist;  
	JSONArray resCate; 
	int drop_y;  
	LinearLayout city_btn,menuLinerLayout,manage;
	View classfyView;
	TextView mygroup_type1,mygroup_type2,addTime,city_tv;
	PopupWindow pop_window;
	LinearLayout poptype1,poptype2; 


	/**
	 * Reads the stored "joinedteam" response, which must carry a "data" object with "list" and
	 * "focus" arrays. On page 1 with focus items it rebuilds the carousel from scratch. It then
	 * appends each list row to the adapter, and dismisses the loading dialog whatever happened.
	 */
	public void DrawTeam(){
		JSONObject ret = (JSONObject) containerMap.get("joinedteam");
		if (ret != null) { 

			JSONObject ret_data = ret.optJSONObject("data");
			JSONArray res = ret_data.optJSONArray("list"); 
			JSONArray focus = ret_data.optJSONArray("focus");  
			// For example, three focus items give three dots, three image views and three titles
			// cut to 56 characters with "..."; the caption shows the first title and the position
			// resets to 0.
			if(page==1&&focus.length()>0){
				currentItem = 0;
				focus_data = focus; 
				linearlayout_top_main.setVisibility(View.VISIBLE);

			    imageCircleView = (ViewGroup) index_top_view.findViewById(R.id.layout_circle_images);
				DisplayMetrics dm = getResources().getDisplayMetrics();
				int cvW = dm.widthPixels;
				int heightPixels = dm.heightPixels;
				pageAdapter.clear();
				titles = new String[focus.length()];
				imageCircleViews = new ImageView[focus.length()];

				imageCircleView.removeAllViews();
				slideLayout =new SlideImageLayout(getActivity());
				slideLayout.setCircleImageLayout(focus.length());
				for (int i = 0; i < focus.length(); i++) {
					imageCircleViews[i] = slideLayout.getCircleImageLayout(i);
					imageCircleView.addView(slideLayout.getLinearLayout(imageCircleViews[i], 10, 10));
					JSONObject item = focus.optJSONObject(i);
					titles[i] = Common.substring(item.optString("title"), 56, "...");
					tvSlideTitle.setText(Common.substring(titles[0], 56, "..."));
					ImageView imageView = new ImageView(getActivity());

					asyncImageLoad1 = new PageviewAsyncImageLoad(context,imageView,cvW,0,viewPager);
					asyncImageLoad1.loadImage(item.optString("pic"));
					pageAdapter.addObject(imageView);
				}
				
				
				// A tap opens the focused item with the same routing as a list row, except that
				// the video and article pages get no share picture.
				viewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
					@Override
					public void onSingleTouch() {
						JSONObject item = focus_data.optJSONObject(viewPager.getCurrentItem());
						ParamsBean pb = new ParamsBean();
						pb.setFunc("news");
						if(!item.optString("link_url").equals("")){ 
							pb.setToActivity(MwebView_Ad.class);
							pb.setPagename(item.optString("title"));
							pb.setLink_url(item.optString("link_url"));
						}else{
							 

								if(item.optString("is_topic").equals("1")){
									pb.setToActivity(Zhuanti_IndexActivity.class);
									pb.setOther_id(item.optString("tid"));
								}else {
									if(item.optString("is_pic").equals("1")){
										pb.setOther_id("0");
										pb.setToActivity(News_ScanImage_DetailActivity.class);
									}else if(item.optString("is_video").equals("1")){
										pb.setToActivity(News_VideoDetail_Activity.class);
									}else{
										pb.setToActivity(News_Detail_Activity.class);
									}
								} 
						}
						pb.setId(item.optString("aid").toString());
						Sys_Config.returnforwordTo(context, pb);
    				}
				});
			}else if(page==1&&focus.length()<=0){
				linearlayout_top_main.setVisibility(View.GONE);
			}
		 
			// Rows are only appended here; the handler clears the adapter first when a first page
			// arrives.
			if(res.length()>0){
				for(int i=0;i<res.length();i++){	  
					JSONObject item = res.optJSONObject(i);
					lv_adapter.addObject(item); 
				}  
			} 
		}
	    // Dismissed even when no response is stored, as after a first-page failure without cache.
	    if (mDialog != null) {
			mDialog.dismiss();
		}
 
	}
	
	/**
	 * Worker that runs one request from paramslist. An object response comes from the network when
	 * one is available, otherwise from the page-1 cache file. It stores the response in
	 * containerMap under its datakey and posts a code to mHandler. Any exception dismisses the
	 * dialog and posts 0 instead.
	 */
	class commonThread implements Runnable {
		int which = 0;
		public commonThread(int index) {
			which = index;
		}

		@Override
		public void run(){
			try {
				HashMap<String,Object> ret_map = new HashMap<String,Object>();
			    HashMap<String,String> params = paramslist.get(which);
				if(params.get("jsontype").equals("jsonobject")){
					db = new WZdetailDb(context);
					db.open();
					JSONObject ret;		
					// The cache file name holds the cid and always "page1", e.g.
					// "news_list_category3_page1.txt"; without a network this file is read only
					// when page 1 was asked for.
					String file_name = params.get("action")+"_category"+params.get("cid")+"_page1"+".txt";
					if(Sys_Config.isNetworkAvailable(context)){
						ret = new JSONObject(DataService.AjaxPost(params)); 
						if(params.get("page").equals("1")){
							String data = ret.toString(); 
							File file = new File(FileCache.getStorageDirectory() + "/" + FileCache.getCacheDecodeString(file_name));
							if (file.exists() && file.isFile()) {
								// 1000 * 60 * 5 = 300000 ms, so an existing page-1 cache is
								// rewritten only once it is more than five minutes old; a missing
								// file is created at once.
								if (System.currentTimeMillis() - file.lastModified() > (1000 * 60 * 5)) {
										FileCache.writeTextFile(file, data);
								}							
							}else{
								FileCache.setUrlCache(data, file_name);
							}
						}
					}else{
						if(!params.get("page").equals("1")){
							// Throwing leads to message 0, which makes the handler step page back.
							throw new Exception("no cached data for page " + params.get("page"));
						}
						// Text that is not valid JSON makes the constructor throw, which also ends
						// in message 0.
						ret = new JSONObject(FileCache.getUrlCache(file_name)); 
					}  
					containerMap.put(params.get("datakey"), ret);
				}else {
					JSONArray res = new JSONArray(DataService.AjaxPost(params)); 
					containerMap.put(params.get("datakey"), res);
				}
				
				Message message = new Message();
				message.what = Integer.parseInt(params.get("what"));
				if(params.get("what") == "1" && ifLoadMore){
        			message.what = 2;
    			}else if(params.get("what") == "1" && !ifLoadMore){
        			message.what = 1;
    			}
				mHandler.sendMessage(message);
			} catch (Exception e) {
				if (mDialog != null){
					mDialog.dismiss();
				}
				Message message = new Message();
				message.what = 0; 
				mHandler.sendMessage(message);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same shape as commonThread but without the file cache. With no network it stores a response
	 * whose "data" object is empty instead of failing, so the handler still gets the request's own
	 * code.
	 */
	class commonThread_focus implements Runnable {
		int which = 0;
		public commonThread_focus(int index) {
			which = index;
		}

		@Override
		public void run(){
			try {
				HashMap<String,Object> ret_map = new HashMap<String,Object>();
			    HashMap<String,String> params = paramslist.get(which);
				if(params.get("jsontype").equals("jsonobject")){
					focus_db = new FocusdetailDb(context);
					focus_db.open();
					JSONObject ret;
					if(Sys_Config.isNetworkAvailable(context)){
						ret = new JSONObject(DataService.AjaxPost(params));
					}else{
						// 无网络时返回空的 data 对象
						JSONObject data = new JSONObject();
						JSONObject empty_ret = new JSONObject();
						empty_ret.put("data", data);
						ret = empty_ret;
					}
					containerMap.put(params.get("datakey"), ret);
				}else {
					JSONArray res = new JSONArray(DataService.AjaxPost(params)); 
					containerMap.put(params.get("datakey"), res);
				}
				
				Message message = new Message();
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
	
	 /**
	  * Requires a non-empty paramslist, i.e. update_thread has run; otherwise removing index -1
	  * throws. It swaps the last request for the given map and fetches page 1.
	  */
	 public void downrefresh(HashMap<String, String> joinedteam_params){
		 	page = 1;
			paramslist.remove(paramslist.size()-1);
			paramslist.add(joinedteam_params);
			new Thread (new commonThread (paramslist.size()-1)).start();		
	 }
	 /**
	  * Moves to the next page, e.g. 2 to 3, writes it into the shared request map and refetches
	  * with it.
	  */
	 public void upmore(){
		  page++;
		  paramslist.remove(paramslist.size()-1);
		  joinedteam_params.put("page", String.valueOf(page));
		  paramslist.add(joinedteam_params);
		  new Thread (new commonThread (paramslist.size()-1)).start();
    }

	    @Override  
	    public void onHeaderRefresh(PullToRefreshView view) {  
	        mPullToRefreshView.postDelayed(new Runnable() { 
	            @Override  
	            public void run() { 
	    			    ifLoadMore = false;
	           		    page = 1;
	           		    joinedteam_params.put("page", String.valueOf(page));
	           		    joinedteam_params.put("refresh", "refresh");
	           		 downrefresh(joinedteam_params);
	            }  
	        }, 1000);  
	    }  
	  
	    @Override  
	    public void onFooterRefresh(PullToRefreshView view) {  
	        mPullToRefreshView.postDelayed(new Runnable() {  
	            @Override  
	            public void run() { 
	    			    ifLoadMore = true;
	           		    joinedteam_params.put("refresh", "more");
			    		upmore();	 
	            }  
	        }, 1000);     
	    }  	 
	/**
	 * Bound to the looper of the thread that builds the fragment, so DrawTeam runs there. Code 0
	 * is a failure, 1 a first page and 2 a further page.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A first-page failure clears the rows and redraws whatever response containerMap
				// still holds; a later-page failure lowers page, e.g. 3 to 2, so the next pull-up
				// asks for 3 again.
				if(page == 1){
    				if_refresh = "true";
    				mPullToRefreshView.onHeaderRefreshComplete();
    				lv_adapter.Clear();
    				DrawTeam(); 
				}else{
					page--;
				}
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			case 1:
				if_refresh = "true"; 
	    		mPullToRefreshView.onHeaderRefreshComplete();
				// A fresh first page replaces all rows.
				lv_adapter.Clear();
				DrawTeam();
				break;
			 case 2:
	    			// A further page is appended without clearing.
	    			if_refresh = "false";
	    			mPullToRefreshView.onFooterRefreshComplete();
					DrawTeam();
				break;
			}
		}
	};
	String flag;

	@Override
	public void onClick(View v) { 
	}
	/**
	 * Builds an AlertDialog, shows it and then sets the given layout as its content, replacing the
	 * default dialog body. The key listener swallows HOME and SEARCH only. The dialog is also kept
	 * in mDialog, which the worker and DrawTeam dismiss.
	 */
	public Dialog showRoundProcessDialog(Context mContext, int layout) {
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_HOME
						|| keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				return false;
			}
		};

		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setOnKeyListener(keyListener);
		mDialog.show();
		mDialog.setContentView(layout);
		return mDialog;
	}
	//轮播图自动翻页
		private Runnable switchTask = new Runnable() {
			@Override
			public void run() {
				 if(cunhuan){
		                if (currentItem <pageAdapter.getCount() )
		                	currentItem++;
		                else
		                    currentItem = 0;
		                    viewPager.setCurrentItem(currentItem);
		                    mHandler.postDelayed(switchTask, 3000);
				 }
			}
		};
		@Override
		public void onResume() {
			super.onResume();
			cunhuan = true;

		}
		
		
		@Override
		public void onPause() {
			super.onPause();
			cunhuan = false;

		}

	 
	//轮播图片监听器
		private class MyPageChangeListener implements ViewPager.OnPageChangeListener{
			private int oldPosition = 0;
			public void onPageSelected(int position) {
				currentItem =position;
				slideLayout.setPageIndex(position);
				tvSlideTitle.setText(Common.substring(titles[position], 56, "..."));

				// Every dot is reset to normal and the one at position marked selected, so only
				// that dot shows as current after the loop.
				for (int i = 0; i < imageCircleViews.length; i++){
					imageCircleViews[i].setBackgroundResource(R.drawable.dot_normal); 
					imageCircleViews[position].setBackgroundResource(R.drawable.dot_selected);
				}

			}

			public void onPageScrollStateChanged(int arg0) {

			}
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
		}

}

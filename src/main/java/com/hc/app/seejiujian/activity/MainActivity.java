/*
 * Runs the app's home screen. onCreate wires the header, the city button and the column views,
 * restoring the saved city from MyApplication. The first AMap location fix stores its coordinates
 * and starts getCityThread, which asks the server for the matching city and posts message 5 to
 * mHandler. The handler then updates the city label and application state and calls
 * headerRefreshing on the pull-to-refresh view. Header and footer refreshes rebuild a request map
 * in paramslist and run commonThread, which posts it, stores the parsed JSON in containerMap under
 * its datakey and signals mHandler. Worker threads and the UI thread share paramslist,
 * containerMap, page and ifLoadMore.
 */
package com.hc.app.seejiujian.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.baidu.mobstat.StatService;
import com.hc.app.lib.ChildViewPager;
import com.hc.app.lib.ColumnHorizontalScrollView;
import com.hc.app.lib.CommonListView;
import com.hc.app.lib.DataService;
import com.hc.app.lib.ExitApplication;
import com.hc.app.lib.PullToRefreshView;
import com.hc.app.seejiujiang.MyApplication;
import com.hc.app.seejiujiang.R;
import com.hc.app.seejiujiang.adapter.NewsListAdapter;
import com.hc.app.util.AsyncImageLoad;
import com.hc.app.util.Sys_Config;
import com.hc.app.widget.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Both pull directions, click handling and AMap location callbacks are implemented here, so this
 * one instance is the listener for each.
 */
public class MainActivity extends FragmentActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener, AMapLocationListener{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or Android throws when
        // it is requested.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.main);
        app = (MyApplication) this.getApplication();
        containerMap = new HashMap<String ,Object>();
        
        context = getApplicationContext();
        ExitApplication.getInstance().addActivity(this);
		pre=getSharedPreferences(Sys_Config.cache_name, MODE_PRIVATE);
		editor = pre.edit();
        
		// user_id falls back to an empty string when the preference file has no user_id entry.
		user_id = pre.getString("user_id", "");

        page_name=(TextView)findViewById(R.id.page_name);
        
        page_name.setText(R.string.app_name);
  
        city_btn = (LinearLayout)findViewById(R.id.city_btn);
        city_tv = (TextView)findViewById(R.id.city_tv);
		//切换城市
		city_btn.setVisibility(View.VISIBLE);
		city_btn.setOnClickListener(this);
		// Only a non-empty city saved in MyApplication replaces the label and the default city_id;
		// otherwise the static default stays in effect.
		if(!app.getCity().equals("")){
			city_tv.setText(app.getCity());
			city_id = app.getCity_code();
		}
        
        mScreenWidth = (int) Sys_Config.getScreenWidth(this);
        // Integer division truncates, so a 1080-pixel screen gives 1080 / 7 = 154 pixels per item.
        mItemWidth = mScreenWidth / 7;// 一个Item宽度为屏幕的1/7
        initView();
        // classfy_bar is inflated with a null root, so this layout is not attached to the
        // activity's window here.
        classfyView = LayoutInflater.from(this).inflate(R.layout.classfy_bar,null);
        horizontalScrollView = (HorizontalScrollView)classfyView.findViewById(R.id.horizonMenu);

        lv_adapter = new NewsListAdapter(context);
        
        paramslist = new ArrayList<HashMap<String,String>>();
        paramslist = new ArrayList<HashMap<String,String>>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Baidu StatService is told of each resume and pause, keeping the two calls paired around
        // the visible period.
        StatService.onResume(this);  
        cunhuan = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
        cunhuan = false;
    }

    /**
     * cunhuan is true between onResume and onPause and false after a pause.
     */
    boolean cunhuan = true;
    MyApplication app = null;
    Context context;
    SharedPreferences pre;
    SharedPreferences.Editor editor;
    String user_id;

	//header
	String method = "";
	int type = 0;
	TextView page_name;
	protected static final int THREADERROR = 0x103;
    //城市
	LinearLayout city_btn;
	TextView city_tv;
	/**
	 * These coordinates start from fixed defaults and are overwritten by the first location fix;
	 * being static, they are shared by every instance of this activity.
	 */
	static public double lat = 115.9366928335674;
	static public double lng = 28.67364796077145;
	static public String city;
	static public String province;
	/**
	 * This is the default city id until a saved city or a server reply replaces it; mHandler also
	 * resets to it when the lookup returns status 0.
	 */
	public static String city_id = "360100";
	JSONObject ret;
	JSONObject ret_object;
	LocationManagerProxy mAMapLocManager = null;

	Boolean ifLocation = false;
	
	HashMap<String,String> city_params = null;
	List<HashMap<String,String>> paramslist;		
	Map<String,Object> containerMap = null;
	HashMap<String,String> activity_params = null;
	Boolean ifLoadMore = false;


    //virews页面
    private ChildViewPager viewPager;
    private ArrayList<View> imagePageViews = null;
    private ViewGroup imageCircleView = null;
    private ImageView[] imageCircleViews = null;
    private int currentItem = 0;
    
    //viewpage-view
	AsyncImageLoad asyncImageLoad;
	HashMap<String,String> focus_params = null;
	
    TextView addTime;

    
    //分类菜单
    int page = 1;
    JSONArray resCate;

    LinearLayout mRadioGroup_content;
    View classfyView;
    HorizontalScrollView horizontalScrollView;
    CommonListView listView;

	protected static final int checkVersionTreahd=0x107;
	protected static final int noUpdate = 0x108;
	PullToRefreshView mPullToRefreshView;
	private boolean cancelUpdate = false;
	
	
    //分类菜单
    LinearLayout menuLinerLayout;
    JSONArray menuList;
    String[] types;
    ArrayList<TextView> menu_list;
    
    //分类菜单
    NewsListAdapter lv_adapter;
    HashMap<String,String> cate_params = null;
    View index_top_view;
    /**
     * times counts the location fixes that were acted on; onLocationChanged only proceeds while it
     * is 0, so only the first non-null fix triggers a city lookup.
     */
    int times = 0;

	
	//分类列表
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	LinearLayout ll_more_columns;
	RelativeLayout rl_column;
	private ImageView button_more_columns;
	private ViewPager mViewPager;

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	public  ImageView shade_left;
	public  ImageView shade_right;
	
	//index_top
	LinearLayout tab1;
	LinearLayout tab2;
	LinearLayout tab3;
	LinearLayout tab4;
	LinearLayout tab5;
	LinearLayout tab6;
	LinearLayout tab7;
	LinearLayout tab8;
	LinearLayout tab9;
	LinearLayout tab10;
	View tab_vp_view1;
	View tab_vp_view2;
	View tab_vp_view3;
	RelativeLayout header_layout;
	public int count = 0;

	final int[] itemImages = {
		    R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher,
			R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher};
	 String[] itemTexts = {"111","222","333","444","555","666","777","888"};
	 int tab_pagesize = 8;
	int tab_totalpages = 0;
	ImageView grid_icon1; TextView grid_name1;
	ImageView grid_icon2; TextView grid_name2;
	ImageView grid_icon3; TextView grid_name3;
	ImageView grid_icon4; TextView grid_name4;
	ImageView grid_icon5; TextView grid_name5;
	ImageView grid_icon6; TextView grid_name6;
	ImageView grid_icon7; TextView grid_name7;
	ImageView grid_icon8; TextView grid_name8;
	ImageView grid_icon9; TextView grid_name9;
	ImageView grid_icon10; TextView grid_name10;
    List<String> grid_names = new ArrayList<String>();
    List<String> grid_pics = new ArrayList<String>();
    List<JSONObject> grid_item = new ArrayList<JSONObject>();
	
    int gridview_times = 0;

	

	public void return_back() {
		
		finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		//动态定位
		if (location != null && times == 0) {
			times++;
			Bundle locBundle = location.getExtras();
			lat = location.getLatitude();
			lng = location.getLongitude();
			// A fix with latitude 0 still overwrites the static lat but leaves the application's
			// stored value unchanged, because only positive coordinates are copied to app.
			if (lat > 0) {
				app.setLat(lat);
			}
			if (lng > 0) {
				app.setLng(lng);
			}
            System.out.println(app);
			city = location.getCity();
			province = location.getProvince();
			// The lookup runs on a new thread and reports back only through mHandler, which is the
			// code that touches the views.
			new Thread(new getCityThread()).start();
		} else {
			Log.e("ffff", "ffff");
		}

	}
	
    // 当前选中的栏目下标
	private int columnSelectIndex = 0;
    private int mScreenWidth = 0;// 屏幕宽度
    private int mItemWidth = 0;// Item宽度


    /** 初始化控件 */
    private void initView() {
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView)findViewById(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
        ll_more_columns = (LinearLayout) findViewById(R.id.ll_more_columns);
        rl_column = (RelativeLayout) findViewById(R.id.rl_column);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        shade_left = (ImageView)findViewById(R.id.shade_left);
        shade_right = (ImageView) findViewById(R.id.shade_right);
    }

	public void onHeaderRefresh(PullToRefreshView view) {
		// postDelayed queues the runnable on the view's thread, so downrefresh runs on the UI
		// thread after 1000 ms. ifLoadMore is set first because commonThread reads it to choose
		// the message code.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {

				ifLoadMore = false;
				downrefresh();

			}
		}, 1000);
	}

	public void onFooterRefresh(PullToRefreshView view) {
		// This mirrors onHeaderRefresh, but it sets ifLoadMore to true so that the reply is
		// reported as message 2.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {

				ifLoadMore = true;
				upmore();
			}
		}, 1000);
	}

	public void onClick(View v) {

		int i = v.getId();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}

	//----------------------------------------------------
	//地图定位



	public void onLocationChanged(Location location) {

	}

	/**
	 * The provider callbacks have empty bodies; all location handling happens in
	 * onLocationChanged(AMapLocation).
	 */
	public void onProviderDisabled(String provider) {

	}

	public void onProviderEnabled(String provider) {

	}

	public void onStatusChanged(String provider, int status, Bundle extras) {

	}
	
	

	//获取城市
	class getCityThread implements Runnable {

		/**
		 * The reply is written into the fields ret_object and ret before message 5 is sent, and
		 * the handler reads it from there. Any exception, including a reply that is not a JSON
		 * object, sends message 0 instead.
		 */
		public void run() {
			try {

				city_params = new HashMap<String, String>();
				city_params.put("name", city);
				city_params.put("action", "get_current_city");

				ret_object = new JSONObject(DataService.AjaxPost(city_params));   
				ret = ret_object.optJSONObject("data");

				Message message = new Message();
				message.what = 5;
				mHandler.sendMessage(message);

			} catch (Exception e) {
				Message message = new Message();
				message.what = 0;
				mHandler.sendMessage(message);

				e.printStackTrace();
			}
		}

	}
	

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 5:

				// optInt also returns 0 when status is missing or not numeric. In that case the
				// city falls back to the default id and a fixed name, and the reply's tips text is
				// shown.
				if (ret_object.optInt("status") == 0) {
					city_id = "360100";
					city_tv.setText("南昌市");
					app.setCity("南昌市");
					app.setCity_code(city_id);
					
					Toast.makeText(context, ret.optString("tips"), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "当前定位城市" + ret.optString("name"), Toast.LENGTH_SHORT).show();
					city_id = ret.optString("id");
					app.setCity_code(city_id);
					app.setCity(ret.optString("name"));
					city_tv.setText(ret.optString("name"));
				}

				// Both branches end by starting a header refresh, so the activity list reloads
				// after every successful lookup.
				mPullToRefreshView.headerRefreshing();
	

				break;

			// Any other code falls through with no action, including 0 from failed threads and 1,
			// 2 and 4 from the data threads.
			default:
				break;

			}
		}
	};

	

	
	
	//下拉刷新
	public void downrefresh() {

		// page resets to 1 so that a later upmore continues from page 2.
		page = 1;
		
		// Replaces the last request entry rather than appending, so the list keeps its size.
		if (paramslist.size() > 0) {
			paramslist.remove(paramslist.size() - 1);
		}
		
		// The request asks for a JSON object stored under datakey activity, and its what value of
		// 1 is remapped by commonThread to 1 or 2 according to ifLoadMore.
		activity_params = Sys_Config.setParams(
				new String[] { "datakey", "jsontype", "what", "action",
						"page" }, new String[] { "activity", "jsonobject", "1",
						"activity_list", String.valueOf(page) });
		paramslist.add(activity_params);
		

		//新线程
	    new Thread(new commonThread(paramslist.size() - 1)).start();

		
	}


	//上拉加载更多


		public void upmore() {


			// For example, after downrefresh sets page to 1, two footer refreshes request pages 2
			// and then 3.
			page += 1;


			if (paramslist.size() > 0) {
				paramslist.remove(paramslist.size() - 1);
			}
			
			activity_params = Sys_Config.setParams(
					new String[] { "datakey", "jsontype", "what", "action",
							"page" }, new String[] { "activity", "jsonobject", "1",
							"activity_list", String.valueOf(page) });

			paramslist.add(activity_params);
			
	        new Thread(new commonThread(paramslist.size() - 1)).start();

		}
	
		//新线程
	class commonThread implements Runnable {
		/**
		 * which is an index into paramslist, fixed when the thread object is constructed.
		 */
		int which;

		public commonThread(int i) {

			which = i;

		}

		public void run() {
			Message message;

			try {

				HashMap<String, String> params = new HashMap<String, String>();
				params = paramslist.get(which);
				
				// jsontype selects the parser: jsonobject yields a JSONObject and any other value
				// a JSONArray. Either result is stored under the request's datakey, replacing the
				// previous reply for that key.
				if (params.get("jsontype").equals("jsonobject")) {
					JSONObject ret = new JSONObject(DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"), ret);            
				} else {

					JSONArray res = new JSONArray(DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"), res);

				}

				message = new Message();
				// A non-numeric what throws NumberFormatException, which the catch below reports
				// as message 0. For what 1 the code is replaced: ifLoadMore true gives 2 and false
				// gives 1, while other values pass through unchanged.
				message.what = Integer.parseInt(params.get("what"));
				if("1".equals(params.get("what")) && ifLoadMore){
					message.what = 2;
				}else if("1".equals(params.get("what")) && ifLoadMore == false){
					message.what = 1;
				}
				mHandler.sendMessage(message);

			} catch (Exception e) {
				message = new Message();
				message.what = 0;
				mHandler.sendMessage(message);			
				e.printStackTrace();
			}
		}

	}
	
	
	
	
	class startMenuThread implements Runnable {

		public void run() {
			try {
				// The news_cat menu is fetched into menuList and success is reported as message 4.
				// Any exception, including a null menuList at the length call, reports 0.
				menuList = DataService.getMenuList("news_cat");

				if (menuList.length() > 0) {
					for (int i = 0; i < menuList.length(); i++) {
						JSONObject obj = menuList.optJSONObject(i);

					}
				}

				Message message = new Message();
				message.what = 4;
				mHandler.sendMessage(message);

			} catch (Exception e) {
				
				Message message = new Message();
				message.what = 0;
				mHandler.sendMessage(message);
				e.printStackTrace();
			}
		}

	}
	

	private String[] titles; 
	ProgressDialog dialog;
	Intent intent;
	HashMap<String,String> mHashMap;	
	
	/**
	 * These hexadecimal message codes sit alongside THREADERROR, checkVersionTreahd and noUpdate.
	 * mHandler's switch acts only on 5, so any of them sent to it would reach the default branch.
	 */
	private static final int DOWNLOAD = 0x109;
	private static final int DOWNLOAD_FINISH = 0x111;
    //保存安装包的路径
    private String mSavePath;
    //记录进度条数量
    private int progress;
    private Dialog mDownloadDialog;
    
	private static final int SDCARDERROR = 0x110;//无SD卡
    
    private ProgressBar mProgress;
	MyDialog mydialog;
	String is_update;
    

}

/*
 * Shows news search results for a keyword in a pull-to-refresh list and opens a detail screen when
 * a row is tapped. The keyword comes from the launching intent or the search box. Each request is
 * a parameter map appended to paramslist and run by a background commonThread given its index. The
 * worker stores the parsed JSON in containerMap under the request's "datakey" and sends a message
 * to mHandler. On the main thread, mHandler replaces or appends rows, rolls back page on failure,
 * and sends and reports delete requests. page and ifLoadMore must be set before a request starts,
 * because the handler reads them when the reply arrives.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.LocationManagerProxy;
import com.baidu.mobstat.StatService;
import com.hc.app.adapter.Search_Result_ListAdapter;
import com.hc.app.lib.ChildViewPager;
import com.hc.app.lib.CommonListView;
import com.hc.app.lib.DataService;
import com.hc.app.lib.ExitApplication;
import com.hc.app.lib.PullToRefreshView;
import com.hc.app.lib.SlideImageLayout;
import com.hc.app.model.ParamsBean;
import com.hc.app.model.RibbonMenuItem;
import com.hc.app.seejiujian.activity.News_Detail_Activity;
import com.hc.app.seejiujian.activity.News_ScanImage_DetailActivity;
import com.hc.app.seejiujian.activity.News_VideoDetail_Activity;
import com.hc.app.seejiujian.activity.Zhuanti_IndexActivity;
import com.hc.app.seejiujiang.R;
import com.hc.app.seejiujiang.adapter.PageViewAdapter;
import com.hc.app.util.AsyncImageLoad;
import com.hc.app.util.FocusdetailDb;
import com.hc.app.util.PageviewAsyncImageLoad;
import com.hc.app.util.Sys_Config;
import com.hc.app.util.WZdetailDb;
import com.hc.app.widget.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Search_ResultActivity extends Activity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

	// listview
	private CommonListView listView; // 下面
	PullToRefreshView mPullToRefreshView; // 刷新
	Search_Result_ListAdapter lv_adapter;
	LinearLayout menuLinerLayout;
	RelativeLayout header_layout;

	int column_width;
	String user_id;
	Context context;
	ProgressDialog dialog;

	// 头部内容
	ImageView return_btn;
	ImageView type_btn;
	TextView page_name;
	TextView cancel_btn;
	
	LinearLayout manage;
	LinearLayout search_bar;
	LinearLayout search_result_totalnum_bar;

	/**
	 * Request maps, looked up by index: a worker and its failure message carry only the position
	 * of their map in this list.
	 */
	List<HashMap<String, String>> paramslist;
	MyDialog mydialog;

	HashMap<String, String> thread_params = null;
	HashMap<String, String> params = null;
	HashMap<String, String> oprate_params = null;
	HashMap<String, String> condition_parmas = null;
	HashMap<String, String> tab_parmas = null;
	/**
	 * Parsed responses keyed by each request's "datakey", e.g. "listview" for result pages and
	 * "delete" for deletions; a newer reply overwrites the older one under the same key.
	 */
	Map<String, Object> containerMap = null;
	HashMap<String, String> activity_params = null;
	SharedPreferences pre;
	SharedPreferences.Editor editor;
	/**
	 * True while a footer load-more is running; the worker and the handler read it to decide
	 * between appending rows and replacing them.
	 */
	Boolean ifLoadMore = false;

	Intent intent;
	EditText autoview;
	TextView search_result_totalnum2;
	String totalnum = "";
	String keywords = "";

	ImageView publish_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_listview_layout);

		ExitApplication.getInstance().addActivity(this);

		// The login user id stored in the shared cache is later sent as "uid" in delete requests.
		pre = getSharedPreferences(Sys_Config.cache_name, 0);
		editor = pre.edit();
		user_id = pre.getString("user_id", "");
		intent = getIntent();

		context = this;
		screen_width = (int) Sys_Config.getScreenWidth(this);
		containerMap = new HashMap<String, Object>();
		paramslist = new ArrayList<HashMap<String, String>>();
		condition_parmas = new HashMap<String, String>();
		menuItems = new ArrayList<RibbonMenuItem>();

		// This may be null when the intent has no "keywords" extra; it is then sent as the keyword
		// until the user searches.
		keywords = intent.getStringExtra("keywords");
		init_header();

		lv_adapter = new Search_Result_ListAdapter(context);

		autoview = (EditText) findViewById(R.id.auto_text);
		autoview.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 搜索操作
					InputMethodManager imm = (InputMethodManager) v.getContext()
							.getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), 0);
					}
					// A search from the keyboard starts again at page 1 as a fresh list. Unlike
					// reloadormore, it appends its request without removing the previous one.
					keywords = autoview.getText().toString();
					if (keywords.equals("")) {
						Toast.makeText(context, "请填写关键词搜索!", Toast.LENGTH_SHORT)
								.show();
						return true;
					}
					page = 1;
					ifLoadMore = false;
					params = Sys_Config.setParams(new String[] { "datakey",
							"jsontype", "what", "action", "keyword", "page" },
							new String[] { "listview", "jsonobject", "1",
									"news_list", keywords, String.valueOf(page) });
					paramslist.add(params);
					new Thread(new commonThread(paramslist.size() - 1)).start();
					return true;
				}
				return false;
			}
		});
		listView = (CommonListView) findViewById(R.id.listView);

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);

		// This is a static field, so it is set on the PullToRefreshView class, not on this one
		// view.
		PullToRefreshView.ifFooterLoading = true;
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		listView.setAdapter(lv_adapter);
		mPullToRefreshView.headerRefreshing();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The clicked row's stored JSON is found with the row id (arg3) rather than the
				// position.
				JSONObject item = (JSONObject) lv_adapter.getItem((int) arg3)
						.get("json");

				ParamsBean pb = new ParamsBean();
				pb.setFunc("news");
				// Routing order: a non-empty link_url opens the web view; otherwise is_topic "1"
				// opens the topic screen with tid; otherwise is_pic "1" opens the image viewer,
				// is_video "1" the video screen, and anything else the article screen. For the
				// last two, "pic" is passed as the share image.
				if (!item.optString("link_url").equals("")) {
					pb.setToActivity(MwebView_Ad.class);
					pb.setPagename(item.optString("title"));
					pb.setLink_url(item.optString("link_url"));
				} else {
					if (item.optString("is_topic").equals("1")) {
						pb.setToActivity(Zhuanti_IndexActivity.class);
						pb.setOther_id(item.optString("tid"));
					} else {
						if (item.optString("is_pic").equals("1")) {
							pb.setOther_id("0");
							pb.setToActivity(News_ScanImage_DetailActivity.class);
						} else if (item.optString("is_video").equals("1")) {
							pb.setSharepic_url(item.optString("pic"));
							pb.setToActivity(News_VideoDetail_Activity.class);
						} else {
							pb.setSharepic_url(item.optString("pic"));
							pb.setToActivity(News_Detail_Activity.class);
						}
					}
				}
				// Every route gets the row's "aid" as its id, even the web-view and topic routes.
				pb.setId(item.optString("aid").toString());
				user_id = Sys_Config.returnforwordTo(context, pb); // 跳转
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	public void DrawListView() {
		// Reads data.list from the last "listview" response and appends each entry to the adapter,
		// so callers must clear the adapter first when they want a fresh list. The header total is
		// replaced with data.total.
		JSONObject obj_data = ((JSONObject) containerMap.get("listview"))
				.optJSONObject("data");
		JSONArray res = obj_data.optJSONArray("list");
		for (int i = 0; i < res.length(); i++) {
			JSONObject item;
			item = res.optJSONObject(i);
			lv_adapter.addObject(item);
		}
		search_result_totalnum2.setText(obj_data.optString("total"));
	}

	public void init_header() {
		// pagename is not set before this runs from onCreate, so the default title is used.
		if (pagename == null || pagename.equals("")) {
			pagename = "搜索结果";
		}
		
		// The intent's "totalnum" is shown until the first page reply replaces it with the server
		// total.
		totalnum = intent.getStringExtra("totalnum");

		page_name = (TextView) findViewById(R.id.page_name);
		Log.e("tttttttt", "ttttt");
		page_name.setText(pagename);

		header_layout = (RelativeLayout) findViewById(R.id.list_head);
		return_btn = (ImageView) findViewById(R.id.return_btn);
		search_bar = (LinearLayout) findViewById(R.id.editText_search);
		search_result_totalnum_bar = (LinearLayout) findViewById(R.id.search_result_totalnum_bar);
		
		search_result_totalnum2 = (TextView) findViewById(R.id.search_result_totalnum);
		search_result_totalnum2.setText(totalnum);
		
		search_bar.setVisibility(View.VISIBLE);
		search_result_totalnum2.setVisibility(View.VISIBLE);
		search_result_totalnum_bar.setVisibility(View.VISIBLE);
		
		cancel_btn = (TextView) findViewById(R.id.cancel_btn);
		cancel_btn.setClickable(true);
		cancel_btn.setOnClickListener(new back());

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
	}

	// 刷新
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// After the one-second delay, page goes back to 1 and ifLoadMore to false, so the reply
		// replaces the list.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				ifLoadMore = false;
				page = 1; // 分页重置为1
				reloadormore();
			}
		}, 1000);
	}

	// 加载更多
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// page is raised before the request; e.g. on page 2 the footer asks for page 3, and a
		// failed reply brings it back to 2.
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
	 * The newest request map is dropped before the new one is added, so repeated refreshes reuse
	 * the same tail slot. The worker then gets size - 1, the index of the map just added.
	 */
	public void reloadormore() { // 刷新加载更多
		if (paramslist.size() > 0) {
			paramslist.remove(paramslist.size() - 1);
		}
		String[] basickey1 = new String[] { "datakey", "jsontype", "what",
				"action", "keyword", "page" };
		String[] basicvalue1 = new String[] { "listview", "jsonobject", "1",
				"news_list", keywords, String.valueOf(page) };

		params = Sys_Config.setParams(basickey1, basicvalue1);
		System.out.println(params);
		paramslist.add(params);
		new Thread(new commonThread(paramslist.size() - 1)).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen with result code 1 and the reverse slide animation; every
		// other key goes to the default handling.
		boolean return_value = true;
		if (keyCode == KeyEvent.KEYCODE_BACK // 用户按下的是不是回退按键
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent in2 = new Intent();
			setResult(1, in2);
			finish();
			overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
		} else {
			return_value = super.onKeyDown(keyCode, event);
		}
		return return_value;
	}

	public void return_back(View view) {
		Intent in2 = new Intent();
		setResult(1, in2);
		finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}

	// 取消按钮：关闭页面
	class back implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
			overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
		}
	}

	/**
	 * Runs on the main thread. what 0 is a failure, 1 a fresh result page, 2 an appended page, 3
	 * starts a delete and 4 is a delete reply.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				// A failed load-more gives back the page it added, so the next footer pull asks
				// for the same page again; a failed refresh leaves page at 1.
				if ("1".equals(paramslist.get(msg.arg1).get("what")) && ifLoadMore) {
					page--;
				}
				Sys_Config.toastView(context, "网络错误！请重新操作！", "");
				break;
			case 1:
				// The old rows are cleared only for a fresh page, and only after the reply
				// arrives, so the list stays visible while loading.
				lv_adapter.Clear();
				mPullToRefreshView.onHeaderRefreshComplete();
				DrawListView();
				break;
			case 2:
				mPullToRefreshView.onFooterRefreshComplete();
				DrawListView();
				break;
			case 3:
				// Delete requests carry the article id in arg1 and the adapter row in arg2. The
				// row is kept in position until the what 4 reply removes it.
				position = msg.arg2;
				String id = msg.arg1 + "";
				oprate_params = Sys_Config.setParams(new String[] { "datakey",
						"jsontype", "what", "action", "aid", "uid" },
						new String[] { "delete", "jsonobject", "4",
								"del_my_article", id, user_id });
				paramslist.add(oprate_params);
				new Thread(new commonThread(paramslist.size() - 1)).start();
				break;
			case 4:
				JSONObject res = (JSONObject) containerMap.get("delete");
				// Only status "1" removes the row and shows the server's msg; any other status
				// shows the generic network error.
				if (res.optString("status").equals("1")) {
					lv_adapter.delItem(position);
					Sys_Config.toastView(context, res.optString("msg"),
							"");
				} else {
					String tip_str = "网络错误！请重新操作！";
					Sys_Config.toastView(context, tip_str, "");
				}
				break;
			default:
				break;
			}
		}
	};

	class commonThread implements Runnable {
		public void run() {
			Message message;
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				// Reads the map by index without a lock while the main thread may add or remove
				// entries in paramslist.
				params = paramslist.get(which);
				if (params.get("jsontype").equals("jsonobject")) {
					JSONObject ret = new JSONObject(DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"), ret);
				} else {
					JSONArray res = new JSONArray(DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"), res);
				}
				message = new Message();
				// The reply code comes from the request's "what", so a delete request (what 4)
				// gets the delete branch in the handler.
				message.what = Integer.parseInt(params.get("what"));
				if (params.get("what") == "1" && ifLoadMore) {
					message.what = 2;
				} else if (params.get("what") == "1" && ifLoadMore == false) {
					message.what = 1;
				}
				
				mHandler.sendMessage(message);
			} catch (Exception e) {
				// Any failure, whether network, JSON or a bad "what", sends what 0 with the
				// request's paramslist index in arg1. The handler's case 0 ends the spinners and
				// shows an error, so nothing is drawn.
				message = new Message();
				message.what = 0;
				message.arg1 = which;
				mHandler.sendMessage(message);
				e.printStackTrace();
			}
		}

		/**
		 * Index into paramslist of the request this worker sends; it is fixed when the worker is
		 * built.
		 */
		int which;

		public commonThread(int i) {
			which = i;
		}
	}

	Map<String, JSONObject> data_item = null;
	AsyncImageLoad asyncImageLoad;
	PageviewAsyncImageLoad asyncImageLoad1;
	JSONArray res, resCate, menuList, cache_data, cat_data;
	TextView condition_1, condition_2, condition_3, condition_4;
	TextView mygroup_type1, mygroup_type2;
	LinearLayout poptype1, poptype2;
	JSONObject ret;
	WZdetailDb db;
	FocusdetailDb focus_db;
	String func = "", typeId, method = "", cateid2;
	HashMap<String, String> focus_params = null;
	TextView addTime, tvSelectedItem, tvSlideTitle;
	ImageView collect_btn, collect_btn2;
	/**
	 * position holds the adapter row that a pending delete will remove when its reply comes back.
	 */
	int screen_width, work_column_tow_reduce_block, drop_y,
			position;
	ArrayList<TextView> menu_list;
	private int bmpW;
	private int bmpH;
	private int offset = 0;
	private int currIndex = 0;
	int prev_menu = 0;
	private ImageView cursor;
	private String[] titles;
	List<TextView> tab_item_list = null;
	private ChildViewPager viewPager;
	ArrayList<RibbonMenuItem> menuItems;
	JSONArray focus_data_cache, focus_data;
	private SlideImageLayout slideLayout = null;
	PageViewAdapter pageAdapter;

	View container;
	View index_top_view;
	View view;

	String flag;

	String condition_type = "";

	String cid = "";
	String tid = "";
	String sid = "";

	String gid = "";

	HorizontalScrollView horizontalScrollView;

	private ArrayList<View> imagePageViews = null;
	private ViewGroup imageCircleView = null;
	private ImageView[] imageCircleViews = null;

	int closeFlag = 0;
	private int currentItem = 0;

	String id = "";

	HashMap<String, Integer> topictype = new HashMap<String, Integer>();

	View view2 = null;

	LinearLayout city_btn;
	TextView city_tv;
	LocationManagerProxy mAMapLocManager = null;
	PopupWindow pop_window;

	boolean cunhuan = true;

	View classfyView;
	String if_firstclick = "false";
	JSONArray res_user = new JSONArray();

	RelativeLayout tab_condition_1, tab_condition_2;

	RelativeLayout tab_condition_3, tab_condition_4, layout_condition_1,
			layout_condition_2, layout_condition_3, layout_condition_4;

	/**
	 * Result page number, starting at 1; it is set by refresh, search, footer load and the failure
	 * rollback.
	 */
	int page = 1;

	String pagename = "";

	String if_have_sub = "0";

	String if_tabmenu_anim = "0";
	String if_tabmenu_noanim = "0";
	String if_hasdropdown = "0";

	String if_collect = "0";

	String type = "1";

}

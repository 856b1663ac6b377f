/*
 * Shows news categories as a row of scrollable tabs above a ViewPager with one NewsFragment per
 * category. onCreate loads the locally stored categories, then a background thread either reuses
 * them (offline) or fetches the list from DataService and writes each item to the local db. The
 * thread then posts to mHandler, which builds the tabs and fragments on the main thread in
 * setSlideMenu. Tab clicks and the "more" button move the ViewPager, and pageListener then
 * highlights the tab, updates the static typeId and asks that page's fragment to load. menuList,
 * fragments and the tab views share indexes, so position i in each refers to the same category.
 */
package com.hc.app.seejiujian.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.LocationManagerProxy;
import com.baidu.mobstat.StatService;
import com.hc.app.activity.SearchPage_Activity_Current;
import com.hc.app.lib.ColumnHorizontalScrollView;
import com.hc.app.lib.CommonListView;
import com.hc.app.lib.DataService;
import com.hc.app.lib.ExitApplication;
import com.hc.app.lib.PullToRefreshView;
import com.hc.app.seejiujiang.MyApplication;
import com.hc.app.seejiujiang.NewsFragment;
import com.hc.app.seejiujiang.R;
import com.hc.app.seejiujiang.adapter.NewsFragmentPagerAdapter;
import com.hc.app.seejiujiang.adapter.NewsListAdapter;
import com.hc.app.seejiujiang.adapter.PageViewAdapter;
import com.hc.app.util.AnimationUtil;
import com.hc.app.util.AsyncImageLoad;
import com.hc.app.util.FileCache;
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
import org.json.JSONException;
import org.json.JSONObject;

public class News_Activity extends FragmentActivity implements
		RadioGroup.OnCheckedChangeListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {
	Intent intent;
	/**
	 * Cid of the currently selected category; written when tabs are built, on tab click, by the
	 * "more" button and on every page change.
	 */
	public static String typeId = "0";

	ArrayList<TextView> menu_list;
	CommonListView listView;
	private ImageView button_more_columns;
	ImageView return_btn, search_btn;
	TextView page_name, tvSlideTitle, tvSelectedItem, addTime;
	ProgressDialog dialog;
	Context context;
	int prev_menu = 0;
	String method = "";
	String type = "1";
	int page = 1;
	JSONObject ret;
	String func = "";

	JSONArray menuList, cat_data, focus_data;
	LocationManagerProxy mAMapLocManager = null;
	JSONArray resCate;

	HashMap<String, String> joinedteam_params = null;
	Map<String, Object> containerMap = null;
	HashMap<String, String> activity_params = null;

	Boolean ifLoadMore = false;
	SharedPreferences pre;
	SharedPreferences.Editor editor;
	String user_id;
	String cateid2;
	boolean cunhuan = true;
	int drop_y;
	HashMap<String, String> focus_params = null;

	/**
	 * Static, so it stays reachable through the class after this activity instance is gone; it is
	 * replaced on each onCreate.
	 */
	public static FileCache filecache = null;
	NewsFragment frg;
	TextView mygroup_type1, mygroup_type2;
	PullToRefreshView mPullToRefreshView;

	public MyApplication app;
	List<HashMap<String, String>> paramslist;
	LinearLayout poptype1, poptype2;
	PopupWindow pop_window;
	LinearLayout menuLinerLayout;

	RelativeLayout header_layout;
	TextView city_tv;
	
	WZdetailDb db;
	FocusdetailDb focus_db;
	LinearLayout manage;
	MyDialog mydialog;
	LinearLayout city_btn;
	String flag;
	AsyncImageLoad asyncImageLoad;
	PageviewAsyncImageLoad asyncImageLoad1;
	PageViewAdapter pageAdapter;
	View container, index_top_view;
	HorizontalScrollView horizontalScrollView;
	View classfyView;
	NewsListAdapter lv_adapter;
	ImageView type_btn;
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	LinearLayout mRadioGroup_content;
	LinearLayout ll_more_columns;
	private ViewPager mViewPager;
	public ImageView shade_left;
	public ImageView shade_right;
	RelativeLayout rl_column;

	/**
	 * Index of the selected tab; setSlideMenu bolds and shows this index, selectTab updates it,
	 * and the "more" button moves to the index after it.
	 */
	private int columnSelectIndex = 0;
	private int mScreenWidth = 0;
	private int mItemWidth = 0;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	public int times = 0;

	int current_position = 0;
	float screenWidth;
	/**
	 * One-element array holding the last page position reported by onPageSelected.
	 */
	int[] last_position = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		app = (MyApplication) getApplication();

		index_top_view = getLayoutInflater().inflate(R.layout.index_top, null);

		containerMap = new HashMap<String, Object>();
		// The application context is what the background thread, the handler's toast and the db
		// use.
		context = getApplicationContext();
		ExitApplication.getInstance().addActivity(this);
		pre = getSharedPreferences(Sys_Config.cache_name, MODE_PRIVATE);
		editor = pre.edit();
		user_id = pre.getString("user_id", "");
		last_position = new int[1];
		getIntent();
		filecache = new FileCache(context);
		db = new WZdetailDb(context);
		db.open();
		// Read before the thread starts, so both the offline branch and the failure path in
		// mHandler have a category list to fall back on.
		cat_data = db.getlocal_catData(db, "news_cate");

		page_name = (TextView) this.findViewById(R.id.page_name);
		page_name.setText("看九江");
		return_btn = (ImageView) this.findViewById(R.id.return_btn);

		search_btn = (ImageView) this.findViewById(R.id.searchfriend_btn2);
		search_btn.setOnClickListener(this);
		search_btn.setVisibility(View.VISIBLE);
		// Used as the strip width in setParam and as the centring reference in selectTab.
		mScreenWidth = (int) Sys_Config.getScreenWidth(this);
		mItemWidth = mScreenWidth / 7;
		
		
		initView();
		classfyView = LayoutInflater.from(this).inflate(R.layout.classfy_bar,
				null);
		horizontalScrollView = (HorizontalScrollView) classfyView
				.findViewById(R.id.horizonMenu);

		lv_adapter = new NewsListAdapter(context);
		paramslist = new ArrayList<HashMap<String, String>>();

		// Network and db work run off the main thread; views are only touched later, when mHandler
		// receives the result.
		new Thread(new startMenuThread()).start();

	}

	class startMenuThread implements Runnable {
		@Override
		public void run() {
			try {

				// Offline, the cached categories are used as-is and nothing is written; online,
				// every fetched item is passed to both add_cat and UpdateCateName under the
				// "news_cate" key.
				if (!Sys_Config.isNetworkAvailable(context)) {
					menuList = cat_data;
				} else {
					menuList = DataService.getMenuList("news_category");
					if (menuList.length() > 0) {
						for (int i = 0; i < menuList.length(); i++) {
							JSONObject item = menuList.optJSONObject(i);
							db.add_cat(item.optString("cid"),
									item.optString("name"), "news_cate");
							db.UpdateCateName(item.optString("cid"),
									item.optString("name"), "news_cate");
						}
					}
				}
				// what 4 signals that menuList is filled and the tabs can be built.
				Message message = new Message();
				message.what = 4;
				mHandler.sendMessage(message);
			} catch (Exception e) {
				Message message = new Message();
				// On what 0, mHandler tells the user and builds the tabs from the locally stored
				// categories.
				message.what = 0;
				mHandler.sendMessage(message);
				e.printStackTrace();
			}
		}
	}

	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// There is no break here: after the toast and the switch to cat_data, control falls
			// into case 4, so the tabs are still built from the stored list.
			case 0:
				Toast.makeText(context, "栏目加载失败，请检查网络", Toast.LENGTH_SHORT).show();
				menuList = cat_data;
			case 4:
				try {
					// A JSONException from a category without "name" or "cid" stops building at
					// that item, before the pager adapter is set; the exception is only printed.
					setSlideMenu();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		// 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The slide-out animation is applied after finish so the exit uses
		// back_left_in/back_left_out.
		finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}

	/**
	 * Rebuilds everything from menuList: clearing fragments and the tab views first keeps a
	 * repeated call from duplicating tabs. Each category gets one TextView, added at its own
	 * index, and one NewsFragment whose arguments carry its cid and name.
	 */
	private void setSlideMenu() throws JSONException {
		fragments.clear();
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		mRadioGroup_content.removeAllViews();
		int count = menuList.length();
		int width = mScreenWidth;
		mColumnHorizontalScrollView.setParam(this, width, mRadioGroup_content,
				shade_left, shade_right, ll_more_columns, rl_column);
		for (int i = 0; i < count; i++) {
			JSONObject item = menuList.getJSONObject(i);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 0;
			params.rightMargin = 0;
			TextView columnTextView = new TextView(this);
			columnTextView.setTextAppearance(this,
					R.style.top_category_scroll_view_item_text);
			columnTextView.setBackgroundResource(R.drawable.radio_buttong_bg);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setPadding(26, 0, 26, 0);
			columnTextView.setId(i);
			columnTextView.setText(item.getString("name"));
			columnTextView.setTextColor(getResources().getColorStateList(
					R.color.top_category_scroll_text_color_day));
			mRadioGroup_content.addView(columnTextView, i, params);
			Bundle data = new Bundle();
			data.putString("cid", item.getString("cid"));
			data.putString("name", item.getString("name"));

			NewsFragment newfragment = new NewsFragment();
			newfragment.setArguments(data);
			fragments.add(newfragment);

			// On the first build columnSelectIndex is 0, so the first category is the bold,
			// selected tab and supplies the initial typeId.
			if (columnSelectIndex == i) {
				typeId = item.optString("cid");
				TextPaint tp = columnTextView.getPaint();
				tp.setFakeBoldText(true);
				columnTextView.setSelected(true);
				ft.show(fragments.get(i));
				app.setCal_times(0);
			} else {
				ft.hide(fragments.get(i));
			}

			columnTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Child index equals menu index, so the clicked view's position i gives both
					// its category cid and its pager page; every other tab loses bold and
					// selection.
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						View localView = mRadioGroup_content.getChildAt(i);
						TextPaint paint = ((TextView) localView).getPaint();
						paint.setFakeBoldText(false);
						if (localView != v)
							localView.setSelected(false);
						else {
							TextPaint tp = ((TextView) localView).getPaint();
							tp.setFakeBoldText(true);
							localView.setSelected(true);
							typeId = menuList.optJSONObject(i).optString("cid");
							// Changing the page makes pageListener.onPageSelected run, which also
							// calls selectTab and starts the fragment update.
							mViewPager.setCurrentItem(i);

						}
					}
				}
			});
		}
		// The adapter gets the same fragments list filled above, so page i is the fragment for
		// menu item i.
		NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(
				getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(mAdapetr);
		// The listener is attached before setCurrentItem, so the call to page 0 goes through
		// pageListener like any other page change.
		mViewPager.setOnPageChangeListener(pageListener);
		mViewPager.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.searchfriend_btn2:
			Intent intent = new Intent(context, SearchPage_Activity_Current.class);
			AnimationUtil.setLayout(R.anim.back_left_in, R.anim.back_left_out);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Exits the same way as the back key: finish, then the slide animation.
	 */
	public void return_back(View v) {
		
			finish();
			overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed on ACTION_DOWN with finish and the animation, so onBackPressed
		// is not reached from this key; every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
					finish();
					overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
			return true;

		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * 当栏目项发生变化时候调用
	 * 
	 * @param checkedId
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		rl_column = (RelativeLayout) findViewById(R.id.rl_column);
		shade_left = (ImageView) findViewById(R.id.shade_left);
		shade_right = (ImageView) findViewById(R.id.shade_right);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);

		ll_more_columns = (LinearLayout) findViewById(R.id.ll_more_columns);

		ll_more_columns.setClickable(true);
		ll_more_columns.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Advances to the next category only if one exists. With 5 categories and index 3
				// selected, 5 > 4 holds and tab 4 opens; with index 4 selected, 5 > 5 fails and
				// nothing happens.
				if (menuList != null && menuList.length() > (columnSelectIndex + 1)) {
					int tabindex = columnSelectIndex + 1;

					typeId = menuList.optJSONObject(tabindex).optString("cid");
					mViewPager.setCurrentItem(tabindex);
				}

			}
		});

	}

	/**
	 * Records the selected index, scrolls the strip so the chosen tab is centred, then marks only
	 * that tab bold and selected.
	 */
	private void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			int width = checkView.getMeasuredWidth();
			int left = checkView.getLeft();
			// Centres the tab: its left edge plus half its width, minus half the screen. For left
			// 600, width 150 and screen 1080: 600 + 75 - 540 = 135.
			int newScrollX = left + width / 2 - mScreenWidth / 2 ;
			mColumnHorizontalScrollView.smoothScrollTo(newScrollX, 0);
		}
		// 判断是否选中
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			View checkView = mRadioGroup_content.getChildAt(j);
			TextPaint paint = ((TextView) checkView).getPaint();
			paint.setFakeBoldText(false);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
				paint.setFakeBoldText(true);
			} else {
				ischeck = false;
				paint.setFakeBoldText(false);
			}
			checkView.setSelected(ischeck);
		}

	}

	/**
	 * ViewPager切换监听方法
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Called on each page change, by swipe or by setCurrentItem from a tab click or the
			// "more" button; it keeps the tab strip, typeId and the visible fragment in step.
			last_position[0] = position;
			mViewPager.setCurrentItem(position);
			selectTab(position);
			// Counts page selections while this activity instance lives.
			times++;
			// Relies on menuList and fragments having the same order, since both were filled in
			// one loop in setSlideMenu.
			typeId = menuList.optJSONObject(position).optString("cid");
			frg = (NewsFragment) fragments.get(position);
			// Tells the fragment for this page to load the category now in typeId.
			frg.update_thread(typeId);

		}

	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
	}
}

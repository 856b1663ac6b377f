/*
 * Hosts two child screens in a TabHost, a points record list (My_PointsActivity) and the exchange
 * record list (My_Exchange_Product_RecordActivity). Four tab buttons come from the layout, but
 * only the first and fourth are shown. SwitchActivity maps the clicked button to a tab index and
 * restyles the buttons. init looks up the views and must run before any tab is added. The class
 * also keeps a worker that posts a queued request and reports a code to mHandler.
 */
package com.hc.app.seejiujian.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.hc.app.lib.DataService;
import com.hc.app.seejiujiang.R;
import com.hc.app.util.AnimationUtil;
import com.hc.app.util.Common;
import com.hc.app.util.Sys_Config;
import com.hc.app.widget.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

public class My_PoinsActivityTab extends TabActivity implements
		View.OnClickListener {
	HashMap<String, String> mHashMap;
	private ProgressBar mProgress;
	private int progress;
	TabHost mTabHost;
	ImageView f_one_image, f_two_image, f_three_image, f_four_image,
			f_five_image;
	RelativeLayout f_one_layout, f_two_layout, f_three_layout, f_four_layout,
			f_five_layout;
	TextView f_one_text, f_two_text, f_three_text, f_four_text, f_five_text;
	private String mSavePath;
	Intent intent;
	Bundle bundle;
	private Context context;
	Animation animation = null;
	String pagename = "";
	Map<String, Object> containerMap = null;
	TextView tab_name1, tab_name2, tab_name3, tab_name4;
	HashMap<String, String> params = null;
	HashMap<String, String> params2 = null;
	private ImageView imageView;
	private TextView page_name;
	LinearLayout tab_linear;
	Boolean ifTimer = true;
	List<HashMap<String, String>> paramslist;
	SharedPreferences pre;
	SharedPreferences.Editor editor;
	String user_id;
	/**
	 * Message codes the handler switches on; each of those cases currently does nothing.
	 */
	protected static final int THREADERROR = 0x103;
	protected static final int noUpdate = 0x108;
	protected static final int checkVersionTreahd = 0x107;
	LinearLayout tab1, tab2, tab3, tab4;
	float screen_height;
	float screen_width;
	private RelativeLayout header_layout;
	private ImageView return_btn;
	static HashMap<String, String> map;
	Timer timer;
	String is_update;

	MyDialog mydialog;

	private boolean cancelUpdate = false;

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case THREADERROR:
				break;
			case checkVersionTreahd:
				break;
			case noUpdate:
				break;
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.my_points_activity_tab);
		context = this;
		// init must come first because it is what assigns mTabHost, which the addTab calls below
		// use.
		init();
		pre = getSharedPreferences(Sys_Config.cache_name, Context.MODE_PRIVATE);
		editor = pre.edit();
		user_id = pre.getString("user_id", "");
		containerMap = new HashMap<String, Object>();
		paramslist = new ArrayList<HashMap<String, String>>();

		// Added first, so this screen is TabHost index 0.
		mTabHost.addTab(mTabHost
				.newTabSpec("tab1")
				.setIndicator("tab1")
				.setContent(new Intent(My_PoinsActivityTab.this,
						My_PointsActivity.class)));
		// Added second, so the exchange record list is TabHost index 1, the index SwitchActivity
		// uses for the fourth button.
		mTabHost.addTab(mTabHost
				.newTabSpec("tab2")
				.setIndicator("tab2")
				.setContent(new Intent(My_PoinsActivityTab.this,
						My_Exchange_Product_RecordActivity.class)));
		// Starts on the first button, which selects tab 0 and styles that button as active.
		SwitchActivity(R.id.tab1_tab1);

	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("ggg", "ddd");
	}

	@Override
	protected void onPause() {
		// Applies a transition set elsewhere in AnimationUtil only when both the enter and exit
		// animations are set, then clears them so they are used once.
		if (AnimationUtil.ANIM_IN != 0 && AnimationUtil.ANIM_OUT != 0) {
			super.overridePendingTransition(AnimationUtil.ANIM_IN,
					AnimationUtil.ANIM_OUT);
			AnimationUtil.clear();
		}
		super.onPause();
	}

	public void init() {
		screen_width = Sys_Config.getScreenWidth(this);
		screen_height = (int) Sys_Config.getScreenWidth(this);
		// 配置页面标题字
		page_name = (TextView) findViewById(R.id.page_name);
		page_name.setText(pagename);
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setVisibility(View.VISIBLE);
		tab_linear = (LinearLayout) findViewById(R.id.tab_linear_tab1);
		tab1 = (LinearLayout) findViewById(R.id.tab1_tab1);
		tab2 = (LinearLayout) findViewById(R.id.tab2_tab1);
		tab3 = (LinearLayout) findViewById(R.id.tab3_tab1);
		tab4 = (LinearLayout) findViewById(R.id.tab4_tab1);
		tab_name1 = (TextView) findViewById(R.id.tab_name_1_tab1);
		tab_name1.setText("积分记录");
		tab_name2 = (TextView) findViewById(R.id.tab_name_2_tab1);
		tab_name2.setText("");
		tab_name3 = (TextView) findViewById(R.id.tab_name_3_tab1);
		tab_name3.setText("");
		tab_name4 = (TextView) findViewById(R.id.tab_name_4_tab1);
		tab_name4.setText("礼品记录");
		// Only the points and gift record buttons are visible; the middle two are hidden and have
		// empty labels.
		tab1.setVisibility(View.VISIBLE);
		tab2.setVisibility(View.GONE);
		tab3.setVisibility(View.GONE);
		tab4.setVisibility(View.VISIBLE);

		tab1.setOnClickListener(new LinearlayoutClick());
		tab2.setOnClickListener(new LinearlayoutClick());
		tab3.setOnClickListener(new LinearlayoutClick());
		tab4.setOnClickListener(new LinearlayoutClick());
		tab_linear.setVisibility(View.VISIBLE);
		mTabHost = getTabHost();

	}

	@Override
	public void onClick(View v) {

	}

	int switch_index = 0;

	@SuppressWarnings("deprecation")
	void SwitchActivity(int id) {
		// Maps a button id to a style index 0 to 3 and a TabHost index; only the fourth button
		// selects tab 1, and any other id, including the hidden second and third buttons, selects
		// tab 0.
		switch_index = 0;
		int tabhost_index = 0;
		if (id == R.id.tab1_tab1) {
			switch_index = 0;
			tabhost_index = 0;
		} else if (id == R.id.tab2_tab1) {
			switch_index = 1;

		} else if (id == R.id.tab3_tab1) {
			switch_index = 2;

		} else if (id == R.id.tab4_tab1) {
			switch_index = 3;
			tabhost_index = 1;
		}
		// The button layouts, their labels and the chosen style index are passed together so
		// Common.TabMenuStyle can restyle the row of buttons.
		Common.TabMenuStyle(context, new LinearLayout[] { tab1, tab2, tab3,
				tab4 }, new TextView[] { tab_name1, tab_name2, tab_name3,
				tab_name4 }, switch_index);
		mTabHost.setCurrentTab(tabhost_index);
	}

	/**
	 * 监听菜单单击事件
	 */
	class LinearlayoutClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			SwitchActivity(v.getId());
		}
	}

	@Override
	/**
	 * Back键
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		// On back key down the activity closes with the slide-back animation and returns false
		// instead of passing the event to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void return_back(View v) {
		finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}

	class commonThread implements Runnable {
		int which;

		public commonThread(int i) {
			which = i;
		}

		@Override
		public void run() {
			Message message;
			try {
				Map<String, JSONObject> tempMap = new HashMap<String, JSONObject>();
				// Same flow as the list screen's worker: the request is read from paramslist by
				// index, and its parsed result is stored under its "datakey" before the "what"
				// code is sent.
				HashMap<String, String> params = paramslist.get(which);
				if (params.get("jsontype").equals("jsonobject")) {
					JSONObject ret = new JSONObject(DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"), ret);
				} else {
					JSONArray res = new JSONArray(DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"), res);
				}
				message = new Message();
				message.what = Integer.parseInt(params.get("what"));
				mHandler.sendMessage(message);
			} catch (Exception e) {
				// Any failure, including a non-numeric "what" value, is reported as code 0 and its
				// stack trace printed.
				message = new Message();
				message.what = 0;
				mHandler.sendMessage(message);
				e.printStackTrace();
			}
		}
	}
}

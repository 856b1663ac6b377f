/*
 * Shows a server-fed list that pages through results with pull-to-refresh and lets the user attend
 * or cancel attending an entry. A header or footer pull posts a delayed task that sets page and
 * ifLoadMore, and reloadormore then queues request params in paramslist and starts a commonThread
 * on a new thread. That thread stores the parsed JSON in containerMap under the request's datakey
 * and sends a message to mHandler, which on the main thread rebuilds or extends the adapter, or
 * runs collect for an attend reply. The thread finds its request by index in paramslist, so an
 * entry must be added before its thread starts.
 */
package com.hc.app.seejiujian.activity;

import android.annotation.SuppressLint;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hc.app.lib.CommonListView;
import com.hc.app.lib.DataService;
import com.hc.app.lib.ExitApplication;
import com.hc.app.lib.PullToRefreshView;
import com.hc.app.model.ParamsBean;
import com.hc.app.seejiujiang.R;
import com.hc.app.util.AsyncImageLoad;
import com.hc.app.util.DisplayManager;
import com.hc.app.util.ImageDownLoader;
import com.hc.app.util.Sys_Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class Demo_ListActivity extends Activity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {
	private JSONObject jobject;
	private PullToRefreshView mPullToRefreshView;
	private CommonListView listView;
	private MyListAdapter lv_adapter;
	private Context context;

	private SharedPreferences pre;
	private SharedPreferences.Editor editor;
	private ProgressDialog progressDialog;

	DisplayManager manager;
	ImageDownLoader mImageDownLoader;

	private int screen_width;
	private int screen_Heidth;

	private TextView page_name;
	private TextView collect_btn;
	private int position;
	private List<HashMap<String, String>> paramslist;
	private RelativeLayout header_layout;
	private ImageView return_btn;
	private ImageView imageView;
	String pagename;
	String id;
	/**
	 * Runs on the main thread: case 0 is any failed request, 1 a fresh first page, 2 an appended
	 * page, 6 an attend toggle request and 7 the attend reply.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 加载失败
			case 0:
				// A failed first-page load empties the list so rows from an earlier load do not
				// stay on screen.
				if (page == 1) {
					lv_adapter.Clear();
				}
				// A failed load-more steps back so the same page is asked for again.
				if (msg.arg1 == 1 && page > 1) {
					page--;
				}

				// Both spinners are stopped because the failure message does not say whether a
				// header or footer pull started it.
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			case 1:
				mPullToRefreshView.onHeaderRefreshComplete();
				// A fresh load replaces all rows, so the old ones are dropped before DrawListView
				// adds the new page.
				lv_adapter.Clear();
				DrawListView();
				break;
			case 2:
				mPullToRefreshView.onFooterRefreshComplete();
				DrawListView();

				break;

			case 6:
				// msg.obj carries the tapped view, its current status and the row map; arg1 is the
				// friend id and arg2 the row position.
				position = msg.arg2;
				HashMap<String, Object> Map = new HashMap<String, Object>();
				collect_btn = (TextView) ((HashMap) msg.obj).get("view");
				if_collect = ((HashMap) msg.obj).get("status").toString();
				data_item = (Map) ((HashMap) msg.obj).get("item");
				// Status "0" sends "attend", anything else sends "cancel_attend"; datakey
				// "collect" and what "7" route the reply to containerMap "collect" and handler
				// case 7.
				if (if_collect.equals("0")) {
					oprate_params = Sys_Config.setParams(
							new String[] { "datakey", "jsontype", "what",
									"action", "friendid", "uid" }, new String[] {
									"collect", "jsonobject", "7", "attend", msg.arg1 + "",
									user_id });
				} else {
					oprate_params = Sys_Config.setParams(
							new String[] { "datakey", "jsontype", "what",
									"action", "friendid", "uid" }, new String[] {
									"collect", "jsonobject", "7","cancel_attend", msg.arg1 + "",
									user_id });
				}
				paramslist.add(oprate_params);
				// The thread is given the index of the entry just added, which is how it finds
				// these params.
				new Thread(new commonThread(paramslist.size() - 1)).start();
				break;
			case 7:
				collect();
				break;
			default:
				break;
			}
		}
	};
	// 数据容器
	private Map<String, Object> containerMap = null;
	private HashMap<String, String> params = null;
	private Map<String, JSONObject> data_item = null;

	private HashMap<String, String> oprate_params = null;
	private HashMap<String, String> delete_params = null;
	/**
	 * One-based page number: a header pull resets it to 1, a footer pull adds one and a failed
	 * load-more takes that one back.
	 */
	private int page = 1;
	String user_id = "";
	private String func = "";

	/**
	 * Set before each request and read by the worker thread to mark a failed load-more in message
	 * arg1.
	 */
	private Boolean ifLoadMore = false;

	private Boolean ifDel = false;

	private String if_collect = "0";

	/** Called when the activity is first created. */

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_listview_layout);
		ExitApplication.getInstance().addActivity(this);
		pre = getSharedPreferences(Sys_Config.cache_name, 0);
		editor = pre.edit();
		context = this;
		mImageDownLoader = new ImageDownLoader(context);

		DisplayManager.initialize(this);
		manager = DisplayManager.getInstance();
		screen_width = (int) Sys_Config.getScreenWidth(this);
		user_id = pre.getString("user_id", "");
		Intent intent = getIntent();
		// The "params" extra must be a ParamsBean; it supplies the title, the category id sent as
		// "cid" and the func value.
		pagename = ((ParamsBean) intent.getSerializableExtra("params")).getPagename();// 标题
		id = ((ParamsBean) intent.getSerializableExtra("params")).getId();// 条目id值
		func = ((ParamsBean) intent.getSerializableExtra("params")).getFunc();//
																				// 功能
		containerMap = new HashMap<String, Object>();
		paramslist = new ArrayList<HashMap<String, String>>();

		InitUI();

		lv_adapter = new MyListAdapter(context);// 配置列表式适配器
		lv_adapter.setTemplate("myfans");// 适配器配置参数
		listView = (CommonListView) findViewById(R.id.listView);
		listView.setAdapter(lv_adapter);// 设置列表适配器
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItemId returns the position, so the id cast back to int indexes the adapter
				// list directly; the row's "uid" is forwarded.
				JSONObject item = (JSONObject) lv_adapter.getItem((int)id).get(
						"json");
				ParamsBean pb = new ParamsBean();
				pb.setId(item.optString("uid").toString());
				Sys_Config.returnforwordTo(context, pb);
			}
		});
		// 安卓常用的下拉刷新控件使用
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// Both listeners are registered before this call.
		mPullToRefreshView.headerRefreshing();
	}

	@Override
	public void onResume() {
		super.onResume();
		// These flags are static, so setting them affects every PullToRefreshView, not only this
		// screen's.
		PullToRefreshView.ifFooterLoading = true;
		PullToRefreshView.ifHeaderLoading = true;

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	public void InitUI() {

		page_name = (TextView) findViewById(R.id.page_name);
		// A missing or empty title falls back to the default label.
		if (pagename == null || pagename.equals("")) {
			pagename = "教育";
		}
		page_name.setText(pagename);

		header_layout = (RelativeLayout) findViewById(R.id.list_head);
		header_layout.setVisibility(View.VISIBLE);
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setVisibility(View.VISIBLE);

	}

	public void collect() {
		JSONObject res = (JSONObject) containerMap.get("collect");
		String flag, tip_str;
		// optInt gives 0 for a missing or non-numeric status, so such a reply takes the else
		// branch and shows the server's "msg" text.
		flag = res.optInt("status") + "";
		if (flag.equals("") || flag == null) {
			tip_str = "网络错误！请重新操作！";
		} else {
			tip_str = res.optString("msg");
			if (flag.equals("1")) {
				try {
					// Flips is_attend between "0" and "1" in the row's own JSONObject, so the
					// adapter sees the change without a reload.
					if (data_item.get("json").optString("is_attend").equals("0")) {
						data_item.get("json").put("is_attend", "1");// 静止列表更新数据状态
					} else {
						data_item.get("json").put("is_attend", "0");
					}
					lv_adapter.changeStatus(data_item);// 改变状态值并且更新列表
				} catch (Exception e) {

				}
			}

		}
		// The toast is shown whether or not the status update succeeded; exceptions from the
		// update are dropped.
		Sys_Config.toastView(context, tip_str, "");
	}

	public void DrawListView() {
		JSONObject data = (JSONObject) containerMap.get("listview");
		// A reply lacking "data" or "list" is treated as an empty page rather than failing.
		JSONObject body = data.optJSONObject("data");
		JSONArray res = body != null ? body.optJSONArray("list") : null;
		if (res == null) {
			res = new JSONArray();
		}
		Log.e("status", data.optInt("status") + "  " + res.length());
		JSONObject item = null;
		// Rows are added only when status is 1; for example status 1 with 15 list items makes 15
		// addObject calls, each refreshing the list.
		if ((data.optInt("status") + "").equals("1")) {
			for (int i = 0; i < res.length(); i++) {
				item = res.optJSONObject(i);
				lv_adapter.addObject(item);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Toggles delete mode in the adapter; the activity keeps its own ifDel to know which way
		// to switch.
		case R.id.build_btn:
			if (!ifDel) {
				ifDel = true;
				lv_adapter.showDelBtn();
			} else {
				ifDel = false;
				lv_adapter.hiddenDelBtn();
			}

			break;
		}
	}

	public void onHeaderRefresh(PullToRefreshView view) {
		// The reload runs one second later on the main thread; reloadormore then moves the network
		// call to a new thread.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				ifLoadMore = false;
				page = 1;

				reloadormore();

			}
		}, 1000);
	}

	public void onFooterRefresh(PullToRefreshView view) {
		// Load-more advances the page before the request, e.g. page 2 becomes 3; a failure brings
		// it back to 2.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				ifLoadMore = true;
				page++;
				reloadormore();
			}
		}, 1000);
	}

	class commonThread implements Runnable {
		int which = 0;

		public commonThread(int i) {
			which = i;
		}

		/**
		 * Posts the request, parses the reply as object or array by "jsontype", stores it under
		 * "datakey", then picks the handler case from "what".
		 */
		public void run() {
			Message message = null;
			HashMap<String, String> params = null;
			try {
				params = new HashMap<String, String>();
				params = paramslist.get(which);

				if (params.get("jsontype").equals("jsonobject")) {
					JSONObject ret = new JSONObject(DataService.AjaxPost(params));
					containerMap.put((String) params.get("datakey"), ret);
				} else {
					JSONArray res = new JSONArray(DataService.AjaxPost(params));
					containerMap.put((String) params.get("datakey"), res);
				}
				message = new Message();
				message.what = Integer.parseInt(params.get("what"));

				if (params.get("what") == "1" && ifLoadMore) {
					message.what = 2;
				} else if (params.get("what") == "1" && !ifLoadMore) {
					message.what = 1;
				}

				mHandler.sendMessage(message);

			} catch (Exception e) {
				// Any network or parse error becomes case 0; arg1 is 1 only for a failed list
				// load-more so the handler can step the page back.
				message = new Message();
				message.what = 0;
				if (params != null && "listview".equals(params.get("datakey"))
						&& ifLoadMore) {
					message.arg1 = 1;
				}
				mHandler.sendMessage(message);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Drops the last queued entry before adding the new list request, so repeated refreshes do not
	 * grow paramslist; the request asks for 15 rows of the given page.
	 */
	public void reloadormore() {
		if (paramslist.size() > 0) {
			paramslist.remove(paramslist.size() - 1);
		}
		params = Sys_Config.setParams(
				new String[] { "datakey", "jsontype", "what", "action", "cid",
						"page", "page_size" }, new String[] { "listview",
						"jsonobject", "1", "institution_list", id,
						String.valueOf(page), "15" });
		paramslist.add(params);
		new Thread(new commonThread(paramslist.size() - 1)).start();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// The back key is handled on key down with the slide-out animation, and true is returned
		// so the event goes no further.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			this.finish();
			overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Same exit as the back key, for the header's return button.
	 */
	public void return_back(View v) {
		this.finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}

	/**
	 * 列表式适配器
	 */
	public class MyListAdapter extends BaseAdapter {
		private Context context;
		private List<Map<String, JSONObject>> list;
		private AsyncImageLoad asyncImageLoad;
		int columnWith;
		Boolean ifDel = false;
		private float image_width;
		private float image_height;

		public Handler parentHandler;

		public MyListAdapter(Context context) {
			this.context = context;
			list = new ArrayList<Map<String, JSONObject>>();

		}

		public MyListAdapter(Context context, String setTemplate) {
			this.context = context;
			this.setTemplate = setTemplate;
			list = new ArrayList<Map<String, JSONObject>>();
		}

		public Handler getParentHandler() {
			return parentHandler;
		}

		public void setParentHandler(Handler parentHandler) {
			this.parentHandler = parentHandler;
		}

		public int getColumnWith() {
			return columnWith;
		}

		public void setColumnWith(int columnWith) {
			this.columnWith = columnWith;
		}

		public boolean isIfmulColumn() {
			return ifmulColumn;
		}

		public void setIfmulColumn(boolean ifmulColumn) {
			this.ifmulColumn = ifmulColumn;
		}

		@SuppressLint("UseSparseArrays")
		public int getCount() {
			if (ifmulColumn) {
				// In multi-column mode two items share a row, so 5 items give 3 rows and 4 give 2.
				return list.size() % 2 == 0 ? list.size() / 2 : list.size() / 2
						+ 1;
			} else {
				return list.size();
			}
		}

		public Map<String, JSONObject> getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public void showDelBtn() {
			ifDel = true;
		}

		public void hiddenDelBtn() {
			ifDel = false;
		}

		public void delItem(int position) {
			list.remove(position);
			notifyDataSetChanged();
		}

		public void changTemplate(String template) {
			setTemplate = template;
			notifyDataSetChanged();
		}

		/**
		 * Finds every row whose "aid" matches the given item and copies its "if_collect" value,
		 * then redraws the list.
		 */
		public void changeStatus(Map<String, JSONObject> map) {

			for (int i = 0; i < list.size(); i++) {
				JSONObject item = list.get(i).get("json");
				JSONObject item_new = map.get("json");

				if (item.optString("aid").equals(item_new.optString("aid"))) {
					try {
						item.put("if_collect",
								item_new.optString("if_collect"));
					} catch (JSONException e) {
						e.printStackTrace();
					}// 更新状态
				}
			}

			notifyDataSetChanged();
		}

		/**
		 * Each JSON row is wrapped in a map under "json", the key getView, changeStatus and the
		 * item click read.
		 */
		public void addObject(JSONObject json) {
			Map<String, JSONObject> map = new HashMap<String, JSONObject>();
			map.put("json", json);
			list.add(map);
			notifyDataSetChanged();
		}

		/**
		 * Replaces the list with a new empty one instead of emptying the old one.
		 */
		public void Clear() {
			list = new ArrayList<Map<String, JSONObject>>();
			notifyDataSetChanged();
		}

		public void setTemplate(String setTemplate) {
			this.setTemplate = setTemplate;
		}

		String setTemplate = "";
		boolean ifmulColumn = false;

		String tab;

		JSONObject json;
		HashMap<String, String> item = null;

		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;
			// A new row inflates the text item and appends the gridline layout into it; reused
			// rows take their holder from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.text_list_item, null);
				View.inflate(context, R.layout.zhenwu_gridline_horizonal,
						(ViewGroup) convertView);
				viewHolder = new ViewHolder();
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.title);

				viewHolder.short_line = (View) convertView
						.findViewById(R.id.short_line);
				viewHolder.long_line = (View) convertView
						.findViewById(R.id.long_line);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Only the first row shows the long divider; every other row shows the short one.
			if (position == 0) {
				viewHolder.short_line.setVisibility(View.GONE);
				viewHolder.long_line.setVisibility(View.VISIBLE);
				Log.e("position", position + "");
			} else {
				viewHolder.long_line.setVisibility(View.GONE);
				viewHolder.short_line.setVisibility(View.VISIBLE);
			}
			JSONObject json = list.get(position).get("json");
			viewHolder.title.setText(json.optString("name"));

			return convertView;
		}

		public class ViewHolder {
			TextView title;
			View short_line;
			View long_line;
		}
	}
};

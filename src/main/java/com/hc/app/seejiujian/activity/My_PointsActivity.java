/*
 * Shows the user's points records as a paged list from the server, with pull-down to refresh and
 * pull-up to load more. A pull waits one second, sets page and ifLoadMore, and reloadormore puts a
 * request map at the end of paramslist and starts a commonThread with that index. The worker posts
 * the map through DataService.AjaxPost, stores the parsed JSON in containerMap under the map's
 * datakey, and messages mHandler. mHandler runs on the main thread, ends the refresh animation and
 * calls DrawListView to append rows to MyListAdapter. Worker threads read page, ifLoadMore,
 * paramslist and containerMap, and the main thread writes them.
 */
package com.hc.app.seejiujian.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.hc.app.lib.CommonListView;
import com.hc.app.lib.DataService;
import com.hc.app.lib.ExitApplication;
import com.hc.app.lib.PullToRefreshView;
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
public class My_PointsActivity extends Activity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

	private PullToRefreshView mPullToRefreshView;
	private CommonListView listView;
	private MyListAdapter lv_adapter;
	private Context context;
	/**
	 * Created during construction on the main thread, so handleMessage runs there. It branches on
	 * msg.what: 0 is a failed request, 1 a finished refresh, 2 a finished load-more, and 6 a
	 * collect or uncollect request.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A failed first-page load still empties the list, so rows from an earlier refresh
				// do not stay on screen.
				if (page == 1)
					lv_adapter.Clear();
				if (ifLoadMore)
					mPullToRefreshView.onFooterRefreshComplete();
				else
					mPullToRefreshView.onHeaderRefreshComplete();
				// arg1 is 2 only when a load-more request failed, so the page that onFooterRefresh
				// advanced is rolled back. For example, page 3 fails, page returns to 2, and the
				// next pull asks for 3 again.
				if (msg.arg1 == 2)
					page = page - 1;
				break;
			case 1:
				mPullToRefreshView.onHeaderRefreshComplete();
				// A refresh replaces the whole list, so old rows are dropped before page 1 is
				// drawn.
				lv_adapter.Clear();
				DrawListView();
				break;
			case 2:
				mPullToRefreshView.onFooterRefreshComplete();
				DrawListView();
				break;
			case 6:
				// msg.obj must be a HashMap holding "view", "status" and "item". arg1 is sent as
				// friendid and arg2 is kept as position.
				position = msg.arg2;
				HashMap<String, String> params = new HashMap<String, String>();
				collect_btn = (TextView) ((HashMap<String, Object>) msg.obj)
						.get("view");
				if_collect = ((HashMap<String, Object>) msg.obj).get("status")
						.toString();
				data_item = (Map<String, JSONObject>) ((HashMap<String, Object>) msg.obj)
						.get("item");
				// Status "0" sends the attend action and any other status sends cancel_attend.
				// Both use datakey "collect" and message code 7.
				if (if_collect.equals("0")) {
					oprate_params = Sys_Config
							.setParams(new String[] { "datakey", "jsontype",
									"what", "action", "friendid", "uid" },
									new String[] { "collect", "jsonobject",
											"7", "attend",
											String.valueOf(msg.arg1), user_id });
				} else {
					oprate_params = Sys_Config
							.setParams(
									new String[] { "datakey", "jsontype",
											"what", "action", "friendid", "uid" },
									new String[] { "collect", "jsonobject",
											"7", "cancel_attend",
											String.valueOf(msg.arg1), user_id });
				}
				paramslist.add(oprate_params);
				// commonThread reads its map by index, so it gets the index of the map just
				// appended.
				new Thread(new commonThread(paramslist.size() - 1)).start();
				break;
			}
		}
	};
	/**
	 * Parsed responses keyed by each request's datakey. "listview" holds the latest list page.
	 */
	private Map<String, Object> containerMap = null;
	private HashMap<String, String> params = null;
	private Map<String, JSONObject> data_item = null;
	private HashMap<String, String> oprate_params = null;
	private HashMap<String, String> delete_params = null;
	/**
	 * Queued request maps. Each worker thread looks up its own map by position.
	 */
	private List<HashMap<String, String>> paramslist;
	private SharedPreferences pre;
	private SharedPreferences.Editor editor;
	private int position;
	/**
	 * One-based page number sent as the "page" parameter.
	 */
	private int page = 1;
	/**
	 * Read from preferences in onCreate and sent as uid. It is empty when no user_id is stored.
	 */
	String user_id = "";
	private TextView collect_btn;
	private int screen_Heidth;
	private int screen_with;
	private JSONObject jobject;
	DisplayManager manager;
	private ImageView imageView;
	ImageDownLoader mImageDownLoader;
	private ProgressDialog progressDialog;

	/**
	 * Loads the cached user id, binds a template "1" adapter to the list, and ends by calling
	 * headerRefreshing, which starts the first page load.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mytab_listview_layout);
		ExitApplication.getInstance().addActivity(this);
		pre = getSharedPreferences(Sys_Config.cache_name, Context.MODE_PRIVATE);
		editor = pre.edit();
		context = this;
		mImageDownLoader = new ImageDownLoader(context);
		DisplayManager.initialize(this);
		manager = DisplayManager.getInstance();
		screen_with = (int) Sys_Config.getScreenWidth(this);
		user_id = pre.getString("user_id", "");
		this.getIntent();
		containerMap = new HashMap<String, Object>();
		paramslist = new ArrayList<HashMap<String, String>>();
		InitUI();
		lv_adapter = new MyListAdapter(context);
		lv_adapter.setTemplate("1");
		listView = (CommonListView) findViewById(R.id.listView);
		listView.setAdapter(lv_adapter);
		// 初始化下拉和上推控件
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		// These loading flags are static on PullToRefreshView, so they are cleared here before the
		// first refresh is triggered.
		PullToRefreshView.ifFooterLoading = false;
		PullToRefreshView.ifHeaderLoading = false;
		mPullToRefreshView.headerRefreshing();
	}

	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * 初始化ui
	 */
	public void InitUI() {
	}

	/**
	 * 生成/更新列表数据
	 */
	public void DrawListView() {
		// Rows are added only when the "listview" response has status 1. Each element of data.list
		// is appended in order, and the adapter notifies after every row.
		JSONObject data = (JSONObject) containerMap.get("listview");
		JSONObject body = data.optJSONObject("data");
		// res stays null when the response has no data object or no list, and the log then shows a
		// count of 0.
		JSONArray res = body != null ? body.optJSONArray("list") : null;
		Log.e("status",
				String.valueOf(data.optInt("status")) + "  " + (res != null ? res.length() : 0));
		if (String.valueOf(data.optInt("status")).equals("1")) {
			for (int i = 0; i < res.length(); i++) {
				JSONObject item = res.optJSONObject(i);
				lv_adapter.addObject(item);
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		// The build button flips ifDel and passes the new state to the adapter's delete flag.
		switch (arg0.getId()) {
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

	private Boolean ifLoadMore = false;
	private Boolean ifDel = false;
	private String if_collect = "0";

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// After the one-second delay, page is reset to 1 and ifLoadMore is cleared before the
		// request starts, because the worker and handler read both.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				ifLoadMore = false;
				page = 1;

				reloadormore();
			}

		}, 1000);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// page is advanced before the request. If the request fails, handler case 0 rolls
				// it back.
				ifLoadMore = true;
				page++;
				reloadormore();
			}

		}, 1000);
	}

	/**
	 * 响应列表的刷新和加载
	 */
	public void reloadormore() {
		String action = "";
		// The last queued map is dropped before a new one is added, so repeated pulls do not make
		// the list keep growing. The new map always sits at the end.
		if (paramslist.size() > 0) {
			paramslist.remove(paramslist.size() - 1);
		}
		action = "my_score_record";
		// datakey "listview" is where DrawListView finds the response, jsontype "jsonobject" makes
		// the worker parse a JSONObject, and what "1" marks a list request.
		params = Sys_Config
				.setParams(
						new String[] { "datakey", "jsontype", "what", "action",
								"page", "uid" },
						new String[] { "listview", "jsonobject", "1", action,
								String.valueOf(page), user_id });
		paramslist.add(params);
		new Thread(new commonThread(paramslist.size() - 1)).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back key-down closes the page with the slide-back animation and consumes the event.
		// Any other key goes to the default handling.
		Boolean ifsuper = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// 按下返回键时关闭页面
			finish();
			overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
			ifsuper = true;
		} else {
			ifsuper = super.onKeyDown(keyCode, event);
		}
		return ifsuper;
	}

	/**
	 * 返回上一页
	 */
	public void return_back(View v) {
		finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}

	/**
	 * Each row is a map whose single key "json" holds the server object. Template "1" draws
	 * points-record rows and template "2" draws exchange-record rows with a picture.
	 */
	public class MyListAdapter extends BaseAdapter {
		public class ViewHolder {
			TextView title, points, add_time;
			View short_line, long_line;
			ImageView image = null;
		}

		private Context context;
		private List<Map<String, JSONObject>> list;
		public Handler parentHandler;
		public Handler getParentHandler() {
			return parentHandler;
		}

		public void setParentHandler(Handler parentHandler) {
			this.parentHandler = parentHandler;
		}

		int columnWith;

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

		Boolean ifDel = false;
		String setTemplate = "";
		boolean ifmulColumn = false;
		String tab;
		HashMap<String, String> item = null;
		private AsyncImageLoad asyncImageLoad;
		JSONObject json;
		private float image_height;
		private float image_width;

		public MyListAdapter(Context context) {
			this.context = context;
			list = new ArrayList<Map<String, JSONObject>>();
		}

		public MyListAdapter(Context context, String setTemplate) {
			this.context = context;
			this.setTemplate = setTemplate;
			list = new ArrayList<Map<String, JSONObject>>();
		}

		@SuppressLint("UseSparseArrays")
		@Override
		public int getCount() {
			// In multi-column mode two items share a row, rounded up, so 5 items give 3 rows.
			if (ifmulColumn) {
				return list.size() % 2 == 0 ? list.size() / 2
						: list.size() / 2 + 1;
			}
			return list.size();
		}

		@Override
		public Map<String, JSONObject> getItem(int position) {
			return list.get(position);
		}

		@Override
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
		 * Copies if_collect from the given map's json onto every row with the same aid, then
		 * redraws.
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
					}
				}
			}
			notifyDataSetChanged();
		}

		public void addObject(JSONObject json) {
			Map<String, JSONObject> map = new HashMap<String, JSONObject>();
			map.put("json", json);
			list.add(map);
			notifyDataSetChanged();
		}

		public void Clear() {
			// A fresh list is assigned rather than the old one being emptied, and the view is then
			// notified.
			list = new ArrayList<Map<String, JSONObject>>();
			notifyDataSetChanged();
		}

		public void setTemplate(String setTemplate) {
			this.setTemplate = setTemplate;
		}

		/**
		 * Views are reused through a ViewHolder stored as the tag. The grid-line layout is
		 * inflated into each new row and supplies the short and long divider lines.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();

				if (setTemplate.equals("1")) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.mypoints_list_item, null);
					LayoutInflater.from(context).inflate(
							R.layout.zhenwu_gridline_horizonal,
							(ViewGroup) convertView);
					viewHolder.title = (TextView) convertView
							.findViewById(R.id.title);
					viewHolder.points = (TextView) convertView
							.findViewById(R.id.points);
					viewHolder.add_time = (TextView) convertView
							.findViewById(R.id.add_time);
					viewHolder.short_line = (View) convertView
							.findViewById(R.id.short_line);
					viewHolder.long_line = (View) convertView
							.findViewById(R.id.long_line);
				} else if (setTemplate.equals("2")) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.myexchange_records_list_item, null);
					LayoutInflater.from(context).inflate(
							R.layout.zhenwu_gridline_horizonal,
							(ViewGroup) convertView);
					viewHolder.title = (TextView) convertView
							.findViewById(R.id.title);
					viewHolder.points = (TextView) convertView
							.findViewById(R.id.points);
					viewHolder.add_time = (TextView) convertView
							.findViewById(R.id.add_time);
					viewHolder.short_line = (View) convertView
							.findViewById(R.id.short_line);
					viewHolder.long_line = (View) convertView
							.findViewById(R.id.long_line);
					viewHolder.image = (ImageView) convertView
							.findViewById(R.id.pic);
				}
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Only the first row shows the long divider. Every other row shows the short one, and
			// both are set each time because views are recycled.
			if (position == 0) {
				viewHolder.short_line.setVisibility(View.GONE);
				viewHolder.long_line.setVisibility(View.VISIBLE);
			} else {
				viewHolder.long_line.setVisibility(View.GONE);
				viewHolder.short_line.setVisibility(View.VISIBLE);
			}
			final Map<String, JSONObject> map = list.get(position);
			if (setTemplate.equals("1")) {
				JSONObject json = map.get("json");
				viewHolder.title.setText(json.optString("content"));
				viewHolder.add_time.setText(json.optString("add_time"));
				// The score is padded with tabs by its length: a 2-character score gets a tab on
				// each side, a 3-character one like "+10" becomes "+10\t", and a 4-character one
				// is left unpadded.
				if (json.optString("score").length() == 2) {
					viewHolder.points.setText("\t"
							+ json.optString("score") + "\t");
				} else if (json.optString("score").length() == 3) {
					viewHolder.points.setText(json.optString("score") + "\t");
				} else if (json.optString("score").length() == 4) {
					viewHolder.points.setText(json.optString("score"));
				}
				// Scores containing "+" use head_bg and scores containing "-" use blue_color.
				if (json.optString("score").indexOf("+") != -1) {
					viewHolder.points.setTextColor(context.getResources()
							.getColor(R.color.head_bg));
				} else if (json.optString("score").indexOf("-") != -1) {
					viewHolder.points.setTextColor(context.getResources()
							.getColor(R.color.blue_color));
				}

			} else if (setTemplate.equals("2")) {
				JSONObject json = map.get("json");
				viewHolder.title.setText(json.optString("name"));
				viewHolder.add_time.setText(json.optString("add_time"));
				viewHolder.points
						.setText(json.optString("score") + "金币");
				final ImageView mImagevbiew = viewHolder.image;
				// The image view is tagged with its URL, so a late download is drawn only if the
				// recycled view still shows the same URL.
				mImagevbiew.setTag(json.optString("pic"));
				Bitmap bitmap = mImageDownLoader.downloadImage(
						json.optString("pic"),
						new ImageDownLoader.onImageLoaderListener() {
							@Override
							public void onImageLoader(Bitmap bitmap, String url) {
								if (mImagevbiew != null && bitmap != null && url.equals(mImagevbiew.getTag())) {
									mImagevbiew.setImageBitmap(bitmap);
								}
							}
						});
				// The loader returns a bitmap directly when it already has one. It is used if not
				// recycled, and otherwise the placeholder shows until the callback fires.
				if (bitmap != null) {
					if (!bitmap.isRecycled()) {
						viewHolder.image.setImageBitmap(bitmap);
					}
				} else {
					viewHolder.image.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.default_loding_pic));
				}

			}
			return convertView;
		}
	}

	/**
	 * Runs one network request off the main thread. which is the index of its map in paramslist.
	 */
	class commonThread implements Runnable {
		int which;

		public commonThread(int i) {
			which = i;
		}

		public void run() {
			Message message;
			HashMap<String, String> params = new HashMap<String, String>();
			try {
				params = paramslist.get(which);
				// The jsontype value picks JSONObject or JSONArray parsing, and the result is
				// stored under the map's datakey for the handler to read.
				if (params.get("jsontype").equals("jsonobject")) {
					JSONObject ret = new JSONObject(DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"), ret);

				} else {
					JSONArray res = new JSONArray(DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"), res);
				}

				message = new Message();
				// The map's what value becomes the message code that picks the handler branch.
				message.what = Integer.parseInt(params.get("what"));
				if (params.get("what") == "1" && ifLoadMore) {
					message.what = 2;
				} else if (params.get("what") == "1" && !ifLoadMore) {
					message.what = 1;
				}
				mHandler.sendMessage(message);
			} catch (Exception e) {
				message = new Message();
				message.what = 0;
				// arg1 2 tells the handler that a list request failed while loading more, so it
				// rolls the page number back.
				if ("1".equals(params.get("what")) && ifLoadMore) {
					message.arg1 = 2;
				}
				mHandler.sendMessage(message);
				e.printStackTrace();
			}
		}
	}
}

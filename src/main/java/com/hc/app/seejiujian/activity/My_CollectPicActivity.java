/*
 * Shows the signed-in user's collected picture articles in a pull-to-refresh list, one page at a
 * time, and opens a picture detail screen when a row is tapped. A header pull resets the page to 1
 * and a footer pull advances it; both go through reloadormore, which stores a request map in
 * paramslist and starts commonThread with that map's index. The thread posts the map through
 * DataService.AjaxPost, stores the parsed JSON in containerMap under the request's datakey, and
 * sends mHandler a message whose what picks the main-thread follow-up: replace or append rows,
 * roll back after a failure, or apply a collect toggle. Both request builders send the user_id
 * read from shared preferences.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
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
public class My_CollectPicActivity extends Activity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

	private PullToRefreshView mPullToRefreshView;
	private CommonListView listView;
	private MyListAdapter lv_adapter;
	/**
	 * Row position taken from arg2 of a case 6 message.
	 */
	private int position;
	private Context context;

	private RelativeLayout header_layout;
	private TextView page_name, collect_btn;
	private ImageView return_btn, imageView;
	TextView tab_name1, tab_name2, tab_name3, tab_name4;

	private SharedPreferences.Editor editor;
	private int screen_width, screen_Heidth;
	DisplayManager manager;
	private ProgressDialog progressDialog;
	private SharedPreferences pre;
	ImageDownLoader mImageDownLoader;

	/**
	 * Runs on the main thread and reads the results that commonThread left in containerMap, so the
	 * list and adapter are only touched here and never from a worker thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Case 0 is the failure path sent by commonThread's catch block; a failed first page
			// leaves the list empty.
			case 0:
				if (page == 1) {
					lv_adapter.Clear();
				}
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				// arg1 is 2 only for a failed load-more, so the page counter is rolled back; for
				// example page 2 fails and returns to 1, and the next footer pull asks for 2
				// again.
				if (msg.arg1 == 2) {
					page = page - 1;
				}
				break;
			// Case 1 is a refreshed first page: old rows are dropped before the new ones are
			// added.
			case 1:
				mPullToRefreshView.onHeaderRefreshComplete();
				lv_adapter.Clear();
				DrawListView();
				break;
			// Case 2 is a load-more page, appended after the existing rows.
			case 2:
				mPullToRefreshView.onFooterRefreshComplete();
				DrawListView();
				break;
			// Expects msg.obj to be a map with "view", "status" and "item", arg1 to be the
			// friendid sent to the server and arg2 the row position.
			case 6:
				position = msg.arg2;
				collect_btn = (TextView) ((HashMap<String, Object>) msg.obj)
						.get("view");
				if_collect = ((HashMap<String, Object>) msg.obj).get("status")
						.toString();
				data_item = ((Map<String, JSONObject>) ((HashMap<String, Object>) msg.obj)
						.get("item"));
				// Status "0" sends the "attend" action and any other status sends "cancel_attend";
				// the reply is handled by case 7 because what is "7".
				if (if_collect.equals("0")) {
					oprate_params = Sys_Config.setParams(new String[] {
							"datakey", "jsontype", "what", "action",
							"friendid", "uid" }, new String[] { "collect",
							"jsonobject", "7", "attend", msg.arg1 + "",
							user_id });
				} else {
					oprate_params = Sys_Config.setParams(new String[] {
							"datakey", "jsontype", "what", "action",
							"friendid", "uid" }, new String[] { "collect",
							"jsonobject", "7", "cancel_attend", msg.arg1 + "",
							user_id });
				}
				// The new request goes at the end of paramslist and the thread is given that last
				// index.
				paramslist.add(oprate_params);
				new Thread(new commonThread(paramslist.size() - 1)).start();
				break;
			case 7:
				collect();
				break;
			}
		}

	};

	// save the all of uncommonthreads replies data
	private Map<String, Object> containerMap = null;
	/**
	 * Request maps are kept here so a thread can look up its own request by index.
	 */
	private List<HashMap<String, String>> paramslist;
	private HashMap<String, String> params = null;
	private Map<String, JSONObject> data_item = null;
	private HashMap<String, String> oprate_params = null;
	private HashMap<String, String> delete_params = null;
	/**
	 * Current page number; set by the refresh callbacks and rolled back by mHandler case 0.
	 */
	private int page = 1;
	String user_id = "";
	String pagename = "";
	private JSONObject jobject;
	/**
	 * Read by commonThread when a reply arrives to decide whether a list reply appends or
	 * replaces.
	 */
	private Boolean ifLoadMore = false;
	private Boolean ifDel = false;
	private String if_collect = "0";

	int switch_index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mytab_listview_layout);
		ExitApplication.getInstance().addActivity(this);
		pre = this.getSharedPreferences(Sys_Config.cache_name, MODE_PRIVATE);
		editor = pre.edit();
		context = this;
		mImageDownLoader = new ImageDownLoader(context);
		// 初始化屏幕参数的方法
		DisplayManager.initialize(this);
		manager = DisplayManager.getInstance();
		screen_width = (int) Sys_Config.getScreenWidth(this);
		// Empty string when no user id has been saved.
		user_id = pre.getString("user_id", "");
		this.getIntent();
		containerMap = new HashMap<String, Object>();
		paramslist = new ArrayList<HashMap<String, String>>();

		InitUI();

		lv_adapter = new MyListAdapter(context);
		lv_adapter.setTemplate("1");

		listView = (CommonListView) findViewById(R.id.listView);
		listView.setAdapter(lv_adapter);
		// Uses the click id as the adapter index, which works because getItemId returns the
		// position; the tapped item's "aid" becomes the detail screen's id.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				

				JSONObject item = lv_adapter
						.getItem((int) arg3).get("json");
					ParamsBean pb=new ParamsBean();
					pb.setOther_id("0");
					pb.setToActivity(News_ScanImage_DetailActivity.class);
					pb.setId(item.optString("aid"));
					Sys_Config.returnforwordTo(context, pb);
			}
		});
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		// Runs last, so everything a header refresh touches (adapter, paramslist, containerMap,
		// listeners) already exists.
		mPullToRefreshView.headerRefreshing();
	}

	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		// These flags are static on PullToRefreshView, so they are reset class-wide on each
		// resume.
		PullToRefreshView.ifFooterLoading = true;
		PullToRefreshView.ifHeaderLoading = true;

	}

	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	public void InitUI() {

	}

	/**
	 * Handles the server reply to a collect request; data_item must already have been set by
	 * mHandler case 6.
	 */
	public void collect() {

		JSONObject res = (JSONObject) containerMap.get("collect");
		String flag = res.optInt("status") + "";
		String tip_str;

		if (flag == null || flag.equals("")) {
			tip_str = "网络错误！请重新操作！";
		} else {
			tip_str = res.optString("msg");
			// Only a status of 1 flips the row's "is_attend" between "0" and "1"; the server
			// message is shown as a toast in every case.
			if (flag.equals("1")) {
				try {
					if (data_item.get("json").optString("is_attend")
							.equals("0")) {
						data_item.get("json").put("is_attend", "1");
					} else {
						data_item.get("json").put("is_attend", "0");
					}
					// JSON errors while updating the row are swallowed, so the toast is still
					// shown.
					lv_adapter.changeStatus(data_item);
				} catch (Exception e) {

				}

			}
		}

		Sys_Config.toastView(context, tip_str, "");
	}

	/**
	 * Adds rows only when status is 1; a missing "data" object or "list" array is treated as an
	 * empty page, so nothing is added.
	 */
	public void DrawListView() {
		JSONObject data = (JSONObject) containerMap.get("listview");
		JSONObject list_data = data.optJSONObject("data");
		JSONArray res = list_data != null ? list_data.optJSONArray("list") : null;
		if (res == null) {
			res = new JSONArray();
		}
		Log.e("status", data.optInt("status") + "" + "  " + res.length());
		if ((data.optInt("status") + "").equals("1")) {
			for (int i = 0; i < res.length(); i++) {
				JSONObject item = res.optJSONObject(i);
				lv_adapter.addObject(item);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.build_btn:
			// Toggles delete mode in both the activity and the adapter so the two flags stay in
			// step.
			if (ifDel == false) {
				ifDel = true;
				lv_adapter.showDelBtn();
			} else {
				ifDel = false;
				lv_adapter.hiddenDelBtn();
			}
			break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Waits 1000 ms before resetting to page 1 and sending the request.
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
		// Waits 1000 ms, then asks for the next page; for example page 3 after page 2.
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
	 * Builds a "my_collection" request for article_type "pic" at the current page, with what "1"
	 * so the reply is routed to list drawing.
	 */
	public void reloadormore() {
		// Drops the last stored request before adding the new one, so repeated refreshes reuse the
		// same slot; starting empty, the first request gets index 0, and the next refresh removes
		// it and adds again at index 0.
		if (paramslist.size() > 0) {
			paramslist.remove(paramslist.size() - 1);
		}
		String type="pic";
		params = Sys_Config.setParams(new String[] { "datakey", "jsontype",
				"what", "action", "page", "uid","article_type"}, new String[] { "listview",
				"jsonobject", "1", "my_collection", String.valueOf(page),
				user_id,type});
		paramslist.add(params);
		new Thread(new commonThread(paramslist.size() - 1)).start();
	}

	/**
	 * Back key down closes the screen with the reverse slide animation and consumes the event.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void return_back(View v) {
		finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}

	/**
	 * Holds each row as a map with one key, "json", pointing at the item from the server.
	 */
	public class MyListAdapter extends BaseAdapter {
		private Context context;
		JSONObject json;
		private List<Map<String, JSONObject>> list;
		private AsyncImageLoad asyncImageLoad;
		Boolean ifDel = false;
		String setTemplate = "";
		boolean ifmulColumn = false;
		public Handler parentHandler;
		int columnWith;
		HashMap<String, String> item = null;
		String tab;
		private float image_width, image_height;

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
		@Override
		public int getCount() {
			// In two-column mode each row holds two items, so 5 items give 3 rows and 4 give 2.
			if (ifmulColumn) {
				return list.size() % 2 == 0 ? list.size() / 2
						: list.size() / 2 + 1;
			}
			return list.size();
		}

		@Override
		public Map<String, JSONObject> getItem(int id) {

			return list.get(id);

		}

		@Override
		public long getItemId(int id) {

			return id;

		}

		public void showDelBtn() {
			ifDel = true;
		}

		public void hiddenDelBtn() {
			ifDel = false;
		}

		public void delItem(int id) {
			list.remove(id);
			this.notifyDataSetChanged();
		}

		public void changTemplate(String template) {
			setTemplate = template;
			this.notifyDataSetChanged();
		}

		/**
		 * Matches rows by "aid", so every row with the same aid gets the new "if_collect" value,
		 * then the list redraws.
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
			this.notifyDataSetChanged();
		}

		public void addObject(JSONObject item) {
			Map<String, JSONObject> HashMapItem = new HashMap<String, JSONObject>();
			HashMapItem.put("json", item);
			list.add(HashMapItem);
			this.notifyDataSetChanged();
		}

		/**
		 * Replaces the list with a new empty one instead of clearing it in place.
		 */
		public void Clear() {
			list = new ArrayList<Map<String, JSONObject>>();
			this.notifyDataSetChanged();

		}

		public void setTemplate(String template) {
			setTemplate = template;
		}

		public class ViewHolder {
			TextView title;
			TextView add_time;
			TextView scan_num;
			ImageView image = null;
			View long_line;
			View short_line;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder viewHolder;
			// Reuses a recycled row's ViewHolder from its tag, inflating and tagging a new row
			// only when none is given.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.my_news_imagelist_adapter, null);
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.title);
				viewHolder.image = (ImageView) convertView
						.findViewById(R.id.pic);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			JSONObject json = list.get(position).get("json");
			viewHolder.title.setText(json.optString("title"));
			
			final ImageView mImagevbiew = viewHolder.image;
			final String pic_url = json.optString("pic");
			// Tagging the image with its URL lets the async callback check that a recycled view
			// still shows this picture before setting the bitmap.
			mImagevbiew.setTag(pic_url);
			Bitmap bitmap = mImageDownLoader.downloadImage(
					pic_url,
					new ImageDownLoader.onImageLoaderListener() {

						@Override
						public void onImageLoader(Bitmap bitmap, String url) {
							if (mImagevbiew != null && bitmap != null
									&& pic_url.equals(mImagevbiew.getTag())) {
								mImagevbiew.setImageBitmap(bitmap);
							}
						}
					});

			// A bitmap returned at once is shown directly; otherwise the placeholder stays until
			// the listener delivers the download.
			if (bitmap != null) {
				viewHolder.image.setImageBitmap(bitmap);
			} else {
				viewHolder.image.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.default_loding_pic));
			}
			

		
			return convertView;
		}
	}

	/**
	 * Runs one request on a background thread: which is the index of its params in paramslist.
	 */
	class commonThread implements Runnable {

		int which;

		public commonThread(int i) {
			which = i;
		}

		@Override
		public void run() {
			Message message;
			// Starts as an empty map so the catch block can still read "what" if the lookup fails.
			HashMap<String, String> params = new HashMap<String, String>();
			try {
				params = paramslist.get(which);
				// The jsontype value chooses whether the reply is parsed as an object or an array
				// before it is stored under datakey.
				if (params.get("jsontype").equals("jsonobject")) {
					JSONObject ret = new JSONObject(DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"), ret);
				} else {
					JSONArray res = new JSONArray(DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"), res);
				}
				message = new Message();
				// The handler case comes from the request's "what"; these branches map a list
				// request to case 2 when ifLoadMore is set and to case 1 otherwise.
				message.what = Integer.parseInt(params.get("what"));
				if (params.get("what") == "1" && ifLoadMore) {
					message.what = 2;
				} else if (params.get("what") == "1" && !ifLoadMore) {
					message.what = 1;
				}
				mHandler.sendMessage(message);
			} catch (Exception e) {
				// Any network or parse error sends case 0; arg1 is 2 only for a failed list
				// request during load-more, so the handler can undo the page increment.
				message = new Message();
				message.what = 0;
				if ("1".equals(params.get("what")) && ifLoadMore) {
					message.arg1 = 2;
				}
				mHandler.sendMessage(message);
				e.printStackTrace();
			}
		}
	}

}

/*
 * Shows the signed-in user's product exchange records as a paged pull-to-refresh list of name,
 * points cost, time and picture. A pull starts a one-second delayed request built by reloadormore,
 * which queues its parameter map in paramslist and hands the index to a commonThread worker. The
 * worker posts the request, stores the parsed JSON in containerMap under the request's datakey,
 * and sends a code to mHandler. On the main thread the handler either clears and redraws, appends,
 * or rolls back the page counter. DrawListView then reads the stored result into MyListAdapter.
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
public class My_Exchange_Product_RecordActivity extends Activity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener,
		View.OnClickListener {
	private CommonListView listView;
	private MyListAdapter lv_adapter;
	private PullToRefreshView mPullToRefreshView;
	private SharedPreferences pre;
	private SharedPreferences.Editor editor;
	private JSONObject jobject;
	private ProgressDialog progressDialog;
	private Context context;
    private TextView collect_btn;
	private ImageView imageView;
	private int screen_Heidth;
	private int screen_width;
	DisplayManager manager;
	ImageDownLoader mImageDownLoader;
	/**
	 * Runs on the main thread and is the only place the list and refresh view are updated after a
	 * worker finishes; msg.what 0 means failure, 1 a fresh first page, 2 another page, 6 a follow
	 * or unfollow request.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A failed first page empties the list so stale rows are not shown under an ended
			// header refresh.
			case 0:
				// 获取失败
				if (page == 1) {
					lv_adapter.Clear();
					mPullToRefreshView.onHeaderRefreshComplete();
				}
				mPullToRefreshView.onFooterRefreshComplete();
				// arg1 is 2 only for a failed load-more, so the page number goes back; e.g. a
				// failed request for page 3 leaves page at 2 and the next footer pull asks for 3
				// again.
				if (msg.arg1 == 2) {
					page = page - 1;
				}
				break;
			// Clear runs before DrawListView so a reload replaces the rows instead of appending to
			// them.
			case 1:
				// 初始化ListView
				mPullToRefreshView.onHeaderRefreshComplete();
				lv_adapter.Clear();
				DrawListView();
				break;
			case 2:
				// 刷新ListView
				mPullToRefreshView.onFooterRefreshComplete();
				DrawListView();
				break;
			// Expects msg.obj to be a map holding the clicked TextView under "view", the current
			// state under "status" and the row under "item". Status "0" sends "attend", anything
			// else "cancel_attend", with msg.arg1 as the friend id.
			case 6:
				/*欢迎点击收藏话题*/
				position = msg.arg2;
				HashMap<String, String> params_collect = new HashMap<String, String>();
				collect_btn = (TextView) ((HashMap<String, Object>) msg.obj).get("view");
				if_collect = ((HashMap<String, Object>) msg.obj).get("status")
						.toString();
				data_item = ((HashMap<String, Map<String, JSONObject>>) msg.obj).get("item");
               
				// 关注或取消关注
                if(if_collect.equals("0")){
                		oprate_params = Sys_Config.setParams(
						new String[] { "datakey", "jsontype", "what",
								"action", "friendid", "uid" },
						new String[] { "collect", "jsonobject", "7",
								"attend", msg.arg1 + "", user_id });
                }else{
                		oprate_params = Sys_Config.setParams(
    						new String[] { "datakey", "jsontype", "what",
    								"action", "friendid", "uid" },
    						new String[] { "collect", "jsonobject", "7",
    								"cancel_attend", msg.arg1 + "", user_id });
                }
				// The new request goes at the end of paramslist and the worker receives its index,
				// not the map itself.
				paramslist.add(oprate_params);
				new Thread(
						new commonThread(paramslist.size() - 1)).start();
				// 执行网络操作
				break;
			}
		}
	};
	/**
	 * Request parameter maps, read by index from worker threads; reloadormore replaces the last
	 * entry each time it runs.
	 */
	private List<HashMap<String, String>> paramslist;
	/**
	 * Responses keyed by each request's "datakey", written by workers and read on the main thread;
	 * "listview" holds the latest list response.
	 */
	private Map<String, Object> containerMap = null;
	private HashMap<String, String> params = null;
	private int position;
	private Map<String, JSONObject> data_item = null;
	private HashMap<String, String> oprate_params = null;
	private HashMap<String, String> delete_params = null;
	/**
	 * 1-based page sent with each list request; the header pull resets it to 1, the footer pull
	 * adds 1, and a failed load-more subtracts 1.
	 */
	private int page = 1;

	String user_id = "";
	/**
	 * Set before each list request so the worker can tell a reload from a load-more; it is shared,
	 * so it reflects the most recent pull.
	 */
	private Boolean ifLoadMore = false;
	private Boolean ifDel = false;
    private String  if_collect="0";
	/**
	 * 初始化功能模块
	 * 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mytab_listview_layout);
		ExitApplication.getInstance().addActivity(this);
		pre = getSharedPreferences(Sys_Config.cache_name, Context.MODE_PRIVATE);
		editor = pre.edit();
		context = this;
		mImageDownLoader = new ImageDownLoader(context);
		DisplayManager.initialize(this);
		manager = DisplayManager.getInstance();
		screen_width = (int) Sys_Config.getScreenWidth(this);
		// An empty user id is still sent as "uid" when no id is cached.
		user_id=pre.getString("user_id", "");
		getIntent();
		containerMap = new HashMap<String, Object>();
		paramslist = new ArrayList<HashMap<String, String>>();
		InitUI();
		lv_adapter = new MyListAdapter(context);
		lv_adapter.setTemplate("1");
		listView = (CommonListView) findViewById(R.id.listView);
		listView.setAdapter(lv_adapter);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// The static loading flags are reset before the header refresh starts so a previous
		// screen's state does not carry over.
		PullToRefreshView.ifFooterLoading = false;
		PullToRefreshView.ifHeaderLoading = false;
		mPullToRefreshView.headerRefreshing();
	}
	

	/**
	 * 你的软件的起点会用到统计接口，即应用的起始 activity需要用以下代码
	 */
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	
	/**
	 * 你的软件的发射点会用到统计接口，即应用的退出 activity 需要用以下代码
	 */
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * 初始化数据
	 */
	public void InitUI() {

	}

	/**
	 * 动态配置ListView
	 */
	public void DrawListView() {
		// Expects a response shaped like {status, data:{list:[...]}}; a missing "data" or "list"
		// becomes an empty array. Rows are appended only when status is 1, so a status of 0 adds
		// nothing even if the list has items.
		JSONObject data =(JSONObject) containerMap.get("listview") ;
		JSONObject body = data.optJSONObject("data");
		JSONArray res = body == null ? null : body.optJSONArray("list");
		if (res == null) {
			res = new JSONArray();
		}
		
		Log.e("status",data.optInt("status")+"  "+res.length());
		if((data.optInt("status")+"").equals("1")){
			for (int i = 0; i < res.length(); i++) {
				JSONObject item = res.optJSONObject(i);
				lv_adapter.addObject(item);
				
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 编辑
		case R.id.build_btn:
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

	/**
	 * ListView 适配器
	 * 
	 */
	public class MyListAdapter extends BaseAdapter {
		int columnWith;
		private float image_width;
		private float image_height;
		JSONObject json;
		public Handler parentHandler;
		private AsyncImageLoad asyncImageLoad;
		String tab;
		Boolean ifDel = false;
		String setTemplate = "";
		boolean ifmulColumn = false;
		HashMap<String, String> item = null;

		/**
		 * 获取Item总数
		 */
		@Override
		@SuppressLint("UseSparseArrays")
		public int getCount() {
			// In two-column mode the row count rounds up, e.g. 5 items give 5/2 + 1 = 3 rows;
			// otherwise it is one row per item.
			if (ifmulColumn) {
				int remainder = list.size() % 2;
				return remainder == 0 ? list.size() / 2 : list.size() / 2 + 1;
			} else {
				return list.size();
			}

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

		private Context context;
		private List<Map<String, JSONObject>> list;

		public MyListAdapter(Context context) {
			this.context = context;
			list = new ArrayList<Map<String, JSONObject>>();
		}

		public MyListAdapter(Context context, String setTemplate) {
			this.context = context;
			this.setTemplate = setTemplate;
			list = new ArrayList<Map<String, JSONObject>>();
		}

		/**
		 * 获取指定索引Item
		 */
		@Override
		public Map<String, JSONObject> getItem(int position) {
			return list.get(position);
		}

		/**
		 * 获取指定索引ID
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * These only set the flag and do not call notifyDataSetChanged, so visible rows change
		 * only when they are next redrawn.
		 */
		public void showDelBtn() {
			ifDel = true;
		}
		public void hiddenDelBtn() {
			ifDel = false;
		}
		public void delItem(int position) {
			list.remove(position);
			this.notifyDataSetChanged();
		}

		public void changTemplate(String template) {
			this.setTemplate = template;
			this.notifyDataSetChanged();
		}

		/**
		 * Matches rows by "aid" and copies the new "if_collect" into every row with that aid, then
		 * redraws once after the loop.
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

		public void addObject(JSONObject json) {
			Map<String, JSONObject> map = new HashMap<String, JSONObject>();
			map.put("json", json);
			this.list.add(map);
			this.notifyDataSetChanged();
		}

		/**
		 * Replaces the backing list with a new one rather than emptying it in place, then redraws.
		 */
		public void Clear() {
			this.list = new ArrayList<Map<String, JSONObject>>();
			this.notifyDataSetChanged();
		}

		public void setTemplate(String setTemplate) {
			this.setTemplate = setTemplate;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A fresh row is inflated and its child views cached in a ViewHolder tag; a recycled
			// row reuses that holder, so every field below must be reset for each position.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.myexchange_records_list_item, null);
				View.inflate(context, R.layout.zhenwu_gridline_horizonal,(ViewGroup) convertView);
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.title);
				viewHolder.points = (TextView) convertView
						.findViewById(R.id.points);
			
				viewHolder.add_time = (TextView) convertView
						.findViewById(R.id.add_time);
				viewHolder.short_line=(View) convertView.findViewById(R.id.short_line);
				viewHolder.long_line=(View) convertView.findViewById(R.id.long_line);
				viewHolder.image = (ImageView) convertView
						.findViewById(R.id.pic);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The first row gets the long divider and all others the short one; both branches set
			// both lines because rows are recycled.
			if(position==0){
				viewHolder.short_line.setVisibility(View.GONE);
				viewHolder.long_line.setVisibility(View.VISIBLE);
			}else{
				viewHolder.long_line.setVisibility(View.GONE);
				viewHolder.short_line.setVisibility(View.VISIBLE);
			}
			JSONObject json = list.get(position).get("json");
			viewHolder.title.setText(json.optString("name"));
			viewHolder.add_time.setText(json.optString("add_time"));
			viewHolder.points.setText(json.optString("score")+"金币");
			final ImageView mImagevbiew = viewHolder.image;
			// Tagging the ImageView with the picture URL lets the async callback skip a bitmap
			// that arrives after the view was reused for another row.
			mImagevbiew.setTag(json.optString("pic"));
			// A non-null return is shown at once unless it has been recycled; null means the
			// picture is still loading, so the placeholder is shown until the callback fires.
			Bitmap bitmap = mImageDownLoader.downloadImage(
					json.optString("pic"), new ImageDownLoader.onImageLoaderListener() {
						@Override
						public void onImageLoader(Bitmap bitmap, String url) {
							if (mImagevbiew != null && bitmap != null && url.equals(mImagevbiew.getTag())) {
								mImagevbiew.setImageBitmap(bitmap);
							}
						}
					});
			// 判断是否下载完成
			if (bitmap != null) {
				// 判断是否回收
				if (!bitmap.isRecycled()) {
					viewHolder.image.setImageBitmap(bitmap);
				}
			} else {
				// 未下载完成时显示默认图片
				viewHolder.image.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.default_loding_pic));
			}
			return convertView;
		}

		public class ViewHolder {
			TextView title,points,add_time;
		    View short_line,long_line;
			ImageView image = null;
		}
	}

	// 向上推刷新本组件
	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		// After a one-second delay, asks for the next page in load-more mode.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				ifLoadMore = true;
				page += 1;
				reloadormore();
			}
		}, 1000);
	}

	// 向下拉刷新本组件
	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		// After a one-second delay, reloads from page 1 so the handler clears the list before
		// drawing.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				ifLoadMore = false;
				page = 1;
				reloadormore();
			}
		}, 1000);
	}

	/**
	 * Drops the last queued request before adding the new list request, so repeated pulls do not
	 * grow paramslist and the new request's index is always size - 1.
	 */
	public void reloadormore() {
		if (paramslist.size() > 0) {
			paramslist.remove(paramslist.size() - 1);
		}
		String action="my_product_exchange";
		params = Sys_Config.setParams(new String[] { "datakey", "jsontype",
				"what", "action", "page","uid" }, new String[] { "listview",
				"jsonobject", "1", action, String.valueOf(page),user_id });
		paramslist.add(params);
		System.out.println(params);
		new Thread(new commonThread(paramslist.size() - 1)).start();
	}

	class commonThread implements Runnable {
		int which;

		public commonThread(int i) {
			which = i;
		}

		@Override
		public void run() {
			Message message;
			HashMap<String, String> params = new HashMap<String, String>();
			try {
				Map<String, JSONObject> tempMap = new HashMap<String, JSONObject>();
				// The map is fetched by index, so the entry must still be in paramslist when the
				// worker starts.
				params = paramslist.get(which);
				if (params.get("jsontype").equals("jsonobject")) {
					JSONObject ret = new JSONObject(DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"), ret);
				} else {
					JSONArray res = new JSONArray(DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"), res);
				}
				message = new Message();
				// The reply code comes from the request's "what" value; where the "1" checks below
				// match, a load-more is reported as 2 (append) and a reload as 1 (clear and
				// redraw).
				message.what = Integer.parseInt(params.get("what"));
				if (params.get("what") == "1" && ifLoadMore)
					message.what = 2;
				else if (params.get("what") == "1" && !ifLoadMore) {
					message.what = 1;
				}
				mHandler.sendMessage(message);
			} catch (Exception e) {
				// Any network, JSON or number error is reported as code 0; arg1 is 2 only for a
				// list request made while loading more, which tells the handler to step the page
				// back.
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

	/**
	 * Back键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so the activity closes with the slide-back animation instead of
		// the default one.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			finish();
			overridePendingTransition(R.anim.back_left_in,
					R.anim.back_left_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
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
}

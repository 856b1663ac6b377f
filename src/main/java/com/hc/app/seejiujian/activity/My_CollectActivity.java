/*
 * Shows the user's collected articles in a pull-to-refresh list that loads one page at a time on a
 * background thread. A header pull resets to page 1 and a footer pull moves to the next page.
 * reloadormore builds a request map, stores it in paramslist and starts commonThread with its
 * index. The thread saves the parsed reply in containerMap under the request's datakey and sends
 * mHandler the request's "what" code. On the main thread, mHandler replaces or extends
 * MyListAdapter through DrawListView, or sends and applies a collect/cancel toggle (cases 6 and
 * 7).
 */
package com.hc.app.seejiujian.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
public class My_CollectActivity extends Activity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

	private RelativeLayout header_layout;
	private TextView page_name ; // 页面标题
	private ImageView imageView;
	TextView tab_name1;
	TextView tab_name2;
	TextView tab_name3;
	TextView tab_name4;
	/**
	 * Runs on the main thread, where the results of the worker threads are applied to the list.
	 * The what codes are: 0 for a failed request, 1 for a fresh first page, 2 for an appended
	 * page, 6 to send a toggle request, and 7 for a toggle reply.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A failure on page 1 leaves an empty list. Both refresh indicators are stopped
			// because the message does not say which pull started the request. arg1 == 2 marks a
			// failed load-more, so, for example, a failed page 3 drops back to 2 and the next
			// footer pull asks for page 3 again.
			case 0:
				if (page == 1) {
					lv_adapter.Clear();
				}
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				if (msg.arg1 == 2) {
					page = page - 1;
				}
				break;
			// Case 1 swaps in the new first page; case 2 below appends to the rows already shown.
			case 1:
				mPullToRefreshView.onHeaderRefreshComplete();
				lv_adapter.Clear();
				DrawListView();
				break;
			case 2:
				mPullToRefreshView.onFooterRefreshComplete();
				DrawListView();
				break;	
			// msg.obj must be a HashMap holding "view", "status" and "item". arg1 is sent as
			// friendid and arg2 is the row position. A status of "0" sends action attend and any
			// other value sends cancel_attend. The "what" value 7 routes the reply to case 7.
			case 6:
				position = msg.arg2;
				HashMap<String,String> map = new HashMap<String,String>();
				collect_btn = (TextView) ((HashMap<String,Object>)msg.obj).get("view");
				
				if_collect = ((HashMap<String,Object>)msg.obj).get("status").toString();
				data_item = (Map<String, JSONObject>) ((HashMap<String,Object>)msg.obj).get("item");

				if(if_collect.equals("0")){
					oprate_params = Sys_Config.setParams(new String[] {"datakey", "jsontype", "what","action","friendid","uid"},
							new String[] {"collect", "jsonobject", "7","attend", msg.arg1+"",user_id});
				}else{
					oprate_params = Sys_Config.setParams(new String[] {"datakey", "jsontype", "what","action","friendid","uid"},
							new String[] {"collect", "jsonobject", "7","cancel_attend", msg.arg1+"",user_id});
				}
				// The worker finds its request by this index in paramslist, so the request has to
				// be added before the thread starts.
				paramslist.add(oprate_params);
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
	
	
	private SharedPreferences pre;
	private SharedPreferences.Editor editor;
	private int screen_width, screen_Heidth;
	private Context context;
	ImageDownLoader mImageDownLoader;
	DisplayManager manager;
	private CommonListView listView;
	private MyListAdapter lv_adapter;
	/**
	 * Parsed replies keyed by each request's datakey ("listview" or "collect"). Worker threads
	 * write it and the handler reads it.
	 */
	private Map<String, Object> containerMap = null;
	private HashMap<String, String> params = null;
	private TextView collect_btn ;
	private Map<String, JSONObject> data_item = null;
	private HashMap<String, String> oprate_params = null;
	private HashMap<String, String> delete_params = null;
	private int page = 1;
	String user_id = "";
	String pagename = "";
	/**
	 * Request maps waiting to be sent; each commonThread gets an index into this list.
	 */
	private List<HashMap<String, String>> paramslist;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Set true only by footer pulls. commonThread reads it to mark a failed load-more so the page
	 * can be stepped back.
	 */
	private Boolean ifLoadMore = false;
	private int position ;
	private JSONObject jobject;
	private Boolean ifDel = false;
	private String if_collect = "0";
	private ImageView return_btn ; 
	private ProgressDialog progressDialog;
	int switch_index = 0;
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
		// Defaults to "" when no user is stored; it is sent as uid with every request.
		user_id = pre.getString("user_id", "");
		getIntent();
		containerMap = new HashMap<String, Object>();
		paramslist = new ArrayList<HashMap<String, String>>();
		InitUI();
		lv_adapter = new MyListAdapter(context);
		// getView fills rows only for template "1"; any other template returns rows without their
		// title set.
		lv_adapter.setTemplate("1");
		listView = (CommonListView) findViewById(R.id.listView);
		listView.setAdapter(lv_adapter);
		// The id passed here is the row position, because getItemId returns the position. The
		// tapped item's aid opens the news detail page.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long index) {
				JSONObject item = (JSONObject) lv_adapter.getItem((int)index).get("json");
				ParamsBean pb = new ParamsBean();
				pb.setFunc("news");
				pb.setToActivity(News_Detail_Activity.class);
				pb.setId(item.optString("aid"));
				Sys_Config.returnforwordTo(context, pb);
			}
		});

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		mPullToRefreshView.headerRefreshing();
	}

	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		PullToRefreshView.ifFooterLoading = true;
		PullToRefreshView.ifHeaderLoading = true;	
	}

	public void onPause() {
		super.onPause();
		// 在页面退出、应用退出、或休眠前，需要调用对应的方法。需要传入调用页面的上下文
		StatService.onPause(this);
	}
	
	

	/**
	 * Sends paramslist[which] through DataService.AjaxPost and parses the reply as a JSONObject or
	 * JSONArray, depending on its jsontype. It then stores the result under datakey and forwards
	 * the "what" code. Any exception, whether from the network, JSON parsing or a non-numeric
	 * "what", ends in a what-0 message.
	 */
	class commonThread implements Runnable {
		int which;

		public commonThread(int index) {
			which = index;
		}

		public void run() {
			HashMap<String, String> params = new HashMap<String, String>();
			try {
				params = paramslist.get(which);
				if (params.get("jsontype").equals("jsonobject")) {
					JSONObject ret = new JSONObject(DataService.AjaxPost(params));

					containerMap.put((String) params.get("datakey"), ret);
				} else {
					JSONArray res = new JSONArray(DataService.AjaxPost(params));
					containerMap.put((String) params.get("datakey"), res);
				}
				Message message = new Message();
				// The "what" value copied from the request map decides which handler branch runs.
				message.what = Integer.parseInt(params.get("what"));
				if(params.get("what") == "1" && ifLoadMore){
					message.what = 2 ; 
				}else if(params.get("what") == "1" && !ifLoadMore){
					message.what = 1 ;
				}
				mHandler.sendMessage(message);
			} catch (Exception e) {
				Message message = new Message();
				message.what = 0;
				// Set only for a failed list request ("what" "1") made during a footer pull; the
				// handler uses it to roll the page back.
				if ("1".equals(params.get("what")) && ifLoadMore) {
					message.arg1 = 2;
				}
				mHandler.sendMessage(message);
				e.printStackTrace();

			}
		}
	}
	public void InitUI() {

	}

	/**
	 * Reads the "collect" reply and turns its numeric status into a string, so status 1 becomes
	 * "1". Only on "1" does it flip the item saved by case 6 and tell the adapter. The server's
	 * msg is shown as a toast in every case.
	 */
	public void collect() {
		JSONObject res = (JSONObject) containerMap.get("collect");
		String flag = res.optInt("status") + "";
		String tip_str = "";
		if (flag.equals("") || flag == null) {
			tip_str = "网络错误！请重新操作！";
		} else {
			tip_str = res.optString("msg");
			if(flag.equals("1")){
				try{
					// "0" becomes "1". Any other value, including a missing key that optString
					// reads as "", becomes "0".
					if(data_item.get("json").optString("is_attend").equals("0")){
						data_item.get("json").put("is_attend", "1");
					}else{
						data_item.get("json").put("is_attend", "0");
					}
					lv_adapter.changeStatus(data_item);
				}catch (Exception e){
					
				}
				
			}
		}
		Sys_Config.toastView(context, tip_str, "");
	}

	/**
	 * Adds every entry of data.list to the adapter, but only when the reply's status is 1. When
	 * "data" or its "list" is missing, an empty array is used and nothing is added. The adapter
	 * redraws once per added item.
	 */
	public void DrawListView() {
		JSONObject data = (JSONObject) containerMap.get("listview");
		JSONObject body = data.optJSONObject("data");
		JSONArray res = body == null ? null : body.optJSONArray("list");
		if (res == null) {
			res = new JSONArray();
		}
		Log.e("status",data.optInt("status") + "  "+  res.length());
		if ((data.optInt("status") + "").equals("1")) {
			for (int i = 0; i < res.length(); i++) {
				final JSONObject item = res.optJSONObject(i);
				lv_adapter.addObject(item);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.build_btn:
			// Each press flips ifDel and passes the new state to the adapter.
			if (ifDel == false) {
				ifDel = true;
				lv_adapter.showDelBtn();
			} else {
				ifDel = false;
				lv_adapter.hiddenDelBtn();
			}
			break;
		default:
			break;
		}
	}

	/* 自定义的 Adapter */
	public class MyListAdapter extends BaseAdapter {
		JSONObject json;
		int columnWith;
		Boolean ifDel = false;
		public Handler parentHandler;
		HashMap<String, String> item = null;
		private float image_width, image_height;
		String setTemplate = "";
		boolean ifmulColumn = false;
		private Context context;
		String tab ;
		/**
		 * One map per row, with the item's JSON stored under the key "json".
		 */
		private List<Map<String, JSONObject>> list;
		private AsyncImageLoad asyncImageLoad;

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
			// In multi-column mode two items share a row, rounded up: for example, 5 items give
			// 5/2 + 1 = 3 rows. Otherwise each item has its own row.
			if (ifmulColumn == true) {
				if (list.size() % 2 == 0)
					return list.size() / 2;
				else {
					return list.size() / 2 + 1;
				}
			} else {
				return list.size();
			}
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

		public void delItem(final int position) {
			list.remove(position);
			notifyDataSetChanged();
		}

		public void changTemplate(String template) {
			setTemplate = template;
			notifyDataSetChanged();
		}

		/**
		 * Updates every row whose aid matches the given item's aid by copying its if_collect
		 * value, then redraws.
		 */
		public void changeStatus(Map<String, JSONObject> map) {
			for (int i = 0; i < list.size(); i++) {
				JSONObject item = list.get(i).get("json");
				JSONObject item_new = map.get("json");
				if(item.optString("aid").equals(item_new.optString("aid"))){
					try {
						item.put("if_collect", item_new.optString("if_collect"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			notifyDataSetChanged();
		}

		public void addObject(final JSONObject json) {
			Map<String, JSONObject> map = new HashMap<String, JSONObject>();
			map.put("json", json);
			list.add(map);
			notifyDataSetChanged();
		}

		/**
		 * Replaces the list with a new one, so maps already returned by getItem keep their data.
		 */
		public void Clear() {
			list = new ArrayList<Map<String, JSONObject>>();
			notifyDataSetChanged();
		}

		public void setTemplate(final String setTemplate) {
			this.setTemplate = setTemplate;
		}

		public class ViewHolder {
			TextView title;
			TextView add_time;
			TextView scan_num;
			View long_line;
			ImageView image = null;
			View short_line;
		}

		/**
		 * Reuses recycled rows through the ViewHolder stored in the view's tag. A new row inflates
		 * the item layout and adds the grid-line layout inside it. The first row hides both
		 * divider lines; later rows show only the short line.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;
			final ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				v = LayoutInflater.from(context).inflate(R.layout.news_relative_item, null);
				View.inflate(context, R.layout.zhenwu_gridline_horizonal,(ViewGroup) v);
				viewHolder.title = (TextView) v.findViewById(R.id.title);
				viewHolder.short_line = (View) v.findViewById(R.id.short_line);
				viewHolder.long_line = (View) v.findViewById(R.id.long_line);
				v.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
				v = convertView;
			}
			Map<String, JSONObject> map = list.get(position);
			if (setTemplate.equals("1")) {
				if (position == 0) {
					viewHolder.short_line.setVisibility(View.GONE);
					viewHolder.long_line.setVisibility(View.GONE);
				} else {
					viewHolder.long_line.setVisibility(View.GONE);
					viewHolder.short_line.setVisibility(View.VISIBLE);
				}

				JSONObject json = map.get("json");
				viewHolder.title.setText(json.optString("title"));

			}
			return v;
		}
	}

	

	/**
	 * Ends the page with the slide-back animation; returning true stops the key from being handled
	 * further.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// After a 1000 ms delay it turns off load-more mode and asks for page 1 again.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				ifLoadMore = false ;
				page = 1;
				reloadormore();
			}
		}, 1000);
	}

	// 加载更多
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				ifLoadMore = true ;
				// The page advances before the request is sent; mHandler's case 0 steps it back if the
				// request fails.
				page = page + 1;
				reloadormore();
			}
		}, 1000);

	}

	/**
	 * Drops the last request before adding the new one, so repeated list loads keep paramslist
	 * from growing. For example, a size of 1 becomes 0 and then 1 again, and the new request gets
	 * index 0.
	 */
	public void reloadormore() {
		if(paramslist.size() > 0){
			paramslist.remove(paramslist.size() - 1);
		}
		String type = "article";
		
		params = Sys_Config.setParams(new String[] { "datakey", "jsontype", "what" ,"action","page","uid","article_type"}, new String[] {
				"listview", "jsonobject", "1","my_collection",String.valueOf(page),user_id,type });
		paramslist.add(params);
		new Thread(new commonThread(paramslist.size() - 1)).start();
		
	}
	
	
	/**
	 * Leaves the page with the same animation as the back key.
	 */
	public void return_back(View view) {
	    	finish();
			overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);	
	}
}

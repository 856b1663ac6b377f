/*
 * Shows a pull-to-refresh list of users, either the fans or the followed accounts of a given user,
 * and lets the viewer follow or unfollow a row. Each network call is described by a parameter map
 * appended to paramslist. A commonThread reads that entry by index, stores the server JSON in
 * containerMap under the map's datakey, and sends the map's what code to mHandler. The handler
 * then draws rows (1 replaces, 2 appends), undoes a failed page step (0), or starts a follow
 * request (6) and applies its result (7). page, ifLoadMore and the follow fields are shared
 * between the UI thread and these workers.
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
import com.hc.app.util.Sys_Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class Demo_Activity extends Activity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener,View.OnClickListener {

	private MyListAdapter lv_adapter;
	private CommonListView listView;
	private int screen_width;
	private RelativeLayout header_layout;

	private ImageView imageView;
	private JSONObject jobject;
		
	private PullToRefreshView mPullToRefreshView;
	private TextView page_name;
	private ImageView return_btn;
	private Context context;
	private int screen_Heidth;
	private SharedPreferences pre;
	private SharedPreferences.Editor editor;
	private ProgressDialog progressDialog;
	
	/**
	 * Created with the activity on the main thread, so every adapter and view change happens here;
	 * workers only fill containerMap before sending a code.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 更新查询列表
			case 0:
				// A failure on the first page empties the list instead of keeping stale rows.
				if(page == 1){
					lv_adapter.Clear();
				}
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				// arg1 2 marks a failed load-more. Stepping page back means the next footer pull
				// asks for the same page again: page 3 fails, page returns to 2, and the next pull
				// requests 3.
				if(msg.arg1 == 2){
					page = page - 1;
				}
				break;
			case 1:
				// A fresh first page drops the old rows before drawing, so the list is replaced
				// rather than extended.
				mPullToRefreshView.onHeaderRefreshComplete();
				lv_adapter.Clear();
				DrawListView();
				break;
			case 2:
				mPullToRefreshView.onFooterRefreshComplete();
				DrawListView();
				break;
			case 6:
				// Follow button tapped: arg1 carries the row's uid, arg2 its index, and obj the
				// button, the current is_attend value and the row map. They are kept in fields so
				// collect() can update that same row when code 7 arrives.
				position = msg.arg2;
				HashMap<String,Object> temp = new HashMap<String,Object>();
				
				collect_btn = (TextView) (((HashMap<String,Object>)msg.obj).get("view"));
				if_collect = ((HashMap<String,Object>)msg.obj).get("status").toString();
				data_item = (Map<String,JSONObject>) ((HashMap<String,Object>)msg.obj).get("item");
				// is_attend "0" sends attend; any other value sends cancel_attend.
				if (if_collect.equals("0")) {
					oprate_params = Sys_Config.setParams(new String[]{"datakey","jsontype","what","action","friendid","uid"},new String[]{"collect","jsonobject","7","attend",msg.arg1+"",user_id});
				}else {
					oprate_params = Sys_Config.setParams(new String[]{"datakey","jsontype","what","action","friendid","uid"},new String[]{"collect","jsonobject","7","cancel_attend",msg.arg1+"",user_id});
				}
				// Both follow requests use datakey collect and what 7, so the worker's result
				// comes back through case 7.
				paramslist.add(oprate_params);
				new Thread(new commonThread(paramslist.size()-1)).start();

				break;
			case 7:
				//用户收藏操作
				collect();
				break;
			}
		}
	};
	private Map<String,Object> containerMap = null;
	private HashMap<String, String> params = null;
	private Map<String,JSONObject> data_item = null;
	private HashMap<String, String> oprate_params = null;
	private HashMap<String, String> delete_params = null;
	/**
	 * 1-based page sent with each list request; reset to 1 on a header pull and incremented on a
	 * footer pull.
	 */
	private int page = 1;
	String user_id = "";
	private TextView collect_btn;
	private String func = "";
	/**
	 * Queue of request maps; each worker receives only an index into it.
	 */
	private  List<HashMap<String,String>> paramslist = null;

	/**
	 * Set by the pull callbacks and read by the worker to choose code 2 (append) or 1 (replace)
	 * for a list reply.
	 */
	private Boolean ifLoadMore = false;
	private Boolean ifDel = false;
	private String if_collect = "0";
	private int position;
	String friendid,pagename;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 全屏显示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_listview_layout);

		// 退出activity管理器
		ExitApplication.getInstance().addActivity(this);
		context = this;
		screen_width = (int) Sys_Config.getScreenWidth(Demo_Activity.this);
		pre = getSharedPreferences(Sys_Config.cache_name, Context.MODE_PRIVATE);
		editor = pre.edit();
		user_id = pre.getString("user_id", "");
		Intent intent = getIntent();
		// The ParamsBean extra must be present; the pagename read here is replaced just below
		// according to func.
		pagename = ((ParamsBean) intent.getSerializableExtra("params")).getPagename();
		friendid = ((ParamsBean) intent.getSerializableExtra("params")).getId();
		func = ((ParamsBean) intent.getSerializableExtra("params")).getFunc();
		// func selects the title here and the list action in reloadormore, where an empty func is
		// treated like fans.
		if(func.equals("favor")){
			pagename = "TA的关注";
		}else if (func.equals("fans")){
			pagename = "TA的粉丝";
		}else {
			pagename = "粉丝";
		}
		InitUI();
		
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		listView = (CommonListView) findViewById(R.id.listView);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		lv_adapter = new MyListAdapter(context);
		lv_adapter.setTemplate("myfans");
		listView.setAdapter(lv_adapter);
		mPullToRefreshView.headerRefreshing();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemId returns the position, so id indexes the adapter's list directly; the
				// row's uid is passed on to open that user.
				JSONObject item = (JSONObject)lv_adapter.getItem((int) id).get("json");
				ParamsBean pb = new ParamsBean();
				pb.setId(item.optString("uid").toString());
				Sys_Config.returnforwordTo(context, pb);
			}

		});
		
		containerMap = new HashMap<String, Object>();
		paramslist = new ArrayList<HashMap<String, String>>();
		
	}
	
	@Override
	public void onResume(){
		super.onResume();
		PullToRefreshView.ifFooterLoading = true;
		PullToRefreshView.ifHeaderLoading = true;
	}

	@Override
	public void onPause(){
		super.onPause();
	}

	public void InitUI() {
		page_name = (TextView) findViewById(R.id.page_name);
		if(pagename == null || pagename.equals("")){
			pagename = "粉丝";
		}
		page_name.setText(pagename);
		header_layout = (RelativeLayout) findViewById(R.id.list_head);
		header_layout.setVisibility(View.VISIBLE);
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Applies the follow or unfollow reply stored under collect. A status of 1 flips the row's
	 * is_attend between "0" and "1" and asks the adapter to refresh. Any other status only shows
	 * the server's msg as a toast.
	 */
	public void collect(){
		JSONObject res = (JSONObject) containerMap.get("collect");
		String flag = res.optInt("status")+"";
		String tip_str;
		if(flag.equals("")||flag == null){
			tip_str = "网络错误！请重新操作！";
		}else{
			tip_str = res.optString("msg");
			if(flag.equals("1")){
				try {
					if (data_item.get("json").optString("is_attend").equals("0")) {
						data_item.get("json").put("is_attend", "1");
					}else {
						data_item.get("json").put("is_attend", "0");
					}
					lv_adapter.changeStatus(data_item);
				} catch (Exception e) {
				}
			}
		}
		Sys_Config.toastView(context, tip_str, "");
	}

	/**
	 * Appends every entry of data.list from the latest list reply. A status other than 1 adds
	 * nothing, so a list that case 1 just cleared stays empty.
	 */
	public void DrawListView() {
		JSONObject data = ((JSONObject) containerMap.get("listview"));
		if (data.optString("status").equals("1")) {
			JSONArray res = data.optJSONObject("data").optJSONArray("list");;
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
			// Toggles the adapter's delete mode, keeping the activity's ifDel in step with the
			// adapter's own flag.
			if (!ifDel) {
				ifDel = true;
				lv_adapter.showDelBtn();
				
			}else {
				ifDel = false;
				lv_adapter.hiddenDelBtn();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Backs the list with one map per row that holds the server JSON under "json". Rows keep the
	 * order in which addObject received them.
	 */
	public class MyListAdapter extends BaseAdapter {
		private Context context;
		private List<Map<String, JSONObject>> list;
		private AsyncImageLoad asyncImageLoad;
		JSONObject json;
		public Handler parentHandler;
		int columnWith;
		
		Boolean ifDel = false;
		String setTemplate = "",tab;
		boolean ifmulColumn = false;
		HashMap<String,String> item= null;
		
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

		public MyListAdapter(Context context) {
			super();
			this.context = context;
			list = new ArrayList<Map<String, JSONObject>>();
		}

		public MyListAdapter(Context context,String setTemplate) {
			super();
			this.context = context;
			this.setTemplate = setTemplate;
			Log.e("setTemplate", this.setTemplate);
			list = new ArrayList<Map<String, JSONObject>>();
		}

		@SuppressLint("UseSparseArrays")
		public int getCount() {
			if (ifmulColumn) {
				
				// In multi-column mode two items share a row, so the count is rounded up: 5 items
				// give 3 rows and 4 give 2.
				return list.size()%2 == 0?list.size()/2:(list.size()/2 +1);
			}else {
				return list.size();
			}
		}

		public Map<String, JSONObject> getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}
		
		public void showDelBtn(){
			ifDel = true;
		}
				
		public void hiddenDelBtn(){
			ifDel = false;
		}
		
		public void delItem(int position){
			list.remove(position);
			notifyDataSetChanged();
		}
		
		public void changTemplate(String template){
			setTemplate = template;
			notifyDataSetChanged();
		}
		
		/**
		 * Copies if_collect from the given row into every list row whose aid matches, then
		 * redraws.
		 */
		public void changeStatus(Map<String, JSONObject> map){
			for (int i = 0; i < list.size(); i++) {
				JSONObject item = list.get(i).get("json");
				JSONObject item_new = map.get("json");
				if (item.optString("aid").equals(item_new.optString("aid"))) {
					try {
						item.put("if_collect", item_new.optString("if_collect"));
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
			// Replaces the list rather than emptying it in place, so row maps already handed out,
			// such as data_item, keep their contents.
			list = new ArrayList<Map<String, JSONObject>>();
			notifyDataSetChanged();
		}

		public void setTemplate(String setTemplate) {
			this.setTemplate = setTemplate;
		}

		/**
		 * Binds nickname and signature into a recycled or newly inflated row. The holder is kept
		 * in the view's tag, so a reused row skips findViewById.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			final JSONObject json_n = (JSONObject) list.get(position).get("json");
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.news_common_list_adapter, null);
				viewHolder = new ViewHolder();
				viewHolder.title = (TextView) convertView.findViewById(R.id.title);
				viewHolder.content = (TextView) convertView.findViewById(R.id.brief);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.title.setText(json_n.optString("nickname")+"");
			viewHolder.content.setText(json_n.optString("signature")+"");
			
			if (viewHolder.portrait != null) {
				asyncImageLoad = new AsyncImageLoad(context, viewHolder.portrait, 400);
				asyncImageLoad.loadImage(json_n.optString("avatar"));
			}
			
			if (viewHolder.add_btn != null) {
				// The position is stored as a string tag because rows are recycled; the click
				// parses it back to find its own row.
				viewHolder.add_btn.setTag(position+"");
				viewHolder.add_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int tag = Integer.parseInt(v.getTag().toString());
						Log.e("tag", tag+"");
						Message msg = new Message();
						msg.what = 6;
						msg.arg1 = Integer.parseInt(list.get(tag).get("json").optString("uid"));
						msg.arg2 = tag;
						HashMap<String, Object> obj = new HashMap<String, Object>();
						obj.put("view", v);
						obj.put("status", list.get(tag).get("json").optString("is_attend"));
						obj.put("item", list.get(tag));
						msg.obj = obj;
						// Called directly rather than sent, so case 6 runs at once on the UI
						// thread inside the click.
						mHandler.handleMessage(msg);
					}
				});
			}
				return convertView;
		}

		public class ViewHolder {
			TextView title;
			TextView time;
			TextView content;
			TextView author;
			TextView arrow;
			ImageView portrait;
			TextView add_btn;
			ImageView del_btn;
		}

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Waits 1000 ms before loading. page goes back to 1, and the reply replaces the list.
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
				// page is advanced before the request; if that load fails, case 0 steps it back.
				ifLoadMore = true;
				page++;
				reloadormore();
				
			}
		}, 1000);
	}

	/**
	 * Drops the last queued request map, builds a list request for the current page with 15 rows,
	 * and starts a worker on the new entry's index. fans or an empty func asks for follow_list;
	 * anything else asks for attend_list.
	 */
	public  void reloadormore() {
		if (paramslist.size()>0) {
			paramslist.remove(paramslist.size()-1);
		}
		if (func.equals("fans")||func.equals("")) {
			params = Sys_Config.setParams(new String[]{"datakey","jsontype","what","action","uid","friendid","page","page_size"},new String[]{"listview","jsonobject","1","follow_list",user_id,friendid,String.valueOf(page),"15"});
		}else{
			params = Sys_Config.setParams(new String[]{"datakey","jsontype","what","action","uid","friendid","page","page_size"},new String[]{"listview","jsonobject","1","attend_list",user_id,friendid,String.valueOf(page),"15"});
		}
		System.out.println(params);
		paramslist.add(params);
		new Thread(new commonThread(paramslist.size()-1)).start();
	}

	 /**
	  * Performs one queued request off the UI thread. The reply is parsed as an object or an array
	  * according to jsontype and stored under datakey before the message is sent, so the handler
	  * finds it in place. Any exception, such as a failed request or parse, sends code 0 instead.
	  * arg1 is set to 2 when a list request fails while loading more.
	  */
	 class commonThread implements Runnable{
	    int which;
		public commonThread(int index){
			which = index;
		}
		@Override
		public void run() {
	       	HashMap<String,String> params = null;
	        JSONObject  ret = null;
	        JSONArray   res = null;
			try {
				params = new HashMap<String,String>();
	       		params = paramslist.get(which);
	       		if (params.get("jsontype").equals("jsonobject")) {
					ret = new JSONObject(DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"), ret);
				}else {
					res = new JSONArray(DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"), res);
				}
				Message message = new Message();
				message.what = Integer.parseInt(params.get("what"));
				if (params.get("what") == "1" && ifLoadMore) {
					message.what = 2;
				}else if (params.get("what") == "1" && !ifLoadMore) {
					message.what = 1;
				}
				mHandler.sendMessage(message);
				
			} catch (Exception e) {
				Message message = new Message();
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
	 * Consumes a back-key press: finishes with the slide-back animation and returns true. Other
	 * keys go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retval = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
		} else {
			retval = super.onKeyDown(keyCode, event);
		}
		return retval;
	}
	
	public void return_back(View view){
		finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}
}

/*
 * Shows the signed-in user's own comments, grouped by date, loaded one page at a time from the
 * server through a pull-to-refresh view. onCreate reads the user id and the page parameters, and
 * InitUI registers the activity as header and footer listener and starts a header refresh. Each
 * refresh sets page and ifLoadMore, then reloadormore queues one request map in paramslist and
 * runs commonThread off the main thread. commonThread stores the reply in containerMap and posts a
 * message to mHandler, which ends the refresh on the main thread and calls DrawList to build the
 * rows. The fields page, ifLoadMore, paramslist and containerMap are shared between the worker
 * thread and the main thread.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.LocationManagerProxy;
import com.baidu.mobstat.StatService;
import com.hc.app.lib.DataService;
import com.hc.app.lib.ExitApplication;
import com.hc.app.lib.LinearLayoutForListViewForMyComment;
import com.hc.app.lib.PullToRefreshView;
import com.hc.app.model.ParamsBean;
import com.hc.app.seejiujiang.MyApplication;
import com.hc.app.seejiujiang.R;
import com.hc.app.seejiujiang.adapter.PopCategoryAdapter;
import com.hc.app.util.AsyncImageLoad;
import com.hc.app.util.DisplayManager;
import com.hc.app.util.ImageDownLoader;
import com.hc.app.util.PageviewAsyncImageLoad;
import com.hc.app.util.Sys_Config;
import com.hc.app.widget.MyDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, header-refresh and footer-refresh listener, so the
 * pull-to-refresh gestures drive all loading.
 */
public class My_Comments_Activity extends Activity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {

	AsyncImageLoad asyncImageLoad;
	PageviewAsyncImageLoad asyncImageLoad1;

	MyApplication app;
	SharedPreferences pre;

	SharedPreferences.Editor editor;
	PullToRefreshView mPullToRefreshView;

	Intent intent;

	private int year;  
	private int month;  
	private int day;
	private int screen_width;
	private int screen_Heidth;
	
	View container;
	View index_top_view;
	
	LinearLayout manage;

	Context context;

	PopupWindow pop_window;
	LayoutInflater inflater;

	ProgressDialog dialog;
	ImageView banner;
	
	//popwindow
	LinearLayout poptype1, poptype2,comment_news_layout;
	TextView city_tv,comment_btn,cancel_btn,page_name;
	EditText comment_et;
	LinearLayout city_btn;
	ImageView type_btn,return_btn;
	LinearLayout comment_frame;
	PopCategoryAdapter pop_adapter;

	String user_id;
	String method="";
	String flag;
	JSONArray   cate_list;
	String type = "1";
	MyListAdapter lv_adapter;
	LinearLayout forum_review_listview;
	/**
	 * DATA
	 */
	ImageDownLoader mImageDownLoader;
	JSONObject ret;
	DisplayManager manager;
	String  pagename;
	RelativeLayout header_layout;
	/**
	 * Page number sent with each request: a header refresh resets it to 1, a footer refresh adds
	 * one, and a failed footer load takes it back down.
	 */
	int page = 1;
	String func = "";
	LocationManagerProxy mAMapLocManager = null;

	/**
	 * Parameter map of the latest request, built by reloadormore.
	 */
	HashMap<String, String> params=null;
	/**
	 * Parsed replies, stored by the worker thread under each request's "datakey" and read by
	 * DrawList and sendcomment after mHandler gets the message.
	 */
	Map<String, Object>  containerMap=null;
	/**
	 * True while the latest load is a next page; DrawList then keeps existing rows, and a failure
	 * undoes the page increment.
	 */
	Boolean ifLoadMore=false;
	File  f=null;
	JSONObject upoload_ret = null;
	HashMap<String,String> send_params=null;
	/**
	 * Pending request maps; commonThread receives an index into this list rather than the map
	 * itself.
	 */
	List<HashMap<String, String>> paramslist = null;
	MyDialog mydialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.my_comments_activity_layout);
		ExitApplication.getInstance().addActivity(this);
		// The cached user_id becomes the "uid" request parameter, or an empty string if none is
		// stored.
		pre = getSharedPreferences(Sys_Config.cache_name, Activity.MODE_PRIVATE);
		editor = pre.edit();
		context = this;
		mImageDownLoader = new ImageDownLoader(context);

		DisplayManager.initialize(this);  
		manager = DisplayManager.getInstance();
		screen_width = (int)Sys_Config.getScreenWidth(this);
		user_id = pre.getString("user_id", "");

		Intent intent = getIntent();
		// The launching intent must carry a ParamsBean under "params", or the cast result is null
		// and onCreate fails here; the page name may be empty.
		pagename = ((ParamsBean)intent.getSerializableExtra("params")).getPagename();

		func = ((ParamsBean)intent.getSerializableExtra("params")).getFunc();

		containerMap = new HashMap<String, Object>();
		paramslist = new ArrayList<HashMap<String,String>>();
		inflater =getLayoutInflater();
		InitUI();
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}


	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void InitUI() {
		//页面标题名称
		page_name = (TextView)findViewById(R.id.page_name);
		// With no page name passed in, the title falls back to a fixed default.
		if(pagename==null||pagename.equals(""))
		{
			pagename = "我的评论";
		}
		page_name.setText(pagename);

		this.return_btn = (ImageView)findViewById(R.id.return_btn);
		return_btn.setVisibility(View.VISIBLE);
		
		//评论输入框
		
		comment_frame = (LinearLayout)findViewById(R.id.comment_frame);
		
		//评论列表
		forum_review_listview = (LinearLayout)findViewById(R.id.forum_review_listview);
		
		/**
		 * PULLREFRESH
		 */
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		// Starting a header refresh here is what loads the first page when the screen opens.
		mPullToRefreshView.headerRefreshing();
	}
	
//	发送评论
	public void sendcomment()
	{
		// Reads the "add_comment" reply and, after 500 ms, shows the server's "msg" as a toast and
		// clears the input box.
		JSONObject res =  (JSONObject)containerMap.get("add_comment");
		
		String flag = res.optInt("status")+"";
        String tip_str = "";
        if (flag.equals("")||flag==null) {
        	tip_str = "网络错误！请重新操作！";
		}
        else {
        	tip_str = res.optString("msg");
         	comment_et.setText("");
		}
		SuccessToast(new Handler(), tip_str, 500);
	}
	
	/**
	 * 加载评论列表
	 */
	public  void  DrawList()
	{
		// Expects the "listview" reply's "data" to be an array of groups, each with a "date" and a
		// "list" of comments. A first page clears the container; a later page is appended.
		JSONArray res =  ((JSONObject)containerMap.get("listview")).optJSONArray("data");
		// A missing "data" array becomes empty, so a first page still clears old rows and then
		// draws nothing.
		if (res == null) res = new JSONArray();
		// One adapter serves every date group in this call; Clear empties it before each group's
		// comments are added and it is handed to that group's container.
		lv_adapter = new MyListAdapter(context);
		Log.e("eee",res.length()+"条数据");
		comment_news_layout = (LinearLayout)findViewById(R.id.forum_review_listview);
		if (!ifLoadMore) comment_news_layout.removeAllViews();
		
		for (int i = 0; i <res.length(); i++) {
			JSONObject list_item = res.optJSONObject(i);
			JSONArray list_item_comments = list_item.optJSONArray("list");
			if (list_item_comments == null) list_item_comments = new JSONArray();
			
			View itemview =LayoutInflater.from(context).inflate(R.layout.my_comment_item2, null);

			//时间
			TextView date = (TextView)itemview.findViewById(R.id.add_time);
			date.setText(list_item.optString("date"));
			
			LinearLayoutForListViewForMyComment right_container = (LinearLayoutForListViewForMyComment)itemview.findViewById(R.id.right_container);
			right_container.setClickable(true);
			right_container.setOnclickLinstener(new android.view.View.OnClickListener() {
				
				public void onClick(View v) {
					// The tag is the ViewHolder set in getView; its type, taken from
					// "article_type", picks the target screen: "pic" opens the image detail with
					// other id "0", "video" the video detail, and anything else the text detail,
					// always keyed by aid.
					final MyListAdapter.ViewHolder view_holder = (MyListAdapter.ViewHolder)v.getTag();
					ParamsBean pb=new ParamsBean();
					pb.setFunc("news");
					if(view_holder.type.equals("pic")){										
						pb.setOther_id("0");
						pb.setToActivity(News_ScanImage_DetailActivity.class);
					}
					else if(view_holder.type.equals("video")){
						pb.setToActivity(News_VideoDetail_Activity.class);										
					}
					else{
						pb.setToActivity(News_Detail_Activity.class);										
					}
					pb.setId(view_holder.aid);
					Sys_Config.returnforwordTo(context,pb);
				}
			});
			lv_adapter.Clear();
			// addObject removes an earlier entry with the same title, so repeated titles within
			// one group keep the latest one.
			for (int j = 0; j < list_item_comments.length(); j++) {
				JSONObject comment_item = list_item_comments.optJSONObject(j);
				lv_adapter.addObject(comment_item);
			}
			
			right_container.setAdapter(lv_adapter);
			
			comment_news_layout.addView(itemview);
			
			
		}

	}

	public void onClick(View view) {
		int viewid =  view.getId();
		switch (viewid) {
		
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}

	public void return_back(View v) {
		this.finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}

	/**
	 * Messages from commonThread: 1 ends a header refresh and redraws, 2 ends a footer refresh and
	 * appends, 6 reports a sent comment, 0 signals a failed request.
	 */
	Handler mHandler = new Handler() {  
		public void handleMessage(android.os.Message msg) {  
			switch (msg.what) {
	      case 1:
	    	  mPullToRefreshView.onHeaderRefreshComplete();
	    	  DrawList();
	          break;

	      case 2:
	    	  mPullToRefreshView.onFooterRefreshComplete();
	    	  DrawList();
	          break;
	      case 6:
	    	  sendcomment();
	    	  break;
	      case 0:
	    	  if (ifLoadMore) {
	    		  // Undoing the footer's page++ means the next load-more asks for the same page
	    		  // again.
	    		  page--;
	    		  mPullToRefreshView.onFooterRefreshComplete();
	    	  } else {
	    		  mPullToRefreshView.onHeaderRefreshComplete();
	    	  }
	    	  break;
	      default:  
	          break;  
	      }  
	  };  
	};  

	/**
	 * Each item is a map holding the comment JSON under the key "json"; getView binds title,
	 * content, aid and article type.
	 */
	public  class  MyListAdapter extends BaseAdapter{
		private List<Map<String, JSONObject>> list;
	    private Context context;
	    private float image_width;
		private float image_height;
		
		public  Handler parentHandler;
		String tab;
		JSONObject json;
		Boolean ifDel=false;
		String  setTemplate= "";
		int columnWith;
		boolean ifmulColumn = false;
		HashMap<String,String> item =null;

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
	        this.context = context;
	        list = new ArrayList<Map<String, JSONObject>>();
	    }
		
		public MyListAdapter(Context context,String setTemplate) {      
	        this.context = context;
	        this.setTemplate = setTemplate;
	        list = new ArrayList<Map<String, JSONObject>>();
	    }

	    public int getCount() {
	     
	         // In two-column mode two items share a row, so 5 items give 5/2+1 = 3 rows and 4
	         // items give 2.
	         if(ifmulColumn)
	         {
	        	 if(list.size()%2==0)
	        	 {
	        		 return list.size()/2;
	        	 }
	        	 else {
	        		 return list.size()/2+1;
				}
	         }
	         else {
				return list.size();
			}
	    }  
	    public Map<String, JSONObject> getItem(int position) {
	        return list.get(position);
	    }
	    
	    @SuppressLint("UseSparseArrays") 
		public long getItemId(int position) {
	        return position;  
	    }
	    
	    public void showDelBtn()
	    {
	    	ifDel = true;
	    }
	    
	    public void hiddenDelBtn()
	    {
	    	ifDel = false;
	    }
	    
	    public void delItem(int position)
	    {
	    	list.remove(position);
	    	this.notifyDataSetChanged();
	    }
	    
	    public void changTemplate(String template)
	    {
	    	this.setTemplate = template;
	    	this.notifyDataSetChanged();
	    }
	    
	    /**
	     * Copies "if_collect" from the given item onto every list entry with the same "aid", then
	     * refreshes.
	     */
	    public  void  changeStatus(Map<String, JSONObject>  map)
	    {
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
	    	this.notifyDataSetChanged();
	    }
	    
	    public void addObject(JSONObject json) {

			Map<String, JSONObject> map = new HashMap<String, JSONObject>();
			// Compares titles against the stored entries before appending, so the new item always
			// ends up last.
			for (int j = 0; j < list.size(); j++) {
				JSONObject _item = list.get(j).get("json");
				
				if (_item.optString("title").equals(json.optString("title"))) {
					Log.e("thread_text",_item.optString("aid")+"====="+json.optString("thread_text"));
					list.remove(j);
 				}
			}

			map.put("json", json);
			list.add(map);
			
			this.notifyDataSetChanged();
		}
	    

	    public void Clear() {
	    	// A fresh list is assigned rather than emptying the old one, then views are told to
	    	// refresh.
	    	list = new ArrayList<Map<String, JSONObject>>();
			this.notifyDataSetChanged();
		}
	    
		public void setTemplate(String setTemplate) {
			this.setTemplate = setTemplate;
		}
		@SuppressLint("InflateParams") 
		public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder viewHolder = null;

			 // A new row inflates its views once and keeps them in a ViewHolder tag; a reused row
			 // only rebinds the text and the aid and type fields.
			 if (convertView == null) {  //加载布局
				convertView = LayoutInflater.from(context).inflate(R.layout.my_comment_item_rightcontent, null);
				viewHolder = new ViewHolder();
				viewHolder.thread_number = (TextView) convertView.findViewById(R.id.title);
				viewHolder.thread_author = (TextView) convertView.findViewById(R.id.content);
				viewHolder.pinglun_btn = (TextView)convertView.findViewById(R.id.pinlun_btn);
				// The per-item comment button is always hidden on this screen.
				viewHolder.pinglun_btn.setVisibility(View.GONE);
				viewHolder.aid = "";
				viewHolder.type = "";
		        convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) convertView.getTag();
			 }
			 
			final JSONObject json =list.get(position).get("json");
			System.out.println(json);
			viewHolder.thread_number.setText(json.optString("title"));
			viewHolder.thread_author.setText(json.optString("content"));
			// aid and type live on the holder so the container's click listener in DrawList can
			// read them from the view's tag.
			viewHolder.aid = json.optString("aid");
			viewHolder.type = json.optString("article_type");
						
			return convertView;  
		}  
		
		public   class  ViewHolder {
			TextView thread_number;//标题
			TextView thread_author;//内容
			TextView pinglun_btn;//评论按钮
			String  aid;
			String type;
		}

	}
	/**
	 * Runs one request from paramslist on a background thread: "jsontype" "jsonobject" parses the
	 * reply as an object and anything else as an array, stored under "datakey".
	 */
	class commonThread implements Runnable {
		int which;

		public commonThread(int i) {
			which = i;
		}
		public void run() {
			try {

				HashMap<String,String>  params=new HashMap<String, String>();
				params = paramslist.get(which);
				if(params.get("jsontype").equals("jsonobject"))
				{
					JSONObject ret = new JSONObject(DataService.AjaxPost(params));
					JSONObject data = ret.optJSONObject("data");
					containerMap.put(params.get("datakey"), ret);
				}
				else {
					JSONArray res = new JSONArray(DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"), res);
				}

				Message message = new Message();
				// "what" is a string from reloadormore ("1" or "2"), and it selects the branch in
				// mHandler.
				message.what = Integer.parseInt(params.get("what"));
				mHandler.sendMessage(message);
			} catch (Exception e) {
				// A failed request or unparsable reply posts what 0, which makes mHandler end the
				// pull refresh.
				Message message = new Message();
				// A failed request or unparsable reply posts what 0, which makes mHandler end
				// the pull refresh.
				message.what = 0;
				mHandler.sendMessage(message);
				e.printStackTrace();
			}

		}
	}
	
	public void onHeaderRefresh(PullToRefreshView view) {
		// The 1000 ms delayed post runs on the main thread, and only then are page and ifLoadMore
		// changed before the request starts.
		mPullToRefreshView.postDelayed(new Runnable() {
			public void run() {
				ifLoadMore = false;
				page = 1;
				reloadormore();
			}
		}, 1000);
	}
	
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			public void run() {
				ifLoadMore = true;
				page++;
				reloadormore();
			}
		}, 1000);
	}
	
	public void reloadormore()
	{
		// The last request map is replaced rather than kept, so after the first call the list
		// holds one entry and the new thread gets index 0.
		if (paramslist.size()>0) {
			paramslist.remove(paramslist.size()-1);
		}
		
		// The reply is stored under "listview" as a JSONObject; what "1" (a refresh) or "2" (the
		// next page) makes mHandler call DrawList.
		params = Sys_Config.setParams(
				new String[] { "datakey", "jsontype","what", "action","uid","page"},
				new String[] { "listview", "jsonobject",ifLoadMore ? "2" : "1", "my_comment",user_id,String.valueOf(page)});
		paramslist.add(params);
		new Thread(new commonThread(paramslist.size()-1)).start();
	}

	/**
	 * Returns a new list keeping the first occurrence of each element by equals, in order: [a, b,
	 * a, c] gives [a, b, c].
	 */
	public ArrayList singleElement(ArrayList al){
	    ArrayList newAl=new ArrayList();
	    Iterator it=al.iterator();
	    while(it.hasNext()){
	        Object obj=it.next();
	        if(!newAl.contains(obj)){
	            newAl.add(obj);
	        }
	    }
	    return newAl;
	}
	
	/**
	 * Toggles the soft keyboard after s milliseconds on the given handler.
	 */
	private  void openKeyboard(Handler mHandler,int s){
		 mHandler.postDelayed(new Runnable() {
		 public void run() {
			 InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			 imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		 }
		 }, s);
	}
	
	/**
	 * Shows a short toast after s milliseconds; sendcomment passes a new main-thread Handler and
	 * 500.
	 */
	private  void  SuccessToast(Handler mHandler,final String tip_str,int s){
		 mHandler.postDelayed(new Runnable() {
		 public void run() {
			 Toast.makeText(context, tip_str, Toast.LENGTH_SHORT).show();
		 }
		 }, s);
	}
}

/*
 * Shows a product grid in a pull-to-refresh ListView, two items per row, with an ad banner added
 * as the list header. Requests run on background threads: each commonThread reads one parameter
 * map from paramslist, posts it through DataService, stores the parsed JSON in containerMap under
 * the map's datakey, and sends the map's what code to mHandler. The handler then draws on the main
 * thread. Code 1 replaces the rows, 2 appends a page, 3 draws the banner and 0 ends the refresh
 * after a failure. The page and ifLoadMore fields are set by the pull listeners and read back when
 * the reply arrives.
 */
package com.hc.app.seejiujian.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.hc.app.activity.Login;
import com.hc.app.activity.MwebView_Ad;
import com.hc.app.lib.DataService;
import com.hc.app.lib.ExitApplication;
import com.hc.app.lib.PullToRefreshView;
import com.hc.app.model.ParamsBean;
import com.hc.app.seejiujiang.R;
import com.hc.app.util.AsyncImageLoad;
import com.hc.app.util.Common;
import com.hc.app.util.DisplayManager;
import com.hc.app.util.ImageDownLoader;
import com.hc.app.util.Sys_Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the header and footer refresh listener for its own PullToRefreshView and
 * the click listener for the delete-mode toggle.
 */
@SuppressLint("NewApi")
public class My_ProductsActivity extends Activity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, OnClickListener {
    private PullToRefreshView mPullToRefreshView;
    private ListView listView;
    private CommonListAdapter lv_adapter;
    private ImageView return_btn,banner;
    private TextView collect_btn,page_name;
    private RelativeLayout header_layout;
    private ImageView imageView;
    private ProgressDialog progressDialog;
    private Context context;
    private SharedPreferences.Editor editor;
    /**
     * Queue of request parameter maps. A worker thread is given an index into this list rather
     * than the map itself, so an entry must still be there when that thread reads it.
     */
    private List<HashMap<String, String>> paramslist;
    private int position;
    private int screen_width,screen_Heidth,column_width;
    View top_view;
    private SharedPreferences pre;
    private int work_column_tow_reduce_block;
    ImageDownLoader mImageDownLoader;
    /**
     * Runs on the main thread, so containerMap is only read and the adapter only changed here,
     * after a worker has stored its result.
     */
    private Handler mHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
			case 0:
				// A failure on the first page also clears the grid and closes the header spinner,
				// so stale rows are not left under a finished refresh.
				if (page == 1) {
					lv_adapter.Clear();
					mPullToRefreshView.onHeaderRefreshComplete();
				}
		        mPullToRefreshView.onFooterRefreshComplete();
				// arg1 2 marks a failed load-more, so page is stepped back. For example, page 3
				// fails, page returns to 2, and the next footer pull asks for page 3 again.
				if (msg.arg1 == 2) {
					page = page - 1;
				}
				break;
			// Code 1 is a fresh load: the old rows are dropped before the new page is drawn.
			case 1:
		        mPullToRefreshView.onHeaderRefreshComplete();
		        lv_adapter.Clear();
		        DrawListView();
				break;
			// Code 2 is a load-more: the new page is appended to the rows already shown.
			case 2:
		        mPullToRefreshView.onFooterRefreshComplete();
		        DrawListView();
				break;
			case 3:
				DrawBanner();
				break;
			// Takes the clicked position from arg2 and the status and item from a map in obj. It
			// reruns the last queued request, then posts code 7 so that collect() reads the stored
			// "collect" result.
			case 6:
				position = msg.arg2;
				HashMap<String, String> info = new HashMap<String, String>();
				if_collect = ((HashMap<String, Object>)msg.obj).get("status").toString();
				data_item = (Map<String, JSONObject>)((HashMap<String, Object>)msg.obj).get("item");
				new Thread(new commonThread(paramslist.size()-1)).start();
				new Thread(new Runnable() {
		            @Override
		            public void run() {
		            	try {
							Message message = new Message();
							message.what = 7;
							mHandler.sendMessage(message);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
		        }).start();
				break;
			case 7:
				collect();
				break;
			default:
				break;
			}
    	}
    }; 
    /**
     * Results keyed by datakey ("banner", "listview", "collect"), written by worker threads and
     * read by the handler.
     */
    private Map<String, Object> containerMap = null;
    private HashMap<String, String> params = null;
    private Map<String, JSONObject> data_item =  null;
    private HashMap<String, String> oprate_params = null;
    private HashMap<String, String> delete_params = null;
    /**
     * 1-based page number sent as the "page" request field. It is reset by header refresh and
     * raised by footer refresh.
     */
    private int page = 1;
    String user_id = "";
	private String func = "";
	String my_score = "";
    /**
     * Read by the worker when the reply arrives, not when the request starts, to choose between
     * replace and append.
     */
    private Boolean ifLoadMore = false;
    private Boolean ifDel = false;
	private String if_collect = "0";
	String pagename,id;
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);/*去标题*/
        setContentView(R.layout.product_listview_layout);
        ExitApplication.getInstance().addActivity(this);
        // The cached preferences supply user_id and the user's score. The score is compared with
        // each item's price in getView.
        pre = getSharedPreferences(Sys_Config.cache_name, 0);
        editor = pre.edit();
        context = this;
        mImageDownLoader = new ImageDownLoader(context);
        DisplayManager.initialize(this);
        manager = DisplayManager.getInstance();
        screen_width =(int) Sys_Config.getScreenWidth(this);
		work_column_tow_reduce_block = context.getResources().getDimensionPixelSize(R.dimen.product_column_tow_reduce_block);
		// Width of one grid column. For example, a 1080 px screen with a 30 px reduce block gives
		// (1080 - 30) / 2 = 525 px.
		column_width = (screen_width - work_column_tow_reduce_block) / 2;
		user_id = pre.getString("user_id", "");
		my_score = pre.getString("score", "0");
		Intent intent = getIntent();
		// The launching intent must carry a ParamsBean under "params"; the casts fail without it.
		pagename = ((ParamsBean)intent.getSerializableExtra("params")).getPagename();
		id = ((ParamsBean)intent.getSerializableExtra("params")).getId();
		func = ((ParamsBean)intent.getSerializableExtra("params")).getFunc();
		containerMap = new ConcurrentHashMap<String, Object>(); // filled by parallel threads
		paramslist = new ArrayList<HashMap<String, String>>();
		// Must run after screen_width is set, because it sizes the banner, and before
		// addHeaderView, because it creates top_view.
		InitUI();
		
		// The banner request uses what "3", so the handler calls DrawBanner when the reply comes
		// back.
		params = Sys_Config.setParams(new String[] { "datakey", "jsontype","what", "action", "type" }, new String[] { "banner","jsonobject", "3", "ads", "product" });
		paramslist.add(params);
		// The banner request starts at once, while the list request waits for the delayed header
		// refresh.
		new Thread(new commonThread(paramslist.size() - 1)).start();
		
        lv_adapter = new CommonListAdapter(context);
        lv_adapter.setTemplate("myfans");
        lv_adapter.setIfmulColumn(true);
        lv_adapter.setColumnWith(column_width);
        listView = (ListView)findViewById(R.id.listView);
        listView.addHeaderView(top_view);
        listView.setAdapter(lv_adapter);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // Starts the first header refresh, which reaches reloadormore for page 1.
        mPullToRefreshView.headerRefreshing();
    }
    @Override
    public void onResume() {
    	super.onResume();
    	StatService.onResume(this);
    	PullToRefreshView.ifFooterLoading = true;
    	PullToRefreshView.ifHeaderLoading = true;
    }
    @Override
    public void onPause() {
    	super.onPause();
    	StatService.onPause(this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// resultCode 1 carries the item position as a string and the exchange flag from the detail
    	// screen.
    	switch (resultCode) {
			case 1:
				// Read as an index into the adapter's flat item list, not a row index, because
				// getItem reads list directly.
				int position = Integer.parseInt(data.getStringExtra("position"));
				String is_exchange = data.getStringExtra("is_exchange");
				data_item = lv_adapter.getItem(position);
				// Only a "1" is applied. changeStatus then copies is_exchange to every item with
				// the same pid and redraws the grid.
				if (is_exchange.equals("1")) {
					try {
						data_item.get("json").put("is_exchange", is_exchange);
						lv_adapter.changeStatus(data_item);
					} catch (Exception e) {
					}
				}
				break;
			default:
				break;
		}
    }
    public void InitUI() {
    	page_name = (TextView)findViewById(R.id.page_name);
    	// A null or empty page name falls back to the default title "兑换礼品" (exchange gifts).
    	if (pagename == null || pagename.equals("")) {
    		pagename = "兑换礼品";
		}
		page_name.setText(pagename);
		header_layout = (RelativeLayout)findViewById(R.id.list_head);
		header_layout.setVisibility(View.VISIBLE);
		return_btn = (ImageView)findViewById(R.id.return_btn);
		return_btn.setVisibility(View.VISIBLE);
		top_view = LayoutInflater.from(My_ProductsActivity.this).inflate(R.layout.product_ads_item_img, null);
		banner = (ImageView)top_view.findViewById(R.id.banner);
		// Keeps a 720:203 ratio. A 720 px screen gives 203 px, and a 1080 px screen gives 1080 *
		// 203 / 720 = 304 px after integer division.
		int banner_height = (screen_width*203)/720;
		ViewGroup.LayoutParams params = banner.getLayoutParams();
		params.width = screen_width;
		params.height = banner_height;
		banner.setLayoutParams(params);
	}
    /**
     * Shows a toast with the server's msg. When status is 1, it flips the item's is_attend between
     * "0" and "1" and redraws through changeStatus.
     */
    public void collect() {
    	JSONObject res =(JSONObject) containerMap.get("collect");
    	String flag =  res.optInt("status") + "";
    	String tip_str;
		if (flag.equals("") || flag == null) {
			tip_str = "网络错误！请重新操作！";
		}else{
    		tip_str =  res.optString("msg");
        	if (flag.equals("1")) {
            	try {
            		if (data_item.get("json").optString("is_attend").equals("0")){
            			data_item.get("json").put("is_attend", "1");
            		} else {
            			data_item.get("json").put("is_attend", "0");
            		}
            		lv_adapter.changeStatus(data_item);
            	} catch (Exception e) {
            	}
			}
		} 
		Sys_Config.toastView(context,tip_str,"");
    }
    public void DrawBanner() {
    	// Only the first entry of data.list is used for the banner. An empty list leaves the
    	// banner with no click action and no image.
    	JSONArray res =((JSONObject) containerMap.get("banner")).optJSONObject("data").optJSONArray("list");
    	if (res.length() > 0 ) {
    		final JSONObject jsonItem = res.optJSONObject(0);
    		banner.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					ParamsBean pb = new ParamsBean();
	    			pb.setFunc("news");
	    			// An empty url leaves the click doing nothing. Otherwise it opens the ad web
	    			// view with the entry's title and link.
	    			if (!jsonItem.optString("url").equals("")) {
	    				pb.setToActivity(MwebView_Ad.class);
	    				pb.setPagename(jsonItem.optString("title"));
	    				pb.setLink_url(jsonItem.optString("url"));
	    				Sys_Config.returnforwordTo(context, pb);
	    			}
				}
			});
    		// A non-null return is set at once. Otherwise the listener sets the image when the
    		// download delivers it.
    		Bitmap bitmap = mImageDownLoader.downloadImage(jsonItem.optString("pic"), new ImageDownLoader.onImageLoaderListener(){
    			@Override
    			public void onImageLoader(Bitmap bitmap, String url) {
    			    if(banner != null && bitmap != null){
    			    	banner.setImageBitmap(bitmap);
    			    }
    			}
    		});
    		if(bitmap!=null){
    			banner.setImageBitmap(bitmap);
        	}
    	}
    }
    
    /**
     * Appends the current page's items to the adapter. The handler has already cleared the adapter
     * when this is a fresh load.
     */
    public void DrawListView() {
    	JSONObject data =(JSONObject) containerMap.get("listview");
		JSONObject body = data.optJSONObject("data");
		// A missing data object or list becomes an empty array, so a reply without a list adds
		// nothing instead of failing.
		JSONArray res = body == null ? null : body.optJSONArray("list");
		if (res == null) {
			res = new JSONArray();
		}
		
		Log.e("status", data.optInt("status")+"  "+ res.length());
    	// Items are added only when status is 1. Any other status leaves the grid as it is while
    	// the refresh still completes.
    	if ((data.optInt("status") + "").equals("1")) {
    		for (int i = 0; i < res.length(); i++) {
        		JSONObject item = res.optJSONObject(i);
        		lv_adapter.addObject(item);
            }
		}
    }
    @Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Toggles delete mode on the adapter. Rows only show the change when they are next
			// bound in getView.
			case R.id.build_btn:
				if (!ifDel) {
					ifDel = true;
					lv_adapter.showDelBtn();
				}else{
					ifDel = false;
					lv_adapter.hiddenDelBtn();
				}
				break;
			default:
				break;
		}
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The one-second delay lets the header animation show. Page and ifLoadMore are set just
		// before the request so the worker reads matching values.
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
		// Advances page before the request. A failure sends arg1 2, and the handler steps page
		// back.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				ifLoadMore = true;
				page = page + 1;
                reloadormore();
			}
		}, 1000);
	}
	/**
	 * Replaces the last queued entry with a list request for the current page and starts a worker
	 * on that index.
	 */
	public void reloadormore() {
		// Removing before adding keeps the list from growing with each refresh. The new entry
		// always sits at the last index the thread is given.
		if (paramslist.size()>0) {
			paramslist.remove(paramslist.size() - 1);
		}
		// Asks for 15 items per page with the user id. The datakey "listview" is where
		// DrawListView reads the reply.
		params = Sys_Config.setParams(new String[] { "datakey", "jsontype","what", "action", "uid", "page", "page_size" }, new String[] { "listview","jsonobject", "1", "product_list", user_id, String.valueOf(page),"15" });
		paramslist.add(params);
		new Thread(new commonThread(paramslist.size() - 1)).start();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean keyRepeatDispatchBool = false;
		// Only the key-down of Back is handled, so the screen closes once per press with the
		// slide-back animation, and the event is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			this.finish();
			keyRepeatDispatchBool = true;
			overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
		} else {
			keyRepeatDispatchBool = super.onKeyDown(keyCode, event);
		}
		return keyRepeatDispatchBool;
	}
    /**
     * 内部类，定义ListView的Adapter，加载数据
     */
    public class CommonListAdapter extends BaseAdapter {
        private Context context;
        /**
         * One map per product, each holding the product JSON under the single key "json". A grid
         * row shows two consecutive entries.
         */
        private List<Map<String, JSONObject>> list;
        Boolean ifDel = false;
        public Handler parentHandler;
        public List<Map<String, JSONObject>> getList() {
			return list;
		}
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

		boolean ifmulColumn = false;
		HashMap<String, String> item = null;
		Bitmap bitmap = null;
        private AsyncImageLoad asyncImageLoad;
        ImageDownLoader mImageDownLoader;
        String setTemplate;

        
        public CommonListAdapter(Context context) {
            this.context = context;
            list = new ArrayList<Map<String, JSONObject>>();
            mImageDownLoader = new ImageDownLoader(context);
        }
        /**
         * With two columns, a row count rounds up. For example, 15 items give 15 / 2 + 1 = 8 rows,
         * and 14 give 7. With ifmulColumn false it returns one row per item.
         */
        @SuppressLint("UseSparseArrays")
		@Override
        public int getCount() {
        	return ifmulColumn?(list.size()%2 == 0?list.size()/2:list.size()/2+1):list.size();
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
		 * Matches items by pid instead of by position, so every copy of a product gets the new
		 * is_exchange value before the redraw.
		 */
		public void changeStatus(Map<String, JSONObject> map) {
			for (int i = 0; i < list.size(); i++) {
				JSONObject item = list.get(i).get("json");
				JSONObject item_new = map.get("json");
	            try {
		            if (item.optString("pid").equals(item_new.optString("pid"))) {   
						item.put("is_exchange", item_new.optString("is_exchange"));
		            }
		        } catch (JSONException e) {
		            e.printStackTrace();
		        }
			}
			System.out.println(list);
			notifyDataSetChanged();
		}
		/**
		 * Wraps the JSON in a one-key map so it matches the list's element shape, then redraws.
		 */
		public void addObject(JSONObject json) {
        	Map<String,JSONObject> map_column = new HashMap<String, JSONObject>();
        	map_column.put("json", json);
        	list.add(map_column);
    		notifyDataSetChanged();
        }
        /**
         * Assigns a new empty list instead of emptying the old one, then redraws with zero rows.
         */
        public void Clear() {
        	list = new ArrayList<Map<String, JSONObject>>();
    		notifyDataSetChanged();
        }
        public void setTemplate(String setTemplate) {
			this.setTemplate = setTemplate;
		}

		@Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.mulcolumnlist_adapter, null);
                viewHolder = new ViewHolder();
    			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
    			viewHolder.points = (TextView) convertView.findViewById(R.id.points);
    			viewHolder.title2 = (TextView) convertView.findViewById(R.id.title2);
    			viewHolder.points2 = (TextView) convertView.findViewById(R.id.points2);
    			viewHolder.portrait = (ImageView) convertView.findViewById(R.id.portrait_1);
    			viewHolder.portrait_2 = (ImageView) convertView.findViewById(R.id.portrait_2);
    			viewHolder.worke_relative1 = (RelativeLayout)convertView.findViewById(R.id.worke_relative1);
    			viewHolder.worke_relative2 = (RelativeLayout)convertView.findViewById(R.id.worke_relative2);
    			viewHolder.column1 = (RelativeLayout)convertView.findViewById(R.id.column1);
				viewHolder.column2 = (RelativeLayout)convertView.findViewById(R.id.column2);
				viewHolder.exchange_btn = (TextView) convertView.findViewById(R.id.exchange_btn);
    			viewHolder.exchange_btn_notenough = (TextView) convertView.findViewById(R.id.exchange_btn_notenough);
    			viewHolder.exchange_btn2 = (TextView) convertView.findViewById(R.id.exchange_btn2);
    			viewHolder.exchange_btn2_notenough = (TextView) convertView.findViewById(R.id.exchange_btn2_notenough);
                convertView.setTag(viewHolder);
            } else  {
                viewHolder = (ViewHolder) convertView.getTag();
            }
			// Both image views are made square at the column width each time a row is bound, since
			// recycled rows keep whatever size they had.
			ViewGroup.LayoutParams params = viewHolder.portrait.getLayoutParams();
			params.width = getColumnWith();
			params.height = getColumnWith();
			viewHolder.portrait.setLayoutParams(params);
			
			ViewGroup.LayoutParams params2 = viewHolder.portrait_2.getLayoutParams();
			params2.width = getColumnWith();
			params2.height = getColumnWith();
			viewHolder.portrait_2.setLayoutParams(params2);
			
			viewHolder.worke_relative1.getLayoutParams().width = getColumnWith();
			viewHolder.worke_relative1.setLayoutParams(viewHolder.worke_relative1.getLayoutParams());
			viewHolder.worke_relative2.getLayoutParams().width = getColumnWith();
			viewHolder.worke_relative2.setLayoutParams(viewHolder.worke_relative2.getLayoutParams());
			// Row position p shows items 2p and 2p + 1. For example, row 3 shows items 6 and 7.
			viewHolder.column1.setTag(position*2 +"layout");
			// The left column always exists, because getCount rounds up and so never makes a row
			// past the last item.
			final JSONObject json1 = list.get(position*2).get("json");
			// The flat item index is passed to the detail screen as other_id, with request code
			// "1", so a result can address the same item.
			final int other_id1 = position*2;
			viewHolder.column1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					ParamsBean pb = new ParamsBean();
					pb.setId(json1.optString("pid"));
					pb.setOther_id(other_id1+"");
					pb.setTologin(Login.class);
					pb.setToActivity(My_Products_DetailActivity.class);
					pb.setOnActivityResult("1");
					pb.setRequest_code("1");
					Sys_Config.returnforwordTo(context,pb);
					
				}
			});
			// need_score must be an integer string, or parseInt throws. A score below the price
			// shows "金币不足" (not enough coins). Otherwise an exchanged item shows "已兑换"
			// (exchanged), and any other item shows the exchange button.
			if (Integer.parseInt(my_score) < Integer.parseInt(json1.optString("need_score"))) {
				viewHolder.exchange_btn.setVisibility(View.GONE);
				viewHolder.exchange_btn_notenough.setText("金币不足");
				viewHolder.exchange_btn_notenough.setVisibility(View.VISIBLE);
			}else{
				if (json1.optString("is_exchange").equals("1")) {
					viewHolder.exchange_btn.setVisibility(View.GONE);
					viewHolder.exchange_btn_notenough.setText("已兑换");
					viewHolder.exchange_btn_notenough.setVisibility(View.VISIBLE);
				} else {
					viewHolder.exchange_btn_notenough.setVisibility(View.GONE);
					viewHolder.exchange_btn_notenough.setText("兑换");
					viewHolder.exchange_btn.setVisibility(View.VISIBLE);
				}
			}
			// The URL tag lets the download callback check that this view still shows the same
			// product after being recycled.
			viewHolder.portrait.setTag(json1.optString("pic"));
			viewHolder.title.setText(json1.optString("name"));
			viewHolder.points.setText(json1.optString("need_score"));
			final ImageView mImagevbiew = viewHolder.portrait;
			    		
    		bitmap =  mImageDownLoader.downloadImage(json1.optString("pic"), new ImageDownLoader.onImageLoaderListener(){
		    			@Override
		    			public void onImageLoader(Bitmap bitmap, String url) {
		    			    // A late download for a URL that no longer matches the view's tag is
		    			    // dropped, so a scrolled row never gets another product's picture.
		    			    if(mImagevbiew != null && bitmap != null && url.equals(mImagevbiew.getTag())){
		    			        mImagevbiew.setImageBitmap(Common.toTopRoundCorner(bitmap, 6));
		    			    }
		    			}
		    		});
		    		// With no bitmap returned at once, the placeholder picture is shown until the
		    		// listener supplies the real one.
		    		if(bitmap!=null){
		    			viewHolder.portrait.setImageBitmap(Common.toTopRoundCorner(bitmap, 6));
		        	}
		    		else{
		    			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_loding_pic);
		    			viewHolder.portrait.setImageBitmap(Common.toTopRoundCorner(bitmap, 6));
		    		}
            // The right column is made visible first, because a recycled view may have hidden it
            // on a previous last row.
            viewHolder.column2.setVisibility(View.VISIBLE);
			// The right column is filled only if item 2p + 1 exists. For example, with 15 items,
			// row 7 would need item 15 and so hides the column.
			if (position*2+1 < list.size()) {
				viewHolder.column2.setTag(position*2 + 1+"layout");
				final JSONObject json2 = list.get(position*2 + 1).get("json");
				if (Integer.parseInt(my_score) < Integer.parseInt(json2.optString("need_score"))) {
					viewHolder.exchange_btn2.setVisibility(View.GONE);
					viewHolder.exchange_btn2_notenough.setText("金币不足");
					viewHolder.exchange_btn2_notenough.setVisibility(View.VISIBLE);
				}else{
					if (json2.optString("is_exchange").equals("1")) {
						viewHolder.exchange_btn2.setVisibility(View.GONE);
						viewHolder.exchange_btn2_notenough.setText("已兑换");
						viewHolder.exchange_btn2_notenough.setVisibility(View.VISIBLE);
					} else {
						viewHolder.exchange_btn2_notenough.setVisibility(View.GONE);
						viewHolder.exchange_btn2_notenough.setText("兑换");
						viewHolder.exchange_btn2.setVisibility(View.VISIBLE);
					}
				}
				viewHolder.title2.setText(json2.optString("name"));
				final int other_id2 = position*2 + 1;
				viewHolder.column2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						ParamsBean pb = new ParamsBean();
						pb.setId(json2.optString("pid"));
						pb.setOther_id(other_id2+"");
						pb.setTologin(Login.class);
						pb.setToActivity(My_Products_DetailActivity.class);
						pb.setOnActivityResult("1");
						pb.setRequest_code("1");
						Sys_Config.returnforwordTo(context,pb);
					}
				});
				viewHolder.points2.setText(json2.optString("need_score"));
	            viewHolder.portrait_2.setTag(json2.optString("pic"));
	            final ImageView mImagevbiew2 = viewHolder.portrait_2;
	    		bitmap =  mImageDownLoader.downloadImage(json2.optString("pic"), new ImageDownLoader.onImageLoaderListener(){
	    			@Override
	    			public void onImageLoader(Bitmap bitmap, String url) {
	    			    if(mImagevbiew2 != null && bitmap != null && url.equals(mImagevbiew2.getTag())){
	    			        mImagevbiew2.setImageBitmap(Common.toTopRoundCorner(bitmap, 6));
	    			    }
	    			}
	    		});
	    		if(bitmap!=null){
	    			viewHolder.portrait_2.setImageBitmap(Common.toTopRoundCorner(bitmap, 6));
	        	}
	    		else{
	    			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_loding_pic);
	    			viewHolder.portrait_2.setImageBitmap(Common.toTopRoundCorner(bitmap, 6));
	    		}
				viewHolder.column2.setVisibility(View.VISIBLE);
			} else {
				// Replaces the URL tag with a value no download URL is checked against, so a
				// pending load for the recycled view's old product cannot fill the hidden column.
				viewHolder.portrait_2.setTag(position + "lastportait");
				viewHolder.column2.setVisibility(View.GONE);
			}
            // The delete button shows only in delete mode. Confirming sends code 3 with the item's
            // aid and index straight to parentHandler.
            if (viewHolder.del_btn != null) {
    			viewHolder.del_btn.setTag(position);
    			if (ifDel) {
    				viewHolder.del_btn.setVisibility(View.VISIBLE);
    				viewHolder.del_btn.setOnClickListener(new OnClickListener() {
    					@Override
    					public void onClick(View view) {
    						final int tag = (int)view.getTag();
    						Dialog alertDialog = new AlertDialog.Builder(context).  
				                    setTitle("消息提示").  
				                    setMessage("确定删除这个话题嘛，请谨慎操作？").  
				                    setPositiveButton("确定", new DialogInterface.OnClickListener() {  
				                        @Override  
				                        public void onClick(DialogInterface dialog, int which) {  
				                        	Message msg = new Message();
				        					msg.what = 3; 
				        					msg.arg1 = Integer.parseInt(list.get(tag).get("json").optString("aid"));
				        					msg.arg2 = tag;
				        					parentHandler.handleMessage(msg);  
				                        }  
				                    }).  
				                    setNegativeButton("取消", new DialogInterface.OnClickListener() {  
				                        @Override  
				                        public void onClick(DialogInterface dialog, int which) {  
				                           dialog.dismiss();  
				                        }  
				                    }).  
				                    create();  
				            alertDialog.show(); 
    					}
    				});
    			} else if (!ifDel){
    				viewHolder.del_btn.setVisibility(View.GONE);
        		}
    		}
            
            
            return convertView;
        }
        public class ViewHolder {
			TextView title,points,title2,points2,content,exchange_btn,exchange_btn2,exchange_btn_notenough,exchange_btn2_notenough;
            ImageView del_btn,portrait,portrait_2;
            RelativeLayout worke_relative1,worke_relative2,column1,column2;
            View listview_top_longline;
            View listview_top_shortline;
            View listview_bottom_longline;
        }
        public boolean isOdd(int i){
        	return i%2==0?false:true;
        }
        /** 
         * 设置TextView 不同的颜色 
         */  
        public SpannableStringBuilder convertTextColor(final JSONObject json) {
            // Builds "已有N人学习" (N have studied) with N highlighted. The marker copies give the span
            // bounds. For example, view_num "35" gives indexes 2, 4 and 7, so "已有" is grey, "35"
            // is blue and "人学习" is grey.
            String str = "已有" + json.optString("view_num") + "人学习";   
            String str_temp = "已有@@@" + json.optString("view_num") + "人学习";  
            String str_temp1 = "已有" + json.optString("view_num") + "&&&人学习";  
            String str_temp2 = "已有" + json.optString("view_num") + "人学习###";  
            final int[] index = {str_temp.indexOf("@@@"),str_temp1.indexOf("&&&"),str_temp2.indexOf("###")};  
            final SpannableStringBuilder style2 = new SpannableStringBuilder(str);   
            style2.setSpan(new ForegroundColorSpan(Color.parseColor("#7f7f7f")),0, index[0], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);   //设置指定位置的文字颜色   
            style2.setSpan(new ForegroundColorSpan(Color.parseColor("#1a88d3")),index[0], index[1], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);   //设置指定位置的文字颜色   
            style2.setSpan(new ForegroundColorSpan(Color.parseColor("#7f7f7f")),index[1], index[2], Spannable.SPAN_EXCLUSIVE_INCLUSIVE);   //设置指定位置的文字颜色   
            return style2;
        }  
    }
    /**
     * Worker for one queued request. which is the paramslist index read when the thread runs, not
     * when it is created.
     */
    class commonThread implements Runnable {
        int which;
        public commonThread (int i) {
    		this.which = i;
    	}
		@Override
		public void run() {
			Message message;
			JSONArray res;
			HashMap<String, String> params = new HashMap<String, String>();
			try {
				JSONObject ret ;
				// Reading from paramslist inside the try means a missing entry becomes a failure
				// message with code 0.
				params = paramslist.get(this.which);
				// jsontype picks the parser. The parsed value is stored under datakey before the
				// handler is told, so the handler finds it on arrival.
				if (params.get("jsontype").equals("jsonobject")) {
					ret = new JSONObject(DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"), ret);
				}else{
					res = new JSONArray(DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"), res);
				}
				message = new Message();
				// The map's what string becomes the message code. The checks below compare that
				// string to the literal "1" by reference, together with ifLoadMore, to choose
				// between code 1 (replace) and code 2 (append).
				message.what = Integer.parseInt(params.get("what"));
				if (params.get("what") == "1" && ifLoadMore) {
					message.what = 2;
				} else if (params.get("what") == "1" && !ifLoadMore) {
					message.what = 1;
				}
				mHandler.sendMessage(message);
	    	} catch (final Exception e) {
	    		// Any failure sends code 0 so the spinners stop. A list request made during
	    		// load-more sets arg1 2 so the handler steps page back.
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
    DisplayManager manager;
    /**
     * Closes the screen with the same slide-back animation as the Back key.
     */
    public void return_back(View view) {
		finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
    }
}

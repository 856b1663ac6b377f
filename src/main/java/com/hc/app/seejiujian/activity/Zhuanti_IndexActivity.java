/*
 * Shows one topic page: a header with a banner image, name and brief, followed by a
 * pull-to-refresh list of the topic's articles loaded page by page. A pull sets page and
 * ifLoadMore, then reloadormore queues a parameter map in paramslist and starts a commonThread
 * that posts it, stores the parsed JSON in containerMap under the map's datakey and sends a
 * message to mHandler. The handler runs on the main thread and, by message code, replaces or
 * appends rows via DrawListView, rolls a failed page back, or applies a follow result via collect.
 * Tapping a row opens a detail screen chosen from the article's flags.
 */
package com.hc.app.seejiujian.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.hc.app.util.ImageDownLoader.onImageLoaderListener;
import com.hc.app.util.Sys_Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class Zhuanti_IndexActivity extends Activity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,OnClickListener{
	ImageDownLoader mImageDownLoader;
	DisplayManager manager;
	private Context context;
	String id,pagename;
	private TextView page_name,brief,collect_btn;
	private ImageView return_btn,imageView;
	private float ad_item_width,piclist_item_width;
    private SharedPreferences pre; 
    private Editor editor;
	private RelativeLayout header_layout;
    private MyListAdapter lv_adapter;
    private int screen_width,screen_Heidth;
    private CommonListView listView;
    private ProgressDialog progressDialog;
    View zhuanti_head_layout;
    LinearLayout  banner_layout;
    ImageView banner;
    private PullToRefreshView mPullToRefreshView;
    /**
     * Created during field initialisation on the activity's main thread, so handleMessage runs
     * there and may touch views. Codes: 0 failed request, 1 first page loaded, 2 further page
     * loaded, 6 start a follow or unfollow request, 7 follow result ready.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
            	case 0:// request failed
					// A failed first page empties the list so rows from an earlier load do not
					// stay on screen.
					if(page==1){
						lv_adapter.Clear();
					}
					// arg1 is 1 when the failed request was a list request.
					if(msg.arg1==1 && ifLoadMore && page>1){
						// Undoes the page++ from onFooterRefresh so the next pull asks for the
						// same page again: if page 3 fails, page drops back to 2 and the next pull
						// requests 3 again.
						page--;
					}
					// Only a reload started the header spinner, so only then is it stopped; the
					// footer is always completed.
					if(!ifLoadMore){
						mPullToRefreshView.onHeaderRefreshComplete();
					}
					mPullToRefreshView.onFooterRefreshComplete();
            		break;
            	case 1:
					mPullToRefreshView.onHeaderRefreshComplete();
					// Clearing before drawing makes a first-page result replace the rows instead
					// of appending to them.
					lv_adapter.Clear();
					DrawListView();
            		break;
            	case 2:
					mPullToRefreshView.onFooterRefreshComplete();
					DrawListView();
            		break;
            	case 7:
            		collect();
            		break;
            	case 6:
            		// arg2 is the row position, arg1 the id sent as friendid, and obj a map
            		// holding the button view, the current status and the row's item map.
            		position = msg.arg2;
            		HashMap<String, Object> itemFu = new HashMap<String, Object>();
            		collect_btn = (TextView) ((HashMap) msg.obj).get("view");
            		if_collect = ((HashMap) msg.obj).get("status").toString();
            		data_item = (Map<String, JSONObject>) ((HashMap) msg.obj).get("item");
            		// Status "0" sends "attend", anything else "cancel_attend"; both use what "7",
            		// so the result comes back as message 7 and is handled by collect.
            		if(if_collect.equals("0")){// not followed yet
            			oprate_params = Sys_Config.setParams(new String[]{"datakey", "jsontype", "what", "action", "friendid", "uid"}, new String[]{"collect", "jsonobject", "7", "attend", msg.arg1+"",user_id});
            		}else{
            			oprate_params = Sys_Config.setParams(new String[]{"datakey", "jsontype", "what", "action", "friendid", "uid"}, new String[]{"collect", "jsonobject", "7", "cancel_attend", msg.arg1+"",user_id});
            		}
            		// The new map is appended and its index handed to the thread, which reads it
            		// from paramslist when it runs.
            		paramslist.add(oprate_params);
    				new Thread(new commonThread(paramslist.size()-1)).start();
            		break;
            	}
            }
    };
    /**
     * Written by worker threads and read by the handler, keyed by each request's datakey
     * ("listview" or "collect"); a later result for the same key overwrites the earlier one.
     */
    private Map<String, Object> containerMap = null;
    private HashMap<String, String> params = null;
    private Map<String, JSONObject> data_item=null;
    private HashMap<String, String> oprate_params = null,delete_params=null;
	/**
	 * Request maps for commonThread, addressed by index.
	 */
	private List<HashMap<String, String>> paramslist;

	private JSONObject jobject;
	private int page=1,position;
	String user_id="";
	private String func="";
	/**
	 * Read by commonThread to turn a list result into message 2 (load more) or 1 (reload), and by
	 * the handler on failure.
	 */
	private Boolean ifLoadMore=false,ifDel=false; // whether the current request loads more data
    private String if_collect="0";
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // InitUI must run before addHeaderView because it inflates zhuanti_head_layout, and
        // pagename must be read from the intent before InitUI normalises it.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_listview_layout);
        ExitApplication.getInstance().addActivity(this);
        pre = getSharedPreferences(Sys_Config.cache_name, MODE_PRIVATE);
        editor=pre.edit();
        context=this;
        mImageDownLoader= new ImageDownLoader(context);
        DisplayManager.initialize(this);
        manager=DisplayManager.getInstance() ;
        this.screen_width=(int)Sys_Config.getScreenWidth(this);
        user_id = pre.getString("user_id", "");
        Intent intent =getIntent();
        ad_item_width=screen_width - getResources().getDimensionPixelSize(R.dimen.horizontal_margin) * 2;
		piclist_item_width=(ad_item_width - getResources().getDimensionPixelSize(R.dimen.news_piclist_margin) * 2)/3f;
		// The launching intent must carry a ParamsBean under "params"; it supplies the title, the
		// topic id later sent as tid, and func.
		pagename=((ParamsBean)intent.getSerializableExtra("params")).getPagename();
        id=((ParamsBean)intent.getSerializableExtra("params")).getOther_id();
        func=((ParamsBean)intent.getSerializableExtra("params")).getFunc();
        Log.e("id",new StringBuilder(String.valueOf(id)).toString());
        Log.e("pagename",new StringBuilder(String.valueOf(pagename)).toString());
        Log.e("func",new StringBuilder(String.valueOf(func)).toString());
        containerMap = new HashMap<String, Object>();
		paramslist=new ArrayList<HashMap<String, String>>();
		InitUI(); 
		lv_adapter = new MyListAdapter(context);
		lv_adapter.setTemplate("myfans");
		listView = (CommonListView) findViewById(R.id.listView);
		listView.addHeaderView(zhuanti_head_layout);
		listView.setAdapter(lv_adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// the header view has no adapter item
				if(arg3<0){
					return;
				}
				JSONObject item = lv_adapter.getItem((int) arg3).get("json");
				ParamsBean pb = new ParamsBean();
				pb.setFunc("news");
				// Flags are tested in order, so is_topic beats is_pic, which beats is_video; a
				// topic opens this same activity again with its tid as the new id.
				if(item.optString("is_topic").equals("1")){// topic
					pb.setToActivity(Zhuanti_IndexActivity.class);
					pb.setOther_id(item.optString("tid"));
				}else if(item.optString("is_pic").equals("1")){// gallery
					pb.setOther_id("0");
					pb.setToActivity(News_ScanImage_DetailActivity.class);
				}else if(item.optString("is_video").equals("1")){// video
					pb.setSharepic_url(item.optString("pic"));
					pb.setToActivity(News_VideoDetail_Activity.class);
				}else{
					pb.setSharepic_url(item.optString("pic"));
					pb.setToActivity(News_Detail_Activity.class);
				}
				// Every target gets the article's aid as its id.
				pb.setId(item.optString("aid").toString());
				Sys_Config.returnforwordTo(context, pb);
			}
		});
		mPullToRefreshView = (com.hc.app.lib.PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.headerRefreshing();
    }
	@Override
	    public void onResume() {
	        super.onResume();  
	        StatService.onResume(this);
	        // These loading flags are static, so they are shared by every PullToRefreshView; each
	        // resume clears whatever state was left in them.
	        PullToRefreshView.ifFooterLoading=false;
	        PullToRefreshView.ifHeaderLoading=false;
	    }

	@Override
	public void onPause() {
	    super.onPause();
	    StatService.onPause(this);
	}
    public void InitUI(){
    	page_name=(TextView)findViewById(R.id.page_name);
		// The title is blanked here; the real name is filled in by DrawListView once data arrives.
		if(pagename==null || pagename.equals("")){
			pagename="";
		}
		page_name.setText("");
		header_layout=(RelativeLayout)findViewById(R.id.list_head);
		header_layout.setVisibility(View.VISIBLE);
		zhuanti_head_layout=(View)getLayoutInflater().inflate(R.layout.zhuanti_top_layout, null);
		zhuanti_head_layout.setVisibility(View.VISIBLE);
		return_btn=(ImageView)findViewById(R.id.return_btn);
		return_btn.setVisibility(View.VISIBLE);
		banner_layout=(LinearLayout)zhuanti_head_layout.findViewById(R.id.banner_layout);
		banner=(ImageView)zhuanti_head_layout.findViewById(R.id.banner);
		brief=(TextView)zhuanti_head_layout.findViewById(R.id.brief);
		// Banner height keeps a 720:210 ratio with integer maths, multiplying first: width 1080
		// gives 1080*210/720 = 315 pixels.
		int banner_layout_height= screen_width*210/720;
		ViewGroup.LayoutParams params1 = banner_layout.getLayoutParams();
		params1.width=screen_width;
		params1.height=banner_layout_height;
	    banner_layout.setLayoutParams(params1);
	}
	
	public void collect(){
		 // Expects the "collect" result stored by commonThread for the request queued in message
		 // 6.
		 JSONObject res = (JSONObject) containerMap.get("collect");
			String tip_str="";
			String flag = new StringBuilder(String.valueOf(res.optInt("status"))).toString();
			if(flag.equals("")  || flag == null){
				tip_str = "\u7f51\u7edc\u9519\u8bef\uff01\u8bf7\u91cd\u65b0\u64cd\u4f5c\uff01";
			}else{
				tip_str = res.optString("msg");
				// On status 1 the tapped item's is_attend flips between "0" and "1" and the item
				// is passed to the adapter; any exception is ignored so the tip below still shows.
				if (flag.equals("1")) {// success
					try {
						if(data_item.get("json").optString("is_attend").equals("0")){
							data_item.get("json").put("is_attend", "1");
		                }else{
		                	data_item.get("json").put("is_attend", "0");
		                }
						lv_adapter.changeStatus(data_item);
					} catch (Exception e) {}
				}
			}
			// The server's msg is shown whatever the status.
			Sys_Config.toastView(context, tip_str,"");	
	}
	
	    /**
	     * Fills the header and the list from the loaded topic data.
	     */
	    public void DrawListView(){
			// Expects {status, data:{name, brief, pic, article[]}}; the header is filled from data
			// whatever the status, rows only when status is 1.
			final JSONObject data = (JSONObject) containerMap.get("listview");
			System.out.println(data);
			JSONObject ret = data.optJSONObject("data");
			JSONArray res = ret.optJSONArray("article");
			page_name.setText(ret.optString("name"));
			brief.setText(ret.optString("brief"));
			brief.setVisibility(View.VISIBLE);
			// A non-null return is used at once below; otherwise the listener sets the banner when
			// the image arrives later.
			Bitmap bitmap = mImageDownLoader.downloadImage(ret.optString("pic"), new onImageLoaderListener(){
				@Override
				public void onImageLoader(Bitmap bitmap, String url) {
					if (banner != null && bitmap != null) { 
						banner.setImageBitmap(bitmap);
					}
				}});
			if (bitmap != null) {
				int banner_height= screen_width*210/720;
				ViewGroup.LayoutParams params1 = banner.getLayoutParams();
				params1.width=screen_width;
				params1.height=banner_height;
				banner.setLayoutParams(params1);
				banner.setImageBitmap(bitmap);
			}
			// optInt gives 0 when status is missing, so such a response adds no rows.
			if(new StringBuilder(String.valueOf(data.optInt("status"))).toString().equals("1")){
				for(int i=0;i<res.length();i++){
					JSONObject item = res.optJSONObject(i);
		    		lv_adapter.addObject(item);
				}
    		}
	    }
	    
		@Override
	    public void onClick(View v) {
	    	// build_btn toggles delete mode in the activity and the adapter together.
	    	switch (v.getId()) {
			case R.id.build_btn:
				if(!ifDel){
					ifDel=true;
					lv_adapter.showDelBtn();
				}else{
					ifDel=false;
					lv_adapter.hiddenDelBtn();
				}
				break;
			default:
				break;
			}
	    }
		/**
		 * Holds one map per article with the JSON under "json"; rows are added by addObject and
		 * rendered with a single layout and async thumbnails.
		 */
		public class MyListAdapter extends BaseAdapter {

			public static final int COMMON_ITEM = 0;
			public static final int AD_ITEM = 1;
			public static final int PICLIST_ITEM = 2;
			private Context context;
			String thumb;
			JSONObject json;
			Boolean ifDel=false;
			String setTemplate = "";
			boolean ifmulColumn=false;
			int columnWith;
			public Handler parentHandler;
			private List<Map<String, JSONObject>> list;
			HashMap<String, String> item = null;
			private float image_height;
			private float image_width;

			String tab;
			LayoutInflater mInflater = null;

			private AsyncImageLoad asyncImageLoad;
			public MyListAdapter(Context context) {
				this.context = context;
				this.list = new ArrayList<Map<String, JSONObject>>();
				mInflater = LayoutInflater.from(context);
			}
			
			public MyListAdapter(Context context,String setTemplate) {
				this.context = context;
				this.setTemplate=setTemplate;
				this.list = new ArrayList<Map<String, JSONObject>>();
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

			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public int getItemViewType(int position) {
				// is_ad is checked before is_pic, so an item with both set counts as an ad; an
				// item with neither is a common item.
				Map<String, JSONObject> map = list.get(position);
				if(map.get("json").optString("is_ad").equals("1")){
					return AD_ITEM;
				}else if(map.get("json").optString("is_pic").equals("1")){
					return PICLIST_ITEM;
				}
				return COMMON_ITEM;
			}

			@Override
			public int getViewTypeCount() {
				return 3;
			}

			@Override
			public Map<String, JSONObject> getItem(int position) {
				return list.get(position);
			}

			@Override
			public long getItemId(int position) {
				// The id equals the position, which onItemClick relies on to index the list.
				return position;
			}

			public void showDelBtn(){
				this.ifDel=true;
			}
			
			public void hiddenDelBtn(){
				this.ifDel=false;
			}
			/**
			 * Removes the item at the given position.
			 * @param position
			 */
			public void delItem(int position){
				this.list.remove(position);
				this.notifyDataSetChanged();
			}
			
			public void changTemplate(String template){
				this.setTemplate=template;
				this.notifyDataSetChanged();
			}

			/**
			 * Copies if_collect from the given item onto every row with the same aid, then
			 * redraws.
			 */
			public void changeStatus(Map<String, JSONObject> map) {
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
				map.put("json", json);
				this.list.add(map);
				this.notifyDataSetChanged();
			}

			public void Clear() {
				// A new list is assigned, so maps handed out earlier by getItem are left as they
				// were.
				this.list = new ArrayList<Map<String, JSONObject>>();
				this.notifyDataSetChanged();
			}
			
			public void setTemplate(String temp){
				this.setTemplate=temp;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
						ViewHolder viewHolder = null;
						Map<String, JSONObject> map = list.get(position);
						// A recycled row keeps its ViewHolder in the tag, so findViewById runs
						// only when a row is first inflated.
						if (convertView == null) {
							viewHolder = new ViewHolder();
							convertView = mInflater.inflate(R.layout.zhuanti_common_list_adapter,null);
							viewHolder.title = (TextView) convertView.findViewById(R.id.title);
							viewHolder.add_time = (TextView) convertView.findViewById(R.id.brief);
							viewHolder.image = (ImageView) convertView.findViewById(R.id.pic);
							viewHolder.scan_num = (TextView) convertView.findViewById(R.id.scan_num);
							viewHolder.type_tuiguang = (TextView) convertView.findViewById(R.id.type_tuiguang);
							viewHolder.type_zhuanti = (TextView) convertView.findViewById(R.id.type_zhuanti);
							viewHolder.type_video = (TextView) convertView.findViewById(R.id.type_video);
							viewHolder.short_line = (View) convertView.findViewById(R.id.short_line);
							viewHolder.long_line = (View) convertView.findViewById(R.id.long_line);
							viewHolder.title.setIncludeFontPadding(false);
							convertView.setTag(viewHolder);
						} else {
							viewHolder = (ViewHolder) convertView.getTag();
						}
							 thumb = map.get("json").optString("pic");
							 viewHolder.title.setText(map.get("json").optString("title"));
							 viewHolder.add_time.setText(map.get("json").optString("add_time"));
							 final ImageView mImagevbiew = viewHolder.image;
							 // is_extend beats is_video: a promoted item shows its badge and hides
							 // the view count, a video shows its badge and the count, any other
							 // item shows only the count.
							 if(map.get("json").optInt("is_extend")==1){// promoted item
								 viewHolder.type_video.setVisibility(View.GONE);
								 viewHolder.scan_num.setVisibility(View.GONE);
								 viewHolder.type_tuiguang.setVisibility(View.VISIBLE);
							 }else if(map.get("json").optInt("is_video")==1){// video
								 viewHolder.type_tuiguang.setVisibility(View.GONE);
								 viewHolder.type_video.setVisibility(View.VISIBLE);
								 viewHolder.scan_num.setVisibility(View.VISIBLE);
							 }else{
								 viewHolder.type_tuiguang.setVisibility(View.GONE);
								 viewHolder.type_video.setVisibility(View.GONE);
								 viewHolder.scan_num.setVisibility(View.VISIBLE);
							 }
							 // Only the first row uses the long divider; every other row uses the
							 // short one.
							 if(position==0){
								 viewHolder.short_line.setVisibility(View.GONE);
								 viewHolder.long_line.setVisibility(View.VISIBLE);
							 }else{
								 viewHolder.long_line.setVisibility(View.GONE);
								 viewHolder.short_line.setVisibility(View.VISIBLE);
							 }
							 // Tagging the image with its URL lets a late callback check that the
							 // row still shows the same article before setting the bitmap.
							 mImagevbiew.setTag(thumb);
							 Bitmap bitmap = mImageDownLoader.downloadImage(thumb, new onImageLoaderListener(){
									@Override
									public void onImageLoader(Bitmap bitmap, String url) {
										if (mImagevbiew != null && bitmap != null && url != null && url.equals(mImagevbiew.getTag())) { 
											mImagevbiew.setImageBitmap(bitmap);
										}
									}});

							 if (bitmap != null) {
								 viewHolder.image.setImageBitmap(bitmap);
							 }else{
								 // Without a ready bitmap the placeholder replaces whatever image
								 // a recycled row still held.
								 viewHolder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.default_loding_pic));
							 }

				return convertView;
			}

			/**
			 * Cached views of one list row.
			 */
			private class ViewHolder {
				TextView title,add_time,scan_num;
				ImageView image;
				RelativeLayout aLayout;
				TextView type_zhuanti,type_tuiguang,type_video;
				View short_line,long_line;
			}
		}
    
    
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Waits one second, then reloads from page 1 as a fresh list.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				ifLoadMore=false;
				page=1;
				reloadormore();
			}
		}, 1000);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				ifLoadMore=true;
				// Moves to the next page; a failed load moves it back in the handler.
				page++;
				reloadormore();
			}
		}, 1000);
	}

	public void reloadormore(){
		// Drops the last queued map before adding the new one, so repeated refreshes do not grow
		// the list and the new request always takes the last index.
		if(paramslist.size()>0){
			paramslist.remove(paramslist.size()-1);
		}
		// what "1" marks a list request, which commonThread turns into message 1 or 2; the results
		// are stored under "listview".
		params = Sys_Config.setParams(new String[]{"datakey", "jsontype", "what", "action", "uid", "tid", "page"}, new String[]{"listview", "jsonobject", "1", "topic", user_id, id, String.valueOf(page)});
		System.out.println(params);
		paramslist.add(params);
		new Thread(new commonThread(paramslist.size()-1)).start();
	}
	/**
	 * Runs one request off the main thread and reports back only through mHandler messages.
	 */
	class commonThread implements Runnable {
		int which;

		public commonThread(int i) {
			which = i;
		}
		@Override
		public void run() {
			Message message;
			String what = "";
			try {
				HashMap<String, String> item = new HashMap<String, String>();
				item=paramslist.get(which);
				what=item.get("what");
				// jsontype picks whether the response is parsed as an object or an array before it
				// is stored under datakey.
				if(item.get("jsontype").equals("jsonobject")){
					JSONObject ret = new JSONObject(DataService.AjaxPost(item));
					containerMap.put(item.get("datakey"), ret);
				}else{
					JSONArray res = new JSONArray(DataService.AjaxPost(item));
					containerMap.put(item.get("datakey"), res);
				}
				message = new Message();
				// Other requests keep their own code, e.g. "7" for a follow result; a list request
				// is remapped to 2 when loading more and 1 otherwise.
				message.what=Integer.parseInt(item.get("what"));
				if("1".equals(item.get("what")) && ifLoadMore){
					message.what=2;
				}else if("1".equals(item.get("what")) && !ifLoadMore){
					message.what=1;
				}
				mHandler.sendMessage(message);
			} catch (Exception e) {
				message = new Message();
				message.what=0;
				message.arg1="1".equals(what) ? 1 : 0;
				mHandler.sendMessage(message);
				e.printStackTrace();
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes with the slide-back animation and returns true so the default back handling
		// does not also run.
		if ((keyCode == KeyEvent.KEYCODE_BACK)&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Gives the same exit and animation as the back key.
	 */
	public void return_back(View view) {
		Zhuanti_IndexActivity.this.finish();
		overridePendingTransition(R.anim.back_left_in,R.anim.back_left_out);
	}
}

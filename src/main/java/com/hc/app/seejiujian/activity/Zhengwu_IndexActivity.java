/*
 * Shows a screen titled 政务 with an auto-advancing image banner and a three-column grid of
 * categories, both loaded from the server on background threads. onCreate puts two request maps
 * into paramslist and starts one commonThread per map, passing the map's index. Each thread stores
 * the parsed reply in containerMap under the map's datakey, then sends mHandler a message whose
 * what selects DrawFocus (3) or DrawCategory (4) and whose arg1 carries the index. The Draw
 * methods run on the main thread and read their data back from containerMap. The loading dialog
 * opened in onCreate closes when the request with the highest index reports back. Banner page
 * changes update the title, the dots and currentItem, which switchTask also uses to advance pages.
 */
package com.hc.app.seejiujian.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.baidu.mobstat.StatService;
import com.hc.app.activity.Login;
import com.hc.app.activity.MwebView_Ad;
import com.hc.app.lib.ChildViewPager;
import com.hc.app.lib.DataService;
import com.hc.app.lib.ExitApplication;
import com.hc.app.lib.PullToRefreshView;
import com.hc.app.lib.SlideImageLayout;
import com.hc.app.model.ParamsBean;
import com.hc.app.seejiujiang.MyApplication;
import com.hc.app.seejiujiang.R;
import com.hc.app.seejiujiang.adapter.NewsListAdapter;
import com.hc.app.seejiujiang.adapter.PageViewAdapter;
import com.hc.app.util.AsyncImageLoad;
import com.hc.app.util.Common;
import com.hc.app.util.DisplayManager;
import com.hc.app.util.FocusdetailDb;
import com.hc.app.util.ImageDownLoader;
import com.hc.app.util.PageviewAsyncImageLoad;
import com.hc.app.util.Sys_Config;
import com.hc.app.util.WZdetailDb;
import com.hc.app.widget.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Zhengwu_IndexActivity extends Activity implements View.OnClickListener {
	ProgressDialog dialog;
	JSONObject ret;
	JSONArray focus_data_cache;
	JSONArray focus_data;
	MyApplication app;
	Intent intent;
	String method = "";
	String func = "";
	String typeId;

	JSONArray cat_data;
	String flag;
	String type = "1";
	String cateid2;
	public Dialog mDialog;

	TextView addTime;
	WZdetailDb db;
	FocusdetailDb focus_db;
	NewsListAdapter lv_adapter;
	Context context;
	int page = 1;
  LocationManagerProxy mAMapLocManager = null;
	SharedPreferences pre;
	SharedPreferences.Editor editor; 
	JSONArray resCate;
	HashMap<String, String> joinedteam_params = null;
	HashMap<String, String> activity_params = null;
	/**
	 * Keyed by each request's datakey ("focus" or "category"). It holds a JSONObject or a
	 * JSONArray depending on the request's jsontype, and both Draw methods cast the value back to
	 * JSONObject.
	 */
	Map<String, Object> containerMap=null;

	RelativeLayout header_layout;
	ImageView return_btn;
	TextView page_name;
	Boolean ifLoadMore = false;
	/**
	 * While this is true, switchTask keeps rescheduling itself. Setting it to false stops the
	 * banner auto-advance after the current run.
	 */
	boolean cunhuan = true;
//	页面的autoscroll的参数默认值
	HashMap<String, String> focus_params = null;
	/**
	 * Index of the banner page on screen. MyPageChangeListener writes it and switchTask advances
	 * it.
	 */
	private int currentItem  = 0; 
	private ArrayList<View> imagePageViews = null;
	private ViewGroup imageCircleView = null;
	/**
	 * One dot per banner item, parallel to titles. onPageSelected uses these to mark the selected
	 * page.
	 */
	private ImageView[] imageCircleViews = null;
	private SlideImageLayout slideLayout = null;
	private ViewGroup mLayout;
	private String[] titles;
//	页面滚动参数结束
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after the content
		// is added throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zhengwu_index);
		containerMap=new ConcurrentHashMap<String, Object>(); // filled by parallel threads
		context = this;
		mImageDownLoader = new ImageDownLoader(context);
		ExitApplication.getInstance().addActivity(this);
		pre = getSharedPreferences(Sys_Config.cache_name, 0);
		editor = pre.edit();
		user_id = pre.getString("user_id", "");
		return_btn = (ImageView) findViewById(R.id.return_btn);
		
		return_btn.setVisibility(View.GONE);
		page_name = (TextView) findViewById(R.id.page_name);
		page_name.setText("政务");
		header_layout = (RelativeLayout) findViewById(R.id.head_layout);
		
		
		// Shown before either request starts, so the screen stays covered until the handler
		// dismisses it.
		mDialog = showRoundProcessDialog(context, R.layout.loading_process_dialog_icon);
		// 设置图片滚动效果
		relativelayout_image_slide = (RelativeLayout)findViewById(R.id.relativelayout_image_slide);
		// Stays INVISIBLE until DrawFocus has built the pages and dots. Unlike GONE, INVISIBLE
		// keeps the slide area's space in the layout.
		relativelayout_image_slide.setVisibility(View.INVISIBLE);
		imagePageViews = new ArrayList<View>();
		//page效果
		
		
		viewPager = (ChildViewPager) findViewById(R.id.image_slide_page);
		tvSlideTitle=(TextView)findViewById(R.id.tvSlideTitle);
		pageAdapter=new PageViewAdapter(getApplicationContext());
		viewPager.setAdapter(pageAdapter);
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
		
		
		paramslist = new ArrayList<HashMap<String, String>>();
		focus_params = new HashMap<String, String>();

		// datakey names the containerMap slot, jsontype chooses object or array parsing, and what
		// is the handler case (3 draws the banner). The whole map is passed to
		// DataService.AjaxPost.
		focus_params.put("datakey", "focus");
		focus_params.put("jsontype", "jsonobject");
		focus_params.put("what", "3");
		focus_params.put("action", "ads");
		focus_params.put("type", "institution");

		paramslist.add(focus_params);
		// The index passed here (0) is this map's position in paramslist, and it returns to the
		// handler as arg1.
		new Thread(new commonThread(paramslist.size() - 1)).start();

		// 页面滚动效果结束

		DisplayManager.initialize(this);
		joinedteam_params = new HashMap<String, String>();
		joinedteam_params.put("datakey", "category");
		joinedteam_params.put("jsontype", "jsonobject");
		joinedteam_params.put("what", "4");
		joinedteam_params.put("action", "institution_category");
		paramslist.add(joinedteam_params);
		// This request sits at index 1, the last one, so its reply closes the loading dialog
		// whatever state the banner request is in.
		new Thread(new commonThread(paramslist.size() - 1)).start();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with StatService.onPause in onPause, so the stats library sees when this page
		// starts and stops.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	// 绘制部门名称
	public void DrawCategory(int which) {
		// Expects a reply shaped {data:{list:[...]}}. If data or list is missing, the calls that
		// follow throw NullPointerException on the main thread.
		JSONObject ret = (JSONObject) containerMap.get("category");
		JSONObject ret1 = ret.optJSONObject("data");
		// 将数据分栏，每栏三个
		JSONArray res = ret1.optJSONArray("list");
		final ParamsBean pb=new ParamsBean();
		DisplayManager manager = DisplayManager.getInstance();

		mLayout = (ViewGroup) findViewById(R.id.layout_container);

		int count =res.length();
		// Ceiling division by three. For 7 items, (7+2)/3 = 3 rows, with one item in the last row.
		// For 0 items there are 0 rows and nothing is drawn.
		int rowCount = (count+2) / 3;// 行数
		int colCount =3;
		for (int i = 0; i < rowCount; i++) {
			int current_first_columnIndex = colCount * i;// 起始读数的行索引
			 if (i != 0) {
			 // Inflating with mLayout as root attaches the divider directly. Skipping row 0 keeps
			 // dividers between rows only.
			 View.inflate(this, R.layout.zhenwu_gridline_horizonal, mLayout);
			 }
			// 添加每一行内容
			LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			for (int j = 0; j < colCount; j++) {
				int index_column = current_first_columnIndex + j;// 单前要读取的列月
				if (j != 0) {
					 // Vertical dividers go before columns 1 and 2 only, so they sit between
					 // cells.
					 View.inflate(this, R.layout.zhenwu_gridline_vertical, linearLayout);
				}
				LinearLayout linearitem = null;
				final ImageView imageView = new ImageView(this);
			    final TextView textView = new TextView(this);
			    linearitem = new LinearLayout(this);
				// temp is the number of real items left in the last row. For 7 items, row 2 gives
				// 7 - 6 = 1, so columns 1 and 2 become invisible placeholders. They still take
				// their weighted width, which keeps the first cell aligned with the rows above.
				if (i == rowCount - 1) {// 最后一行数据不够三列的重新定义占位视图
					int temp = count - (i) * 3;
					if (j >= temp) {
						linearitem.setVisibility(View.INVISIBLE);
					}else{
						final JSONObject columnItem1 = res.optJSONObject(index_column);
						// pb is shared by every cell. Each click rewrites its id, login class,
						// target activity and page name before Sys_Config.returnforwordTo
						// navigates.
						linearitem.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Log.e("cid",columnItem1.optString("cid"));
								pb.setId(columnItem1.optString("cid"));
								pb.setTologin(Login.class);
								pb.setToActivity(Zhengwu_Jigou_ListActivity.class);
								pb.setPagename(columnItem1.optString("name"));
								Sys_Config.returnforwordTo(context, pb);
							}
						});
						imageView.setImageResource(R.drawable.default_loding_pic);
						textView.setText(columnItem1.optString("name"));
						// downloadImage returns a bitmap at once when one is already available.
						// Otherwise it returns null and the listener sets the image when loading
						// finishes, replacing the placeholder set above.
						Bitmap bitmap = mImageDownLoader.downloadImage(columnItem1.optString("pic"), 
								new ImageDownLoader.onImageLoaderListener() {
									@Override
									public void onImageLoader(Bitmap bitmap, String url) {
										if(imageView!=null&&bitmap!=null){
											imageView.setImageBitmap(bitmap);
										}
									}
								});
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						} 
					}
				} else {
					// Full rows follow the same click, label and image steps as the partial last
					// row, with no placeholder check.
					final JSONObject columnItem = res.optJSONObject(index_column);
					linearitem.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							pb.setId(columnItem.optString("cid"));
							pb.setTologin(Login.class);
							pb.setToActivity(Zhengwu_Jigou_ListActivity.class);
							pb.setPagename(columnItem.optString("name"));
							Sys_Config.returnforwordTo(context, pb);
						}
					});
					imageView.setImageResource(R.drawable.default_loding_pic);
					textView.setText(columnItem.optString("name"));
					Bitmap bitmap = mImageDownLoader.downloadImage(columnItem.optString("pic"), 
							new ImageDownLoader.onImageLoaderListener() {
								@Override
								public void onImageLoader(Bitmap bitmap, String url) {
									if(imageView!=null&&bitmap!=null){
										imageView.setImageBitmap(bitmap);
									}
								}
							});
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					} 
				}
				linearitem.setBackgroundResource(R.drawable.change_itemview_style);
				Common.setEnable(linearitem);
				linearitem.setOrientation(LinearLayout.VERTICAL);
				//列表style
				LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				linearitem.setGravity(Gravity.CENTER);
				linearitem.addView(imageView, layoutParams2);
				linearitem.addView(textView, layoutParams2);
				//单列列表style
				LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
						DisplayManager.SCREEN_WIDTH-2, LinearLayout.LayoutParams.MATCH_PARENT,
						1);
				linearLayout.addView(linearitem, layoutParams1);
			}
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					manager.dipToPixel(106));
			mLayout.addView(linearLayout, layoutParams);
		}
		// Only the request with the highest index in paramslist closes the loading dialog.
		if (mDialog !=null && paramslist.size()-1==which) {
			mDialog.dismiss();
		}
	}

	// 绘制滚动广告
	public void DrawFocus(int which) {
		// Expects the same {data:{list:[...]}} shape as the category reply.
		final JSONArray res = ((JSONObject) containerMap.get("focus")).optJSONObject(
				"data").optJSONArray("list");
		imageCircleView = (ViewGroup) findViewById(R.id.layout_circle_images);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int cvW = dm.widthPixels;
		int cvH = dm.heightPixels;
		
		// Pages, dots and titles are rebuilt from scratch, so a second call replaces the banner
		// rather than appending to it.
		pageAdapter.clear();
		titles=new String[res.length()];
		imageCircleViews = new ImageView[res.length()];
		imageCircleView.removeAllViews();
		slideLayout = new SlideImageLayout(this);
		slideLayout.setCircleImageLayout(res.length());
		for (int i = 0; i < res.length(); i++) {
			imageCircleViews[i] = slideLayout.getCircleImageLayout(i);
			imageCircleView.addView(slideLayout.getLinearLayout( imageCircleViews[i], 10, 10));
			JSONObject item = res.optJSONObject(i);
			titles[i]=item.optString("title");
			// Inside the loop this always shows the first title, shortened by Common.substring
			// with a "..." tail. Other titles appear through onPageSelected.
			tvSlideTitle.setText(Common.substring(titles[0], 316,"..."));
			ImageView imageView = new ImageView(this);
			// Each page image loads asynchronously through PageviewAsyncImageLoad, sized to the
			// screen width cvW.
			asyncImageLoad1 = new PageviewAsyncImageLoad(context, imageView,
					cvW, 0, viewPager);
			asyncImageLoad1.loadImage(item.optString("pic"));
			pageAdapter.addObject(imageView);
		}
		relativelayout_image_slide.setVisibility(View.VISIBLE);
		viewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
			public void onSingleTouch() {
				JSONObject item = res.optJSONObject(viewPager.getCurrentItem());
				ParamsBean pb=new ParamsBean();
				
				// Taps on items with an empty url do nothing. Otherwise the item's title, url and
				// id open MwebView_Ad.
				if (!item.optString("url").equals("")) {
					pb.setToActivity(MwebView_Ad.class);
					pb.setPagename(item.optString("title"));
					pb.setLink_url(item.optString("url"));
					pb.setId(item.optString("id").toString());
					Sys_Config.returnforwordTo(context, pb);
				}
			}
		});
		if (mDialog !=null && paramslist.size()-1==which) {
			mDialog.dismiss();
		}
	}

	// 处理点击事件
	public void onClick(View view) {
		int view_id = view.getId();
	}
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		private int oldPosition = 0;
        public void onPageSelected(int position) {
        	currentItem = position;
        	// Needs titles and imageCircleViews as built by DrawFocus. The loop marks the selected
        	// dot and resets every other index, leaving exactly one dot selected.
        	slideLayout.setPageIndex(position);
        	tvSlideTitle.setText(Common.substring(titles[position],316,"..."));
    		for (int i = 0; i < imageCircleViews.length; i++) {
    			imageCircleViews[position].setBackgroundResource(R.drawable.dot_selected);
    			if (position != i) {
    				imageCircleViews[i].setBackgroundResource(R.drawable.dot_normal);
    			}
    		}
        }
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// overridePendingTransition has to follow finish() so the back animation applies to this
		// exit.
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}

	// 后退
	public void return_back() {
		finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}

	// loading
	public Dialog showRoundProcessDialog(Context mContext, int layout) {
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

				// Returning true consumes HOME and SEARCH so the dialog ignores them. Other keys,
				// BACK included, fall through to the dialog's default handling.
				if (keyCode == KeyEvent.KEYCODE_HOME
						|| keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				return false;

			}
		};
		// Also stores the dialog in mDialog, so the field is set before onCreate assigns the
		// returned value.
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setOnKeyListener(keyListener);

		mDialog.show();
		// Called after show() because AlertDialog installs its own layout when first shown, and
		// that would replace content set earlier.
		mDialog.setContentView(layout);
		return mDialog;
	}
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A failed request posts what 0, which draws nothing and closes the loading dialog
			// when it was the last request.
			switch (msg.what) {
			case 0:
				if (mDialog != null && paramslist.size() - 1 == msg.arg1) {
					mDialog.dismiss();
				}
				break;
			case 3:
				DrawFocus(msg.arg1);
				break;
			case 4:
				DrawCategory(msg.arg1);
				break;
			
			}
		}
	};
	 private Runnable switchTask = new Runnable() {
		 @Override
		 public void run() {
			 // Each run shows currentItem and then advances it, resetting only once it is no
			 // longer below the page count. With 3 pages it takes the values 0, 1, 2, 3, then 0,
			 // one step every 3000 ms.
			 if(cunhuan){
				 viewPager.setCurrentItem(currentItem); 
				 if (currentItem < pageAdapter.getCount()) { 
					 currentItem++; 
				 } else { 
					 currentItem = 0; 
				 } 
				 mHandler.postDelayed(switchTask, 3000); 
			 }
		 }
	 };
	/**
	 * Runs one request from paramslist on a background thread. which is both the list index and
	 * the arg1 reported to mHandler.
	 */
	class commonThread implements Runnable {
		int which;
		public commonThread(int i) {
			which = i;
		}

		@Override
		public void run() {
			try {
				HashMap<String, String> item=new HashMap<String, String>();
				item = paramslist.get(which);
				// jsontype decides the parse. Any failure, whether in the request, in JSON parsing
				// or from a missing key, lands in the catch block and reports what 0.
				if(item.get("jsontype").equals("jsonobject")){
					JSONObject ret = new JSONObject(DataService.AjaxPost(item));
					containerMap.put(item.get("datakey"), ret);
				}else{
					JSONArray res =new JSONArray(DataService.AjaxPost(item));
					containerMap.put(item.get("datakey"), res);
				}
				Message message = new Message();
				// The map's what string must be numeric. It ties the reply to the matching handler
				// case.
				message.what = Integer.parseInt(item.get("what"));
				message.arg1 = which;
				mHandler.sendMessage(message);
			} catch (Exception e) {
				Message message = new Message();
				message.what = 0;
				message.arg1 = which;
				mHandler.sendMessage(message);
				e.printStackTrace();
			}
		}
	}

	MyDialog mydialog;

	String user_id;


	ImageDownLoader mImageDownLoader;
	View index_top_view,view,container,classfyView;
	HorizontalScrollView horizontalScrollView;
	int drop_y;
	PopupWindow pop_window;
	int prev_menu = 0;
	LinearLayout menuLinerLayout, poptype1, poptype2, city_btn, manage;
	AsyncImageLoad asyncImageLoad;
	PageviewAsyncImageLoad asyncImageLoad1;
	TextView city_tv;
	TextView tvSelectedItem;
	ArrayList<TextView> menu_list;
	ImageView type_btn;
	TextView mygroup_type1, mygroup_type2;
	int closeFlag = 0;
	/**
	 * Request maps in start order. A request's index here identifies it in threads and handler
	 * messages, and the last index marks the request whose reply closes the loading dialog.
	 */
	List<HashMap<String, String>> paramslist;
	JSONArray cache_data;

	PullToRefreshView mPullToRefreshView;

	JSONArray menuList;

	
	RelativeLayout relativelayout_image_slide;
	PageViewAdapter pageAdapter;
	private ChildViewPager viewPager;
	TextView tvSlideTitle;
}

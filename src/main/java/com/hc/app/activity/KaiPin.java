/*
 * Shows a full-screen splash image for the first "welcome" ad, then hands off to MainActivityTab.
 * onCreate sizes the image view and starts getAdThread. That thread reads the ad JSON from a cache
 * file if one exists, or downloads it and caches it if not. It then messages mHandler on the main
 * thread with what 1 (ad found) or 2 (any failure). For what 1, mHandler loads the ad picture into
 * ad1, and if the data came from cache it starts CommonThread to refresh the cache for the next
 * launch; both cases schedule the same delayed switch to MainActivityTab.
 */
package com.hc.app.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.hc.app.lib.DataService;
import com.hc.app.lib.ExitApplication;
import com.hc.app.seejiujian.activity.MainActivityTab;
import com.hc.app.seejiujiang.R;
import com.hc.app.util.AsyncImageLoadKaiPin;
import com.hc.app.util.FileCacheKaiPin;
import com.hc.app.util.Sys_Config;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash activity that shows the first "welcome" ad and opens MainActivityTab 3000 ms after the ad
 * lookup ends, whether it succeeded or failed, unless the splash was left first; it then closes.
 */
public class KaiPin extends InstrumentedActivity {

	LinearLayout bottom2;
	ImageView ad1,ad2;
	/**
	 * Height handed to the ad image loader: screen height minus 105 dp, computed in onCreate
	 * before any thread starts.
	 */
	int useHeight = 0;

	AsyncImageLoadKaiPin asyncImageLoad;
	FileCacheKaiPin filecache;
	JSONArray list_ad_data;
	/**
	 * Written by getAdThread before it sends what 1, so mHandler reads the picture URL only after
	 * it has been set.
	 */
	String thumb;
	/**
	 * Replaced with a fresh map by both getAdThread and CommonThread before each request.
	 */
	HashMap<String, String> wz_params;
	Context context;
	private ProgressDialog progressDialog;
	
	private EditText msgText;
	View startView;
	AlphaAnimation alphaAnimation;
	protected static final int ADS = 0x102;
	protected static final int THREADERROR = 0x103;
	String thumb2;
	/**
	 * Overwritten in onCreate by the "arg" extra, which getStringExtra returns as null when the
	 * launching intent lacks it.
	 */
	String arg = "no";		//是否为消息跳转过来的启动屏
	/**
	 * The existence check, the read and both writes all use this name, so they all refer to one
	 * cache file.
	 */
	String file_name = "ads.txt";
	File file;
	
	public static boolean isForeground = false;
	int screen_width,screen_height;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//请求全屏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title-bar request above and these flags must come before setContentView; requesting
        // a window feature after content is added throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        startView = View.inflate(this, R.layout.kaipin, null);
		setContentView(R.layout.kaipin);
		ExitApplication.getInstance().addActivity(this);
		JPushInterface.init(getApplicationContext());		
		context = this;
		filecache = new FileCacheKaiPin(context);
		
		arg = getIntent().getStringExtra("arg");		//获取是否是消息跳转过来的启动屏的参数
		
        DisplayMetrics dm = getResources().getDisplayMetrics(); 
        screen_width = dm.widthPixels; 
        screen_height = dm.heightPixels;
        Sys_Config.getScreenWidth(this);
        Sys_Config.getScreenHeight(this);
        
        float density  = getResources().getDisplayMetrics().density;
        int bottom_height = (int)Sys_Config.dip2px(this,105f);		//控制高度
        // Example: on a 1920-pixel-high screen where dip2px turns 105 dp into 315 px, useHeight is
        // 1605. This value only sizes the decoded image; the view itself is sized from bottom2
        // below.
        useHeight = screen_height - bottom_height;
        bottom2 = (LinearLayout)findViewById(R.id.bottom2);
        ad1 = (ImageView)findViewById(R.id.imageView2);
        ad2 = (ImageView)findViewById(R.id.imageViewbottom);       
        
        // measure(0, 0) passes MeasureSpec UNSPECIFIED with size 0, so bottom2 reports its natural
        // height before the first layout pass, when getHeight would still be 0.
        bottom2.measure(0,0);
        int bottom2_cvH = bottom2.getMeasuredHeight();
        
        // ad1 gets the screen height left above bottom2; its width stays FILL_PARENT.
        int top_height = screen_height - bottom2_cvH;
        
        
        //调整控件高宽
        RelativeLayout.LayoutParams Params =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        Params.height = top_height;
        ad1.setLayoutParams(Params);
        ad1.requestLayout();
        
        // File and network work runs off the main thread; results come back only through mHandler.
        new Thread(new getAdThread()).start(); 
	}
	

	class getAdThread implements Runnable{
		public void run() {
			try {
				wz_params = new HashMap<String,String>();
				wz_params.put("action", "ads");
				wz_params.put("type", "welcome");
					
				Message message = new Message();
				list_ad_data = new JSONArray();
				
				//检查缓存文件是否存在
				file = new File(FileCacheKaiPin.getStorageDirectory()+"/"+FileCacheKaiPin.getCacheDecodeString(file_name));
				JSONObject ret;
				if(file.exists() && file.isFile()) {			//缓存存在则使用缓存
					message.arg1 = 1;		//为1表示由缓存生成，之后需要在后台重新请求并更新缓存
					ret = new JSONObject(FileCacheKaiPin.getUrlCache(file_name));
				} else {			//缓存不存在，则下载
					message.arg1 = 2;
					// A reply that does not parse as JSON throws here before setUrlCache, so
					// nothing is cached. A reply that parses is cached even if it lacks data or
					// list.
					ret = new JSONObject(DataService.getAds(wz_params));
					String data = ret.toString();
					FileCacheKaiPin.setUrlCache(data,file_name);
				}
				
				// optJSONObject and optJSONArray return null for missing keys. The null then fails
				// on the next call and lands in the catch, which sends what 2; an empty list does
				// the same when getJSONObject(0) throws.
				JSONObject ret_data = ret.optJSONObject("data");
				list_ad_data = new JSONArray();
				JSONArray ret_list = ret_data.optJSONArray("list");
				list_ad_data = ret_list;

				//取第一张广告图片
				JSONObject item = list_ad_data.getJSONObject(0);
				thumb = item.getString("pic");

		    	// arg1 travels with what 1 so mHandler can tell whether the ad came from cache.
		    	message.what = 1;			
				mHandler.sendMessage(message);
		    } catch (Exception e) {
		    	Log.v("a","aaaxxxerror"+e.getMessage());
		    	Message message = new Message();
		    	message.what = 2;			
				mHandler.sendMessage(message);
		        e.printStackTrace();
		    }
		}
	}
	
	/**
	 * Created as a field during construction on the main thread, so handleMessage runs there and
	 * may touch views. The what 3 from CommonThread matches no case and falls to default.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				
				//载入第一张
				asyncImageLoad = new AsyncImageLoadKaiPin(KaiPin.this,ad1,screen_width,useHeight);
				
				// The bitmap returned by loadImage is recycled if it is non-null and not yet
				// recycled, and a collection is then requested.
				Bitmap bitmap = asyncImageLoad.loadImage(thumb);
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				System.gc();
				
				//如果为缓存，则后台重新请求并更新缓存
				if(msg.arg1 == 1) {
					new Thread(new CommonThread()).start();
				}
				
				// A Handler created here on the main thread runs the handoff 3000 ms later.
				// isFinishing is true once finish has run, for example after back was pressed.
				new Handler().postDelayed(new Runnable(){
					public void run() {  
						if (isFinishing()) return;
						Intent intent = new Intent(KaiPin.this, MainActivityTab.class);
						startActivity(intent); 
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						finish();
					}				
				}, 3000);
				
				break;
			case 2:
				
				// Same 3000 ms handoff as case 1, reached when no ad could be read, so the splash
				// still waits before leaving.
				new Handler().postDelayed(new Runnable(){
					public void run() {  
						if (isFinishing()) return;
						Intent intent = new Intent(KaiPin.this, MainActivityTab.class);
						startActivity(intent); 
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						finish();
					}				
				}, 3000);
				
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Loads each item's pic into the same ad1 view in list order, so thumb ends up holding the
	 * last item's URL. An item without a pic string throws JSONException, is skipped, and the loop
	 * goes on.
	 */
	public void DrawAdsList() {
		if(list_ad_data.length()!=0) {
			for(int i=0; i<list_ad_data.length(); i++) {
				try {
					JSONObject item = list_ad_data.getJSONObject(i);
					asyncImageLoad = new AsyncImageLoadKaiPin(ad1);
					thumb = item.getString("pic");
					asyncImageLoad.loadImage(thumb);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// StatService.onResume here and StatService.onPause below are paired so the analytics
		// library can time each visit.
		StatService.onResume(this);
	}

	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	
	//判断网路是否连接	 
	private boolean isNetworkAvailable(Context con) {  
		// Stays false unless a ConnectivityManager exists and its active network is present and
		// connected; with no active network it returns false.
		boolean isnetwork = false;  
		//获取手机所有连接管理对象（包括wi-fi,net等连接的管理）  
		ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);  
		if (cm != null) {  
			//获取网络连接管理的对象  
			NetworkInfo netinfo = cm.getActiveNetworkInfo();  
			if (netinfo != null && netinfo.isConnected()) {  
				isnetwork = true;  
			}  
		}  
		return isnetwork;  
	}
	
	/**
	 * Downloads the ads again and overwrites the cache file. Success and failure both send what 3,
	 * since MainActivityTab is already on its way.
	 */
	class CommonThread implements Runnable{
		public void run() {
			try {
				wz_params = new HashMap<String,String>();
				wz_params.put("action", "ads");
				wz_params.put("type", "welcome");
					
				// The reply is parsed before setUrlCache, so a reply that is not JSON throws and
				// leaves the existing cache file unchanged.
				JSONObject ret = new JSONObject(DataService.getAds(wz_params));
				//缓存
				String data = ret.toString();
				FileCacheKaiPin.setUrlCache(data,file_name);
				
				Message message = new Message();
		    	// mHandler has no case for 3, so this message has no visible effect.
		    	message.what = 3;			
				mHandler.sendMessage(message);
		    } catch (Exception e) {
		    	Log.v("a","aaaxxxerror"+e.getMessage());
		    	Message message = new Message();
		    	message.what = 3;			
				mHandler.sendMessage(message);
		        e.printStackTrace();
		    }
		}
	}
	
}

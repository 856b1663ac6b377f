/*
 * Hosts the app's five-tab main screen and a self-update flow. A custom footer bar of five
 * icon/text pairs drives the TabHost: a tap calls footer_selected to restyle the bar and
 * setCurrentTab to switch content, and the fifth tab sends users without a stored user_id to Login
 * instead. At creation a background thread compares the server's version XML with the installed
 * versionCode and reports back through mHandler, which shows the update prompt. If accepted, a
 * download thread streams the package to external storage, pushes progress through the same
 * handler, and triggers installApk once the stream ends. Back presses go through a two-press exit
 * guard whose timing also runs on mHandler.
 */
package com.hc.app.seejiujian.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.hc.app.activity.Login;
import com.hc.app.lib.DataService;
import com.hc.app.lib.ExitApplication;
import com.hc.app.seejiujiang.R;
import com.hc.app.util.AnimationUtil;
import com.hc.app.util.ParseXmlService;
import com.hc.app.util.Sys_Config;
import com.hc.app.widget.MyDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class MainActivityTab extends TabActivity implements OnClickListener{
	Animation animation = null;
	RelativeLayout f_one_layout,f_two_layout,f_three_layout,f_four_layout,f_five_layout;
	ImageView f_one_image,f_two_image,f_three_image,f_four_image,f_five_image;
	TextView f_one_text,f_two_text,f_three_text,f_four_text,f_five_text;
	float screen_width,screen_height;
	/**
	 * Message codes for mHandler: DOWNLOAD, DOWNLOAD_FINISH, SDCARDERROR and checkVersionTreahd
	 * each select a branch in handleMessage, and what == 0 clears the back-press flag, so any new
	 * code must not reuse these values.
	 */
	private static final int DOWNLOAD = 265;
	private static final int DOWNLOAD_FINISH = 273; 
	private static final int SDCARDERROR = 272;
	protected static final int checkVersionTreahd = 263;
	protected static final int noUpdate = 264; //服务器版本低，不用更新
	protected static final int THREADERROR = 259;//线程出错
	/**
	 * Filled by isUpdate from the parsed version XML and read for the keys "version", "url" and
	 * "name"; the download and install steps are reachable only after isUpdate found it non-null
	 * with a newer version.
	 */
	HashMap<String, String> mHashMap;
	/**
	 * Written by the download thread and read on the main thread when a DOWNLOAD message arrives;
	 * holds a percentage from 0 to 100.
	 */
	private int progress;	//下载的进度
    /**
     * Set by the download dialog's cancel button and tested after each written chunk, so a
     * download stops within one buffer of the tap.
     */
    private boolean cancelUpdate = false;	//是否取消更新
    private Dialog mDownloadDialog;
    /**
     * Assigned by the download thread before any file is written; installApk reads it only after
     * DOWNLOAD_FINISH, so it is set by then.
     */
    private String mSavePath;	//设置该app要下载的路径
    /**
     * Assigned in showDownloadDialog before the download thread starts, so the DOWNLOAD branch of
     * the handler always has a bar to update.
     */
    private ProgressBar mProgress;

	TabHost mTabHost;
	Map<String, Object> containerMap=null;
	HashMap<String,String> params =null;
	HashMap<String, String> params2 =null;
	MyDialog mydialog;
	String is_update;
	List<HashMap<String, String>> paramslist;
	Bundle bundle;
	Intent intent;
	SharedPreferences pre;
	Editor editor;
	String user_id;
	TextView work_unread_num;
	TextView circle_unread_num;
	TextView message_assistant_unread_num;
	TextView recent_chat_unread_num;
	Timer timer;
	Boolean ifTimer = true;
	static HashMap<String, String> map ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView or the platform throws, so this
		// order must be kept.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        getWindow().getDecorView().setBackgroundDrawable(null);
		setContentView(R.layout.main_tab);
		// init looks up the footer views, so it must follow setContentView and come before
		// footer_selected is called below.
		init();
		pre = getSharedPreferences(Sys_Config.cache_name, 0);
		editor = pre.edit();
		// An empty string here means no logged-in user; onClick re-reads the key because Login may
		// store it while this activity stays alive.
		user_id = pre.getString("user_id", "");
		Intent intent = getIntent();
		
		map = new HashMap<String, String>();
		map.put("myactive", "0");
		map.put("other_id",user_id);
		
		containerMap=new HashMap<String, Object>();
		paramslist=new ArrayList<HashMap<String,String>>();
		// The tabs are added in order, so their indexes 0 to 4 match footer_rel1 to footer_rel5
		// and the argument of footer_selected; reordering them means updating onClick as well.
		mTabHost.addTab(mTabHost.newTabSpec("tab1").setIndicator("tab1")
				.setContent(new Intent(this, News_Activity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("tab2").setIndicator("tab2")
				.setContent(new Intent(this, Zhengwu_IndexActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("tab3").setIndicator("tab3")
				.setContent(new Intent(this, BaoLiao_Activity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("tab4").setIndicator("tab4")
				.setContent(new Intent(this, Find_IndexActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("tab5").setIndicator("tab5")
				.setContent(new Intent(this, MyGroup.class)));
		
		// Login passes "1" here after a successful sign-in so the user lands on the fifth tab; any
		// other value or no extra opens the first tab.
		String login_to_mygroup = intent.getStringExtra("login_to_mygroup");
		//如果从登陆界面跳转到我的界面
		if (login_to_mygroup!=null&&login_to_mygroup.equals("1")) {
			footer_selected(4);
			mTabHost.setCurrentTab(4);
		}else{
			footer_selected(0);
			mTabHost.setCurrentTab(0);
		}
		// The version check does network I/O, which Android refuses on the main thread, so it runs
		// here and returns its result as a message to mHandler.
		new Thread(new checkVersionThread()).start();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		// AnimationUtil holds a transition queued before startActivity, such as the one onClick
		// sets before opening Login; it is applied on this pause and cleared so a later pause does
		// not replay it.
		if (AnimationUtil.ANIM_IN != 0 && AnimationUtil.ANIM_OUT != 0)
		{
			super.overridePendingTransition(AnimationUtil.ANIM_IN, AnimationUtil.ANIM_OUT);
			AnimationUtil.clear();
		}
		super.onPause();
		mHandler.removeCallbacks(switchTask);
		Log.e("cancel", "cancel");
	}
	
	/**
	 * Every findViewById here depends on the main_tab layout already being set, and the listeners
	 * route all five footer taps to onClick.
	 */
	public void init(){
		mTabHost = getTabHost(); 
		screen_width = Sys_Config.getScreenWidth(this);
		screen_height = (int) Sys_Config.getScreenWidth(this);
		work_unread_num = (TextView) findViewById(R.id.work_unread_num);
		circle_unread_num = (TextView) findViewById(R.id.circle_unread_num);
		f_one_layout=(RelativeLayout)findViewById(R.id.footer_rel1);
		f_two_layout=(RelativeLayout)findViewById(R.id.footer_rel2);
		f_three_layout=(RelativeLayout)findViewById(R.id.footer_rel3);
		f_four_layout=(RelativeLayout)findViewById(R.id.footer_rel4);
		f_five_layout=(RelativeLayout)findViewById(R.id.footer_rel5);
		f_one_image=(ImageView)findViewById(R.id.footer_image1);
		f_two_image=(ImageView)findViewById(R.id.footer_image2);
		f_three_image=(ImageView)findViewById(R.id.footer_image3);
		f_four_image=(ImageView)findViewById(R.id.footer_image4);
		f_five_image=(ImageView)findViewById(R.id.footer_image5);
		f_one_text=(TextView)findViewById(R.id.footer_text1);
		f_two_text=(TextView)findViewById(R.id.footer_text2);
		f_three_text=(TextView)findViewById(R.id.footer_text3);
		f_four_text=(TextView)findViewById(R.id.footer_text4);
		f_five_text=(TextView)findViewById(R.id.footer_text5);
		
		f_one_image.setBackgroundResource(R.drawable.footer_ico1);
		f_two_image.setBackgroundResource(R.drawable.footer_ico2);
		f_three_image.setBackgroundResource(R.drawable.footer_ico3);
		f_four_image.setBackgroundResource(R.drawable.footer_ico4);
		f_five_image.setBackgroundResource(R.drawable.footer_ico5);
		
		f_one_layout.setOnClickListener(this);
		f_two_layout.setOnClickListener(this);
		f_three_layout.setOnClickListener(this);
		f_four_layout.setOnClickListener(this);
		f_five_layout.setOnClickListener(this);
	}

	public void jumpAnimLeft(){
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	public void jumpAnimTop(){
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.footer_rel1:
			footer_selected(0);
			mTabHost.setCurrentTab(0);
			break;
		case R.id.footer_rel2:
			footer_selected(1);
			mTabHost.setCurrentTab(1);
			break;
		case R.id.footer_rel3:
			// Re-read because the login state may have changed in another activity since onCreate.
			user_id = pre.getString("user_id", "");
			footer_selected(2);
			mTabHost.setCurrentTab(2);
			break;
		case R.id.footer_rel4:
			user_id = pre.getString("user_id", "");
			footer_selected(3);
			mTabHost.setCurrentTab(3);
			break;
		case R.id.footer_rel5:
			user_id = pre.getString("user_id", "");
			// With no user the fifth tab is not selected; Login is opened with no_login set, and
			// the footer highlight stays where it was.
			if (user_id.equals("")) {
				Intent it = new Intent(MainActivityTab.this,Login.class);
				it.putExtra("no_login", "1");
				// The transition is only stored here; onPause applies it when this activity is
				// covered by Login.
				AnimationUtil.setLayout(R.anim.push_left_in, R.anim.push_left_out);
				startActivity(it);
			}else {
				footer_selected(4);
				mTabHost.setCurrentTab(4);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Resets all five items to their plain icon and black text, then highlights only index i;
	 * footer_selected(2), for example, gives the third item footer_ico3_1 and the pink text, while
	 * an index outside 0 to 4 leaves every item plain.
	 */
	public void footer_selected(int i){
		f_one_image.setBackgroundResource(R.drawable.footer_ico1);
		f_two_image.setBackgroundResource(R.drawable.footer_ico2);
		f_three_image.setBackgroundResource(R.drawable.footer_ico3);
		f_four_image.setBackgroundResource(R.drawable.footer_ico4);
		f_five_image.setBackgroundResource(R.drawable.footer_ico5);
		
		f_one_text.setTextColor(getResources().getColor(android.R.color.black));
		f_two_text.setTextColor(getResources().getColor(android.R.color.black));
		f_three_text.setTextColor(getResources().getColor(android.R.color.black));
		f_four_text.setTextColor(getResources().getColor(android.R.color.black));
		f_five_text.setTextColor(getResources().getColor(android.R.color.black));
		
		switch(i){
		case 0:
			f_one_image.setBackgroundResource(R.drawable.footer_ico1_1);
			f_one_text.setTextColor(Color.parseColor("#ff4d6b"));
			break;
		case 1:
			f_two_image.setBackgroundResource(R.drawable.footer_ico2_1);
			f_two_text.setTextColor(Color.parseColor("#ff4d6b"));
			break;
		case 2:
			f_three_image.setBackgroundResource(R.drawable.footer_ico3_1);
			f_three_text.setTextColor(Color.parseColor("#ff4d6b"));
			break;
		case 3:
			f_four_image.setBackgroundResource(R.drawable.footer_ico4_1);
			f_four_text.setTextColor(Color.parseColor("#ff4d6b"));
			break;
		case 4:
			f_five_image.setBackgroundResource(R.drawable.footer_ico5_1);
			f_five_text.setTextColor(Color.parseColor("#ff4d6b"));
			break;
		default:
			break;
		}
	}
	/**
	 * handler，用于主线程处理子线程传回运行结果，进行相应UI操作
	 */
    private boolean isExit = false;
	/**
	 * Built with the no-argument constructor on the main thread, so handleMessage runs on the UI
	 * thread; the worker threads post here instead of touching views themselves.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what){
			case checkVersionTreahd:
				showNoticeDialog();
				break;
			case DOWNLOAD:
				mProgress.setProgress(progress);
				break;
			case DOWNLOAD_FINISH:
				installApk();
				break;
			case SDCARDERROR:
				Toast.makeText(MainActivityTab.this, "sd卡不可写,请稍后尝试", Toast.LENGTH_SHORT).show();
				break;
			case 0:
				isExit = false;
				break;
			}
		};
	};
	
	Runnable switchTask = new Runnable() {
		public void run() {
			params=Sys_Config.setParams(new String []{"datakey","jsontype","what","action","uid"},
					new String []{"work","jsonobject","1","check_article_update",user_id});
			paramslist.add(params);
			new Thread(new commonThread(paramslist.size()-1)).start();
			params2=Sys_Config.setParams(new String []{"datakey","jsontype","what","action","uid"},
					new String []{"circle","jsonobject","2","msg_count",user_id});
			paramslist.add(params2);
			System.out.println(params2);
			new Thread(new commonThread(paramslist.size()-1)).start();
			Log.e("is_run", "is_run");
			mHandler.postDelayed(switchTask, 2000);
		}
	};
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean dispatch;
		switch(event.getKeyCode())
		{
		// Only the key-down of Back is taken by the exit guard and marked handled; the key-up and
		// every other key go through the normal dispatch.
		case KeyEvent.KEYCODE_BACK:
			if(event.getAction() == KeyEvent.ACTION_DOWN)
			{
				exit();
				dispatch = true;
			}
			else
			{
				dispatch = super.dispatchKeyEvent(event);
			}
			break;
		default:
			dispatch = super.dispatchKeyEvent(event);
			break;
		}
		return dispatch;
	}
	/**
	 * The first press sets isExit and schedules message 0 for 2000 ms later, which clears it; a
	 * second press inside that window goes home and calls ExitApplication. Pressing at 0 s and
	 * again at 1.5 s exits, while pressing again at 2.5 s only shows the toast again.
	 */
	public void exit() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			// 利用handler延迟发送更改状态信息
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			Intent intent = new Intent(Intent.ACTION_MAIN);   
            intent.addCategory(Intent.CATEGORY_HOME);   
            startActivity(intent);
            ExitApplication.getInstance().exit();
		}
	}
	/**
	 * 显示软件更新提示对话框
	 */
	public void showNoticeDialog(){
    	// Confirming moves on to the download dialog; cancelling just closes the prompt, and no
    	// further check runs until the activity is created again.
    	Dialog alertDialog = new AlertDialog.Builder(this). 
    	setTitle(R.string.soft_update_title). 
    	setMessage(R.string.soft_update_info). 
    	setPositiveButton("确定", new DialogInterface.OnClickListener() { 
    	@Override 
    	public void onClick(DialogInterface dialog, int which) { 
    	dialog.dismiss(); 
    	//显示下载对话框
    	showDownloadDialog();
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
	/**
     * 显示软件下载对话框
     */
    private void showDownloadDialog(){
    	// The progress view is inflated and mProgress bound before downloadApk starts the thread,
    	// so progress messages always find the bar.
    	LayoutInflater factory = LayoutInflater.from(this); 
    	View v = factory.inflate(R.layout.softupdate_progress, null);
    	mProgress = (ProgressBar)v.findViewById(R.id.update_progress);
    	
    	//构造软件下载对话框
    	mDownloadDialog=new AlertDialog.Builder(this).
    	setTitle(R.string.soft_updating).
    	setView(v).
    	setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
    	// Only raises the flag; the thread finishes its current chunk, leaves the loop without
    	// sending DOWNLOAD_FINISH, and so installApk is never called for a cancelled download.
    	@Override
    	public void onClick(DialogInterface dialog, int which) {
        	dialog.dismiss();
        	//设置取消状态
        	cancelUpdate = true;
    	}
    	}).create();
    	
    	//显示软件更对话框
    	mDownloadDialog.show();
    	
    	//下载文件
    	downloadApk();
    }
    
    /*
     * 下载apk文件
     */
    private void downloadApk(){
    	new downloadApkThread().start();
    }
    
    /**
     * 下载该app的新版本
     */
    private class downloadApkThread extends Thread{

		@Override
		public void run() {
			try{
				// Without mounted external storage nothing is fetched, and the handler shows the
				// SD-card toast instead.
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
					String sdpath=Environment.getExternalStorageDirectory()+"/";
					// The file goes into a "download" folder at the storage root; mkdir creates
					// only that single level when it is missing.
					mSavePath = sdpath+"download";
					URL url = new URL(mHashMap.get("url"));
					HttpURLConnection conn = (HttpURLConnection)url.openConnection();
					conn.connect();
					// The total size comes from the Content-Length header and is used only to
					// scale progress.
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					
					File file=new File(mSavePath);
					if (!file.exists()) {
						file.mkdir();
					}
					File apkFile = new File(mSavePath, mHashMap.get("name"));
					FileOutputStream fos = new FileOutputStream(apkFile);
					int count = 0;
					byte[] buf = new byte[1024];
					
					// Reads up to 1024 bytes per pass and posts a DOWNLOAD message each time, so
					// the bar updates once per chunk.
					do{
						int numread = is.read(buf);
						count += numread;
						//更新进度
						progress = (int)(((float)count/length)*100);
						mHandler.sendEmptyMessage(DOWNLOAD);
						// read returns -1 at the end of the stream, and only this exit sends
						// DOWNLOAD_FINISH and starts the install.
						if(numread<=0){
							mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						fos.write(buf,0,numread);
					}
					while(!cancelUpdate);
					fos.close();
					is.close();
				}else{
					mHandler.sendEmptyMessage(SDCARDERROR);
				}
			}catch(MalformedURLException e){
				e.printStackTrace();
			}catch(IOException e){
				e.printStackTrace();
			}
			//取消下载对话框
			mDownloadDialog.dismiss();
		}
    	
    }
	
    /**
     * 检查该app是否有新版本
     */
    private boolean isUpdate()throws IOException{
    	//当前版本
    	int versionCode = getVersionCode(this);
    	//服务器版本
    	String path = Sys_Config.web_root + "/appuser/seejiujiang_version.xml";
    	// A plain GET with a 5-second connect timeout; any IOException from connecting or reading
    	// goes up to checkVersionThread.
    	URL url = new URL(path);
    	HttpURLConnection conn = (HttpURLConnection)url.openConnection();
    	conn.setConnectTimeout(5000);
    	conn.setRequestMethod("GET");
        
    	InputStream inStream = conn.getInputStream();
    	ParseXmlService service = new ParseXmlService();
    	try{
    		// If parsing fails the exception is only printed and mHashMap keeps its earlier value,
    		// which is null on the first check, so the method returns false.
    		mHashMap = service.parseXml(inStream);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	if(null != mHashMap){
    		// The server's "version" must be an integer string, and a missing or non-numeric value
    		// throws. An update is offered only when it is strictly greater; a server value of 12
    		// against an installed 11 returns true, while 11 against 11 returns false.
    		int serviceCode = Integer.valueOf(mHashMap.get("version"));
    		//版本对比
    		if(serviceCode > versionCode)
    			return true;
    	}
    	return false;
    }
    
    /**
     * 获取软件版本号
     */
    private int getVersionCode(Context context){
    	// Falls back to 0 when the package is not found, and then any positive server version
    	// counts as newer.
    	int versionCode = 0;
    	
    	try{
    		//获取软件版本号，对应AndroidManifest.xml下android:versionCode
    		versionCode = context.getPackageManager().
    				getPackageInfo("com.hc.app.seejiujiang", 0).versionCode;
    	}catch(NameNotFoundException e){
    		e.printStackTrace();
    	}
    	
    	return versionCode;
    }
    /**
	 * 
	 * 线程类，子线程获取网络数据
	 * 
	 */
	class checkVersionThread implements Runnable {
		/**
		 * Any exception, from network or parsing, becomes a THREADERROR message. Neither that code
		 * nor noUpdate has a branch in handleMessage, so both end without anything visible.
		 */
		public void run() {
			try {
				Message message=new Message();
				if (isUpdate()) {
					message.what=checkVersionTreahd;
				}else {
					message.what=noUpdate;
				}
				mHandler.sendMessage(message);
			} catch (Exception e) {
				Message message=new Message();
				message.what= THREADERROR;
				mHandler.sendMessage(message);
				e.printStackTrace();
			}
		}
	}
	class commonThread implements Runnable {
		int which;
		public commonThread(int which2) {
			this.which=which2;
		}
		public void run() {
			try {
				@SuppressWarnings("unused")
				HashMap<String, String>set_params = new HashMap<String, String>();
				HashMap<String, String> params=paramslist.get(which);
				if (params.get("jsontype").equals("jsonobject")) {
					JSONObject ret=new JSONObject(DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"),ret);
				}else {
					JSONArray res=new JSONArray(DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"),res);
				}
				Message message = new Message();
				message.what=Integer.parseInt(params.get("what"));
				mHandler.sendMessage(message);
			} catch (Exception e) {
				Message message = new Message();
				message.what = 0;
				mHandler.sendMessage(message);
				e.printStackTrace();
			}
		}
	}
    
	/**
	 * 安装apk
	 */
	private void installApk(){
		// The path is rebuilt from the same folder and name the download thread used; a missing
		// file or a failed package check returns without any message.
		File apkfile = new File(mSavePath, mHashMap.get("name"));
		if (!apkfile.exists()) {
			return ;
		}
		if (!isPackageOfThisApp(apkfile)) {
			return ;
		}
		
		Intent i = new Intent(Intent.ACTION_VIEW);
		// A file URI with the Android package MIME type opens the system installer for the
		// downloaded file.
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		startActivity(i);
	}

	/**
	 * 检查apk的包名和签名是否与本应用一致
	 */
	private boolean isPackageOfThisApp(File apkfile){
		// GET_SIGNATURES asks for the archive's signing data; a null result means the file could
		// not be parsed, and a package name different from this app's is also rejected.
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || !getPackageName().equals(archive.packageName)) {
			return false;
		}
		if (archive.signatures == null) {
			return true;
		}
		// Compares the archive's signatures with those of the installed app; Arrays.equals needs
		// the same length, the same order and equal elements.
		try{
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		}catch(NameNotFoundException e){
			e.printStackTrace();
			return false;
		}
	}

}

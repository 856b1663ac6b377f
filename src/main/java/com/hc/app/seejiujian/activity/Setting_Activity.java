/*
 * Settings screen that shows the signed-in user's name and portrait, the size of the local file
 * cache and a push-notification switch, with rows that open other screens and a logout dialog.
 * Server calls run on a commonThread: a caller appends a parameter map to paramslist and starts a
 * thread with that map's index. The thread posts the map, stores the parsed JSON in containerMap
 * under the map's datakey, and sends mHandler a message whose what comes from the map. mHandler
 * then updates views on the main thread, drawing the user for what 4 and applying the push setting
 * for what 3.
 */
package com.hc.app.seejiujian.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.LocationManagerProxy;
import com.baidu.mobstat.StatService;
import com.hc.app.activity.AboutUs;
import com.hc.app.activity.Login;
import com.hc.app.activity.NoneAction;
import com.hc.app.activity.kefu_Activity;
import com.hc.app.lib.CommonListView;
import com.hc.app.lib.DataService;
import com.hc.app.lib.ExitApplication;
import com.hc.app.lib.PullToRefreshView;
import com.hc.app.model.ParamsBean;
import com.hc.app.seejiujiang.R;
import com.hc.app.util.AnimationUtil;
import com.hc.app.util.AsyncImageLoad;
import com.hc.app.util.Common;
import com.hc.app.util.PageviewAsyncImageLoad;
import com.hc.app.util.Sys_Config;
import com.hc.app.widget.MyDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Setting_Activity extends Activity implements OnClickListener{
	public static String province,city;
	
	TextView page_name;
	ImageView return_btn;
	
	LinearLayout city_btn,my_linear1,my_linear2,my_linear3,my_linear4,my_linear5,my_linear6,my_linear7,my_linear8,my_linear9,my_linear10;
	CheckBox open_nearby_ck;

	Context context;
    View index_top_view;
	RelativeLayout header_layout;
	
	String method="",user_id;
	int type=0;
	SharedPreferences pre;
	Editor editor;
	double shuoshuo_cover_height,item_img_width;
	CommonListView listView;
	PullToRefreshView mPullToRefreshView;
	LocationManagerProxy mAMapLocManager = null;
	TextView loginout_layout;
	float screen_height,screen_width;
	AsyncImageLoad asyncImageLoad;
	PageviewAsyncImageLoad asyncImageLoad1;
	/**
	 * Holds every push-switch request; each toggle overwrites these entries and appends this same
	 * map to paramslist again.
	 */
	HashMap<String,String> joinedteam_params = null;
	/**
	 * Requests waiting for or already handled by commonThread; entries are only appended, so an
	 * index given to a thread keeps pointing at its map.
	 */
	List<HashMap<String,String>> paramslist;
	JSONObject	ret;
	JSONArray	resCate;
	/**
	 * Parsed responses keyed by datakey; the user_info and push requests both use "joinedteam", so
	 * whichever response arrives last replaces the other.
	 */
	Map<String,Object> containerMap= null;
	int page;
	Boolean ifLoadMore=false;
	MyDialog mydialog;
	ProgressDialog dialog;
	TextView name,cachesize;
	TextView sex,signature,school,signs,city_tv;
	ImageView portrait,type_btn,shuoshuo_cover;
	
	Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting);
	    containerMap = new HashMap<String,Object>();
		context = this;
		ExitApplication.getInstance().addActivity(Setting_Activity.this);
		
		// Push choice and login fields (user_id, nickname, avatar and others) share this one
		// preferences file; user_id is empty when nobody is logged in.
		pre =getSharedPreferences(Sys_Config.cache_name, MODE_PRIVATE);
		editor=pre.edit();
		
		user_id=pre.getString("user_id", "");
		screen_height=Sys_Config.getScreenHeight(this);
		screen_width=Sys_Config.getScreenWidth(this);
		
		name=(TextView) findViewById(R.id.name);

		portrait=(ImageView) findViewById(R.id.portrait);
		// initUI runs before the switch listener is attached below, so restoring the saved switch
		// state there sends no request.
		initUI();

		/******计算缓存大小******/
		cachesize=(TextView) findViewById(R.id.cache_size);
		
		String SD_FOLDER_NAME = "/seejiujiang/file";
		String DATA_FOLDER_NAME = "/seejiujiang";
		
		String mSdRootPath = Environment.getExternalStorageDirectory().getPath();  
	    String mDataRootPath = context.getCacheDir().getPath(); 
		 
		String folderPath="";//缓存路径 
		String fileSize="";//格式化后的文件缓存大小
		// The cache folder is on external storage when it is mounted and in the app's cache dir
		// otherwise; onClick builds the same path again, so both must change together.
		if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
			folderPath=mSdRootPath+SD_FOLDER_NAME;
        }else {
        	folderPath=mDataRootPath+DATA_FOLDER_NAME;
        }
		long filesize=getFolderSize(new File(folderPath));//计算机文件大小
		fileSize=FormetFileSize(filesize);
		// The "#.00" pattern drops the leading zero, so an empty or missing folder formats as
		// ".00B" and is shown as "0B" instead.
		if(fileSize.equals(".00B")){
			fileSize="0B";
		}
		cachesize.setText(fileSize);
		
		PullToRefreshView.ifFooterLoading=true;
		paramslist=new ArrayList<HashMap<String,String>>();
		joinedteam_params=new HashMap<String,String> ();
		// The header's name and portrait come from user_info, which what "4" hands to DrawUser.
		paramslist.add(Sys_Config.setParams(
				new String[] { "datakey", "jsontype", "what", "action", "uid", "mid" },
				new String[] { "joinedteam", "jsonobject", "4", "user_info", user_id, user_id }));
		// Index size()-1 is the map just added, so this thread posts user_info.
		new Thread(new commonThread(paramslist.size()-1)).start();
		
		
		
		// The choice is saved locally before the server answers; the response comes back as what
		// 3, whose handler sets the switch again and starts or stops JPush from the server's
		// value.
		open_nearby_ck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				joinedteam_params.put("datakey", "joinedteam");
    	    	joinedteam_params.put("jsontype", "jsonobject");
    	    	joinedteam_params.put("what","3");
    	    	joinedteam_params.put("uid", user_id);

    	    	
    	    	if(isChecked){
    	    		joinedteam_params.put("is_receive_push", "1");
    	    	}else{
    	    		joinedteam_params.put("is_receive_push", "0");
    	    	}
    	    		editor.putBoolean("is_receive_push", isChecked);
    	    		editor.commit();

    			joinedteam_params.put("action", "mod_user_info");
    			paramslist.add(joinedteam_params);
    			new Thread(new commonThread(paramslist.size()-1)).start();
			}
		});
	}
	public void initUI() {
		page_name=(TextView) findViewById(R.id.page_name);
		page_name.setText("设置");
		
		return_btn=(ImageView) findViewById(R.id.return_btn);
		return_btn.setVisibility(View.VISIBLE);
		
		my_linear1=(LinearLayout) findViewById(R.id.my_linear1);
		my_linear2=(LinearLayout) findViewById(R.id.my_linear2);
		my_linear3=(LinearLayout) findViewById(R.id.my_linear3);
		my_linear4=(LinearLayout) findViewById(R.id.my_linear4);
		open_nearby_ck=(CheckBox) findViewById(R.id.open_nearby_ck);
		if(pre.getBoolean("is_receive_push", false)){
			open_nearby_ck.setChecked(true);
		}else{
			open_nearby_ck.setChecked(false);
		}
		my_linear1.setClickable(true);
		my_linear2.setClickable(true);
		my_linear3.setClickable(true);
		
		my_linear1.setOnClickListener(this);
		my_linear2.setOnClickListener(this);
		my_linear3.setOnClickListener(this);
		my_linear4.setOnClickListener(this);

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

	@SuppressWarnings("deprecation")
	public void loginOut(View v) {
		View view = getLayoutInflater().inflate(R.layout.alert_dialog, null);
		TextView title=(TextView) view.findViewById(R.id.title);
		TextView content=(TextView) view.findViewById(R.id.content);
		title.setVisibility(View.VISIBLE);
		content.setText("确定退出登录?");
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

		mydialog = new MyDialog(this);
		int dialog_height = (int) (screen_height /3);
		// The dialog is the screen width minus 40dp, converted to pixels by Sys_Config.dip2px; if
		// that gives 120 px on a 1080-px screen, the dialog is 960 px wide.
		int x_abc1=Sys_Config.dip2px(this, 40);// 横坐标偏移量
		double x_abc=screen_width-x_abc1;
		int pop_width_width=(int) x_abc;
		mydialog.initDialog(view, pop_width_width, 0);

		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				/*********以下是清除用户缓存**********/
				editor =pre.edit();
				
				// Logout stores empty strings rather than removing keys, so later reads of user_id
				// return "" just like before any login.
				editor.putString("user_id", "");
				editor.putString("nickname", "");
				editor.putString("mobile", "");
				editor.putString("avatar", "");
				editor.putString("birthday", "");
				
				editor.commit();
				
				/*********以上是清除用户缓存**********/
				mydialog.closeDialog();	
				Intent intent=new Intent(context,Login.class);
				intent.putExtra("no_login", "1");
				// The transition is set through AnimationUtil before startActivity; Login receives
				// no_login "1".
				AnimationUtil.setLayout(R.anim.push_left_in, R.anim.push_left_out);
				startActivity(intent);
			}
		});

		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mydialog.closeDialog();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the activity; the slide-back transition is applied
		// afterwards.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}
	/**
	 * Takes a View, the form of a click handler wired from a layout; the no-argument overload
	 * below does the same.
	 */
	public void return_back(View v){
		finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}
	
    /**
     * Created on the main thread, so its handleMessage runs there and may touch views filled from
     * containerMap by the worker threads.
     */
    Handler  mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case  0:
            	if(page==1){
            		DrawTeam();
            	}
                break;
            case  1:
            	DrawTeam();
            	break;
            case 2:
            	DrawTeam();  //相当于加载更多
            	break;
            case 3: 	//是否开启附近的好友推送
            	// Reads the latest "joinedteam" response, so it must run after the push request
            	// has stored its result; a response without a data object leaves the switch and
            	// JPush unchanged.
            	JSONObject ret=(JSONObject) containerMap.get("joinedteam");
            	ret=ret.optJSONObject("data");
            	if(ret==null){
            		break;
            	}
            	if(ret.optString("is_receive_push").equals("1")){	//开启附近的好友推送
            		open_nearby_ck.setChecked(true);
            		JPushInterface.resumePush(context);
            	}else{
            		open_nearby_ck.setChecked(false);
            		JPushInterface.stopPush(context);
            	}
            	
            	break;
        	case 4:
        		// Case 4 has no break and falls into default, which only breaks.
        		DrawUser();
        	default:
            	break;

        	}
        }

    };
    public void DrawTeam(){
    	
    }
    public void DrawUser(){
    	// Expects the user_info response already stored under "joinedteam" with a data object
    	// holding nickname and avatar.
    	JSONObject ret=(JSONObject) containerMap.get("joinedteam");
    	ret=ret.optJSONObject("data");

    	name.setText(ret.optString("nickname"));
    	
    	/*****头像缓存*****/
    	final String s_portrait=ret.optString("avatar");
    	// An empty avatar keeps whatever image the layout already shows.
    	if(!s_portrait.equals("")){
    		asyncImageLoad=new AsyncImageLoad(context,portrait,15);
    		asyncImageLoad.loadImage(s_portrait);
    	}
    	
    }
    
    @Override
	public void onClick(View v) {
		// Every row opens its screen the same way: a ParamsBean naming the target activity and
		// carrying user_id, handed to Sys_Config.returnforwordTo.
		intent=new Intent();
        ParamsBean pb=new ParamsBean();
		switch(v.getId()){
			case R.id.my_linear1:

                 pb.setToActivity(kefu_Activity.class);
                 pb.setId(user_id);
                 Sys_Config.returnforwordTo(context, pb);
				break;
			case R.id.my_linear4:
				pb.setToActivity(NoneAction.class);
				pb.setId(user_id);
				Sys_Config.returnforwordTo(context, pb);
				break;
			case R.id.my_linear2:
				pb.setToActivity(AboutUs.class);
				pb.setId(user_id);
				Sys_Config.returnforwordTo(context, pb);
				break;
			case R.id.my_linear3://清除缓存
				// The decision rests on the displayed text, so it only works while the label holds
				// exactly "0B" for an empty cache.
				if(cachesize.getText().equals("0B")){
					Toast.makeText(context, "缓存文件不存在，无需清除缓存！",Toast.LENGTH_SHORT).show();
				}else{
					
					String SD_FOLDER_NAME = "/seejiujiang/file";
					String DATA_FOLDER_NAME = "/seejiujiang";
					
					String mSdRootPath = Environment.getExternalStorageDirectory().getPath();  
				    String mDataRootPath = context.getCacheDir().getPath(); 
					String folderPath="";//缓存路径 
					if (Environment.getExternalStorageState().equals(
			                Environment.MEDIA_MOUNTED)) {
						folderPath=mSdRootPath+SD_FOLDER_NAME;
			        }else {
			        	folderPath=mDataRootPath+DATA_FOLDER_NAME;
			        }
					// After clearing, the label is set to "0B" without measuring again, so a
					// second tap just shows the no-cache toast.
					Common.cleanCustomCache(folderPath);
					cachesize.setText("0B");
					Toast.makeText(context, "缓存已清除！",Toast.LENGTH_SHORT).show();
				}
				break;
				
		}
	}
    
	public void return_back(){
		finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=false;
		// The back key is consumed on press, finishing with the same slide-back animation as
		// return_back; other keys go to the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			finish();
			overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);

			result= true;
		}
		else
		{   result= super.onKeyDown(keyCode, event);
			   
		}
		return result;
	}
	/**
	 * 获取文件大小
	 * 
	 * @param
	 * @return
	 */
	public long getFolderSize(File file) {

		// Adds file lengths recursively through subfolders. listFiles returns null for a missing
		// folder, which throws into the catch, so that folder counts as 0; each recursive call
		// catches its own errors, so the parent keeps the sizes summed so far.
		long size = 0;
		try {
			File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				// 如果下面还有文件
				if (fileList[i].isDirectory()) {
					size = size + getFolderSize(fileList[i]);
				} else {
					size = size + fileList[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}
	public String FormetFileSize(long fileS) {// 转换文件大小
		// Picks the largest unit under 1024 of it: 500 bytes gives "500.00B", 1536 gives 1536/1024
		// = "1.50K", 3145728 gives "3.00M".
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "K";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "M";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "G";
		}
		return fileSizeString;
	}
    //自定义线程
    class commonThread implements Runnable {
    	/**
    	 * Index into paramslist of the request this thread posts.
    	 */
    	int which;
		public commonThread(int which) {
    		 this.which=which;
		}
    	@Override
    	public void run() {       
            try {
            	Message message;    
            	
            	HashMap<String,String> params=new HashMap<String,String>();
            	params=paramslist.get(which);
            	// JSONObject
    		   if(params.get("jsontype").equals("jsonobject")){  
            			 JSONObject ret=new JSONObject(DataService.AjaxPost(params));  
            			 containerMap.put(params.get("datakey"), ret);
    		   }else{
        				 JSONArray res=new JSONArray(DataService.AjaxPost(params));  
        				 containerMap.put(params.get("datakey"), res);
    		   }                
                message = new Message();
                // what must be a numeric string such as "3" or "4", otherwise parseInt throws and
                // the catch sends what 0 instead.
                message.what = Integer.parseInt(params.get("what"));
                // Only the push switch's request carries "is_receive_push".
                if(params.containsKey("is_receive_push")) message.arg1 = Integer.parseInt(params.get("is_receive_push"));		//is_receive_push为0表示不接收推送，1表示接收推送
                // For what "1" the load-more flag picks between 2 and 1; both end in DrawTeam.
                if(params.get("what")=="1"&&ifLoadMore){
                	message.what =2;
                }else if(params.get("what")=="1"&&!ifLoadMore){
                	message.what =1;
                }
                mHandler.sendMessage(message);
            } catch (Exception e) {
            	// Any failure in posting, parsing or building the message still reaches the
            	// handler as what 0, which draws only when page is 1.
            	Message message = new Message();
                message.what =0;
                mHandler.sendMessage(message);
                e.printStackTrace();
            }
        }
               
    }         



}

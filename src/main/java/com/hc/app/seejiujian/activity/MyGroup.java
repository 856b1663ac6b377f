/*
 * The activity shows the logged-in user's profile header and a menu of rows that open other
 * screens. onCreate reads the user id from shared preferences and stops early when there is none.
 * Otherwise it wires the menu rows, builds one "user_info" request map and runs it on a background
 * commonThread. That thread stores the parsed JSON in containerMap under the map's "datakey" and
 * posts the map's "what" code to mHandler. On the UI thread, code 4 leads to DrawUser, which fills
 * in the name, score and avatar; updateUI repeats the request after a child screen returns result
 * code 1.
 */
package com.hc.app.seejiujian.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.baidu.mobstat.StatService;
import com.hc.app.lib.CommonListView;
import com.hc.app.lib.DataService;
import com.hc.app.lib.ExitApplication;
import com.hc.app.lib.PullToRefreshView;
import com.hc.app.model.ParamsBean;
import com.hc.app.seejiujiang.R;
import com.hc.app.util.AsyncImageLoad;
import com.hc.app.util.Common;
import com.hc.app.util.ImageDownLoader;
import com.hc.app.util.PageviewAsyncImageLoad;
import com.hc.app.util.Sys_Config;
import com.hc.app.widget.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyGroup extends Activity implements View.OnClickListener{

	ImageDownLoader mImageDownLoader;
	ProgressDialog dialog ;
	AsyncImageLoad asyncImageLoad ;
	PageviewAsyncImageLoad asyncImageLoad1 ;
	Context context;
	float screen_width;
	double item_img_width;
	double shuoshuo_cover_height;
	String method = "";
	int type = 0;
	LocationManagerProxy mAMapLocManager = null;
	TextView page_name;
	ImageView shuoshuo_cover;
	SharedPreferences pre;
	SharedPreferences.Editor editor;
	LinearLayout hiden_topview,score_linear,product_linear,my_linear1,my_linear2,my_linear3,my_linear4,my_linear5,my_linear6;
	RelativeLayout header_layout;
	TextView signs,name,sex,signature,school,score;
	ImageView type_btn,portrait;
	int page;
	Boolean ifLoadMore = false;
	CommonListView listView;
	Bitmap bitmap = null;

	PullToRefreshView mPullToRefreshView;
	List<HashMap<String,String>> paramslist;
	JSONObject ret;
	JSONArray resCate;

	HashMap<String,String> joinedteam_params = null;

	LinearLayout city_btn,my_linear7,my_linear8,my_linear9,my_linear10;
	TextView city_tv,loginout_layout;
	public static String province,city;
	MyDialog mydialog ;

	Map<String,Object> containerMap = null;
	String user_id;
	Intent intent;
	View index_top_view;
	HashMap<String,String> activity_params = null;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mygroup);
		containerMap = new HashMap<String,Object>();
		context = MyGroup.this;
		mImageDownLoader = new ImageDownLoader(context);

		ExitApplication.getInstance().addActivity(this);
		pre = this.getSharedPreferences(Sys_Config.cache_name, 0);
		editor = pre.edit();
		user_id = pre.getString("user_id","");
		// With no stored id the screen stays on the bare layout: no views are bound, no listeners
		// are set and no request is made, so name, score, portrait and hiden_topview all stay
		// null.
		if(user_id.equals("")){
			return;
		}
		name = (TextView)this.findViewById(R.id.name);
		score = (TextView)this.findViewById(R.id.score);
		portrait = (ImageView)this.findViewById(R.id.portrait);
		initUI();
		// The flag is static, so it is set on the PullToRefreshView class as a whole rather than
		// on one view.
		PullToRefreshView.ifFooterLoading = true;

		// In each request map, "datakey" is the containerMap key that DrawUser reads, "jsontype"
		// makes the reply parse as a JSONObject, and "what" is handler code 4; uid and mid both
		// carry the current user id.
		paramslist = new ArrayList<HashMap<String,String>>();
		joinedteam_params = new HashMap<String,String>();
		joinedteam_params.put("datakey", "joinedteam");
		joinedteam_params.put("jsontype", "jsonobject");
		joinedteam_params.put("what", "4");
		joinedteam_params.put("action", "user_info");
		joinedteam_params.put("uid", user_id);
		joinedteam_params.put("mid", user_id);
		paramslist.add(joinedteam_params);

		// Starts one thread per request map; here the list holds a single map, so only index 0
		// runs.
		for (int i=0;i<paramslist.size();i++) {
			Thread thread = new Thread(new commonThread(i));
			thread.start();
		}
	}

	/**
	 * Re-reads the id in case it changed, replaces paramslist with a fresh one-element list and
	 * starts a thread for its last index, which is 0.
	 */
	public void updateUI(){
		user_id = pre.getString("user_id","");
		paramslist = new ArrayList<HashMap<String,String>>();
		joinedteam_params = new HashMap<String,String>();
		joinedteam_params.put("datakey", "joinedteam");
		joinedteam_params.put("jsontype", "jsonobject");
		joinedteam_params.put("what", "4");
		joinedteam_params.put("action", "user_info");
		joinedteam_params.put("uid", user_id);
		joinedteam_params.put("mid", user_id);
		paramslist.add(joinedteam_params);
		Thread thread = new Thread(new commonThread(paramslist.size()-1));
		thread.start();
	}

	/**
	 * Binds the menu rows and makes this activity their click listener; the header row stays
	 * invisible until DrawUser has data to show.
	 */
	public void initUI(){
		hiden_topview = (LinearLayout)findViewById(R.id.hiden_topview);
		hiden_topview.setVisibility(View.INVISIBLE);

		score_linear = (LinearLayout)findViewById(R.id.score_linear);
		product_linear = (LinearLayout)findViewById(R.id.product_linear);

		my_linear1 = (LinearLayout) findViewById(R.id.my_linear1);
		my_linear2 = (LinearLayout) findViewById(R.id.my_linear2);
		my_linear3 = (LinearLayout) findViewById(R.id.my_linear3);
		my_linear4 = (LinearLayout) findViewById(R.id.my_linear4);
		my_linear5 = (LinearLayout) findViewById(R.id.my_linear5);
		my_linear6 = (LinearLayout) findViewById(R.id.my_linear6);


		score_linear.setClickable(true);
		product_linear.setClickable(true);
		my_linear1.setClickable(true);
		my_linear2.setClickable(true);
		my_linear3.setClickable(true);
		my_linear4.setClickable(true);
		my_linear5.setClickable(true);
		my_linear6.setClickable(true);



		score_linear.setOnClickListener(this);
		product_linear.setOnClickListener(this);

		my_linear1.setOnClickListener(this);
		my_linear2.setOnClickListener(this);
		my_linear3.setOnClickListener(this);
		my_linear4.setOnClickListener(this);
		my_linear5.setOnClickListener(this);
		my_linear6.setOnClickListener(this);
	}

	@Override
    public void onResume() {
        super.onResume();
        // StatService must see each onResume matched by the onPause below to time visits to this
        // page.
        StatService.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // portrait is only set up when a user is logged in
        if(portrait != null){
        	portrait.setImageBitmap(null);
        }
		// Once the portrait drops its bitmap, the VM is asked, not forced, to collect garbage.
		System.gc();
      }

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 is handled. In that case data must be non-null and may carry a
        // "bitmap" extra, which replaces the portrait; the user is then read again.
        switch (resultCode) {
        case 1:
    		Bitmap bmp = data.getParcelableExtra("bitmap");
    		if(bmp!= null){
    			portrait.setImageBitmap(bmp);
    		}
    		updateUI();
        	break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}
	/**
	 * Runnable that performs the request at paramslist index which and reports the outcome to
	 * mHandler as a message code.
	 */
	class commonThread implements Runnable{
		int which;
		public commonThread(int i){
			this.which = i;
		}
		@Override
		public void run() {
			try {
					Message message;
				HashMap<String, String> params = new HashMap<String,String>();
				// The map is looked up when the thread runs, so it comes from whatever list
				// paramslist holds at that moment.
				params = paramslist.get(which);
				// A "jsontype" of "jsonobject" parses the reply as a JSONObject; any other value
				// parses it as a JSONArray. containerMap is written here and read on the UI
				// thread.
				if(params.get("jsontype").equals("jsonobject")){
			        JSONObject ret = new JSONObject(DataService.AjaxPost(params));
		        	containerMap.put(params.get("datakey"), ret);
				}else {
			        JSONArray res = new JSONArray(DataService.AjaxPost(params));
		        	containerMap.put(params.get("datakey"), res);
				}
	        	message = new Message();
		        // For the joinedteam map "what" is "4", so neither branch below changes it and the
		        // handler receives 4.
		        message.what = Integer.parseInt(params.get("what"));
		        if(params.get("what")=="1" && ifLoadMore){
		        	message.what = 2;
		        }else if(params.get("what")=="1" && !ifLoadMore){
		        	message.what = 1;
		        }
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
	 * Created during field initialisation on the main thread, so handleMessage runs on the UI
	 * thread and may touch views.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Code 0 comes from a failed request and goes to DrawTeam only when page equals 1.
				if(page == 1){
					DrawTeam();
				}
				break;
			case 1:
				DrawTeam();
				break;
			case 2:
	        	DrawTeam();
			    break;
			case 4:
				DrawUser();
				break;
			}
		}
	};

	public void DrawTeam(){

    }
	/**
	 * Runs on the UI thread after the "joinedteam" reply is stored. A reply without a "data"
	 * object draws nothing.
	 */
	public void DrawUser(){
		// The entry exists because code 4 is posted only after the worker has stored it under
		// "joinedteam".
		JSONObject ret = (JSONObject) containerMap.get("joinedteam");
		ret = ret.optJSONObject("data");
		System.out.println(ret);
		if(ret == null){
			return;
		}
		// For example, nickname "Tom" and uid "12" show "Tom(ID:12)"; score "30" shows "30积分".
		name.setText(ret.optString("nickname") + "(ID:"+ret.optString("uid") + ")");
		score.setText(ret.optString("score") + "积分");
		hiden_topview.setVisibility(View.VISIBLE);
		// A non-null return is drawn right away. A null return shows the default picture until the
		// listener, if it is called, draws the loaded image; both paths round the image with
		// Common.toRoundBitmap.
		bitmap = mImageDownLoader.downloadImage(ret.optString("avatar"), new ImageDownLoader.onImageLoaderListener(){
			@Override
			public void onImageLoader(Bitmap bitmap, String url) {
				if(portrait != null && bitmap != null){
					portrait.setImageBitmap(Common.toRoundBitmap(bitmap));
				}
			}});
		if(bitmap != null){
			portrait.setImageBitmap(Common.toRoundBitmap(bitmap));
		}else {
	    	bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.default_loding_pic);
			portrait.setImageBitmap(Common.toRoundBitmap(bitmap));
		}
	}


	@Override
	public void onClick(View arg0) {
		// Each case fills a ParamsBean with a target activity and, in most cases, the user id,
		// then Sys_Config.returnforwordTo opens that screen.
		intent = new Intent();
		ParamsBean pb = new ParamsBean();
		switch(arg0.getId()){
			case R.id.my_linear1:
				pb.setToActivity(MyProfile_Activity.class);
				pb.setId(user_id);
				// Only the profile row sets an on-result flag and request code "1";
				// onActivityResult itself checks for result code 1.
				pb.setOnActivityResult("1");
				pb.setRequest_code("1");
				Sys_Config.returnforwordTo(context, pb);
				break;
			case R.id.my_linear2:
				pb.setToActivity(My_PoinsActivityTab.class);
				pb.setId(user_id);
				Sys_Config.returnforwordTo(context, pb);
				break;
			case R.id.my_linear3:
				pb.setToActivity(My_BaoLiao_Activity.class);
				pb.setId(user_id);
				Sys_Config.returnforwordTo(context, pb);
				break;
			case R.id.my_linear4:
				pb.setPagename("我的评论");
				pb.setToActivity(My_Comments_Activity.class);
				pb.setId(user_id);
				Sys_Config.returnforwordTo(context, pb);
				break;
			case R.id.my_linear5:
				pb.setPagename("收藏");
				pb.setFunc("relative");
				pb.setToActivity(My_CollectActivityTab.class);
				pb.setId(user_id);
				Sys_Config.returnforwordTo(context, pb);
				break;
			case R.id.my_linear6:
				pb.setToActivity(Setting_Activity.class);
				// The settings screen gets an empty id rather than the user id.
				pb.setId("");
				Sys_Config.returnforwordTo(context, pb);
				break;
			case R.id.product_linear:
				pb.setToActivity(My_ProductsActivity.class);
				pb.setId(user_id);
				Sys_Config.returnforwordTo(context, pb);
				break;
			default:
				break;
		}
	}

	/**
	 * Closes the screen with the same slide-back animation that onBackPressed and onKeyDown use.
	 */
	public void return_back() {
		finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key on press-down, finishing with the slide-back animation; every
		// other key goes to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

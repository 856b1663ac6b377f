/*
 * A tab screen that holds three tabs, each an intent to a collection list activity: articles,
 * pictures and videos. init has to run first, because it sets the header title from the "params"
 * ParamsBean extra, labels the three tab views and fetches the TabHost that onCreate then fills.
 * Tapping a label calls SwitchActivity, which turns the view id into tab index 0–2, restyles the
 * labels through Common.TabTextViews and shows that tab. The back key and the return button both
 * close the screen with the same slide-back animation.
 */
package com.hc.app.seejiujian.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.hc.app.lib.DataService;
import com.hc.app.model.ParamsBean;
import com.hc.app.seejiujiang.R;
import com.hc.app.util.AnimationUtil;
import com.hc.app.util.Common;
import com.hc.app.util.Sys_Config;
import com.hc.app.widget.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

public class My_CollectActivityTab extends TabActivity implements View.OnClickListener {
	
	TextView tab1 , tab2 , tab3 , tab4 ;
	
	String user_id ;
	float screen_width ,screen_height ;
	Bundle bundle ;
	ImageView f_one_image ,  f_two_image, f_three_image, f_four_image ,f_five_image;
	RelativeLayout f_one_layout,  f_two_layout,  f_three_layout, f_four_layout,f_five_layout ;

	TextView f_one_text, f_two_text, f_three_text ,f_four_text,f_five_text;
	MyDialog mydialog ;
	private RelativeLayout header_layout;
	private ImageView imageView;
	TabHost mTabHost;
	private Context context ;
	Intent intent ;
	Animation animation = null ;
	LinearLayout mytab_linear ;
	private ImageView return_btn ;
	private TextView page_name ; // 页面标题
	HashMap<String, String> mHashMap;
	private String mSavePath;
	Timer timer;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_points_activity_tab);	
		context = this ;
		// Must run before the addTab calls: mTabHost is set only at the end of init, so any
		// earlier call would use a null reference.
		init(); 
		
		pre = getSharedPreferences(Sys_Config.cache_name, Context.MODE_PRIVATE);
		editor = pre.edit();
		user_id = pre.getString("user_id", "");
		containerMap = new HashMap<String, Object>();
		paramslist = new ArrayList<HashMap<String, String>>();
		// The order tabs are added in sets the indices SwitchActivity uses: 0 articles, 1
		// pictures, 2 videos.
		mTabHost.addTab(mTabHost.newTabSpec("tab1")  
				.setIndicator("tab1")  
				 .setContent(new Intent(this, My_CollectActivity.class))  //tab1来自于My_CollectActivity
				);  
		mTabHost.addTab(mTabHost.newTabSpec("tab2")  
				.setIndicator("tab2")  
				.setContent(new Intent(this, My_CollectPicActivity.class))
				);  
		mTabHost.addTab(mTabHost.newTabSpec("tab3")  
				.setIndicator("tab3")  
				.setContent(new Intent(this, My_CollectVideoActivity.class))
				);  
		// Opens on the articles tab with its label styled as selected.
		SwitchActivity(R.id.mytab1);
	}

	public void onResume(){
		super.onResume();
		Log.e("ggg", "ddd");
	    
	}
 
    @Override
    protected void onPause() {
            // A transition is overridden only when both ANIM_IN and ANIM_OUT are nonzero;
            // otherwise the default exit animation is used.
            if (AnimationUtil.ANIM_IN != 0 && AnimationUtil.ANIM_OUT != 0) {
                    super.overridePendingTransition(AnimationUtil.ANIM_IN,
                                    AnimationUtil.ANIM_OUT);
                    AnimationUtil.clear();
            }
            super.onPause();
    }
    
	public void init() {

		screen_width = Sys_Config.getScreenWidth(this);
		screen_height = (int) Sys_Config.getScreenWidth(this);		
		page_name = (TextView) findViewById(R.id.page_name);
		// The starting intent must carry a ParamsBean under "params"; without it getPagename is
		// called on null and onCreate throws.
		pagename = ((ParamsBean) getIntent().getSerializableExtra("params")).getPagename();
		page_name.setText(pagename);
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setVisibility(View.VISIBLE);
		mytab_linear = (LinearLayout) findViewById(R.id.my_tab_textview_bar);
		tab1 = (TextView) findViewById(R.id.mytab1);
		tab2 = (TextView) findViewById(R.id.mytab2);
		tab3 = (TextView) findViewById(R.id.mytab3);
		tab1.setText("文章");
		tab2.setText("图片");
		tab3.setText("视频");
		tab1.setVisibility(View.VISIBLE);
		tab2.setVisibility(View.VISIBLE);
		tab3.setVisibility(View.VISIBLE);
	
		tab1.setOnClickListener(new LinearlayoutClick());
		tab2.setOnClickListener(new LinearlayoutClick());
		tab3.setOnClickListener(new LinearlayoutClick());
		mytab_linear.setVisibility(View.VISIBLE);

		mTabHost = getTabHost();  
	}
    
	 int switch_index = 0 ;
	 /**
	  * Any id other than the three tab labels falls back to index 0, the articles tab.
	  */
	 void SwitchActivity(final int id){
		 switch_index = 0 ;
		 if(id == R.id.mytab1){
			 switch_index = 0;
		 }else if(id == R.id.mytab2){
			 switch_index = 1;
		 }else if(id == R.id.mytab3){
			 switch_index = 2;
		 }
			Common.TabTextViews(context, new TextView[]{tab1,tab2,tab3}, switch_index);
			mTabHost.setCurrentTab(switch_index);
	}
	 
	    //返回按钮	    
	    public  boolean dispatchKeyEvent(KeyEvent event){
		    	// When the back key is pressed down, the screen finishes and the method returns
		    	// false without passing the event to super.
		    	if(event.getKeyCode() == event.KEYCODE_BACK &&event.getAction() == event.ACTION_DOWN){
		    	finish();
				overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
		    	return false;
		    	}else{
		  	      	return super.dispatchKeyEvent(event);
		    	}
	    }
		String is_update;
		static HashMap<String,String> map ;

		String pagename = "";
		Map<String, Object> containerMap = null;
		HashMap<String, String> params = null;
		HashMap<String, String> params2 = null;
		Boolean ifTimer = true ;
		SharedPreferences pre;
		SharedPreferences.Editor editor;
		List<HashMap<String, String>> paramslist;
		
		private ProgressBar mProgress;
		private int progress;
		private boolean cancelUpdate = false;
		protected static final int checkVersionTreahd = 263;
		protected static final int noUpdate = 264;
		protected static final int THREADERROR = 259;
		
		
		Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				int what = msg.what;
			}
		};
		
		
		public void return_back(View v){
	    	finish();
			overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
		}
		@Override
		public void onClick(View view) {

		}
		/**
		 * Each tab label gets its own instance, which passes the tapped view's id to
		 * SwitchActivity.
		 */
		class LinearlayoutClick implements View.OnClickListener {
			 
			   public void onClick(View view) {
				   SwitchActivity(view.getId());
			   }
			  }
		/**
		 * Sends paramslist[which], stores the parsed reply under its datakey and sends mHandler
		 * the request's "what" code. Any failure sends what 0 instead.
		 */
		class commonThread implements Runnable {
			int which;
			public commonThread(int index) {
				which = index;
			}

			public void run() {
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params = paramslist.get(which);
					if (params.get("jsontype").equals("jsonobject")) {
						JSONObject ret = new JSONObject(DataService.AjaxPost(params));
						containerMap.put((String) params.get("datakey"), ret);
					} else {
						JSONArray res = new JSONArray(DataService.AjaxPost(params));
						containerMap.put((String) params.get("datakey"), res);
					}
					Message message = new Message();

					message.what = Integer.parseInt(params.get("what"));
					mHandler.sendMessage(message);

				} catch (Exception e) {
					Message message = new Message();
					message.what = 0;
					mHandler.sendMessage(message);
					e.printStackTrace();

				}
			}

		}


	
}

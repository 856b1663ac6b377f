/*
 * Drives a password-reset screen on the shared register layout: the user asks for an SMS code,
 * then submits phone, code and new password. Both requests run on background threads that store
 * the JSON reply in the shared field ret and signal mHandler on the main thread, with message 1
 * for the reset and 2 for the code. The code returned by the server is kept in checkcode, and
 * update_password compares the typed code against it, so a code must be requested before a reset
 * can pass. The params and dialog fields are rebuilt by each request and read by its worker
 * thread.
 */
package com.hc.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.hc.app.lib.DataService;
import com.hc.app.lib.ExitApplication;
import com.hc.app.seejiujiang.R;
import com.hc.app.util.Sys_Config;
import com.hc.app.util.ValueUtil;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class Forget extends Activity implements View.OnClickListener{
	
	EditText password,school,city,mobile,yzm,password_again;
	EditText nickname;
	
	HashMap<String, String> params;
	
	LinearLayout city_btn,linear_recommend_id;
	LinearLayout xieyi_text2;
	View password_line;
	SharedPreferences.Editor editor;
	SharedPreferences pre; 
	ProgressDialog dialog;
	LinearLayout nick_linear;
	
	TextView xieyi_text1,page_name;
	String province_code,city_code,checkcode,area_code; 
	String school_code;
	ImageView return_btn;
	TextView sub_btn;
	JSONObject ret;
	long first_send_time=0;
	long second_send_time=0;
	
	/**
	 * Reuses the register layout, retitles it, relabels its submit button and hides the nickname,
	 * recommend and password-line rows that a reset does not need.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		
		page_name=(TextView)findViewById(R.id.page_name);
		page_name.setText("找回密码");
		sub_btn=(TextView)findViewById(R.id.register_btn);
		sub_btn.setText("确认");
		sub_btn.setOnClickListener(this);
		return_btn=(ImageView)findViewById(R.id.return_btn);
		return_btn.setVisibility(View.VISIBLE);
		
		pre=getSharedPreferences(Sys_Config.cache_name, Context.MODE_PRIVATE);  
		editor=pre.edit();
		
		nick_linear=(LinearLayout)findViewById(R.id.nick_linear);
		password_line=(View)findViewById(R.id.password_line);
		linear_recommend_id=(LinearLayout)findViewById(R.id.linear_recommend_id);
		
		password_line.setVisibility(View.GONE);
		linear_recommend_id.setVisibility(View.GONE);
		nick_linear.setVisibility(View.GONE);
		
		mobile=(EditText)findViewById(R.id.mobile);
		nickname=(EditText)findViewById(R.id.nickname);
		password=(EditText)findViewById(R.id.password);
		yzm=(EditText)findViewById(R.id.message);
		
		params=new HashMap<String, String>();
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
    
    public void onBackPressed() {
    	super.onBackPressed();
    	finish();
    	overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
    }
    
    /**
     * Runs on the main thread because it is created there, so the dialog and toasts are handled
     * here rather than in the worker threads.
     */
    Handler mHandler = new Handler() {  
        public void handleMessage(Message msg) {  
        	switch (msg.what) {  
                case 1:
                	// If the reply has an empty msg, nothing happens and the progress dialog stays
                	// open.
                	String status=ret.optString("msg");
         			if(!status.equals("")){
	         			dialog.cancel();
	         			Toast.makeText(Forget.this, status, Toast.LENGTH_LONG).show();
	         			finish();
	         			overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
                	} 
                break;
                case 2:
                	dialog.cancel();
                	// Stores the server's code for the later comparison; with no data object
                	// checkcode becomes null, and no typed code can equal it.
                	checkcode = ret.optJSONObject("data") == null ? null : ret.optJSONObject("data").optString("code");
                	Toast.makeText(Forget.this,"验证码已发送到您填写的手机上，请查收，短信发送有短暂延迟",Toast.LENGTH_LONG).show();
                break;
                
        	}
        };  
    }; 
    
   
	/**
	 * Takes a View so it has a click-handler signature; it closes with the same back animation as
	 * onBackPressed.
	 */
	public void return_back(View v){
		finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}
	
	public void update_password(){
		String s_mobile=mobile.getText().toString();
		String s_password=password.getText().toString();
		if(!ValueUtil.checkByRegular(1, s_mobile)){
			Toast.makeText(Forget.this, "未填写手机号或格式不正确",Toast.LENGTH_SHORT).show();
			return ;
		}if(!yzm.getText().toString().equals(checkcode) || yzm.getText().toString().equals("")){
			Toast.makeText(Forget.this, "验证码错误",Toast.LENGTH_SHORT).show();
			return ;
		}else if(s_password.equals("")){
			Toast.makeText(Forget.this, "请输入密码",Toast.LENGTH_SHORT).show();
			return ;
		}else if(s_password.length()<6){
			Toast.makeText(Forget.this, "密码长度最少6位",Toast.LENGTH_SHORT).show();
			return ;
		}
		params=new HashMap<String, String>();
		params.put("mobile", s_mobile);
		params.put("pwd", s_password);
		params.put("check_code", yzm.getText().toString());
		params.put("action", "find_pwd");
		dialog=ProgressDialog.show(Forget.this, "", "正在修改密码....", true,false);
		new Thread(new commonThread()).start();
	}
	
	/**
	 * Throttles code requests by comparing the current time with the time of the last accepted
	 * send.
	 */
	public void send_yzm(View v){
		String s_mobile=mobile.getText().toString();
		if(!ValueUtil.checkByRegular(1, s_mobile)){
			Toast.makeText(Forget.this, "未填写手机号或格式不正确",Toast.LENGTH_SHORT).show();
			return ;
		}
		
		Date nowDate=new java.util.Date();
		long nowTime=nowDate.getTime();
		
		// On the first call the interval is now minus zero, which is far above 60 seconds, so the
		// first request always goes out.
		if(first_send_time==0){
			first_send_time=nowTime;
			second_send_time=0;
		}else{
			second_send_time=nowTime;
		}
		
		long interval;
		
		if((first_send_time-second_send_time)<0){
			interval=(second_send_time-first_send_time);
		}else{
			interval=(first_send_time-second_send_time);	
		}
		
		
		// Integer division: a gap of 60.9 s gives 60 and is rejected, so at least 61 s is needed.
		// A rejected call leaves first_send_time unchanged, so retries count from the last
		// accepted send.
		if(interval/1000>60){
			first_send_time=nowTime;
			params=new HashMap<String, String>();
			params.put("action", "send_sms_code");
			params.put("mobile", s_mobile);
			params.put("type", "2");
			dialog=ProgressDialog.show(Forget.this, "", "正在发送短信获取验证码....", true,false);
			new Thread(new commonThread2()).start();
		}else{
			Toast.makeText(Forget.this, "发送太频繁了,1分钟内只能发送一次哦",Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Sends the reset request built by update_password; on an exception it only cancels the dialog
	 * and logs the error, and sends no handler message.
	 */
	class commonThread implements Runnable {  
	   	 public void run() {  
	     	 Message msg = new Message();  
	     	 try {   
		       	ret = DataService.Forget(params);
		       	msg = new Message();  
		        msg.what = 1;
		        mHandler.sendMessage(msg);
	     	} catch (Exception e) { 
	     		dialog.cancel();
		        e.printStackTrace();
		    }     
	   	}  
 	}
	
	
	/**
	 * Posts the SMS request; a failure to fetch or parse the reply shows a toast through
	 * mHandler.post so the UI work runs on the main thread.
	 */
	class commonThread2 implements Runnable {  
	   	 public void run() {  
	     	 Message msg = new Message();  
	     	 try {   
		       	ret = new JSONObject(DataService.AjaxPost(params));
		       	msg = new Message();  
		        msg.what = 2;
		        mHandler.sendMessage(msg);
	     	} catch (Exception e) { 
		        e.printStackTrace();
		        mHandler.post(new Runnable() {
		        	public void run() {
		        		dialog.cancel();
		        		Toast.makeText(Forget.this, "验证码获取失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
		        	}
		        });
		    }     
	   	}  
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.build_btn:
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
			// The submit button is registered with this listener in onCreate, so its clicks reach
			// update_password here.
			case R.id.register_btn:
				update_password();
			break;
		}
	
	}
}

/*
 * Registration screen: send_yzm asks the server for an SMS check code for the entered mobile
 * number, and sub_register validates the form and submits it. Each action puts its request in
 * params, shows a modal ProgressDialog and starts a worker thread. The worker stores the reply in
 * ret and posts a code to mHandler. The handler cancels the dialog and reports the outcome in a
 * toast. When a registration call returns, the screen closes and shows the server's "msg" text.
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

public class Register extends Activity implements View.OnClickListener{
	Context context;ProgressDialog dialog;
	SharedPreferences pre;
	SharedPreferences.Editor editor; 
	EditText nickname,password,password_again,school,city,yzm;
	LinearLayout city_btn;TextView page_name,publish_btn,sub_btn;ImageView return_btn;
	EditText  mobile ;
	HashMap<String, String> params;
	JSONObject ret;String province_code,city_code,area_code;
	String school_code,checkcode;
	
	/**
	 * Milliseconds since the epoch: the last accepted send and the current attempt. A
	 * first_send_time of 0 means no code has been requested yet.
	 */
	long first_send_time=0,second_send_time=0;//获取获取验证码时间，用于限制
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitApplication.getInstance().addActivity(Register.this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		context = this;
		
		page_name = (TextView)findViewById(R.id.page_name);
		page_name.setText("注册");
		sub_btn=(TextView)findViewById(R.id.register_btn);
		sub_btn.setOnClickListener(this);
		return_btn = (ImageView)findViewById(R.id.return_btn);
		return_btn.setVisibility(View.VISIBLE);
		
		pre = context.getSharedPreferences(Sys_Config.cache_name, 0x0000);
		editor = pre.edit();
		mobile = (EditText)findViewById(R.id.mobile);
		nickname = (EditText)findViewById(R.id.nickname);
		password = (EditText)findViewById(R.id.password);
		yzm = (EditText)findViewById(R.id.message);
		
		params = new HashMap<String,String>();		
	}
	
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}


	//注册方法
	public void sub_register() {
		String s_mobile = mobile.getText().toString();
		String s_nickname = nickname.getText().toString();
		String s_password = password.getText().toString();
		
		// Checks run in order and only the first failure is shown: the mobile number must pass
		// ValueUtil.checkByRegular rule 1, the check code must not be empty, the nickname must be
		// 2 to 8 characters and the password at least 6.
		if(!ValueUtil.checkByRegular(1, s_mobile)){
			Toast.makeText(this, "未填写手机号或格式不正确", Toast.LENGTH_SHORT).show();
		}else if(yzm.getText().toString().equals("")){
			Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
		}else if(s_nickname.length()<2 || s_nickname.length()>8){
			Toast.makeText(this, "昵称长度2-8位", Toast.LENGTH_SHORT).show();
		}else if(s_password.length()<6){
			Toast.makeText(this, "密码长度最少6位", Toast.LENGTH_SHORT).show();
		}else{
			// A fresh map replaces whatever send_yzm left in params, because the worker reads the
			// field when it runs.
			params = new HashMap<String, String>();
			params.put("mobile", s_mobile);
			params.put("nickname", s_nickname);
			params.put("pwd", s_password);
			params.put("check_code", yzm.getText().toString());			
			params.put("action", "register");	
			// Indeterminate, non-cancelable dialog that only mHandler dismisses.
			dialog = ProgressDialog.show(Register.this, "", "正在注册....", true, false);
			new Thread(new commonThread()).start();
		}		
	}
	
	//发送验证码
	public void send_yzm(View v) {
		String s_mobile = mobile.getText().toString();		
		if(!ValueUtil.checkByRegular(1, s_mobile)){
			Toast.makeText(this, "未填写手机号或格式不正确", Toast.LENGTH_SHORT).show();
		}else{
			Date nowDate = new Date();
			long nowTime= nowDate.getTime();
			// On the first request second_send_time is 0, so minus equals the current time and the
			// send goes ahead.
			if(first_send_time==0){
				first_send_time = nowTime;
				second_send_time = 0;
			}else{
				second_send_time = nowTime;
			}			
			long minus;
			// Takes the absolute difference between the two timestamps.
			if(first_send_time - second_send_time<0){
				minus = second_send_time - first_send_time ;
			}else{
				minus = first_send_time - second_send_time ;
			}			
			// Integer division means a resend needs at least 3000 ms since the last accepted send:
			// 2999 ms gives 2 and is refused, while 3000 ms gives 3 and is sent. first_send_time
			// moves to now only when a send goes ahead.
			if(minus/1000>2 && first_send_time>=0){
				first_send_time = nowTime;
				params = new HashMap<String, String>();
				params.put("action", "send_sms_code");
				params.put("mobile", s_mobile);			
				params.put("type", "1");
				dialog = ProgressDialog.show(Register.this, "", "正在发送短信获取验证码....", true, false);
				new Thread(new commonThread2()).start();
			}else{
				Toast.makeText(this, "发送太频繁了,1分钟内只能发送一次哦", Toast.LENGTH_SHORT).show();
			}	
		}	
	}
	/**
	 * Code 1 means the register call returned: it shows the server's "msg" and closes the screen
	 * whatever the reply says. Code 2 means the SMS request returned. Code 3 means either request
	 * threw.
	 */
	Handler  mHandler = new Handler(){
        public void handleMessage(Message msg) {
                switch(msg.what){
                case 1:
                	String status = (String) ret.optString("msg");
    				dialog.cancel();
    				Toast.makeText(Register.this, status, Toast.LENGTH_SHORT).show();
    				finish();
    				overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
                	break;
                case 2:
                	dialog.cancel();
    				Toast.makeText(Register.this, "验证码已发送到您填写的手机上，请查收，短信发送有短暂延迟", Toast.LENGTH_LONG).show();
                	break;
                case 3:
                	dialog.cancel();
    				Toast.makeText(Register.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                	break;
                }                
         }    
	};
	/**
	 * The register button submits the form; build_btn closes the screen with the forward slide
	 * animation.
	 */
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.register_btn:
			sub_register();
			break;
		case R.id.build_btn:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
	}
	public void return_back(View v){
		finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}
	//注册线程
	class commonThread implements Runnable{
		public void run() {
			Message message;
			try {
				// ret is written here and read by the handler once the message arrives. On an
				// exception the stack trace is printed and a failure message is posted.
				ret = DataService.Register(params);
				message = new Message(); 
				message.what = 1;
				mHandler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(3);
			}
		}
	}
	//发送验证码的线程
	class commonThread2 implements Runnable{
		public void run() {
			Message message;
			try {
				// Any reply that parses as a JSONObject counts as sent, whatever it contains. A
				// network or parse error posts code 3 instead.
				ret = new JSONObject(DataService.AjaxPost(params));
				message = new Message(); 
				message.what = 2;
				mHandler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(3);
			}
		}
	}
}

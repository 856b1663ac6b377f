/*
 * Collects a mobile number and password and posts them with action "login" on a worker thread. On
 * status 1, it stores the returned profile in SharedPreferences and opens MainActivityTab. A
 * non-cancelable progress dialog covers the request, and mHandler closes it on both outcomes. The
 * no_login extra decides where back navigation leads: "1" goes to MainActivityTab, and anything
 * else just closes this screen.
 */
package com.hc.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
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
import com.hc.app.seejiujian.activity.MainActivityTab;
import com.hc.app.seejiujiang.R;
import com.hc.app.util.AnimationUtil;
import com.hc.app.util.Sys_Config;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Login extends Activity implements View.OnClickListener {
	HashMap<String,String> params;
	ProgressDialog dialog;
	
	EditText mobile,password;
	SharedPreferences pre;
	SharedPreferences.Editor editor;
	
	JSONArray list_data;
	/**
	 * Set by loginThread and read by mHandler; sending the message orders the write before the
	 * read.
	 */
	JSONObject ret;
	JSONObject ret_new;
	
	ImageView return_btn;
	TextView page_name;
	/**
	 * Replaced in onCreate by the "no_login" extra, which is null when absent; every check tests
	 * for null first.
	 */
	String no_login = "";
	
	TextView publish_btn;
	LinearLayout city_btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView; requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		
		no_login = this.getIntent().getStringExtra("no_login");
		
		page_name = (TextView)findViewById(R.id.page_name);
		page_name.setText("登录");
		return_btn = (ImageView)findViewById(R.id.return_btn);
		return_btn.setVisibility(View.VISIBLE);
		
		// Mode 0 is private mode. mHandler reuses this editor to save the profile after a
		// successful login.
		pre = getSharedPreferences(Sys_Config.cache_name,0);
		editor = pre.edit();
		mobile = (EditText)findViewById(R.id.mobile);
		password = (EditText)findViewById(R.id.password);
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		}
	}
	
	
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	
	/**
	 * Takes a View, the signature of an XML onClick handler. With no network no request is built.
	 * An empty mobile is checked before an empty password, so at most one toast appears.
	 */
	public void sub_login(View v) {
		if(!Sys_Config.isNetworkAvailable(this)) {			//无网络时跳转到提示页
			Intent intentto = new Intent(getApplicationContext(), NoNetActivity.class);
			AnimationUtil.setLayout(R.anim.push_left_in, R.anim.push_left_out);
			startActivity(intentto);
		} else {
			
			params = new HashMap<String,String>();
			String s_mobile = mobile.getText().toString();
			String s_password = password.getText().toString();
			if(s_mobile.equals("")) {
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
			} else if(s_password.equals("")) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			} else {
				params.put("mobile", s_mobile);
				params.put("pwd", s_password);
				params.put("action", "login");
				// Indeterminate and not cancelable, so the user cannot dismiss it; only mHandler's
				// cancel closes it.
				dialog = ProgressDialog.show(this, "", "正在登录....", true, false);
				new Thread(new loginThread()).start();
			}
		}
	}
	
	public void forget_password(View v) {
		Intent intent = new Intent(this, Forget.class);
		startActivity(intent);
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	public void register(View v) {
		Intent intent = new Intent(this, Register.class);
		startActivity(intent);
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	class loginThread implements Runnable{
		public void run() {
			try {
				// Any exception, including a reply that is not JSON, sends what 0, which only
				// closes the dialog and shows the user nothing.
				ret = new JSONObject(DataService.AjaxPost(params));	
				ret_new = ret.optJSONObject("data");
				Message message = new Message();
		    	message.what = 1;			
				mHandler.sendMessage(message);
		    } catch (Exception e) {
		        e.printStackTrace();
		        mHandler.sendEmptyMessage(0);
		    }
		}
	}
	
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				dialog.cancel();
				break;
			case 1:
				
				dialog.cancel();
				
				// optInt gives 0 when status is missing or not numeric, so such replies count as
				// failures. The toast then shows msg, which optString turns into "" when absent.
				int status = Integer.parseInt(ret.optInt("status") + "");
				String error_msg = ret.optString("msg");				
				
				if(status!=1) {
					Toast.makeText(Login.this, error_msg, Toast.LENGTH_LONG).show();
				} else {
					// Each value is read with optString, so a missing one is stored as an empty
					// string. commit writes synchronously before MainActivityTab starts.
					editor.putString("user_id", ret.optJSONObject("data").optString("uid"));				
					editor.putString("mobile", ret.optJSONObject("data").optString("mobile"));
					editor.putString("nickname", ret.optJSONObject("data").optString("nickname"));
					editor.putString("avatar", ret.optJSONObject("data").optString("avatar"));
					editor.putString("score", ret.optJSONObject("data").optString("score"));
					editor.putString("birthday", ret.optJSONObject("data").optString("birthday"));
					editor.putString("signature", ret.optJSONObject("data").optString("signature"));
					editor.commit();
					dialog.cancel();
					Toast.makeText(Login.this, "登录成功", Toast.LENGTH_LONG).show();
					Intent intent = new Intent(Login.this, MainActivityTab.class);
					intent.putExtra("login_to_mygroup", "1");
					// With CLEAR_TOP, if MainActivityTab is already in the task, the activities
					// above it, this one included, are removed.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				
				break;
			}
		}
	};
	
	
	/**
	 * Only ACTION_DOWN of the back key is handled and consumed with true; other actions and keys
	 * go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean flag=false;
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK://返回
			if(event.getAction()==KeyEvent.ACTION_DOWN){
				// Keep this in step with return_back, which repeats the same branching for the
				// on-screen back button.
				if(no_login!=null&&no_login.equals("1")) {
					
					Intent intent = new Intent(getApplicationContext(), MainActivityTab.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					
				} else {
					finish();
					this.overridePendingTransition(R.anim.back_left_in,R.anim.back_left_out);
				}
				flag=true;
			} else {
				flag = super.onKeyDown(keyCode, event);
			}
			break;
			default:
				flag = super.onKeyDown(keyCode, event);
				break;
		}
		return flag;
	}
	
	public void return_back(View v) {
		if(no_login!=null&&no_login.equals("1")) {
			
			Intent intent = new Intent(getApplicationContext(), MainActivityTab.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			
		} else {
			finish();
			this.overridePendingTransition(R.anim.back_left_in,R.anim.back_left_out);
		}
	}

}

/*
 * Lets the user change their nickname and returns the new name to the calling screen. InitUI wires
 * the text field, the submit (sub_btn) button and the back button. A submit with network available
 * builds a "mod_user_info" request with uid and nickname, and non-empty text starts commonThread
 * on a new thread. The thread posts the request, stores the JSON reply under "submitcomment" in
 * containerMap and sends message 3. mHandler then calls ReturnNickStatus on the main thread, which
 * reports the result and, on success, finishes with the nickname as result data.
 */
package com.hc.app.seejiujian.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.hc.app.activity.NoNetActivity;
import com.hc.app.lib.DataService;
import com.hc.app.lib.ExitApplication;
import com.hc.app.seejiujiang.R;
import com.hc.app.util.AnimationUtil;
import com.hc.app.util.AsyncImageLoad;
import com.hc.app.util.Sys_Config;
import com.hc.app.util.WZdetailDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 修改昵称<br>
 */
@SuppressLint("NewApi")
public class Nickname_Activity extends Activity implements
		View.OnClickListener {

	TextView from, news_title, news_time, myevent_makesure;
	WZdetailDb db;
	ImageButton share_btn;
	RelativeLayout up_line,submit;
	JSONArray advicelist_data;
	JSONObject jobject;
	String type, catid, success, articleId;

	HashMap<String, String> col_data;
	String userid,username;
	String apiMethod = (Sys_Config.api_url + "addComment");
	static LinearLayout footer_load_layout;
	ImageView back;
	SharedPreferences pre; 
	TextView set_big, set_middle, set_small, posttime,text1;
	String thumb;
	ListView advicce_listview;// 意见列表
	TextView page_name;
	ProgressBar load_ico;
	TextView load_text;
	ScrollView scroll_layout;
	EditText t_content;
	HashMap<String, String> params = new HashMap<String, String>();
	private int page = 1;
	private ProgressDialog progressDialog;
	/**
	 * mHandler dismisses progressDialog for this code, matched there by the literal 263.
	 */
	protected static final int THREADERROR = 263;
	private AsyncImageLoad asyncImageLoad;
	LinearLayout size_set;
	protected static final int addAdviceThread = 261;
	protected static final int newsThread = 262;
	protected static final int InsertAdvice = 264;
	/**
	 * Requests accumulate here, and commonThread reads each one by index, so entries must stay in
	 * place.
	 */
	List<HashMap<String, String>> paramslist;
	Map<String, Object> containerMap = null;
	Boolean ifLoadMore = false;
	ImageView telephone;
	Toast toast;
	TextView toast_text;
	View loadingView,toast_layout;
	int screen_width;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Logs disk and network access on the main thread, and kills the process on leaked SQLite
		// objects because of penaltyDeath.
		struct();
		// Must come before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kefu);
		// Registers the activity in ExitApplication's instance.
		ExitApplication.getInstance().addActivity(this);

		containerMap = new HashMap<String, Object>();
		pre = getSharedPreferences(Sys_Config.cache_name, 0);
		InitUI();
		
		// Created before any click can reach onClick, which appends to it.
		paramslist = new ArrayList<HashMap<String, String>>();
		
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
	public void InitUI() { 
		Intent intent = this.getIntent();
		userid = pre.getString("user_id", "");
		username=pre.getString("nickName", "");
		t_content = (EditText) findViewById(R.id.advice_edit_suggest);

		
		// The hint is built as a spannable so it renders at 14sp, independent of the typed text
		// size.
		SpannableString ss = new SpannableString("请输入昵称");//定义hint的值
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14,true);//设置字体大小 true表示单位是sp
		ss.setSpan(ass, 0, ss.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		t_content .setHint(new SpannedString(ss));
		
		myevent_makesure = (TextView) findViewById(R.id.sub_btn);
		myevent_makesure.setVisibility(View.VISIBLE);
		back = (ImageView) findViewById(R.id.return_btn);
		page_name = (TextView) findViewById(R.id.page_name);
		page_name.setText("修改昵称");
		
		// Custom toast reused for submit results: it uses an inflated view, is centred vertically,
		// and duration 0 equals Toast.LENGTH_SHORT.
		toast_layout = getLayoutInflater().inflate(R.layout.toast_view, null);
		toast = new Toast(getApplicationContext());
		toast_text = (TextView) toast_layout.findViewById(R.id.toast_text);
		
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(0);
		toast.setView(toast_layout); 

		back.setOnClickListener(this);
		myevent_makesure.setOnClickListener(this);
		
 
		

	}
	
	
	
	/***
	 * 处理请求数据显示UI
	 */
	Handler mHandler = new Handler() {// 新建handle处理接收的数据
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// 3 is the "what" value the submit request carries.
			case 3:
				ReturnNickStatus();
				break;
			case 263:
				/* 此时已在主线程中，更新UI */
				progressDialog.dismiss();
				break; 
			default:
				break;
			}
		}
	};

	/**
	 * Compares the response "status" as the string "1". On success it returns the field's current
	 * text under "nickname" with result code 3, so the caller's onActivityResult sees resultCode
	 * 3. Any other status only toasts a failure.
	 */
	public void ReturnNickStatus() { 
			//提交昵称返回状态 
			JSONObject ret = (JSONObject) containerMap.get("submitcomment");
			System.out.println(ret);
			if (ret.optString("status").equals("1")) {
				toast_text.setText("提交成功");
				toast.show();
				 Intent in=new Intent(); 
	                in.putExtra("nickname",t_content.getText().toString()); 
	                setResult(3, in); 
			    finish();
				overridePendingTransition(R.anim.back_left_in,
						R.anim.back_left_out);  
				
			} else {
				toast_text.setText("提交失败");
				toast.show();
			 
			}
   
	}
  

	/**
	 * Static and applied process-wide, since StrictMode policies are global.
	 */
	public static void struct() {
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build();
		StrictMode.setThreadPolicy(policy);
		StrictMode.VmPolicy vmpolicy = new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build();
		StrictMode.setVmPolicy(vmpolicy);
	}

	@Override
	public void onClick(View v) {
		Intent intentto = null;
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			overridePendingTransition(R.anim.back_left_in,R.anim.back_left_out);

			break;
		case R.id.sub_btn:
			// Without network nothing is sent, and NoNetActivity opens with a push animation set
			// through AnimationUtil.
			if (Sys_Config.isNetworkAvailable(this)) {
				HashMap<String, String> submit_comment= new HashMap<String, String>();
				submit_comment.put("datakey", "submitcomment");
				submit_comment.put("jsontype", "jsonobject");
				submit_comment.put("what", "3");
				submit_comment.put("action", "mod_user_info"); 
				submit_comment.put("uid", userid); 
				submit_comment.put("nickname", t_content.getText().toString());
				// The request is appended before the empty check, but only non-empty text starts a
				// thread.
				paramslist .add(submit_comment);
				
				if(t_content.getText().toString().equals("")){
					Toast.makeText(getApplicationContext(), "请输入昵称", Toast.LENGTH_SHORT).show();
				}else{
				 
					// size()-1 points at the request appended above.
					new Thread(new commonThread(paramslist.size()-1)).start();	
				}
			} else {// 无网络
				intentto = new Intent(getApplicationContext(),
						NoNetActivity.class);
				AnimationUtil.setLayout(R.anim.push_left_in,
						R.anim.push_left_out);
				startActivity(intentto);

			}
			
		
			break;

		 
			 
		default:
			break;

		}

	}

	/**
	 * flag 1 selects the first title string and any other value the second. The positive button
	 * dials a fixed number with ACTION_CALL, which needs the CALL_PHONE permission.
	 */
	public void showtelDialog(int flag) {// 拨打电话弹框
		int item;
		if (flag == 1) {
			item = R.string.tel_call_item1;
		} else {
			item = R.string.tel_call_item2;
		}
		Dialog alertDialog = new AlertDialog.Builder(Nickname_Activity.this)
				.setTitle(item)
				.setMessage(R.string.tel_call_now)
				.setPositiveButton("拨打",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Intent intent = new Intent(
										Intent.ACTION_CALL, Uri.parse("tel:"
												+ "00000000000"));
								startActivity(intent);
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
		alertDialog.show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key and closes with the same slide animation as the return button.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.back_left_in,R.anim.back_left_out);
		 
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
 
	// 请求数据
	class commonThread implements Runnable {
		int which; // 那个参数

		public commonThread(int i) {
			which = i;
		}
		
		/**
		 * Parses the reply according to "jsontype" and stores it under "datakey" before sending
		 * the message code. On any exception it sends 0, which mHandler has no case for, so it
		 * falls to default.
		 */
		public void run() {
			try {
				HashMap<String, String> datamap = new HashMap<String, String>(); 
				HashMap<String, String> params = paramslist.get(which);
			 	if (params.get("jsontype").equals("jsonobject")) {
					JSONObject ret = new JSONObject(DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"), ret);
				} else {
					JSONArray res = new JSONArray(DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"), res);
				}
			 	Message message = new Message(); 
			 	message.what = Integer.parseInt(params.get("what"));
			 	if(params.get("what") == "1" && ifLoadMore == true){
			 		message.what = 2;
			 	}else if(params.get("what") == "1" && ifLoadMore == false){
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
	 
}

/*
 * Feedback form: the user types an opinion and submits it to the server. On submit, onClick
 * appends a request description (datakey, jsontype, what, action, content) to paramslist and
 * starts commonThread with that entry's index. The thread posts it through DataService.AjaxPost,
 * stores the parsed JSON in containerMap under the datakey, and sends mHandler the entry's "what"
 * code. Code 3 runs ReturnNickStatus, which reads the stored result and shows a success or failure
 * toast. A network failure sends code 0, which the handler ignores.
 */
package com.hc.app.activity;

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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.hc.app.lib.DataService;
import com.hc.app.lib.ExitApplication;
import com.hc.app.seejiujiang.R;
import com.hc.app.util.AnimationUtil;
import com.hc.app.util.AsyncImageLoad;
import com.hc.app.util.Sys_Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class kefu_Activity extends Activity implements View.OnClickListener {

	
    JSONObject jobject;
    HashMap<String,String>  col_data;

    JSONArray advicelist_data;
    
    /**
     * Message codes; of these only THREADERROR's value 263 appears, as a handler case.
     */
    protected static final int addAdviceThread = 261;
    protected static final int newsThread = 262;
    protected static final int InsertAdvice = 264;
    protected static final int THREADERROR = 263;
	
	ImageView back;

    TextView from,news_title,news_time,posttime;

    EditText t_content;
    
    TextView myevent_makesure;
	
	// 最下面的更多
	static LinearLayout footer_load_layout;


    // 按数据键保存服务器返回的结果
	Map<String,Object> containerMap = null;
	

	int screen_width;
	
	// 更多按钮loading显示
	View loadingView;
	
	String apiMethod = Sys_Config.api_url+"addComment";
	HashMap<String,String> params = new HashMap<String,String>();
	
    String catid,articleId,username;
    
    Toast toast;
	View toast_layout;
	TextView toast_text;
	
	String userid;

	/**
	 * Grows by one entry per submit tap that gets past the network check, including taps rejected
	 * for empty text. Each thread reads its entry by index.
	 */
	List<HashMap<String,String>> paramslist;
	SharedPreferences pre;
	
	RelativeLayout up_line;
	RelativeLayout submit;
	
	 private int page = 1;
	 private AsyncImageLoad asyncImageLoad;
	 private ProgressDialog progressDialog;
	 
	 
	 // 联系电话
	 ImageView telephone;
	 
	 // 文章分享
	 ImageButton share_btn; 
	 
	 // 最下面的更多
	 ProgressBar load_ico;
	 TextView load_text;
	 // 是否加载更多
	 Boolean ifLoadMore = false;
	 
	 ImageView return_btn;
	 
	 TextView text1;
	 
	 ScrollView scroll_layout;
	 
	 TextView page_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		struct();
		// Must come before setContentView, which Android requires for requestWindowFeature.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏系统titile
		setContentView(R.layout.kefu);
		ExitApplication.getInstance().addActivity(kefu_Activity.this);
		containerMap = new HashMap<String,Object>();
        pre = getSharedPreferences(Sys_Config.cache_name, 0);
		InitUI();
		
		paramslist = new ArrayList<HashMap<String,String>>();
		
		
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
	
	

	public void InitUI(){
		getIntent();

		userid = pre.getString("user_id", "");	
		username = pre.getString("nickName", "");
       
		t_content = (EditText)findViewById(R.id.advice_edit_suggest);
		SpannableString ss = new SpannableString("我们需要您的意见...");  
		// true means the 14 is in dip, so the hint text keeps the same physical size on every
		// screen density.
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14,true);
		ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		t_content.setHint(new SpannedString(ss));
		    
		myevent_makesure = (TextView)findViewById(R.id.sub_btn);
		myevent_makesure.setVisibility(View.VISIBLE);
		
		
		return_btn = (ImageView)findViewById(R.id.return_btn);
		return_btn.setVisibility(View.VISIBLE);
		
		page_name = (TextView)findViewById(R.id.page_name);
		page_name.setText("意见反馈");
		
		// One custom toast is built here and reused; callers change only toast_text before show().
		toast_layout = getLayoutInflater().inflate(R.layout.toast_view,null);
		toast = new Toast(this.getApplicationContext());
		toast_text = (TextView)toast_layout.findViewById(R.id.toast_text);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toast_layout);
		
		myevent_makesure.setOnClickListener(this);
	}
	
	
	
	
	
	/**
	 * Runs on the main thread via handler code 3, after commonThread has stored the
	 * "submitcomment" response. optInt gives 0 for a missing status, so that case counts as
	 * failure. Only status 1 closes the screen.
	 */
	public void ReturnNickStatus(){
		
		JSONObject result = (JSONObject)containerMap.get("submitcomment");
		if(result.optInt("status")==1)
		{
			toast_text.setText("提交成功");
			toast.show();
			finish();
			overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
		}else{
			toast_text.setText("提交失败");
			toast.show();
		}
	}
	
	
	/**
	 * Called at the start of onCreate, before the layout is set, so the policies cover the rest of
	 * startup.
	 */
	public static void struct()
	{
        // Disk and network access on this thread is only logged, not blocked, so AjaxPost-style
        // calls would still run.
        StrictMode.ThreadPolicy greenPolicy = new StrictMode.ThreadPolicy.Builder()
        .detectDiskReads().detectDiskWrites().detectNetwork()
        .penaltyLog().build();
 
        StrictMode.setThreadPolicy(greenPolicy);
 
        // penaltyDeath ends the process when a leaked SQLite object is detected, unlike the thread
        // policy, which only logs.
        StrictMode.VmPolicy vmpolicy = new StrictMode.VmPolicy.Builder()
        .detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build();
        StrictMode.setVmPolicy(vmpolicy);
	}
	
	  Handler mHandler = new Handler(){
			 public void handleMessage(Message msg){
				   switch(msg.what)
			         {   
					   // Code 0 comes from commonThread's catch; failures get no user-visible
					   // message.
					   case 0:

						   break;
					   case 3:
						   ReturnNickStatus();
						   break;
					   case 263:
						   progressDialog.dismiss();
					 default:
						 break;
			         }
			 }
	   };

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
			break;
		case R.id.sub_btn:
			
			/** 
			 * 1.判断是否联网
			 * 2.参数的值要符合规范
			 * 3.与服务器进行数据交互
			 * 4.判断返回给客户端的值
			 * */
			if(Sys_Config.isNetworkAvailable(kefu_Activity.this)){
				// The "what" value is a string parsed by commonThread into the message code; "3"
				// routes the reply to ReturnNickStatus.
				HashMap<String,String> submit_comment = new HashMap<String,String>();
				submit_comment.put("datakey","submitcomment");
				submit_comment.put("jsontype","jsonobject");
				submit_comment.put("what", "3");
				submit_comment.put("action", "add_msg");
				submit_comment.put("content", t_content.getText().toString());
				paramslist.add(submit_comment);
				
				// The entry is already added before this check, so an empty submit leaves a stale
				// entry. The thread always gets size()-1, the newest entry.
				if(t_content.getText().toString().equals("")){			
					Toast.makeText(getApplicationContext(), "请输入您的意见",Toast.LENGTH_SHORT).show();
					return;
				}
				
				// 提交数据到服务器
				new Thread(new commonThread(paramslist.size()-1)).start();
				
			}else{
				Intent intentto = new Intent(getApplicationContext(), NoNetActivity.class);
				AnimationUtil.setLayout(R.anim.push_left_in, R.anim.push_left_out);
				startActivity(intentto);
			}
		
		break;
		}
	}
	
	public void showtelDialog(int flag){
		int item;
		// Flag 1 selects the first title string; any other value selects the second.
		if(flag==1)
		item = R.string.tel_call_item1;
		else
		item = R.string.tel_call_item2;	
		
		Dialog alertDialog = new AlertDialog.Builder(this). 
				setTitle(item). 
				setMessage(R.string.tel_call_now). 
				setPositiveButton("拨打", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// ACTION_CALL dials at once, without the dialer confirmation that
						// ACTION_DIAL shows, and needs the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:10000000000"));  
						startActivity(intent);
					}
				}). 
				setNegativeButton("取消", new DialogInterface.OnClickListener() { 
					@Override 
					public void onClick(DialogInterface dialog, int which) { 
						dialog.dismiss();
					} 
				}). 
				create(); // 创建 
		alertDialog.show();
	}
	

    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the down event of Back is consumed; it closes the screen with the same slide-back
		// animation as the return button.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			finish();
			overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
			result = true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
    }
    
    public void return_back(View view){
		finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
    }
    
    /**
     * Background worker that performs the request described by paramslist.get(which) and reports
     * back through mHandler.
     */
    class commonThread implements Runnable{
		int which;
		
		public commonThread(int i){
			which = i;
		}
		@Override
		public void run() {
			Message message;
			try {
				HashMap<String,String> params = new HashMap<String,String>();
				params = paramslist.get(which);
				// jsontype chooses the parser. A reply that does not match it makes the
				// constructor throw, and the catch sends code 0.
				if(params.get("jsontype").equals("jsonobject")){
				  JSONObject ret = new JSONObject(DataService.AjaxPost(params));
				  containerMap.put(params.get("datakey"), ret); 
				}else{
				  JSONArray res = new JSONArray(DataService.AjaxPost(params));
				  containerMap.put(params.get("datakey"), res);  
				}
			
				message = new Message();
				// Example: "what"="3" gives message.what 3. A missing key makes parseInt throw, so
				// the catch sends 0 instead.
				message.what = Integer.parseInt(params.get("what"));
				
				if(params.get("what")=="1" && ifLoadMore)
					message.what = 2;
				else if(params.get("what")=="1" && !ifLoadMore)
					message.what = 1;
                mHandler.sendMessage(message);
			} catch (Exception e) {
				// A new Message is built here because the one from the try may not exist when the
				// exception came earlier.
				message = new Message();
				message.what = 0;
                mHandler.sendMessage(message);
				e.printStackTrace();
			}
		}
    }

}

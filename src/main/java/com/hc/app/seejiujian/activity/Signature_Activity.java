/*
 * Lets a signed-in user edit a personal signature and send it to the server. InitUI reads the user
 * id from shared preferences and wires the back and submit buttons. A submit click appends a
 * request map to paramslist and starts a commonThread with that map's index. The worker posts the
 * map through DataService, stores the parsed reply in containerMap under the map's datakey, then
 * messages mHandler with the map's what code. For code 3 the handler, on the main thread, checks
 * that reply in ReturnNickStatus and on status 1 hands the typed text back to the caller with
 * result code 4.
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

@SuppressLint("NewApi")
public class Signature_Activity extends Activity implements View.OnClickListener {
	ListView advicce_listview;
	private ProgressDialog progressDialog;
	TextView set_big, set_middle, set_small, from, posttime, page_name,
			news_title, news_time, text1;
	ImageView back,telephone;
	ImageButton share_btn;
	LinearLayout size_set;
	WZdetailDb db;
	EditText t_content;
	RelativeLayout submit,up_line;
	TextView toast_text, myevent_makesure;

	protected static final int addAdviceThread = 0x105;
	protected static final int newsThread = 0x106;
	protected static final int THREADERROR = 0x107;
	protected static final int InsertAdvice = 0x108;
	JSONObject jobject;
	JSONArray advicelist_data;
	String userid, username, apiMethod = Sys_Config.api_url + "addComment";
	HashMap<String, String> params = new HashMap<String, String>();

	private AsyncImageLoad asyncImageLoad;
	String catid, articleId, thumb, type;
	HashMap<String, String> col_data;

	int screen_width;
	/**
	 * Request maps queued by clicks; each worker receives the index of its own map, and entries
	 * are only appended.
	 */
	List<HashMap<String, String>> paramslist;
	SharedPreferences pre;
	HashMap<String, String> wz_params;
	View toast_layout;
	Toast toast;
	static LinearLayout footer_load_layout;
	View loadingView;
	ProgressBar load_ico;
	TextView load_text;
	private int page = 1;
	ScrollView scroll_layout;
	/**
	 * Written by worker threads with parsed replies keyed by datakey, and read on the main thread
	 * once the handler message for that request arrives.
	 */
	Map<String, Object> containerMap = null;
	String success;
	/**
	 * Selects message 2 instead of 1 for requests whose what value is "1".
	 */
	Boolean ifLoadMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets process-wide StrictMode policies before any layout work.
		struct();
		// Must run before setContentView, which would otherwise make the window feature request
		// throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kefu);

		ExitApplication.getInstance().addActivity(this);
		containerMap = new HashMap<String, Object>();

		// Must be set before InitUI, which reads user_id and nickName from it; missing keys give
		// empty strings.
		pre = getSharedPreferences(Sys_Config.cache_name, 0);
		InitUI();
		paramslist = new ArrayList<HashMap<String, String>>();
	}

	// 完成统计
	// 在要进行统计的每一个activity或fragment的onResume方法里面加上
	public void onResume() {
		super.onResume();
		StatService.onResume(this);

	}

	// 完成统计
	// 在要进行统计的每一个activity或fragment的onPause方法里面加上
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	public void InitUI() {
		getIntent();
		userid = pre.getString("user_id", "");
		username = pre.getString("nickName", "");

		t_content = (EditText) findViewById(R.id.advice_edit_suggest);
		SpannableString ss = new SpannableString("请输入个性签名");
		// The true flag makes 14 a dip size, so the hint keeps that size whatever text size the
		// field uses.
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
		ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		t_content.setHint(new SpannedString(ss));
		myevent_makesure = (TextView) findViewById(R.id.sub_btn);
		myevent_makesure.setVisibility(View.VISIBLE);
		back = (ImageView) findViewById(R.id.return_btn);
		page_name = (TextView) findViewById(R.id.page_name);
		page_name.setText("个性签名");
		// One custom toast is built here and reused for both submit outcomes.
		toast_layout = this.getLayoutInflater().inflate(R.layout.toast_view,
				null);
		toast = new Toast(getApplicationContext());
		toast_text = (TextView) toast_layout.findViewById(R.id.toast_text);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toast_layout);
		back.setOnClickListener(this);
		myevent_makesure.setOnClickListener(this);
	}

	public void ReturnNickStatus() {
		// The worker stores this reply under "submitcomment" before sending message 3, so it is
		// present when this runs.
		JSONObject ret = (JSONObject) containerMap.get("submitcomment");
		System.out.println(ret);
		// optString turns a numeric 1 into "1" as well, so either JSON form counts as success.
		if (ret.optString("status").equals("1")) {
			toast_text.setText("提交成功");
			toast.show();
			Intent in = new Intent();
			// The field is read again here, so the caller gets its current text.
			in.putExtra("signature", t_content.getText().toString());
			setResult(4, in);
			finish();
			overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);

		} else {
			toast_text.setText("提交失败");
			toast.show();
		}
	}

	/**
	 * Created with the main thread's looper in this field initializer; codes other than 3 and
	 * THREADERROR match no case and are ignored.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				ReturnNickStatus();
				break;
			case THREADERROR:
				progressDialog.dismiss();
				break;

			}
		}
	};

	/**
	 * The thread policy logs disk reads, disk writes and network use on the calling thread; the VM
	 * policy logs leaked SQLite objects and then kills the process.
	 */
	public static void struct() {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
			break;
		case R.id.sub_btn:
			// When offline, NoNetActivity opens and no request map is built.
			if (!Sys_Config.isNetworkAvailable(Signature_Activity.this)) {
				Intent intentto = new Intent(getApplicationContext(),
						NoNetActivity.class);
				AnimationUtil.setLayout(R.anim.push_left_in,
						R.anim.push_left_out);
				startActivity(intentto);

			} else {
				// datakey names the containerMap slot, jsontype picks object or array parsing, and
				// what is the handler code; the whole map goes to DataService.AjaxPost.
				HashMap<String, String> submit_comment = new HashMap<String, String>();
				submit_comment.put("datakey", "submitcomment");
				submit_comment.put("jsontype", "jsonobject");
				submit_comment.put("what", "3");
				submit_comment.put("action", "mod_user_info");
				submit_comment.put("uid", userid);
				submit_comment.put("signature", t_content.getText().toString());
				paramslist.add(submit_comment);
				// Only a non-empty field starts a request; a field of spaces such as "  " is not
				// equal to "" and is sent.
				if (t_content.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "请输入个性签名",
							Toast.LENGTH_SHORT).show();

				} else {
					// size() - 1 is the index of the map appended just above; the post runs off
					// the main thread because it uses the network.
					new Thread(new commonThread(paramslist.size() - 1)).start();
				}
			}
			break;
		}

	}

	public void showtelDialog(int flag) {
		int item;
		// Flag 1 picks the first title string, any other value the second.
		if (flag == 1) {
			item = R.string.tel_call_item1;
		} else {
			item = R.string.tel_call_item2;
		}
		final Dialog alertDialog = new AlertDialog.Builder(this)
				.setTitle(item)
				.setMessage(R.string.tel_call_now)

				.setPositiveButton("拨打", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
						// ACTION_CALL dials at once rather than opening the dialer, which needs
						// the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:10000000000"));
						startActivity(intent);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				}).create();

		alertDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the same reverse animation as the return button.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Runs one queued request off the main thread and reports back to mHandler by message code.
	 */
	class commonThread implements Runnable {
		int which;

		public commonThread(int _which) {
			which = _which;
		}

		public void run() {
			Message message;
			try {
				HashMap<String, String> return_data = new HashMap<String, String>();
				HashMap<String, String> params = (HashMap<String, String>) paramslist
						.get(which);
				// Send the request and handle the response
				if (params.get("jsontype").equals("jsonobject")) {
					JSONObject ret = new JSONObject(
							DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"), ret);

				} else {

					JSONArray res = new JSONArray(DataService.AjaxPost(params));
					containerMap.put(params.get("datakey"), res);
				}
				// Send a messge to the activity for it to respond to
				message = new Message();
				// The map's what string becomes the message code, e.g. "3" gives 3 and
				// ReturnNickStatus; a non-numeric value throws and lands in the catch below.
				message.what = Integer.parseInt(params.get("what"));
				if (params.get("what") == "1" && ifLoadMore) {
					message.what = 2;
				} else if (params.get("what") == "1" && !ifLoadMore) {
					message.what = 1;
				}
				mHandler.sendMessage(message);

			} catch (Exception e) {
				message = new Message();
				message.what = 0;
				mHandler.sendMessage(message);
				e.printStackTrace();
			}
		}
	}

}

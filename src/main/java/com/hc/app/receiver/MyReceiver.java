/*
 * Handles the broadcasts the JPush library sends to the app. Every action is logged along with a
 * dump of its extras, and most actions are only logged. When the user opens a notification, the
 * JSON in its extra payload supplies an id, a type and an article_type. Those values choose a
 * detail screen. intentToDetail then starts that screen and passes it a ParamsBean under the
 * "params" key.
 */
package com.hc.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.hc.app.model.ParamsBean;
import com.hc.app.seejiujian.activity.My_Products_DetailActivity;
import com.hc.app.seejiujian.activity.News_Detail_Activity;
import com.hc.app.seejiujian.activity.News_ScanImage_DetailActivity;
import com.hc.app.seejiujian.activity.News_VideoDetail_Activity;
import com.hc.app.seejiujian.activity.Zhengwu_Jigou_DetailActivity;
import com.hc.app.util.ValueUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		// The extras are read once and reused by printBundle and by every branch below.
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction()
				+ ", extras: " + printBundle(bundle));

		// Each branch compares the action string in turn. Any action not listed only produces the
		// "Unhandled intent" log line.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle
					.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: "
					+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			 int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			// getString throws JSONException when a key is missing. All three keys are read before
			// any type check, so a payload without article_type opens nothing even for types 2 to
			// 4.
			try {
				String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
				if(json==null)
				{
					Log.v("is_null", "is_null");
				}
				else
				{
					JSONObject json_object = (JSONObject) new JSONTokener(json)
							.nextValue();
					String aid = json_object.getString("id");
					String type = json_object.getString("type");
					String article_type = json_object.getString("article_type");
					Log.e("aid", aid);
					// These one-element arrays are the candidate sets passed to ValueUtil.contains
					// with article_type.
					String[] article = new String[] { "article" };
					String[] video = new String[] { "video" };
					String[] pic = new String[] { "pic" };
					// All branches share these settings: flag_task "new_task", onActivityResult
					// "0" and if_tuisong "1".
					ParamsBean pb = new ParamsBean();
	    			pb.setFlag_task("new_task");
	    			pb.setOnActivityResult("0");
	    			pb.setIf_tuisong("1");
	    			// For type "1", article_type picks the screen. For example, type "1" with
	    			// "video" opens News_VideoDetail_Activity. Types "2", "3" and "4" ignore
	    			// article_type. Any other combination, such as type "1" with an unknown
	    			// article_type, starts nothing.
	    			if(ValueUtil.contains(article, article_type) && type.equals("1"))
	    			{
	    				pb.setFunc("news");
	    				pb.setToActivity(News_Detail_Activity.class);
	    				pb.setId(aid);	
	    				this.intentToDetail(context, pb);
	    			}
	    			else if(ValueUtil.contains(video, article_type) && type.equals("1"))
	    			{
	    				pb.setFunc("news");
	    				pb.setToActivity(News_VideoDetail_Activity.class);
	    				pb.setId(aid);	
	    				this.intentToDetail(context, pb);
	    			}
	    			else if(ValueUtil.contains(pic, article_type) && type.equals("1"))
	    			{
	    				pb.setFunc("news");
	    				// Only the picture branch sets other_id, and it sets it to "0".
	    				pb.setOther_id("0");
	    				pb.setToActivity(News_ScanImage_DetailActivity.class);
	    				pb.setId(aid);	
	    				this.intentToDetail(context, pb);
	    			}
	    			else if(type.equals("2"))
					{
						pb.setToActivity(Zhengwu_Jigou_DetailActivity.class);
						pb.setId(aid);	
						this.intentToDetail(context, pb);
					}
					else if(type.equals("3"))
					{
						pb.setToActivity(News_Detail_Activity.class);
						pb.setId(aid);	
						this.intentToDetail(context, pb);
					} 
					else if(type.equals("4"))
					{
						pb.setToActivity(My_Products_DetailActivity.class);
						pb.setId(aid);	
						this.intentToDetail(context, pb);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} 
			
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
					+ bundle.getString(JPushInterface.EXTRA_EXTRA));
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
				.getAction())) {
			boolean connected = intent.getBooleanExtra(
					JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction()
					+ " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}
	
	/**
	 * Builds an explicit intent for the activity class stored in the ParamsBean and attaches the
	 * bean as the serializable "params" extra.
	 */
	private void intentToDetail(Context context, ParamsBean pb) {
		Intent it = new Intent();
		it.setClass(context
				, pb.getToActivity());
		// The receiver's context is not an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK
		// to start an activity from such a context.
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle2 = new Bundle();
		bundle2.putSerializable("params", pb);
		it.putExtras(bundle2);
		context.startActivity(it);
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// The notification id is read with getInt and the connection flag with getBoolean.
		// getString returns null for values that are not strings, so every other key is logged
		// through getString.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
}

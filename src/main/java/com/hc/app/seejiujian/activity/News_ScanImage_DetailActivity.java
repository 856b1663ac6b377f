/*
 * Shows a news item's pictures as a swipeable gallery with a page counter, a caption, share,
 * comment and favourite actions. onCreate reads the item id, the starting picture index (other_id)
 * and a push flag from the ParamsBean extra, shows a loading dialog, appends a "detail" request to
 * paramslist and runs commonThread on a new thread. The thread stores the parsed JSON in
 * containerMap under the request's "datakey" and sends mHandler the request's "what" code, so
 * detail() or collect() then run on the main thread. detail() fills pics and names, adds one
 * GestureImageView per picture to the pager's view list and asks GetBitMap to load each bitmap;
 * each loaded bitmap comes back as an UPDATEDATA message. paramslist is written on the main thread
 * and read by worker threads, while containerMap is written by workers and read by the handler
 * only after their message arrives.
 */
package com.hc.app.seejiujian.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.mobstat.StatService;
import com.hc.app.activity.Login;
import com.hc.app.activity.NoneAction;
import com.hc.app.lib.DataService;
import com.hc.app.model.ParamsBean;
import com.hc.app.seejiujiang.R;
import com.hc.app.util.Common;
import com.hc.app.util.Sys_Config;
import com.polites.android.AlbumViewPager;
import com.polites.android.GestureImageView;
import com.polites.android.viewpager.BitmapData;
import com.polites.android.viewpager.GetBitMap;
import com.polites.android.viewpager.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class News_ScanImage_DetailActivity extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private int lastValue = -1;
	/**
	 * Message code that GetBitMap sends for each loaded bitmap; it must stay distinct from the
	 * request codes 0, 3 and 4 handled in mHandler.
	 */
	private final int UPDATEDATA = 1;
	/**
	 * Same list object the adapter was built with, so detail() appends pages here and then calls
	 * notifyDataSetChanged.
	 */
	private List<View> views;
	private AlbumViewPager vp;
	private ViewPagerAdapter vpAdapter;
	private ImageView[] dots;
	private int currentIndex; //当前图片的索引号 
 
    /**
     * id is sent as "aid" and used in the share link; other_id is parsed as a 0-based picture
     * index and must lie within the picture list.
     */
    String json_str = "",id = "",other_id = ""; 
	HashMap<String, String> params = null;
	/**
	 * Responses keyed by each request's "datakey", either "detail" or "collect".
	 */
	Map<String, Object> containerMap = null;
	private TextView page_name,picText,title;// textview "Viewpager current/total"
	SharedPreferences pre;
	SharedPreferences.Editor editor ;
	/**
	 * "1" means the item is a favourite; it is set from the detail response and flipped by
	 * collect() when a request succeeds.
	 */
	String if_collect = "0";
	/**
	 * Every request is appended and never removed, because each commonThread looks its request up
	 * by index.
	 */
	List<HashMap<String, String>> paramslist ;
	ImageView share;
	private ImageView return_btn;
	TextView comment,collect_btn;
	/**
	 * if_tuisong "1" makes back navigation start MainActivityTab instead of just finishing.
	 */
	String user_id,share_content = "",share_httplink = "",if_tuisong = "0";
    public Dialog mDialog;
	Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_scanimage_detailactivity);
		context  = this; 
		
		Intent intent = this.getIntent(); 
	    pre = getSharedPreferences(Sys_Config.cache_name, 0);
		editor=pre.edit();
		// An empty user_id is treated as not logged in.
		user_id = pre.getString("user_id", "");
		
		return_btn = (ImageView)findViewById(R.id.return_btn2);
		return_btn.setVisibility(View.VISIBLE);
		share = (ImageView)findViewById(R.id.share);
		share.setClickable(true);
		 share.setOnClickListener(this);
		comment = (TextView)findViewById(R.id.comment);
		comment.setClickable(true);
		 comment.setOnClickListener(this);
		containerMap  = new HashMap<String, Object>();
		paramslist = new ArrayList<HashMap<String, String>>();
		collect_btn = (TextView)findViewById(R.id.collect);
		collect_btn.setClickable(true);
		collect_btn.setOnClickListener(this);
		page_name = (TextView) findViewById(R.id.page_name);
		picText = (TextView) findViewById(R.id.picText);
		title = (TextView) findViewById(R.id.title);
		// Throws a NullPointerException if the "params" extra is absent, since
		// getSerializableExtra then returns null.
		id = ((ParamsBean)intent.getSerializableExtra("params")).getId();
		other_id = ((ParamsBean)intent.getSerializableExtra("params")).getOther_id();
		
		if_tuisong = ((ParamsBean)intent.getSerializableExtra("params")).getIf_tuisong();
		
		 
	    views = new ArrayList<View>(); 
      
		vp = (AlbumViewPager) findViewById(R.id.viewpager);
		vpAdapter = new ViewPagerAdapter(views, this);
		vp.setAdapter(vpAdapter);
		vp.setOnPageChangeListener(this);
		
    	// Stays up until detail() or the failure message 0 dismisses it.
    	mDialog = showRoundProcessDialog(context, R.layout.loading_process_dialog_icon);
		//加载数据要显示的
	    params= Sys_Config.setParams(new String[]{"datakey","jsontype","what","action","uid","aid"}, 
	    		new String[]{"detail","jsonobject","3","news_detail",user_id,id});
	     
	    paramslist.add(params);
	    // size()-1 is the index of the request just appended.
	    new Thread(new commonThread(paramslist.size()-1)).start();

	}//Oncreate
	@Override
	protected void onPause() {
		super.onPause();
		 StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		 StatService.onResume(this);
	}
	String[] urls;
	private String[] pics,names;
	/**
	 * Reads json_str as an array of {pic, content} objects and builds pager views the same way
	 * detail() does.
	 */
	private void initImage() {
		//把json转化os
		try {
			JSONArray res = new JSONArray(json_str);
			pics = new String[res.length()];
			names = new String[res.length()];
			for (int i = 0; i < res.length(); i++) {
				
				JSONObject item = res.optJSONObject(i);
				pics[i] = item.optString("pic");
				names[i] = item.optString("content");
			
			} 
			
			page_name.setText("1/"+String.valueOf(pics.length));
			// Integer.parseInt throws NumberFormatException for a non-numeric other_id, which the
			// JSONException catch does not handle.
			picText.setText(names[Integer.parseInt(other_id)]);
			title.setText(names[Integer.parseInt(other_id)]);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		for (int i = 0; i < pics.length; i++) {
			GestureImageView iv = new GestureImageView(this); 
			iv.setLayoutParams(mParams);
			GetBitMap.instance().add(this, mHandler, pics[i],UPDATEDATA, iv);
			views.add(iv);
		}
		
	}

	private void setCurView(int position) {
		// Ignores positions outside the picture list; for example, with 5 pictures, positions 5
		// and -1 are ignored.
		if (position < 0 || position >= pics.length) {
			return;
		}
		vp.setCurrentItem(position);
	}

	private void setCurDot(int positon) {
		// Leaves currentIndex unchanged for out-of-range positions and for the page already
		// current.
		if (positon < 0 || positon > pics.length - 1 || currentIndex == positon) {
			return;
		}  
		currentIndex = positon;
	}

	/**
	 * Message codes: UPDATEDATA (1) means one bitmap has loaded, 3 means the "detail" response is
	 * in containerMap, 4 means the "collect" response is. The 0 that commonThread sends on any
	 * failure closes the loading dialog and shows an error.
	 */
	Handler mHandler = new Handler() {// 新建handle处理接收的数据
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case UPDATEDATA:
				BitmapData bitmapData = (BitmapData) msg.getData().getParcelable(
						"bitmap");

				// BitmapData carries both the decoded bitmap and the GestureImageView it was
				// requested for.
				bitmapData.imageView.setImageBitmap(bitmapData.bitmap);
				break;
			case 3 :
				detail();
				break;
			case 4 :
				collect(); 
				break;
			case 0 :
				mDialog.dismiss();
				Sys_Config.toastView(context, "网络错误！请重新操作！", "");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onPageScrollStateChanged(int position) {}

	@Override
	public void onPageScrolled(int position, float arg1, int arg2) {
		lastValue = position;
	}

	@Override
	public void onPageSelected(int position) {
		 
		setCurDot(position);
		page_name.setText(String.valueOf(position+1)+"/"+String.valueOf(pics.length));
		picText.setText(names[position]);
	 
	}
	 
	@Override
	public void onClick(View view) {
		ParamsBean pb=new ParamsBean();
		// Reread on every click, so a login completed after onCreate is picked up.
		user_id = pre.getString("user_id", "");
		switch (view.getId()) {
		case R.id.share: 
			showShare(); 
			break;
		case R.id.collect :
			if(user_id.equals("")){ 
				 
				 // When not logged in, the bean sends the user to Login with NoneAction as the
				 // target.
				 pb.setToActivity(NoneAction.class); 
				 pb.setTologin(Login.class);
				 Sys_Config.returnforwordTo(this, pb);
			}else{
				// The same request is sent to add or remove a favourite; "what"=4 routes the reply
				// to collect().
				params= Sys_Config.setParams(new String[]{"datakey","jsontype","what","action","uid","aid","type"}, 
			    		new String[]{"collect","jsonobject","4","collect",user_id,id,"1"});
			     
			    paramslist.add(params);
			    new Thread(new commonThread(paramslist.size()-1)).start();
				 
			}
			 break;  
			 
		case R.id.comment : 
			pb.setToActivity(News_CommentList_Activity.class); 
		 	pb.setId(id);
		 	pb.setFunc("news");
	  	 	Sys_Config.returnforwordTo(this, pb); 
			 break;  
		default:
			break;
		}
	}
	 
 	public void collect() {  //收藏/取消收藏
		JSONObject res = (JSONObject) containerMap.get("collect");
		
		// optInt returns 0 for a missing status, so flag is "0" and the icon is left unchanged.
		String flag = res.optInt("status")+""; 
		String tip_str; 
		if (flag.equals("") || flag == null) { 
				tip_str = "网络错误！请重新操作！";
		} else{ 
			 // The server's "msg" is toasted whether or not the status is 1.
			 tip_str = res.optString("msg");
			  
   				if(flag.equals("1")){ 
   					// Example: with if_collect "0" and status 1, the icon becomes collect2 and
   					// if_collect becomes "1".
   					if(if_collect.equals("0")){
   						Common.setTextDrawable(collect_btn, context.getResources().getDrawable(R.drawable.news_scanimage_collect2), "left");
   						if_collect = "1";
   					}else{
   						Common.setTextDrawable(collect_btn, context.getResources().getDrawable(R.drawable.news_scanimage_collect1), "left");
   						
   						if_collect = "0";
   					}
   				}
 		}  
		Sys_Config.toastView(context, tip_str, "");
	}
	public void detail() {
		
		// Throws if "data" or "pic_list" is missing, because optJSONObject and optJSONArray return
		// null.
		JSONObject data = ((JSONObject) containerMap.get("detail")).optJSONObject("data"); 
		JSONArray res = ( JSONArray) data.optJSONArray("pic_list");
		if_collect = data.optString("is_collect");
		if(if_collect.equals("1")){
			Common.setTextDrawable(collect_btn, context.getResources().getDrawable(R.drawable.news_scanimage_collect2), "left");
			
		}else{ 
			Common.setTextDrawable(collect_btn, context.getResources().getDrawable(R.drawable.news_scanimage_collect1), "left");
		}
		// The arrays are rebuilt from pic_list, and each picture's "content" becomes its caption.
		pics = new String[res.length()];
		names = new String[res.length()];
		for (int i = 0; i < res.length(); i++) {
			
			JSONObject item = res.optJSONObject(i);
			pics[i] = item.optString("pic");
			names[i] = item.optString("content");
		
		} 
		page_name.setText("1/"+String.valueOf(pics.length));
		title.setText(data.optString("title" ));
		picText.setText(names[Integer.parseInt(other_id)]);
		
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		for (int i = 0; i < pics.length; i++) {
			GestureImageView iv = new GestureImageView(this); 
			iv.setLayoutParams(mParams);
			// Each view's bitmap arrives asynchronously as an UPDATEDATA message that carries this
			// view.
			GetBitMap.instance().add(this, mHandler, pics[i],UPDATEDATA, iv);
			views.add(iv);
		}  
		// Needed so the adapter sees the views appended above.
		vpAdapter.notifyDataSetChanged();
		// Example: other_id "2" opens the third picture; when this differs from the current page,
		// ViewPager calls onPageSelected, which rewrites the "1/n" counter.
		vp.setCurrentItem(Integer.parseInt(other_id));
		mDialog.dismiss();
	}
 	 //调用第三方框架实现分享功能
  	 public void showShare() {

  	    	// The share link combines the configured web root with the item id.
  	    	share_httplink = Sys_Config.web_root+"/share.php?action=pic&id="+id;
  	    	
  	    	// The title is set by detail(), so it is empty if sharing happens before the response
  	    	// arrives.
  	    	share_content = title.getText().toString();
            ShareSDK.initSDK(context);
            OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize(); 

    	    // 分享时Notification的图标和文字
    	    oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
            // title标题，微信、facebook、QQ、QQ空间等平台使用
    		oks.setTitle(share_content);
    		// titleUrl QQ和QQ空间跳转链接
    		oks.setTitleUrl(share_httplink);
    		// text是分享文本，所有平台都需要这个字段
    		oks.setText("【"+share_content+"】\n"+share_httplink);
    		// url在微信、facebook、QQ和QQ空间等使用，否则可以不提供
    		oks.setUrl(share_httplink);
    		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
    		oks.setComment("");
    		// site是分享此内容的网站名称，仅在QQ空间使用
    		oks.setSite(getString(R.string.share_app_name) );
    		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
    		oks.setSiteUrl(share_httplink);
    		// Uses the first picture as the share image once detail() has filled a non-empty
    		// pics.
    		if (pics != null && pics.length > 0) {
    			// Only the first picture is used as the share image.
    			oks.setImageUrl(pics[0]);
    		}
            oks.show(context); 
  	 }
   	/**
   	 * 返回
   	 */
   	@Override
   	public boolean onKeyDown(int keyCode, KeyEvent event) {
   		// Consumes the back key: a push-opened screen returns to MainActivityTab with CLEAR_TOP,
   		// and any other screen finishes with a slide animation.
   		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
   			//to main
   			if(if_tuisong.equals("1")){
   				Intent intent = new Intent(context, MainActivityTab.class); 
   				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
   			}else{
   
   				finish();
   				overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
   			} 

   			return true;
   		}
   		return super.onKeyDown(keyCode, event);
   	}
   	/**
   	 * Uses the same navigation rule as the back key.
   	 */
   	public void return_back(View v){
   		//to main
			if(if_tuisong.equals("1")){
				Intent intent = new Intent(context, MainActivityTab.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
   			startActivity(intent);
			}else{
			
				finish();
				overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
			}
   	}
   	/**
   	 * Stores the new dialog in mDialog and also returns it.
   	 */
   	public Dialog showRoundProcessDialog(Context mContext, int layout) {
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Swallows HOME and SEARCH while the dialog shows; other keys, including back, are
				// handled normally.
				if (keyCode == KeyEvent.KEYCODE_HOME
						|| keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				return false;
			}
		};
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setOnKeyListener(keyListener);
		mDialog.show();
		mDialog.setContentView(layout); 
		return mDialog;
	}
   			//请求数据
   		class commonThread implements Runnable {
   			int which ; //那个参数
   			public commonThread(int i){
   				which = i;
   			}
   			
   			/**
   			 * Posts the request through DataService.AjaxPost and parses the reply as an object or
   			 * an array depending on "jsontype". Any exception, whether from the network, parsing
   			 * or a missing key, sends message 0 instead.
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
   					// "what" must be a numeric string; an optional "flag" entry is passed along as
   					// arg1.
   					message.what = Integer.parseInt(params.get("what"));
   					if(params.get("flag") != null ){
   						message.arg1 = Integer.parseInt(params.get("flag"));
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

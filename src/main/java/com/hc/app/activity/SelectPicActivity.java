/*
 * Shows a popup where the user picks a photo from the camera or the gallery, then reports the
 * choice back to the caller through activity results. The action taken depends on the
 * "select_pic_operate" string, which onResume reads from shared preferences. onClick starts the
 * camera or PhotoDirList with a request code chosen from that string. onActivityResult turns the
 * returned result into this popup's own result code and extras. For the cover operation it first
 * uploads the photo on a background thread, and mHandler closes the progress dialog and the popup
 * once that thread reports back.
 */
package com.hc.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.hc.app.lib.ExitApplication;
import com.hc.app.lib.MyHttpService;
import com.hc.app.seejiujiang.R;
import com.hc.app.util.AnimationUtil;
import com.hc.app.util.Sys_Config;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SelectPicActivity extends Activity implements View.OnClickListener {

	   Button camerer_linear;
       Button phptolist_linear;
       Button btn_photo_add_cancel;


       /* 请求码 */
       private static final int RESIZE_REQUEST_CODE = 2;
  
       Uri temp_uri;
       Bitmap photo;
       
       SharedPreferences pre;
       SharedPreferences.Editor editor;
	   
 
       /**
        * Per-position camera output file built in onCreate; the add_photo and cover camera flows
        * write here, and its absolute path is what gets returned or uploaded.
        */
       File sdcardTempFile;
       /**
        * Read in onResume, so it is set before any button click; an unrecognised value makes both
        * buttons do nothing except the camera's SD card check.
        */
       String select_pic_operate;
       Intent intent;
       private View mView;
       
  	 String actionUrl;
  	 String user_id;
  	 JSONObject res;
  	 Drawable drawable=null;
  	 Map<String,String> params = new HashMap<String,String>();
  	 ProgressDialog dialog;
  	 
  	String new_file_name = "";
  	 
   	 /**
   	  * Created on the main thread, so the upload thread's messages are handled there and may touch
   	  * the dialog and finish the activity.
   	  */
   	 Handler mHandler  = new Handler(){

			 @Override
			public void handleMessage(Message msg){
				   switch(msg.what)
			         {  
						  // Upload succeeded: the caller gets result code 1 with an empty intent;
						  // the new cover URL is already in preferences.
						  case 1:
								dialog.cancel();
								Intent resultIntent = new Intent();
								setResult(1, resultIntent);
								SelectPicActivity.this.finish();	
						   break;
						  // Upload failed: setResult is not called here, so the caller sees
						  // whatever result was set before, by default RESULT_CANCELED.
						  case 2:
								dialog.cancel();
								SelectPicActivity.this.finish();
						   break;
				   }
			 }
   	 };
	 
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = getLayoutInflater().inflate(R.layout.photo_add_popupwindow, null);
		setContentView(mView);
		ExitApplication.getInstance().addActivity(SelectPicActivity.this);
		
		pre = getSharedPreferences(Sys_Config.cache_name, 0);	
		editor = pre.edit();
		
		iniUI();
		intent = getIntent();
		String position = intent.getStringExtra("position");
		// Example: position "3" gives <external storage>/<project_name>/app_takephoto_3.jpg;
		// without the extra, string concatenation yields app_takephoto_null.jpg.
		new_file_name = Environment.getExternalStorageDirectory().getPath() + "/" + Sys_Config.project_name + "/" + "app_takephoto_" + position + ".jpg";
		sdcardTempFile = new File(new_file_name);
		// Creates the folder ahead of time so the camera app can write sdcardTempFile into it.
		sdcardTempFile.getParentFile().mkdirs();
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		// Re-read on every resume, so a change made by another screen before this popup returns to
		// the front is picked up.
		select_pic_operate  = pre.getString("select_pic_operate", "");
		user_id = pre.getString("user_id", "");
	}
	
   public void iniUI(){
	   camerer_linear=(Button) findViewById(R.id.btn_photo_camera);
	   phptolist_linear = (Button) findViewById(R.id.btn_photo_select);
	   btn_photo_add_cancel = (Button) findViewById(R.id.btn_photo_add_cancel);
	   camerer_linear.setOnClickListener(this);
	   phptolist_linear.setOnClickListener(this);
	   btn_photo_add_cancel.setOnClickListener(this);
   }

    
    @Override
    public void onBackPressed() {
    	finish();
    	overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
    }
    
    /**
     * Activity.onTouchEvent only receives touches that no view consumed, so tapping outside the
     * three buttons closes the popup.
     */
    public boolean onTouchEvent(MotionEvent event){ 
        //finish本Activity
    	finish();
        return true; 
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 1–3 are the camera launches from onClick. Codes 4–7 (PhotoDirList) fall
		// through to the resultCode switch below.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				Intent resultIntent = new Intent();
				// Code 1 is the head-edit camera launch, whose EXTRA_OUTPUT is this same file at
				// the storage root, not sdcardTempFile.
				resultIntent.putExtra("photo_path",Environment.getExternalStorageDirectory() + "/bianzhihouse_temp.jpg");
				setResult(262, resultIntent);
				SelectPicActivity.this.finish();	
			}
			break;
		// add_photo camera: the caller receives a one-element path array under the same key
		// PhotoDirList uses, so both sources look alike.
		case 2:
			if (resultCode == RESULT_OK) {
				List<String> all_photo = new ArrayList<String>();
				all_photo.add(sdcardTempFile.getAbsolutePath());
				Intent resultIntent = new Intent();
				resultIntent.putExtra("ret_photo_list",all_photo.toArray(new String[all_photo.size()]));
				setResult(1, resultIntent);
				SelectPicActivity.this.finish();
			}
			break;
		// Cover camera: the dialog cannot be cancelled by the user and stays open until the
		// handler receives what 1 or 2.
		case 3:
			if (resultCode == RESULT_OK) {
				dialog = ProgressDialog.show(SelectPicActivity.this, "", "正在上传图片,请稍后....",true, false);
				upload_shuoshuo_cover(sdcardTempFile);
			}
			break;
		}
		// Switches on resultCode, so it also runs after the requestCode switch. RESULT_OK is -1,
		// so a camera success never matches these cases. Codes 1–3 come from PhotoDirList and are
		// relayed upward.
		switch (resultCode) {
		case 1:
			Intent resultIntent = new Intent();
			setResult(263, resultIntent);
			this.finish();
			break;
		case 2:
			// Relays the paths chosen in PhotoDirList unchanged, with result code 1, like the
			// add_photo camera path.
			String[] ret_photo_list = data.getStringArrayExtra("ret_photo_list");
			Intent resultIntent1 = new Intent();
			resultIntent1.putExtra("ret_photo_list", ret_photo_list);
			setResult(1, resultIntent1);
			SelectPicActivity.this.finish();
			break;
		// Same relay as case 2, but with result code 263.
		case 3:
			String[] ret_photo_list2 = data.getStringArrayExtra("ret_photo_list");
			Intent resultIntent2 = new Intent();
			resultIntent2.putExtra("ret_photo_list", ret_photo_list2);
			setResult(263, resultIntent2);
			this.finish();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	@Override
	protected void onPause()
	{	
		// Applies the transition stored by AnimationUtil.setLayout (for example before starting
		// PhotoDirList) and then clears it, so it is used only once. Both ids must be non-zero.
		if(AnimationUtil.ANIM_IN!=0&&AnimationUtil.ANIM_OUT!=0)
		{
	       super.overridePendingTransition(AnimationUtil.ANIM_IN,  AnimationUtil.ANIM_OUT);
	       AnimationUtil.clear();
		}
		super.onPause();
		StatService.onPause(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_photo_select:
			Intent intent = new Intent(SelectPicActivity.this,PhotoDirList.class);
			// Set before the request-code choice, so the animation is stored even when the
			// operation matches no branch and nothing starts.
			AnimationUtil.setLayout(R.anim.push_left_in, R.anim.push_left_out);
			if(select_pic_operate.equals("edit_head")){
				startActivityForResult(intent,5);	
			}else if(select_pic_operate.equals("add_photo")){
				startActivityForResult(intent,4);
			}else if(select_pic_operate.equals("change_shuoshuo_cover")){
				startActivityForResult(intent,6);
			}else if(select_pic_operate.equals("edit_teamhead") || select_pic_operate.equals("edit_eventhead")){
				startActivityForResult(intent,7);
			}
			break;
		case R.id.btn_photo_camera:
			if (isSdcardExisting()) {
				Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Head-edit flows keep this output URI. For the other two flows the later putExtra
				// with the same key replaces it with sdcardTempFile.
				Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "bianzhihouse_temp.jpg"));
			    intent2.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
				if(select_pic_operate.equals("edit_head") || select_pic_operate.equals("edit_teamhead") || select_pic_operate.equals("edit_eventhead")){
				    startActivityForResult(intent2, 1);	
				}else if (select_pic_operate.equals("add_photo")){
					intent2.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(sdcardTempFile));
					intent2.putExtra("aspectX", 1);
					intent2.putExtra("aspectY", 1);
					startActivityForResult(intent2, RESIZE_REQUEST_CODE);
				}else if(select_pic_operate.equals("change_shuoshuo_cover")){
					intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sdcardTempFile));
					intent2.putExtra("aspectX", 1);
					intent2.putExtra("aspectY", 1);
					startActivityForResult(intent2, 3);
				}		        
			} else {
				// A duration of 1 equals Toast.LENGTH_LONG.
				Toast.makeText(v.getContext(), "请插入sd卡", 1).show();
			}
			break;
		case R.id.btn_photo_add_cancel:
			finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
			break;
		}
	}

	/**
	 * 判断SDCard是否存在
	 */
	private boolean isSdcardExisting() {
		final String state = Environment.getExternalStorageState();
		// Only a mounted, writable state counts; read-only or removed storage returns false.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Network work runs off the main thread. On success the returned cover is cached under
	 * "shuoshuo_cover" before the handler is told. Any exception is printed and the handler is sent
	 * what 2, which closes the dialog and the popup.
	 */
	public void upload_shuoshuo_cover(final File f){
		  new Thread(new Runnable(){
				@Override
				public void run() { 
					try {
						actionUrl = Sys_Config.api_url+"user&c=edit_shuo_shuo_cover";
						// user_id comes from onResume; the shared params map is reused, so this
						// overwrites the uid from any earlier upload.
						params.put("uid", user_id);
						String infomation = MyHttpService.uploadSubmit(actionUrl, params, f);	
						res = new JSONObject(infomation);	
						// getString throws when "mobile_header_photo" is absent, so such a
						// response goes to the catch and sends what 2.
						editor.putString("shuoshuo_cover", res.getString("mobile_header_photo"));
						editor.commit();
						Message message = new Message();
						message.what = 1;
						mHandler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(2);
					}
				}
			}).start();		
	}
	
   public void chooseUploadMethod(){
	if(select_pic_operate.equals("edit_head") || select_pic_operate.equals("edit_teamhead")){
			
	}else if(select_pic_operate.equals("edit_eventhead")){
		
	}
   }

}

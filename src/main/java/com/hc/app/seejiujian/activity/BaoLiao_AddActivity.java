/*
 * Lets the user write a text post, attach photos and upload them together. The grid adapter holds
 * the chosen photo paths, with an add-marker entry kept last. Tapping a grid cell opens either the
 * picker or the delete screen, and onActivityResult applies what those screens return. On submit,
 * each photo is shrunk into a temporary file and the files are posted from a background thread.
 * mHandler brings the result back to the main thread, deletes the temporary and camera files, and
 * closes the screen. The if_click string blocks a second upload while one is running. A separate
 * dialog can start a call to the hotline number.
 */
package com.hc.app.seejiujian.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.hc.app.activity.DelPicActivity;
import com.hc.app.activity.SelectPicActivity;
import com.hc.app.adapter.AddPhotoGridAdapter;
import com.hc.app.lib.DataService;
import com.hc.app.lib.ExitApplication;
import com.hc.app.lib.MyHttpService;
import com.hc.app.seejiujiang.MyApplication;
import com.hc.app.seejiujiang.R;
import com.hc.app.util.Common;
import com.hc.app.util.Sys_Config;
import com.hc.app.widget.ToastView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BaoLiao_AddActivity extends Activity implements OnClickListener
{
	/**
	 * Path value of the grid entry that acts as the "add photo" cell. onActivityResult re-appends
	 * it so it stays the last entry.
	 */
	static final private String	PHOTO_GRID_ITEM_ADD = "PHOTO_GRID_ITEM_ADD";  //添加数媒的标示
	ImageView 					addphoto_img,return_btn;
	AddPhotoGridAdapter 		grid_adapter;
	GridView 					gView;
	TextView					sub_btn,care,addphoto_text,page_name,submit_btn;
	EditText					content_et;
	LinearLayout 				feedback_orderno_lin;
	RelativeLayout 				phone_box_linear;
	MyApplication				app;
	TextView 					feedback_orderno;
	public JSONObject res;
	/**
	 * Position of the last tapped cell. It is removed when the delete screen returns result code
	 * 3.
	 */
	int							cur_del_pos;
	float						screen_width;
	Context 					context;
	/**
	 * Edge length of one photo cell in pixels, computed as (screen width − 102) / 5. For example,
	 * a 1080-pixel screen gives 195.6.
	 */
	double						w;		
	Map<String, String>			params = new HashMap<String, String>();
	ProgressDialog				dialog;
	/**
	 * Holds "noclick" while no upload is running and "hasclick" during an upload. The success and
	 * failure paths both reset it to "noclick".
	 */
	String 						if_click = "noclick";
	String 						city_code="",city_name="";
	JSONObject 					ret;
	/**
	 * Temporary resized copies built by onClick. The success handler deletes them.
	 */
	ArrayList<File> file_list = null;
	/**
	 * Static, so every instance shares these preferences. onCreate reassigns them each time the
	 * screen is created.
	 */
	public static SharedPreferences pre;
	public static SharedPreferences.Editor editor;
	String 						user_id;
	  @Override
	  protected void onCreate (Bundle savedInstanceState)
	  {
		  ExitApplication.getInstance().addActivity(this);
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.add_shuoshuo);
	    app = (MyApplication)this.getApplication();
	    city_name = app.getCity();
	    context = this;
	    this.getIntent();
	    screen_width = Sys_Config.getScreenWidth(this);
	    // This must run before InitUI, because InitUI sizes the add-photo image from w.
	    w = (double) ((screen_width - 102)/5)  ;
	    pre = this.getSharedPreferences(Sys_Config.cache_name, MODE_PRIVATE) ;
	    editor = pre.edit();	
	    return_btn = (ImageView) findViewById(R.id.return_btn);
	    return_btn.setVisibility(View.VISIBLE);
	    InitUI();
	    
	    phone_box_linear = (RelativeLayout) findViewById(R.id.phone_box_linear);
	    submit_btn = (TextView) findViewById(R.id.submit_btn);
	    care = (TextView) findViewById(R.id.care);
	    submit_btn.setVisibility(View.GONE);
	    care.setVisibility(View.VISIBLE);
	    phone_box_linear.setVisibility(View.VISIBLE);
	    phone_box_linear.setClickable(true);
	    phone_box_linear.setOnClickListener(this);
	    
	    
	    // Each grid cell is given the size w × w.
	    grid_adapter = new AddPhotoGridAdapter(this,(float) w,(float) w);
	    
		gView = (GridView) findViewById(R.id.photo_create_grid);
		gView.setAdapter(grid_adapter);
		gView.setOnItemClickListener(new OnItemClickListener() 
		{
			@SuppressWarnings("static-access")
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				grid_adapter.getCount();
				String absolutePath = grid_adapter.getImageByPos(position);
				cur_del_pos = position;
				// A tap on the marker cell opens the picker with request code 1 and passes the
				// tapped position. A tap on any photo opens the delete screen with request code 2.
				// Both first commit "add_photo" under select_pic_operate.
				if(absolutePath == "PHOTO_GRID_ITEM_ADD")
				{
					Intent intent = new Intent(BaoLiao_AddActivity.this,
							SelectPicActivity.class); 
					intent.putExtra("position", position + "");  
					editor.putString("select_pic_operate", "add_photo");
					editor.commit();  
					startActivityForResult(intent,1);
				}
				else
				{
					Intent intent = new Intent(BaoLiao_AddActivity.this,
							DelPicActivity.class); 
					editor.putString("select_pic_operate", "add_photo");
					editor.commit();  
					startActivityForResult(intent,2);
				}
			}
		});
	  }
	  
	  public void onResume() 
		{
			super.onResume();
			StatService.onResume(this);
		}


		public void onPause() 
		{
			super.onPause();
			StatService.onPause(this);
		}


		public void onStop() 
		{
			super.onStop();
		}

	    @Override
		protected void onActivityResult(int requestCode, int resultCode,
				 Intent data)
		{
			 // The switch uses resultCode, not requestCode. Result code 1 carries chosen photos,
			 // and result code 3 confirms a deletion.
			 switch(resultCode)
			 {
	    		case 1:
	    			String[] ret_photo_list = data.getStringArrayExtra("ret_photo_list");
	    			// Caps the total at nine photos plus the marker. Example: 3 photos plus the
	    			// marker give a count of 4, so 10 − 4 = 6 more are allowed, and picking 8
	    			// keeps only the first 6. An empty adapter counts as 1, which allows 9.
	    			int max_ret_length = 10 - Math.max(grid_adapter.getCount(), 1);
	    			if(ret_photo_list != null)
	    			{
	    				int for_length = ret_photo_list.length;
	    				if(ret_photo_list.length > max_ret_length)
	    				{
	    					for_length = max_ret_length;
	    				}
	    				// Removes the last entry before appending the new paths. The marker is
	    				// added back afterwards, so it ends up last again.
	    				grid_adapter.removeLast();
		    			
		    			for(int i=0;i<for_length;i++)
		    			{
		    				   grid_adapter.addObject(ret_photo_list[i]);
		    			}
		    			grid_adapter.addObject(PHOTO_GRID_ITEM_ADD);
		    			addphoto_text.setVisibility(View.GONE);
		    			addphoto_img.setVisibility(View.GONE);
	    			}
	    			
	    			break;
	    		case 3:
	    			grid_adapter.delObject(cur_del_pos);
	    	 }
			 super.onActivityResult(requestCode, resultCode, data) ;
		}
	  
	  public void InitUI()
	  {

		  	feedback_orderno_lin = (LinearLayout) findViewById(R.id.feedback_orderno_lin);
		  	feedback_orderno = (TextView) findViewById(R.id.feedback_orderno);
			
			page_name = (TextView)findViewById(R.id.page_name);
			page_name.setText("发布爆料");
			
			sub_btn = (TextView) findViewById(R.id.sub_btn);
			sub_btn.setVisibility(View.VISIBLE);
			sub_btn.setOnClickListener(this);
			
			content_et = (EditText)findViewById(R.id.content_et);		
			
			// Makes the add-photo image the same w × w square as the grid cells.
			addphoto_img = (ImageView)findViewById(R.id.addphoto_img);
			LayoutParams p = addphoto_img.getLayoutParams();  
			p.width = (int) w;     
			p.height = (int) w;
			addphoto_text = (TextView)findViewById(R.id.addphoto_text);
	  }
	  
	  public void setCitycode()
	  {
		  // Reads ret, which getCityCode's thread fills in. It is reached only through handler
		  // message 3, after ret has been assigned.
		  city_code = ret.optString("id");
	  }
	  public void return_back(View v) 
	  {
		  this.finish();
		  overridePendingTransition(R.anim.back_left_in,
					R.anim.back_left_out);
	  }
	  
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		overridePendingTransition(R.anim.back_left_in,
				R.anim.back_left_out);
		
	}

	@Override
	public void onClick(View v) {
		if(v==sub_btn)
		{
			String content = content_et.getText().toString();
			// Empty text shows a toast and nothing is uploaded. Photos alone are not enough to
			// submit.
			if(!content.equals(""))
	    	{
				File myFile = null;
				ArrayList<String> file_path_list = grid_adapter.getFilePathList();
				file_list = new ArrayList<File>();
				// Creates the project directory on external storage, where the temporary files
				// below are written.
				myFile = new File(Environment.getExternalStorageDirectory(),Sys_Config.project_name);
				if(!myFile.exists()){ 
					myFile.mkdirs();
				} ;
		    	// Stops one short of the list size, which skips the trailing marker entry.
		    	for(int i=0;i<file_path_list.size()-1;i++)
		    	{
		    		String filePath = file_path_list.get(i).toString();
		    		Log.e("拍照", filePath);
		    		int angle = Common.getBitmapDegree(filePath);
                	// Each photo is decoded at a 320×480 target with the rotation reported by
                	// Common.getBitmapDegree. If any photo fails, the method stops before
                	// uploading.
                	Bitmap bitmap = Common.newSizeimage(filePath, 320, 480, angle, "");
                	if(bitmap==null)
                	{
                		Toast.makeText(context,"图片获取失败！", Toast.LENGTH_SHORT).show();
                		return;
                	}
                	String extens1 = filePath.trim().substring(filePath.trim().lastIndexOf(".")+1);
		    		// Names the copy by index and keeps the source extension. For example,
		    		// "/x/a.png" at index 0 becomes seejiujiang_baoliao_photo_temp0.png in the
		    		// project directory.
		    		String newFileurl1 = Environment.getExternalStorageDirectory()+"/"+Sys_Config.project_name+"/"+"seejiujiang_baoliao_photo_temp"+i+"."+extens1;
		    		File f = Sys_Config.saveMyBitmap(bitmap, newFileurl1, extens1);
		    		Log.e("pic_path", newFileurl1);
		    		file_list.add(f);
		    	}
		    	post_advice(content,file_list); 
	    	}
	    	else
	    	{
	    		ToastView toast = new ToastView(this, "请填写动态内容");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
	    	}
		}
		else if(v==phone_box_linear)
		{
			// Asks for confirmation first. ACTION_CALL places the call directly and needs the
			// CALL_PHONE permission.
			new AlertDialog.Builder(context).setTitle("消息提示").setMessage("现在拨打爆料热线吗？")
			.setPositiveButton("是", new DialogInterface.OnClickListener(){
	            public void onClick(DialogInterface dialogInterface, int i){
	            	Intent phoneIntent = new Intent("android.intent.action.CALL",Uri.parse("tel:" + "0100－5550100"));  
	    			context.startActivity(phoneIntent);
	            }
	        }).setNegativeButton("否", null).show();
		}
	}
	
	public void addPhoto(View v)
	{
		Intent intent = new Intent(BaoLiao_AddActivity.this,
				SelectPicActivity.class); 
		// Always passes position "0", unlike the grid tap, which passes the tapped cell's
		// position.
		intent.putExtra("position", "0");  
		editor.putString("select_pic_operate", "add_photo");
		editor.commit();  
		startActivityForResult(intent,1);
	}
	
	/**
	 * This field is created on the main thread, so handleMessage runs there and can touch views
	 * and the dialog. Message 1 means the upload succeeded, 2 means it failed, and 3 means city
	 * data has arrived.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				ArrayList<String> file_path_list = grid_adapter.getFilePathList();
		    	// Runs on the main thread after a successful upload. The path entries are removed
		    	// and the temporary files and camera shots deleted before the screen closes.
		    	for(int i=file_path_list.size()-1;i>=0;i--)
		    	{
					String filePath = file_path_list.get(i).toString();
					// Takes the text after "app_takephoto_" (14 characters) and drops ".jpg". For
					// example, ".../app_takephoto_2.jpg" at index 2 gives "2", and the file is
					// deleted only if its full path is also the project-directory path for that
					// index. Other entries are only removed from the list. The loop counts down so
					// each remove(i) leaves the indexes still to be visited unchanged.
					String position = filePath.trim().substring(filePath.trim().lastIndexOf("app_takephoto_")+14).replace(".jpg", "");
					if(position.equals(i+"") && filePath.equals(Environment.getExternalStorageDirectory().getPath()+"/"+Sys_Config.project_name+"/"+"app_takephoto_"+i+".jpg"))
					{
						File del_file = new File(filePath);
						del_file.delete();
					} 
		    		file_path_list.remove(i);
		    	}
		    	if(file_list!=null)
	    		{
			    	// Deletes the resized copies that onClick made for this upload.
			    	for(int i=0;i<file_list.size();i++)
			    	{
			    		File f = file_list.get(i);
			    		f.delete();
			    	}
	    		}
				
		    	if_click = "noclick";
				Toast.makeText(BaoLiao_AddActivity.this, "操作成功,请等待管理人员审核并发布！",Toast.LENGTH_SHORT).show();
				dialog.cancel();
				
				finish();
				overridePendingTransition(R.anim.back_left_in,
						R.anim.back_left_out);
				break;
			case 2:
				// On failure the upload thread has already reset if_click, so only the progress
				// dialog needs closing and the user can submit again.
				dialog.cancel();
				break;
			case 3:
				setCitycode();
				break;	
			}
		}
	};
	
	public void getCityCode()
	{
		// Posts the city name with action "weibo_pub" through DataService.AjaxPost. The reply's
		// "data" object is stored in ret, and message 3 is sent. On an exception nothing is sent,
		// and city_code keeps its previous value.
		Thread mThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Map<String,String> params = new HashMap<String,String>();
					user_id = pre.getString("user_id", "");
					params.put("name", city_name);
					params.put("action", "weibo_pub");
					JSONObject data = new JSONObject(DataService.AjaxPost(params));
					ret = data.optJSONObject("data");
					Message m = new Message();
					m.what = 3;
					mHandler.sendMessage(m);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
		mThread.start();
	}
	
    public void post_advice(final String content,final ArrayList<File> f_list) 
    {  	
    	// Enters only when no upload is running. The progress dialog cannot be cancelled, so the
    	// screen stays blocked until message 1 or 2 arrives.
    	if(if_click=="noclick")
    	{
    		if_click = "hasclick";
	    		        
	        dialog = ProgressDialog.show(BaoLiao_AddActivity.this,"","正在发布,请稍后....",true,false);
	    	Thread mThread = new Thread(
	    			new Runnable() {
						@Override
						public void run() {
							try {
								String actionUrl = Sys_Config.api_url+"action=clue";
				    			user_id = pre.getString("user_id", "");
								// params is a field, so each attempt overwrites the same three
								// keys: uid, content, and the file field name "pic[]".
								params.put("uid", user_id);
								params.put("content", content);
				    			params.put("filename","pic[]");
								
								String infomation = MyHttpService.uploadMulSubmit(actionUrl,params,f_list);
								
								// A reply that does not parse as JSON, or that refuses the post,
								// takes the failure path.
								res = new JSONObject(infomation);
								if (res.optInt("status") != 1) throw new Exception(res.optString("msg"));
								Message m = new Message();
								m.what = 1;
								mHandler.sendMessage(m);
							} catch (Exception e) {
								Message m = new Message();
								m.what = 2;
								mHandler.sendMessage(m);
								// Resetting the guard here, off the main thread, lets the user
								// retry after a failure.
								if_click = "noclick";
								e.printStackTrace();
							}
						}
					});
	    	mThread.start();		
    	}
    	
    }
    
    /**
     * Decodes twice: first only the bounds, then the pixels with a sample size taken from the
     * width. A width over 1000 decodes at one quarter and a width over 600 at one half. For
     * example, a 4000-pixel-wide image comes out 1000 pixels wide.
     */
    public File resizeFile(File f)  throws IOException {

        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getAbsolutePath(),o);
       
        int width = o.outWidth;
        if(width>1000)
        {
        	o.inSampleSize = 4;
        }
        else if(width>600)
        {
        	o.inSampleSize = 2;
        }
        o.inJustDecodeBounds = false;
        Bitmap b= BitmapFactory.decodeFile(f.getAbsolutePath(), o);
        	ExifInterface exif = new ExifInterface(f.getAbsolutePath());
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
	        // EXIF orientation 6 means the camera image must be rotated 90° to display upright.
	        if(orientation==6)
	        {
	        	b = Common.adjustPhotoRotation(b,90);
	        }
    		// The name is the current milliseconds plus a random value from 1000 up to 10000.
    		// Because the sum is a double, String.valueOf produces a decimal string.
    		String new_file_name = Environment.getExternalStorageDirectory().getPath()+"/"+Sys_Config.project_name+"/"+String.valueOf(System.currentTimeMillis()+(Math.random()*9+1)*1000)+".jpg";       
    		
    		File f2 = new File(new_file_name);
    		try {
    			BufferedOutputStream bos=new BufferedOutputStream(new FileOutputStream(f2));
    			int quality = 100;
    			// Wide originals are saved at JPEG quality 95 and all others at 100.
    			if(width>1000)
    			{
    				quality = 95;
    			}
    			b.compress(Bitmap.CompressFormat.JPEG, quality, bos);
    			
    			bos.flush();
    			bos.close();
    			f2 = new File(new_file_name);
    			
    		} catch (IOException e) {
    			e.printStackTrace();
    			// If writing fails, the method returns null instead of a file.
    			f2 = null;
    		} 

        return f2;
    }
}

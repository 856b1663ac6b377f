/*
 * Lets the user write a text post, attach photos, and upload both to the "institution_politic"
 * API. Tapping a grid cell opens SelectPicActivity or DelPicActivity, and onActivityResult applies
 * their results to the AddPhotoGridAdapter list, whose last entry is the "PHOTO_GRID_ITEM_ADD"
 * placeholder. On submit, onClick checks the text, rescales each photo into a temp file in
 * file_list, and passes the files to post_advice. post_advice uploads on a background thread and
 * reports to mHandler, which closes the progress dialog and, on success, deletes the temp files
 * and finishes the screen.
 */
package com.hc.app.seejiujian.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.hc.app.util.ResizeImage;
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

public class Zhengwu_Wenzheng_AddActivity extends Activity implements View.OnClickListener{
	ProgressDialog dialog;
	ImageView return_btn,addphoto_img;
	TextView submit_btn,sub_btn,page_name,addphoto_text,feedback_orderno;
	/**
	 * Static, so every instance shares them; "select_pic_operate" is written here just before each
	 * picker or delete screen is launched.
	 */
	public static SharedPreferences pre;
	public static SharedPreferences.Editor editor;
	LinearLayout feedback_orderno_lin;
	JSONObject ret;
	EditText content_et;
	GridView gView;
	AddPhotoGridAdapter grid_adapter;//网格适配器
	float screen_width;
	double w;
	Context context;
	/**
	 * Set on every grid tap and read when the delete screen returns result code 3, so it names the
	 * cell that opened that screen.
	 */
	int cur_del_pos;//当前删除图片位置；
	public JSONObject res;
	Map<String,String> params = new HashMap<String, String>();   
	/**
	 * Guards post_advice against starting a second upload while "hasclick" is set.
	 */
	String if_click = "noclick";
	MyApplication app;
	String user_id,city_code="",city_name="";
	String id = "";
	/**
	 * Rebuilt on each submit with the rescaled temp files; mHandler deletes these files after a
	 * successful upload.
	 */
	ArrayList<File> file_list = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ExitApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_shuoshuo);
		app=(MyApplication) getApplication();
		city_name = app.getCity();
		context = this;
		id = getIntent().getStringExtra("id");
		screen_width = Sys_Config.getScreenWidth(this);
		// Cell edge for a five-column grid after 102 px of margins, e.g. a 720 px screen gives
		// (720-102)/5 = 123.6.
		w = (screen_width-102)/5;
		pre = getSharedPreferences(Sys_Config.cache_name, Context.MODE_PRIVATE);
		editor = pre.edit();
		return_btn = (ImageView)findViewById(R.id.return_btn);
		return_btn.setVisibility(View.VISIBLE);
		// Must run after w is computed, because InitUI sizes addphoto_img from w.
		InitUI();
		submit_btn = (TextView)findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);
		grid_adapter = new AddPhotoGridAdapter(this, (float)w, (float)w);
		gView = (GridView) findViewById(R.id.photo_create_grid);  
		gView.setAdapter(grid_adapter);
		gView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				grid_adapter.getCount();
				String g_p = grid_adapter.getImageByPos(position);
				cur_del_pos = position; 
				// The placeholder opens the picker with request code 1; a real photo opens the
				// delete screen with request code 2, after cur_del_pos has recorded its position.
				if(g_p=="PHOTO_GRID_ITEM_ADD"){
					Intent intent = new Intent(Zhengwu_Wenzheng_AddActivity.this, SelectPicActivity.class);
					intent.putExtra("position", position+"");	
					editor.putString("select_pic_operate", "add_photo");
					editor.commit();
					startActivityForResult(intent, 1);
				}else{
					Intent intent = new Intent(Zhengwu_Wenzheng_AddActivity.this, DelPicActivity.class);
					editor.putString("select_pic_operate", "add_photo");
					editor.commit();
					startActivityForResult(intent, 2);
				}  
		    }
		});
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
  //*********** start 接受回调结果，更新界面*******//
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Branches on resultCode, not requestCode: 1 means photos were picked and 3 means a delete
		// was confirmed; any other code only reaches super.
		switch(resultCode){
			case 1://选择图库的返回
				String[] ret_photo_list = data.getStringArrayExtra("ret_photo_list");
				// Room left so that the grid holds at most ten entries, e.g. with 4 entries (3
				// photos plus the placeholder) at most 6 picks are taken. A grid of c entries ends
				// at c-1+(10-c)+1 = 10.
				int max_ret_length = 10-Math.max(grid_adapter.getCount(), 1);
				//要加入的图片长度的最大长度
				int for_length = ret_photo_list == null ? 0 : ret_photo_list.length;
				if (for_length > max_ret_length){
					for_length = max_ret_length;
				}
				if(ret_photo_list==null){
				}else{
					// Drops the placeholder so the new paths land before it; it is appended again
					// after the loop.
					grid_adapter.removeLast(); 
					for(int i=0;i<for_length;i++){
						grid_adapter.addObject(ret_photo_list[i]);
					}
		          	grid_adapter.addObject("PHOTO_GRID_ITEM_ADD");
		          	addphoto_text.setVisibility(View.GONE);;
		          	addphoto_img.setVisibility(View.GONE);
				}
				break;
			case 3://删除照片
				// Removes the cell recorded by the tap that opened the delete screen.
				grid_adapter.delObject(cur_del_pos);
       		break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	//***********start 初始化界面分享的数据*****************//
	public void InitUI(){
		//***********初始化控件***********//
		feedback_orderno_lin = (LinearLayout)findViewById(R.id.feedback_orderno_lin);
		feedback_orderno = (TextView)findViewById(R.id.feedback_orderno);
		page_name = (TextView)findViewById(R.id.page_name);
		page_name.setText("发布问政");
		content_et = (EditText)findViewById(R.id.content_et);
		//***************初始化照片事件***********//
		addphoto_img = (ImageView)findViewById(R.id.addphoto_img);
		addphoto_img.getLayoutParams().width = (int)w;
		addphoto_img.getLayoutParams().height = (int)w;
		addphoto_text = (TextView)findViewById(R.id.addphoto_text);
	}
	//*****模拟赋值方法，设置citycode********//
	public void setCitycode(){
		//***********获取城市编码**********//
		city_code = ret.optString("id");
	}
	//*******点击返回事件*********//
	public void return_back(View v){
		finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}
	//********动画效果***********//
	@Override
	public void onBackPressed(){
    	super.onBackPressed();
    	overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out); 
    }
	/**
	 * 普通点击事件监听处理方法，用于处理逻辑
	 * 
	 * @param v
	 *            产生事件的组件
	 */
	@Override
	public void onClick(View v) {
		// Empty text stops the submit with a centred toast before any file work or upload.
		if(v==submit_btn){
			String content = content_et.getText().toString();
			if(content.equals("")){
				ToastView toast = new ToastView(this,"请填写动态内容");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			ArrayList<String> file_path_list = grid_adapter.getFilePathList();
			file_list = new ArrayList<File>();
			File myFile = new File(Environment.getExternalStorageDirectory(), Sys_Config.project_name);  
			if (!myFile.exists()) {  
			    myFile.mkdirs();  
			}
			// Leaves out the last entry of the path list, and rescales and saves each other entry
			// in order.
			for(int i=0;i<file_path_list.size()-1;i++){
				String filePath = file_path_list.get(i).toString();
				Log.e("拍照", filePath);  
				int angle = Common.getBitmapDegree(filePath);
				// Scales to fit 320x480 and applies the EXIF rotation read just above.
				Bitmap newbit = ResizeImage.newSizeimage(filePath,320,480,angle,"");
				// One undecodable image aborts the whole submit; files saved earlier in this loop
				// stay on disk and nothing is uploaded.
				if(newbit==null)  {
				     Toast.makeText(context, "图片获取失败！", Toast.LENGTH_SHORT).show();
				     return; 
				}
				String extens1 = filePath.trim().substring(filePath.trim().lastIndexOf(".") + 1);
				// Temp names use only the loop index, so each submit reuses and overwrites them,
				// e.g. index 0 with "jpg" gives seejiujiang_zhenggwu_photo_temp0.jpg.
				String newFileurl1 = Environment.getExternalStorageDirectory()+ "/seejiujiang/seejiujiang_zhenggwu_photo_temp"+i+"."+extens1;
				File f = Sys_Config.saveMyBitmap(newbit, newFileurl1, extens1);
				Log.e("pic_path",newFileurl1);
				file_list.add(f);
				// Takes the text after "app_takephoto_" (14 characters) and removes ".jpg", e.g.
				// ".../app_takephoto_2.jpg" gives "2". The source photo is deleted only when that
				// number equals i and the path is exactly that file under the project folder.
				String re_id = filePath.trim().substring(filePath.trim().lastIndexOf("app_takephoto_")+14).replace(".jpg", "");
				if(re_id.equals(i+"")){
					if(filePath.equals(Environment.getExternalStorageDirectory().getPath()+"/"+Sys_Config.project_name+"/"+"app_takephoto_"+i+".jpg")){
						File file = new File(filePath); 
					    file.delete(); 
					}
				}
			}
			post_advice(content,file_list);
		}
	}
	//***************add photo 添加照片**********//
	public void addPhoto(View v){
		Intent intent = new Intent(this, SelectPicActivity.class);
		intent.putExtra("position", 0+"");	
		editor.putString("select_pic_operate", "add_photo");
		editor.commit();
		startActivityForResult(intent, 1);
	}
	//**********获取城市编码**************//
		public void getCityCode(){
			// Network work runs off the main thread; the result goes into ret, and message 3 hands
			// it to the main thread.
			new Thread(new Runnable() {
				@Override  
				public void run() {  
					try {
						HashMap<String,String> params = new HashMap<String, String>();
						//*************获取登陆用户id************//
						user_id = pre.getString("user_id", "");
						params.put("name", city_name);
						params.put("action", "weibo_pub");
						JSONObject data = new JSONObject(DataService.AjaxPost(params));
						ret = data.optJSONObject("data");
						Message message = new Message();message.what = 3;
						mHandler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}  
			}).start();
		}
		//***********发布问政内容***********//
		public void post_advice(final String content,final ArrayList<File> f_list){
			// Only the first call goes on while the flag reads "noclick"; the dialog is
			// non-cancelable and stays up until mHandler cancels it.
			if(if_click == "noclick"){
				if_click = "hasclick";
				dialog = ProgressDialog.show(this,"","正在发布,请稍后....", true,false);//显示进度条
				new Thread(new Runnable() {
					@Override  
					public void run() {  
						try{
							if_click = "noclick";
							//***********接口地址************//
				        	String actionUrl = Sys_Config.api_url+"action=institution_politic";
				        	user_id = pre.getString("user_id", "");
							params.put("iid", id);
				        	params.put("uid", user_id);
				        	params.put("content", content);
				        	params.put("filename", "pic[]");
				        	System.out.println(params);
				        	// Sends the form fields together with every file in f_list in one
				        	// multipart request and returns the raw response text.
				        	String infomation = MyHttpService.uploadMulSubmit(actionUrl,params,f_list);
				        	res= new JSONObject(infomation);
				        	// Any status other than 1, including a missing one (0), becomes an
				        	// exception so the catch sends message 2.
				        	if (res.optInt("status") != 1) throw new Exception(res.optString("msg"));
				        	Message message = new Message();message.what = 1;
					  		mHandler.sendMessage(message);
						} catch (Exception e) {
							Message message = new Message();message.what = 2;
					  		mHandler.sendMessage(message);
					  		if_click = "noclick";
							e.printStackTrace();
						} 
					}
				}).start();
			}
		}
		/**
		 * Created with the no-argument constructor during field setup on the main thread, so
		 * handleMessage runs there and may touch views and the dialog.
		 */
		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1://发布成功
						// Clears the adapter's path list after a successful upload.
						ArrayList<String> file_path_list = grid_adapter.getFilePathList();
						for(int i=0;i<file_path_list.size();i++){
							file_path_list.remove(i);
						}
						if(file_list!=null){
							for (int i = 0; i < file_list.size(); i++) { 
								File f = file_list.get(i);//循环后面的图片资源，删除cache 
								f.delete(); 
							}
						}
						Toast.makeText(Zhengwu_Wenzheng_AddActivity.this, "操作成功,请等待管理人员审核并发布", Toast.LENGTH_SHORT).show();
						// Dialog is closed before finish so it does not outlive the activity
						// window.
						dialog.cancel();
						finish();
						overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
					break;
					case 2://发布失败
						dialog.cancel();
					break;
					case 3:
						setCitycode();
					break;
				}
			};
		};
		/**
		 * Decodes bounds first to pick a sample size: width above 1000 gives 1/4 (1200 becomes
		 * about 300), above 600 gives 1/2, otherwise full size. Only the EXIF 90-degree
		 * orientation is rotated. Returns null if writing fails.
		 */
		public File resizeFile(File f) throws IOException{
		 		Bitmap bitmap = null;
		 		BitmapFactory.Options options = new BitmapFactory.Options();
		 		options.inJustDecodeBounds = true;//只读边,不读内容
		 		BitmapFactory.decodeFile(f.getAbsolutePath(), options);
		 		int w = options.outWidth;
		 		if(w>1000){
					options.inSampleSize=4;			
			    }else if(w>600){
					options.inSampleSize=2;			
			    }
		         // 计算缩放比
			    options.inJustDecodeBounds = false;
			    bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), options);
				ExifInterface exifInterface=new ExifInterface(f.getAbsolutePath());
				int orientation=exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,0);
				if(orientation==ExifInterface.ORIENTATION_ROTATE_90){
					
					bitmap = Common.adjustPhotoRotation(bitmap, 90);
				}
			    // Name is the current millis plus a random value in [1000, 10000); the sum is a
			    // double, so the name holds a decimal part, e.g. "…1234.5.jpg".
			    String new_file_name = Environment.getExternalStorageDirectory().getPath()+"/homegroup/"+""+(System.currentTimeMillis() + ((Math.random()*9+1)*1000))+".jpg";
			    File outFile = new File(new_file_name);
			    File sendFile = null;
			    try {
					BufferedOutputStream bos;
					bos = new BufferedOutputStream(new FileOutputStream(outFile));
					//压缩质量
					int q = 100;
					// Only images wider than 1000 px are saved at quality 95; all others use 100.
					if(w>1000){
						q = 95;	
				    }
				    bitmap.compress(Bitmap.CompressFormat.JPEG, q, bos);
				    bos.flush();
				    bos.close();
				    sendFile = new File(new_file_name);
			    } catch (IOException e) {
					e.printStackTrace();
			    }
		 		//取出文件
		 		return sendFile;
		 }
}

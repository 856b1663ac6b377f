/*
 * Shows an about page with support-call buttons, a feedback link and a manual update check that
 * can download and install a new APK. checkUpdate starts a background Runnable that fetches update
 * info and posts message 12 or 13 to mHandler. Code 12 builds an UpdateDialog whose OK listener
 * opens a progress dialog and starts downloadApkThread. That thread writes the file under external
 * storage, shares progress and cancelUpdate with the UI through fields, and posts DOWNLOAD,
 * DOWNLOAD_FINISH or SDCARDERROR. update_info, set by the check thread, must exist before the
 * download and install steps read its "url" and "name" entries.
 */
package com.hc.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.hc.app.lib.ExitApplication;
import com.hc.app.seejiujiang.R;
import com.hc.app.util.AnimationUtil;
import com.hc.app.util.Sys_Config;
import com.hc.app.widget.MyDialog;
import com.hc.app.widget.UpdateDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class AboutUs extends Activity{
	ImageView return_btn;
	TextView page_name;
	Context context;
	TextView version_num;
	String version_name;
	
	SharedPreferences pre;
	SharedPreferences.Editor editor;
	/**
	 * Filled by checkVersionThread from Sys_Config.getUpdateInfo and read for "version", "url" and
	 * "name"; it stays null until a check has run.
	 */
	HashMap<String,String> update_info;
	MyDialog mydialog;
	UpdateDialog update_dialog;
	
	/* 下载包安装路径 */
    String mSavePath;
    /* 进度条与通知ui刷新的handler和msg常量 */
    ProgressBar mProgress;

    /**
     * Message codes posted by downloadApkThread; checkVersionThread uses 12 for a newer version
     * and 13 for an up-to-date one.
     */
    private static final int DOWNLOAD = 14;
    private static final int DOWNLOAD_FINISH = 16;
    private static final int SDCARDERROR = 15;
    
    /* 记录进度条数量 */
    private int progress;
    /* 是否取消更新 */
    boolean cancelUpdate = false;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
     * thread, so worker threads post here to touch views and dialogs.
     */
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            // 正在下载
            case DOWNLOAD:
                // 设置进度条位置
                mProgress.setProgress(progress);
                break;
            case SDCARDERROR:
            	Toast.makeText(context, "sd卡不可写,请稍后尝试", Toast.LENGTH_SHORT).show();
                break;
            case DOWNLOAD_FINISH:
                // 安装文件
                installApk();
                break;
            // Newer server version: the dialog shows fixed text, not values from update_info, and
            // its listeners decide whether to download.
            case 12:
            	
        		
        		// Each result builds a new UpdateDialog and replaces the field, so the OK and
        		// Cancel listeners close the latest one.
        		update_dialog=new UpdateDialog(context);
        		update_dialog.setMessage("最新版本:v1.0.1\n新版本大小:5.3M\n\n更新内容\n1.更新了一些体验上的bug;\n 2.优化网络速度，发布体验变得更好");
        		update_dialog.setSelectOkListener(new OnSelectOkListener());
        		update_dialog.setSelectCancelListener(new OnSelectCancelListener());

                
            	break;
            // The server version was not greater than the installed version code.
            case 13:
            	Toast.makeText(context, "当前已经是最新版本", Toast.LENGTH_SHORT).show();

            	break;
            	
			default:
				break;
            }
        };
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ExitApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		// The activity itself, not the application context, is kept because AlertDialog.Builder
		// and UpdateDialog need a window context.
		context = this; 
		
		setContentView(R.layout.about_us);
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setVisibility(View.VISIBLE);
		page_name = (TextView) findViewById(R.id.page_name);
		page_name.setText("关于我们");
		// Mode 0 is MODE_PRIVATE.
		pre = getSharedPreferences(Sys_Config.cache_name, 0);
		editor = pre.edit();
	}

    /**
     * Asks for confirmation first because ACTION_CALL places the call directly rather than opening
     * the dialer.
     */
    public void CallPhone(View v) {
        new AlertDialog.Builder(context)
            .setTitle("消息提示")
            .setMessage("现在打电话联系客服吗？")
            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:"+ "0123－4567890"));
                    //启动
                    startActivity(phoneIntent);
                }
            })
            .setNegativeButton("否", null)
            .show();
    }
    /**
     * Same behaviour as CallPhone, bound to a second view.
     */
    public void CallPhone2(View v) {
        new AlertDialog.Builder(context)
            .setTitle("消息提示")
            .setMessage("现在打电话联系客服吗？")
            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:"+ "0123－4567890"));
                    //启动
                    startActivity(phoneIntent);
                }
            })
            .setNegativeButton("否", null)
            .show();
    }
    public void goFeedBack(View v){
  		Intent intent = new Intent(context,kefu_Activity.class);
  		// The animation pair is set before startActivity launches the feedback screen.
  		AnimationUtil.setLayout(R.anim.back_left_in, R.anim.back_left_in);
  		startActivity(intent); 
  	}
	
	@Override
	  public void onBackPressed() {
		super.onBackPressed();
		// overridePendingTransition takes effect only when called right after finish, so the order
		// here matters.
		finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);//退出动画
	  }
	
	 /**
	  * Same exit path and animation as the back button, for an on-screen view.
	  */
	 public void return_back(View v){
		 
			finish();
			 overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);//退出动画
		}
	
	/**
	 * Pairs with StatService.onResume so analytics records how long this page was visible.
	 */
	protected void onPause() {
        super.onPause();
        //百度统计
        StatService.onPause(context); 
    }

	@Override
	public void onResume() {
		super.onResume();
		//百度统计
		StatService.onResume(this);
		
	}
	

	/**
	 * Runs the check on a new thread so the main thread never waits on it; results come back only
	 * through mHandler.
	 */
	public void checkUpdate (View v){
		
		new Thread(new checkVersionThread()).start();
		
	}

	
	
	/**
	 * Compares the server "version" with the local version code: local 3 and server "4" posts 12,
	 * while server "3" posts 13. Any exception is swallowed, so no message is sent and nothing is
	 * shown.
	 */
	class checkVersionThread implements Runnable{
		@Override
		public void run() {
	        try {
	        	
	        	// Written on this worker thread and read later by the main thread and the download
	        	// thread.
	        	update_info = Sys_Config.getUpdateInfo(context); 
	            int versionCode = Sys_Config.getVersionCode(context);
	            // Integer.valueOf throws NumberFormatException for a null or non-numeric value,
	            // which lands in the empty catch.
	            int serviceCode =Integer.valueOf(update_info.get("version"));
	            if(serviceCode>versionCode){
	            	Message message = new Message();
		            message.what = 12;  
		            mHandler.sendMessage(message);
	            }else{
	            	Message message = new Message();
		            message.what = 13;  
		            mHandler.sendMessage(message);
	            }
	        }catch (Exception e) { 
	        }
	    }
	}

	 /**
     * 下载apk
     */
    private void downloadApk()
    {
        // Resets the flag so a cancel from an earlier download does not stop the new one at its
        // first loop check.
        cancelUpdate = false;
        new downloadApkThread().start();
    }

    /**
     * 安装apk
     */
    private void installApk()
    {
        // Runs on the main thread after DOWNLOAD_FINISH and resolves the same path the download
        // wrote. It returns silently if the name is rejected or the file is absent.
        File apkfile;
        try
        {
            apkfile = resolveApkFile(update_info.get("name"));
        }
        catch (IOException e)
        {
            return;
        }
        if (!apkfile.exists())
        {
            return;
        }
        // 通过Intent安装APK文件
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        startActivity(i);
    }

    /**
     * Accepts only names that stay inside mSavePath: "app.apk" gives .../download/app.apk, while
     * "../x.apk" canonicalises outside and throws IOException. The trailing separator keeps a
     * sibling such as "download2" from passing the prefix test. mSavePath must already be set by
     * the download thread.
     */
    private File resolveApkFile(String name) throws IOException
    {
        File dir = new File(mSavePath);
        File target = new File(dir, name);
        String base = dir.getCanonicalPath() + File.separator;
        if (!target.getCanonicalPath().startsWith(base))
        {
            throw new IOException("invalid file name: " + name);
        }
        return target;
    }

    /**
     * Streams update_info "url" into the file named by "name", posting progress after each
     * 1024-byte read until end of stream or cancel.
     */
    private class downloadApkThread extends Thread
    {
        @Override
        public void run()
        {
            try
            {
                // 判断SD卡是否存在，并且是否具有读写权限
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                {
                    // 获得存储卡的路径
                    String sdpath = Environment.getExternalStorageDirectory() + "/";
                    // resolveApkFile and installApk both depend on this field, so it must be set
                    // before either runs.
                    mSavePath = sdpath + "download";
               
                    URL url = new URL(update_info.get("url"));

                    // 创建连接
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // 获取文件大小
                    int length = conn.getContentLength();
                    // 创建输入流
                    InputStream is = conn.getInputStream();

                    // mkdir creates only the last level; its parent is the external storage root.
                    File file = new File(mSavePath);
                    // 判断文件目录是否存在
                    if (!file.exists())
                    {
                        file.mkdir();
                    }
                    // The name is checked before the output file opens, so a rejected name ends in
                    // the IOException catch with nothing written.
                    File apkFile = resolveApkFile(update_info.get("name"));
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    // 缓存
                    byte buf[] = new byte[1024];
                    // 写入到文件中
                    do
                    {
                        // Percentage example: 2048 bytes read of 4096 gives 50. A read of -1 at
                        // end of stream posts DOWNLOAD_FINISH and leaves the loop without writing.
                        int numread = is.read(buf);
                        count += numread;
                        // 计算进度条位置
                        progress = (int) (((float) count / length) * 100);
                        // 更新进度
                        mHandler.sendEmptyMessage(DOWNLOAD);
                        // cancelUpdate is checked only after each chunk is written, so a cancel
                        // stops after the current chunk with no DOWNLOAD_FINISH and no install.
                        if (numread <= 0)
                        {
                            // 下载完成
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        // 写入文件
                        fos.write(buf, 0, numread);
                    } while (!cancelUpdate);// 点击取消就停止下载.
                    // Reached both after a finished download and after a cancel.
                    fos.close();
                    is.close();
                }
                else
                {
                	  // No mounted external storage: a toast is shown and nothing is downloaded.
                	  mHandler.sendEmptyMessage(SDCARDERROR);
                }
            }
            catch (MalformedURLException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            // 取消下载对话框显示
            mDownloadDialog.dismiss();
        }
    };
    /**
     * Created by OnSelectOkListener and dismissed by downloadApkThread when the thread ends.
     */
    private Dialog mDownloadDialog;
    /**
     * mProgress and mDownloadDialog are assigned before downloadApk starts the thread, so its
     * DOWNLOAD messages and its final dismiss find them.
     */
    class OnSelectOkListener implements UpdateDialog.selectOkListener{
		public void selectOk(){
			update_dialog.closeDialog();
			View v = LayoutInflater.from(context).inflate(R.layout.softupdate_progress, null);
	               /* 下载mDownloadDialog的进度条 */
	                mProgress = (ProgressBar) v.findViewById(R.id.update_progress);

	                mDownloadDialog = new AlertDialog.Builder(context).setTitle("正在更新").setView(v)
	                        .setNegativeButton("取消", new DialogInterface.OnClickListener()
	                        {

	                            @Override
	                            public void onClick(DialogInterface dialog, int which)
	                            {
	                                dialog.dismiss();
	                                // 设置取消状态
	                                cancelUpdate = true;
	                            }
	                        }).create();
	                // 显示mDownloadDialog
	                mDownloadDialog.show();
	                downloadApk();
			
		}
	}
	class OnSelectCancelListener implements UpdateDialog.selectCancelListener{
		public void selectCancel(){
			// Declining only closes the dialog; no download state is touched.
			update_dialog.closeDialog();
		}
	}	
	


	
	
	
}

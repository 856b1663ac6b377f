/*
 * Caches text as files named after a URL key, in a folder on external storage when it is mounted
 * and otherwise under the app cache directory. The constructor stores the Context in a static
 * field and creates the folder, so an instance must be built before any static method runs,
 * because getStorageDirectory reads that Context. setUrlCache writes a string under the name made
 * by getCacheDecodeString, and getUrlCache reads it back only while the file's age suits the
 * current network state.
 */
package com.hc.app.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 使用Strings和IO对数据进行缓存
 * 说明：
 *     SD_FOLDER_NAME = 文件夹存放
 *     DATA_FLODER_NAME = 当前活动程序的数据
 */
public class FileCache{

    /**
     * Compared against now minus the file's last-modified time in milliseconds: 300000 is five
     * minutes on Wi-Fi (state 1) and 3600000 is one hour on mobile (state 2).
     */
    public static final int    CONFIG_CACHE_WIFI_TIMEOUT = 300000;
    public static final int    CONFIG_CACHE_MOBILE_TIMEOUT = 3600000;

    public static final int    CONFIG_CACHE_UPDATETIME = 300000;
    private static final String TAG = "file_cache_method";

    private final static String DATA_FOLDER_NAME = "/seejiujiang";
    private final static String SD_FOLDER_NAME = "/seejiujiang/file";

    private static String mDataRootPath = null;
    /**
     * Resolved once when the class loads, while the mounted check in getStorageDirectory runs on
     * every call.
     */
    private static String mSdRootPath = Environment.getExternalStorageDirectory().getPath();
    public static Context context=null;
    /**
     * 初始化，获得存储的位置，并检查对应的文件夹是否存在
     */
    public FileCache(Context mContext) {
    	context=mContext;
        File folderFile = new File(getStorageDirectory());
        if (!folderFile.exists()) {
            folderFile.mkdirs();
        }
    }

    /**
     * 根据url对应的filename读取缓存的文件，并以String返回
     * 默认使用转换后的url创建文件
     * @return null表示没有数据、数据已过期或无法读取数据
     */
    public static String getUrlCache(String url) {
        if (url == null) {
            return null;
        }
        String result = null;
        File cacheFile = new File(getStorageDirectory()+"/"+getCacheDecodeString(url));
        if(cacheFile.exists() && cacheFile.isFile()) {
        	// With any network, a timestamp in the future counts as a miss; with state 0, none of
        	// the branches below reject, so the file is read whatever its age. Example: a file
        	// written 400000 ms ago exceeds 300000 and gives null on Wi-Fi, but is still returned
        	// on mobile.
        	long lastmodate=cacheFile.lastModified();
        	long currenttime=System.currentTimeMillis();
            // 网络状态：0 无网络，1 WIFI，2 移动网络
            if (NetUtil.getNetworkState(context)!=0 && lastmodate>currenttime) {
            	result=null;
            }else if(NetUtil.getNetworkState(context)==1 && currenttime-lastmodate>CONFIG_CACHE_WIFI_TIMEOUT){
            	result=null;
            }else if(NetUtil.getNetworkState(context)==2 && currenttime-lastmodate>CONFIG_CACHE_MOBILE_TIMEOUT){
            	result=null;
            }else{
            	try {
                   result = readTextFile(cacheFile);
				} catch (Exception e) {
					// Read errors leave result null, so callers see them the same as a miss.
					e.printStackTrace();
				}
            }
        }
        return result;
    }
    /**
     * 将内容写入url对应的缓存文件
     * @param data :要缓存的内容
     * @param url :表示的是Key
     */
    public static void setUrlCache(String data, String url) {
        File cacheFile = new File(getStorageDirectory()+"/"+getCacheDecodeString(url));
        writeTextFile(cacheFile, data);
    }
    
    /** 
     * 以Str形写入文件
     */
    public static void writeTextFile(File file, String data) {
		try {
			FileOutputStream fos = new FileOutputStream(file);
			// Uses the platform default charset, the same one readTextFile decodes with; a null
			// data throws NullPointerException out of the method, since only IO exceptions are
			// caught.
			fos.write(data.getBytes());
			fos.close();
			System.out.println("写入成功：");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
    
    /** 
     * 读取指定目录下的文件 
     */  
    public static String readTextFile(File file) throws Exception {  
        FileInputStream is = new FileInputStream(file);
        ByteArrayOutputStream os = new ByteArrayOutputStream();  
        byte[] buf = new byte[1024];  
        int len = 0;  
        try {
            // Copies in 1024-byte chunks until end of stream; the input is closed in finally and a
            // read exception reaches the caller.
            while ((len = is.read(buf)) != -1) {  
                os.write(buf, 0, len);  
            }  
        } finally {
            is.close();
        }
        byte[] data = os.toByteArray();  
        String content = new String(data);  
        return content;  
    }  

    /**
     * 简单转换，对String内容进行处理(replace)
     * @param  needDecodeString ：需要压缩转换的字符串
     * @return 处理好的字符串
     */
    public static String getCacheDecodeString(String needDecodeString) {
        if (needDecodeString == null) {
            return null;
        }
        String replace = needDecodeString.replaceAll("[.:/,%?&=]", "+").replaceAll("[+]+", "+");
        return replace;
    }
    
    /**
     * 获得缓存文件夹的路径：
     * 1.如果SD卡已挂载，使用SD卡上的{@link #SD_FOLDER_NAME}
     * 2.否则使用应用缓存目录下的{@link #DATA_FOLDER_NAME}
     * @return 缓存文件夹的路径
     */
    public static String getStorageDirectory() {
        mDataRootPath = context.getCacheDir().getPath();
        String result = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)?mSdRootPath+SD_FOLDER_NAME : mDataRootPath+DATA_FOLDER_NAME;
        return result;
    }
}

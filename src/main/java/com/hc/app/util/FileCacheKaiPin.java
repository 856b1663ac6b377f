/*
 * Stores and reads cached text files keyed by URL, with the same folder choice and file-name
 * mapping as FileCache, so a key written through either class is visible to the other. Its static
 * Context is a separate field, so this class's own constructor must run before its static methods,
 * since getStorageDirectory calls context.getCacheDir(). getUrlCache here returns stored content
 * whatever its age or the network state.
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
public class FileCacheKaiPin{

    public static final int    CONFIG_CACHE_WIFI_TIMEOUT = 300000;
    public static final int    CONFIG_CACHE_MOBILE_TIMEOUT = 3600000;

    public static final int    CONFIG_CACHE_UPDATETIME = 300000;
    private static final String TAG = "file_cache_method";

    private final static String DATA_FOLDER_NAME = "/seejiujiang";
    private final static String SD_FOLDER_NAME = "/seejiujiang/file";

    private static String mDataRootPath = null;
    private static String mSdRootPath = Environment.getExternalStorageDirectory().getPath();
    public static Context context=null;
    /**
     * 初始化，获得存储的位置，并检查对应的文件夹是否存在
     */
    public FileCacheKaiPin(Context mContext) {
    	context=mContext;
        File folderFile = new File(getStorageDirectory());
        if (!folderFile.exists()) {
            folderFile.mkdirs();
        }
    }

    /**
     * 根据url对应的filename读取缓存的文件，并以String返回
     * 默认使用转换后的url创建文件
     * @return null表示没有数据或无法读取数据
     */
    public static String getUrlCache(String url) {
        if (url == null) {
            return null;
        }
        String result = null;
        // A null key is rejected above because getCacheDecodeString would return null and the name
        // would end in "null".
        File cacheFile = new File(getStorageDirectory()+"/"+getCacheDecodeString(url));
        if(cacheFile.exists() && cacheFile.isFile()) {
        	try {
               result = readTextFile(cacheFile);
			} catch (Exception e) {
				// Failures are printed and the method falls through to return null, as for a
				// missing file.
				e.printStackTrace();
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
			// Default-charset bytes; the file is overwritten rather than appended to.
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
            // Reads 1024 bytes at a time; the stream closes in finally and errors propagate to
            // getUrlCache.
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
        // Each of . : / , % ? & = becomes "+", then runs of "+" shrink to one, so "a//b" and "a.b"
        // both map to "a+b".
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
        // Checks the mount state on every call, so the folder can switch between external storage
        // and the cache directory while the app runs.
        String result = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)?mSdRootPath+SD_FOLDER_NAME : mDataRootPath+DATA_FOLDER_NAME;
        return result;
    }
}

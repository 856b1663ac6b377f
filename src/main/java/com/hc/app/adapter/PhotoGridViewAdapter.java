/*
 * Shows an album's images in a grid, each cell with a check mark that can be toggled. Each image
 * entry is an "id&path" string: the text before the first "&" is parsed as a MediaStore image id
 * to fetch a thumbnail, and the text after it is the file path read for EXIF orientation. Check
 * state is kept in checkArr, a parallel array of "checked" or "noCheck" strings.
 * setCheckedOrCancel flips an entry and requests a redraw, and getView reads the entry to show or
 * hide the overlay. loadImage fetches bitmaps on a worker thread and hands them to a Handler,
 * which applies them only if the ImageView still belongs to the same position.
 */
package com.hc.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hc.app.seejiujiang.R;
import com.hc.app.util.BitmapCache;
import com.hc.app.util.Common;
import com.hc.app.util.Sys_Config;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PhotoGridViewAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	Context c;
	private String[] rowid;
	String album;
	private final static String TAG = "GridViewAdapter";
	String[] checkArr;
	int flag = 1;// 默认flag为1
	private Map<Integer, View> viewMap;
	private float image_width;
    private float image_height;

	// 构造函数
	public PhotoGridViewAdapter(Context context,int flag,String album,String[] imgArray, float w, float h) {
		this.mInflater = LayoutInflater.from(context);
		this.c = context;
		this.rowid = imgArray;
		this.flag = flag;
		this.album = album;
		// checkArr always has the same length as the image array, and every entry starts as
		// "noCheck".
		checkArr = new String[imgArray.length];
		for (int i = 0; i < imgArray.length; i++) {
			checkArr[i] = "noCheck";
		}
		viewMap = new HashMap<Integer, View>();
		this.image_width = w;
		this.image_height = h;
	}

	// 获取图片的个数
	public int getCount() {
		return rowid.length;
	}

	// 获取图片的ID
	public Object getItem(int position) {
		return rowid[position];
	}

	// 获取图片的位置
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Toggles the entry and returns its new state; any value other than "checked" becomes
	 * "checked".
	 */
	public String setCheckedOrCancel(int position) {
		String checkStatus = null;
		if (checkArr[position] == "checked") {
			checkArr[position] = "noCheck";
			checkStatus = "noCheck";
			notifyDataSetChanged();
		} else {
			checkArr[position] = "checked";
			checkStatus = "checked";
			notifyDataSetChanged();
		}

		return checkStatus;
	}
	
	public View returnView(int position){
		return viewMap.get(position);
	}
	
	public String getFilePath(int position){
		return rowid[position];
	}

	// 获取View
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// 载入photo_grid_adapter布局
			convertView = mInflater.inflate(R.layout.photo_grid_adapter, null);
			holder = new ViewHolder();
			// 获取控件对象
			holder.imageView = (ImageView) convertView.findViewById(R.id.photo_img);
			holder.photo_check_img = (ImageView) convertView.findViewById(R.id.photo_check_img);
			// 设置控件集到convertView
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 选择状态
		if (checkArr[position] == "checked") {
			holder.photo_check_img.setVisibility(View.VISIBLE);
		} else {
			holder.photo_check_img.setVisibility(View.GONE);
		}
		String path = rowid[position];
		loadImage(path,holder.imageView,position);
		
		holder.imageView.getLayoutParams().width = (int) image_width;
		holder.imageView.getLayoutParams().height = (int) image_height;
		
		
		return convertView;
	}
	
	public void loadImage(final String stringURL, final ImageView imageView, final int position) {
		// The tag records which position the view currently shows; the handler compares it when a
		// bitmap arrives, so a view recycled to another row ignores a late result.
		imageView.setTag(position);
		// The Handler is created on the thread that calls loadImage, so when getView calls it,
		// bitmaps are set on the UI thread.
		final Handler myHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (!Integer.valueOf(position).equals(imageView.getTag())) {
					return;
				}
				Bitmap bm = (Bitmap) msg.obj;
				try {
					// The path is the text after the first "&", e.g. "123&/sdcard/a.jpg" gives
					// "/sdcard/a.jpg"; with no "&", indexOf gives -1 and the whole string is used.
					ExifInterface exif = new ExifInterface(rowid[position].substring(rowid[position].indexOf("&") + 1));
					int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_UNDEFINED);
					// Orientation 6 is ExifInterface.ORIENTATION_ROTATE_90, so the bitmap is
					// turned 90 degrees; other orientations are shown as stored.
					if(orientation==6){
						bm = Common.adjustPhotoRotation(bm, 90);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				imageView.setImageBitmap(bm);
				super.handleMessage(msg);
			}
		};
		// 首先检查一下本地是否有 以youqu命名的文件
		File myFile = new File(Environment.getExternalStorageDirectory(),
				"youqu");
		if (!myFile.exists()) {
			myFile.mkdirs();
		}
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// 先到内存中查找图片
				Bitmap bmp = null;
				// A cache hit whose soft reference has been cleared gives null, so the code falls
				// through to the media-store lookup below.
				if (Sys_Config.imgCache.hashRefs.containsKey(stringURL)) {
					@SuppressWarnings("static-access")
					BitmapCache.MySoftRef ref = Sys_Config.imgCache.hashRefs.get(stringURL);
					bmp = (Bitmap) ref.get();
					myHandler.sendMessage(myHandler.obtainMessage(0, bmp));
				}
				// 如果缓存中没有就从系统媒体库获取缩略图
				if (bmp == null) {
		            // The id before "&" is parsed as an Integer and a MICRO_KIND thumbnail is
		            // requested; the result is cached under the full entry string.
		            Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(c.getContentResolver(), Integer.valueOf(rowid[position].split("&")[0]),MediaStore.Images.Thumbnails.MICRO_KIND,new BitmapFactory.Options());
		            bmp = bitmap;
		            
					Sys_Config.imgCache.addCacheBitmap(bmp, stringURL);
					myHandler.sendMessage(myHandler.obtainMessage(0, bmp));
				}
			}
		});
		thread.start();
	}
	
	
	// 控件类
	public static class ViewHolder {
		public ImageView imageView;
		ImageView photo_check_img;
	}
}

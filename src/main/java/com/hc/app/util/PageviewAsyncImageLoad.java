/*
 * Loads an image from a URL on a background thread and shows it in an ImageView or ImageSwitcher
 * through a Handler. The worker first checks the soft-reference map in Sys_Config.imgCache, then a
 * file on external storage named by MyMD5.getMD5 of the URL, and otherwise downloads to that file.
 * Files are decoded downsampled for 480 by 800 and compressed by ResizeImage. The Handler then
 * applies corner rounding and sizing chosen by flag, returnObj, angle, width, height and nowedge,
 * so setters must be called before loadImage.
 */
package com.hc.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class PageviewAsyncImageLoad {
	Context context;
	ImageSwitcher imageswitch;
	private ImageView imageView;
	/**
	 * "square" rounds corners with radius 5, "usual" goes through returnObj and the size fields,
	 * and any other value rounds with radius 100.
	 */
	String flag = "usual";
	ViewGroup container;
	Bitmap bm;
	/**
	 * "false" or "scanpic" draws into imageView; "scanpic2" draws into imageswitch, which only the
	 * ImageSwitcher constructor sets.
	 */
	String returnObj = "false";
	int width = 0;
	int height = 0;
	int angle = 0;
	String updatetime;
	String cache = "";
	/**
	 * "1" sets layout height from the bitmap's aspect ratio; any other value picks a scale type
	 * instead.
	 */
	String nowedge = "0";
	String ifkp = "";
	ViewPager vp;
	int SampleSize = 1;

	public PageviewAsyncImageLoad(ImageView iv) {
		this.imageView = iv;
	}

	public PageviewAsyncImageLoad(Context context, ImageSwitcher imageswitch) {
		this.context = context;
		this.imageswitch = imageswitch;
	}

	public PageviewAsyncImageLoad(Context context, ImageView imageView) {
		this.context = context;
		this.imageView = imageView;
	}

	public PageviewAsyncImageLoad(Context context, ImageView imageView, int angle) {
		this.context = context;
		this.imageView = imageView;
		this.angle = angle;
	}

	public PageviewAsyncImageLoad(Context context, ImageView ImageView,
			int width, int height) {
		this.imageView = ImageView;
		this.ifkp = flag;
		this.width = width;
		this.height = height;
	}

	public PageviewAsyncImageLoad(Context context, ImageView imageView,
			int width, int height, int angle) {
		this.context = context;
		this.imageView = imageView;
		this.width = width;
		this.height = height;
		this.angle = angle;
	}

	public PageviewAsyncImageLoad(Context context, ImageView imageView,
			int width, int height, int angle, String cache) {
		this.context = context;
		this.imageView = imageView;
		this.width = width;
		this.height = height;
		this.angle = angle;
		this.cache = cache;
	}

	public PageviewAsyncImageLoad(Context context, ImageView imageView,
			int width, int height, ViewPager vp) {
		this.context = context;
		this.imageView = imageView;
		this.width = width;
		this.height = height;
		this.vp = vp;
	}

	public PageviewAsyncImageLoad(Context context, ImageView imageView,
			int width, int height, String nowedge) {
		this.context = context;
		this.imageView = imageView;
		this.width = width;
		this.height = height;
		this.nowedge = nowedge;
	}

	public String getReturnObj() {
		return returnObj;
	}

	public void setReturnObj(String returnObj) {
		this.returnObj = returnObj;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setSampleSize(int SampleSize) {
		this.SampleSize = SampleSize;
	}

	public Bitmap loadImage(final String stringURL) {
		// 声明handler，用来接收子线程传来的消息，从而修改imageView
		final Handler myHandler = new Handler() {
			public void handleMessage(Message msg) {
				bm = (Bitmap) msg.obj;
				// A null bitmap, for example from a cleared soft reference, is ignored here.
				if (bm != null) {
					if (flag == "square") {
						imageView.setImageBitmap(Common.toRoundCorner(bm, 5));
					} else if (flag == "usual") {
						if(returnObj=="false" ||returnObj=="scanpic"  ){
							if (angle != 0) {// 设置圆角
								imageView.setImageBitmap(Common.toRoundCorner(bm, angle));
	
							} else
								imageView.setImageBitmap(bm);
							if (width > 0 && height > 0) {// 宽高固定
								imageView.getLayoutParams().width = width;
								imageView.getLayoutParams().height = height;
							} else if (width > 0 && height == 0) {// 按宽度等比计算高度
								// Replaces any rounded bitmap set just above with the plain one.
								imageView.setImageBitmap(bm);
								float s_width = bm.getWidth();
								float s_height = bm.getHeight();
								float c_height = width * (s_height / s_width);
								if (nowedge != "1") {
									// Source bitmaps taller than 245 pixels are center-cropped,
									// shorter ones stretched to fill the view.
									if (s_height > 245) {
										imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
									} else {
										imageView.setScaleType(ImageView.ScaleType.FIT_XY);
									}
								} else {
									imageView.getLayoutParams().width = width;
									// Example: width 720 with a 480×320 bitmap gives 720 × (320 /
									// 480) = 480.
									imageView.getLayoutParams().height = (int) c_height;
								}
							} else if (height > 0 && width == 0) {// 按高度等比计算宽度
								float s_width = bm.getWidth();
								float s_height = bm.getHeight();
								imageView.getLayoutParams().height = height;
								float c_width = height * (s_width / s_height);
								// Example: height 200 with a 400×300 bitmap gives 200 × (400 /
								// 300) ≈ 266.7, truncated to 266.
								imageView.getLayoutParams().width = (int) c_width;
							}
						}
						if(returnObj=="scanpic2"){
							imageswitch.setImageDrawable(new BitmapDrawable(bm));
						}
						
					} else {// 返回圆角图片
						imageView.setImageBitmap(Common.toRoundCorner(bm, 100));
					}

				}
				super.handleMessage(msg);
			}
		};

		File file = null;
		File myFile = new File(Environment.getExternalStorageDirectory(),
				"seejiujiang");
		if (!myFile.exists()) {
			myFile.mkdirs();
		}
		file = new File(Environment.getExternalStorageDirectory().getPath()
				+ "/seejiujiang/" + MyMD5.getMD5(stringURL));
		final File f = file;
		// 建立新一个新的线程下载图片
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				saveOrGet(myHandler, f, stringURL);
			}

		});
		thread.start();

		// The download runs on the new thread, so this returns whatever bitmap an earlier message
		// stored in bm, or null.
		return bm;
	}

	private void saveOrGet(Handler myHandler, File f, String stringURL) {

		Bitmap bmp = null;
		if (Sys_Config.imgCache.hashRefs.containsKey(stringURL)) {// 先从缓存中读取
			BitmapCache.MySoftRef ref = Sys_Config.imgCache.hashRefs.get(stringURL);
			// The soft reference may already be cleared, giving null; the message is still sent
			// and the file path below then runs.
			bmp = ref.get();
			Log.e("imagecache", "imagecache");
			myHandler.sendMessage(myHandler.obtainMessage(0, bmp));
		}

		if (bmp == null)// 缓存中读取不到，从sd卡读取或从网络下载
		{
			Log.e("save", "save");
			writeToSd(stringURL, f, myHandler, bmp);
			Log.e("filecache", "filecache");
		}

	}

	private void writeToSd(String stringURL, File f, Handler myHandler,
			Bitmap bitmap) {
		try {
			if (!f.exists()) {
				// 服务端输入流获得Bitmap
				InputStream i = (InputStream) new URL(stringURL).getContent();
				DataInputStream dis = new DataInputStream(i);
				// The thread id in the temporary name keeps two threads fetching the same URL from
				// writing the same partial file.
				File tmp = new File(f.getPath() + "." + Thread.currentThread().getId() + ".tmp");
				try {
					FileOutputStream fos = new FileOutputStream(tmp);
					byte[] bufferbyte = new byte[1024];
					int read;
					while ((read = dis.read(bufferbyte)) != -1) {
						fos.write(bufferbyte, 0, read);
					}
					fos.close();
					dis.close();
					// The image file appears only once fully written, so a later exists check does
					// not see a partial download.
					tmp.renameTo(f);
				} finally {
					// After a successful rename the temporary file no longer exists; otherwise
					// this removes the partial download.
					tmp.delete();
				}

				Bitmap smallImage = getSmallImage(f.getAbsolutePath(), 480, 800);
				// Only freshly downloaded images enter the memory cache; images read from an
				// existing file go straight to the Handler.
				Sys_Config.imgCache.addCacheBitmap(smallImage, stringURL);// 将图片返回并加入缓存

				myHandler.sendMessage(myHandler.obtainMessage(0, smallImage));
			} else {
				myHandler.sendMessage(myHandler.obtainMessage(0, getSmallImage(f.getAbsolutePath(), 480, 800)));
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();

		}
	}

	// 读取网路流
	private InputStream loadImageFromURL(String stringURL) {
		InputStream ins = null;
		URL url;
		try {
			url = new URL(stringURL);
			ins = url.openStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returns null when the URL is malformed or cannot be opened.
		return ins;
	}
	
	 public static Bitmap getSmallImage(String srcPath, int width, int height) {  
         
//		 width,height为控制压缩图片大小使用
	        BitmapFactory.Options newOpts = new BitmapFactory.Options();  
	        // The first decode reads only the dimensions so the sample size can be chosen before
	        // any pixels are loaded.
	        newOpts.inJustDecodeBounds = true;  
	        BitmapFactory.decodeFile(srcPath, newOpts);
	        
	        newOpts.inSampleSize = ResizeImage.calculateInSampleSize2(newOpts, width, height); 
	        newOpts.inJustDecodeBounds = false;  
	        Log.e("压缩比例inSampleSize",newOpts.inSampleSize+"");
	        Bitmap bmp = BitmapFactory.decodeFile(srcPath, newOpts);  
	        // The downsampled bitmap goes to ResizeImage.compressImage with 50, and its result is
	        // what callers receive.
	        return ResizeImage.compressImage(bmp, 50);
     }

}

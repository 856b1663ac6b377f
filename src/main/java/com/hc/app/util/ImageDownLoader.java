/*
 * Every loading path ends in getBitmap, which fills both the file and the memory cache so later
 * calls hit memory. downloadImage only adds the worker thread and the hop back to the main looper,
 * and the listener also receives null when loading failed.
 */
package com.hc.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 图片下载：先查内存缓存，再查sd卡缓存文件（文件名为url的MD5），最后从网络下载。
 * downloadImage立即返回内存中的图片或null，未命中时在子线程加载，完成后在主线程回调listener。
 */
public class ImageDownLoader {
	/**
	 * Bound to the main looper so listener calls run on the UI thread, whatever thread built this
	 * loader.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private File cacheDir;

	public interface onImageLoaderListener {
		void onImageLoader(Bitmap bitmap, String url);
	}

	/**
	 * 缓存文件放在设置页统计和清除的缓存目录里
	 */
	public ImageDownLoader(Context context) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(Environment.getExternalStorageDirectory().getPath() + "/seejiujiang/file");
		} else {
			cacheDir = new File(context.getCacheDir().getPath() + "/seejiujiang");
		}
		// mkdirs also creates the parent folders; if it fails, opening the temp file throws and
		// the download returns null.
		cacheDir.mkdirs();
	}

	public Bitmap downloadImage(final String url, final onImageLoaderListener listener) {
		Bitmap bitmap = getMemoryBitmap(url);
		if (bitmap != null) {
			return bitmap;
		}
		new Thread(new Runnable() {
			public void run() {
				// Decoded no larger than needed for 480x800, whatever the size of the caller's
				// view.
				final Bitmap bmp = getBitmap(url, new File(cacheDir, MyMD5.getMD5(url)), 480, 800);
				mHandler.post(new Runnable() {
					public void run() {
						listener.onImageLoader(bmp, url);
					}
				});
			}
		}).start();
		return null;
	}

	static Bitmap getMemoryBitmap(String url) {
		BitmapCache.MySoftRef ref = Sys_Config.imgCache.hashRefs.get(url);
		return ref == null ? null : ref.get();
	}

	/**
	 * 内存 -> 文件f -> 网络（保存到f），按width x height缩小读入并加入内存缓存；失败返回null
	 */
	static Bitmap getBitmap(String url, File f, int width, int height) {
		Bitmap bmp = getMemoryBitmap(url);
		if (bmp != null) {
			return bmp;
		}
		if (!f.exists()) {
			// 先写到本线程的临时文件，下载完整后再改名，别的线程不会读到一半的文件
			File tmp = new File(f.getPath() + "." + Thread.currentThread().getId());
			try {
				InputStream in = new URL(url).openStream();
				FileOutputStream fos = new FileOutputStream(tmp);
				byte[] buffer = new byte[1024];
				int read;
				while ((read = in.read(buffer)) != -1) {
					fos.write(buffer, 0, read);
				}
				fos.close();
				in.close();
				tmp.renameTo(f);
			} catch (IOException e) {
				tmp.delete();
				e.printStackTrace();
				return null;
			}
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getAbsolutePath(), opts);
		// The bounds-only decode above reads the size without pixels, so the sample size can be
		// chosen before the real decode.
		opts.inSampleSize = ResizeImage.calculateInSampleSize2(opts, width, height);
		opts.inJustDecodeBounds = false;
		bmp = BitmapFactory.decodeFile(f.getAbsolutePath(), opts);
		// A file that is not a decodable image gives null and is not put in the memory cache.
		if (bmp != null) {
			Sys_Config.imgCache.addCacheBitmap(bmp, url);
		}
		return bmp;
	}
}

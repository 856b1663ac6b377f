package com.hc.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.File;

/**
 * 在子线程加载网络图片（内存缓存 -> sd卡/seejiujiang/MD5(url) -> 网络），通过Handler显示到imageView；
 * angle不为0时显示为圆角图片
 */
public class AsyncImageLoad {
	ImageView imageView;
	int angle = 0;
	int width = 480;
	int height = 800;
	Bitmap bm;

	public AsyncImageLoad(Context context, ImageView imageView, int angle) {
		this.imageView = imageView;
		this.angle = angle;
	}

	/**
	 * 立即返回，返回值是之前已加载的图片或null
	 */
	public Bitmap loadImage(final String stringURL) {
		final Handler myHandler = new Handler() {
			public void handleMessage(Message msg) {
				bm = (Bitmap) msg.obj;
				if (bm != null) {
					imageView.setImageBitmap(angle != 0 ? Common.toRoundCorner(bm, angle) : bm);
				}
			}
		};
		final File f = new File(Environment.getExternalStorageDirectory().getPath() + "/seejiujiang/"
				+ MyMD5.getMD5(stringURL));
		f.getParentFile().mkdirs();
		new Thread(new Runnable() {
			public void run() {
				myHandler.sendMessage(myHandler.obtainMessage(0, ImageDownLoader.getBitmap(stringURL, f, width, height)));
			}
		}).start();
		return bm;
	}
}

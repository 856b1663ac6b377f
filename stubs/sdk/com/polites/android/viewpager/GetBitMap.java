/*
 * Stand-in for the gesture-imageview library (com.polites.android): downloads pictures off the
 * main thread and posts each one back to the caller's Handler as a BitmapData under "bitmap".
 */
package com.polites.android.viewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GetBitMap {
	private static GetBitMap instance;
	private ExecutorService pool = Executors.newFixedThreadPool(3);

	public static synchronized GetBitMap instance() {
		if (instance == null) {
			instance = new GetBitMap();
		}
		return instance;
	}

	/** A picture that fails to load sends nothing, so its view stays empty. */
	public void add(Context context, final Handler handler, final String url, final int what, final ImageView imageView) {
		pool.execute(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					Message msg = handler.obtainMessage(what);
					Bundle data = new Bundle();
					data.putParcelable("bitmap", new BitmapData(imageView, bitmap));
					msg.setData(data);
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}

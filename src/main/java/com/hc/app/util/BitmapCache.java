/*
 * Each bitmap is held through a soft reference that carries its own key and is registered on a
 * shared queue. Once the collector clears one, cleanCache finds it on that queue and removes the
 * key before every add.
 */
package com.hc.app.util;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

/**
 * 图片内存缓存：用软引用保存Bitmap，内存不足时由系统回收，回收后的键在下次添加时清除
 */
public class BitmapCache {
	/**
	 * Shared by all instances; a lookup can still find an entry whose bitmap is gone, so callers
	 * must check get() for null.
	 */
	public static Hashtable<String, MySoftRef> hashRefs = new Hashtable<String, MySoftRef>();
	private static ReferenceQueue<Bitmap> q = new ReferenceQueue<Bitmap>();

	public static class MySoftRef extends SoftReference<Bitmap> {
		private String _key;

		public MySoftRef(Bitmap bmp, ReferenceQueue<Bitmap> q, String key) {
			super(bmp, q);
			_key = key;
		}
	}

	public void addCacheBitmap(Bitmap bmp, String key) {
		cleanCache();
		hashRefs.put(key, new MySoftRef(bmp, q, key));
	}

	private void cleanCache() {
		MySoftRef ref;
		while ((ref = (MySoftRef) q.poll()) != null) {
			hashRefs.remove(ref._key);
		}
	}
}

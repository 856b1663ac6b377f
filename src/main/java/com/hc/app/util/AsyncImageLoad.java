/*
 * Adds nothing of its own: construction passes the context, the target view and the corner angle
 * straight to the parent, which does all the loading.
 */
package com.hc.app.util;

import android.content.Context;
import android.widget.ImageView;

/**
 * 在子线程加载网络图片并显示到imageView（内存缓存 -> sd卡/seejiujiang/MD5(url) -> 网络），
 * 由PageviewAsyncImageLoad完成；angle不为0时显示为圆角图片
 */
public class AsyncImageLoad extends PageviewAsyncImageLoad {

	public AsyncImageLoad(Context context, ImageView imageView, int angle) {
		super(context, imageView, angle);
	}
}

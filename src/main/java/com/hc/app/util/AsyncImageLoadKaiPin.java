/*
 * Only forwards two constructors to the parent loader: one that takes just the view, and one that
 * adds a context and a fixed width and height.
 */
package com.hc.app.util;

import android.content.Context;
import android.widget.ImageView;

/**
 * 启动屏广告图加载：PageviewAsyncImageLoad的启动屏用法（宽高固定为给定值）
 */
public class AsyncImageLoadKaiPin extends PageviewAsyncImageLoad {

	public AsyncImageLoadKaiPin(ImageView imageView) {
		super(imageView);
	}

	public AsyncImageLoadKaiPin(Context context, ImageView imageView, int width, int height) {
		super(context, imageView, width, height);
	}
}

package com.hc.app.util;

import android.content.Context;
import android.widget.ImageView;

/**
 * 启动屏广告图加载：与AsyncImageLoad相同，按给定的宽高缩小读入
 */
public class AsyncImageLoadKaiPin extends AsyncImageLoad {

	public AsyncImageLoadKaiPin(ImageView imageView) {
		super(null, imageView, 0);
	}

	public AsyncImageLoadKaiPin(Context context, ImageView imageView, int width, int height) {
		super(context, imageView, 0);
		this.width = width;
		this.height = height;
	}
}

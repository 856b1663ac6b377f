/*
 * Bitmap helpers. newSizeimage decodes a file in two passes: the first reads only its bounds so
 * calculateInSampleSize2 can pick a power-of-two sample size, and the second decodes, scales down
 * and rotates. compressImage round-trips a bitmap through JPEG at the given quality.
 */
package com.hc.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

public class ResizeImage {

	/**
	 * 按2的倍数缩小，缩小后的宽高仍不小于width x height
	 */
	public static int calculateInSampleSize2(BitmapFactory.Options options, int width, int height) {
		int inSampleSize = 1;
		// Doubles while the next halving still covers the target on both sides. For a 4000x3000
		// image and an 800x600 target, 2 and 4 pass (4 gives 1000x750), but 8 would give 500 wide,
		// so 4 is returned.
		while (options.outWidth / (inSampleSize * 2) >= width && options.outHeight / (inSampleSize * 2) >= height) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/**
	 * 以JPEG质量quality重新压缩
	 */
	public static Bitmap compressImage(Bitmap image, int quality) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		byte[] data = baos.toByteArray();
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * 读入图片，等比缩小到width x height以内并旋转angle度；读不出时返回null
	 */
	public static Bitmap newSizeimage(String path, int width, int height, int angle, String operate) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels, which the
		// sample size needs before the real decode.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = calculateInSampleSize2(opts, width, height);
		opts.inJustDecodeBounds = false;
		Bitmap bmp = BitmapFactory.decodeFile(path, opts);
		if (bmp == null) {
			return null;
		}
		// Continuing the example, min(800/1000, 600/750) is 0.8, giving 800x600. A scale of 1 or
		// more is not applied, so small images are never enlarged, only rotated.
		float scale = Math.min((float) width / bmp.getWidth(), (float) height / bmp.getHeight());
		Matrix m = new Matrix();
		if (scale < 1) {
			m.postScale(scale, scale);
		}
		m.postRotate(angle);
		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
	}
}

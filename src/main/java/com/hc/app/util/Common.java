/*
 * Static helpers for views and bitmaps: styling tab rows, placing compound drawables, sizing a
 * list to its rows, trimming text, emptying cache folders, reading photo rotation, and cutting
 * bitmaps into circles or rounded corners. The shape helpers draw a mask first and then draw the
 * source with SRC_IN, so only the pixels inside the mask keep the image.
 */
package com.hc.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hc.app.seejiujiang.R;

import java.io.File;
import java.io.IOException;

public class Common {

	/**
	 * 分段按钮样式：选中的一项用实心背景、白字，其余用边框背景；首尾两项是圆角
	 */
	public static void TabMenuStyle(Context context, LinearLayout[] tabs, TextView[] names, int index) {
		// The first and last positions get rounded-end backgrounds and the middle ones square
		// backgrounds; for example, with three tabs and index 1, tab 1 gets the filled middle
		// background and tabs 0 and 2 the outlined end ones.
		int last = tabs.length - 1;
		for (int i = 0; i <= last; i++) {
			if (i == index) {
				tabs[i].setBackgroundResource(i == 0 ? R.drawable.select_centerborder_leftcircle
						: i == last ? R.drawable.select_centerborder_rightcircle : R.drawable.select_centerborder);
				names[i].setTextColor(Color.WHITE);
			} else {
				tabs[i].setBackgroundResource(i == 0 ? R.drawable.noselect_border_noright_circle
						: i == last ? R.drawable.noselect_border_noleft_circle : R.drawable.noselect_centerborder);
				names[i].setTextColor(Color.parseColor("#ff4d6b"));
			}
		}
	}

	/**
	 * 文字标签：选中的一项标红，其余黑色
	 */
	public static void TabTextViews(Context context, TextView[] tabs, int index) {
		for (int i = 0; i < tabs.length; i++) {
			if (i == index) {
				tabs[i].setTextColor(Color.parseColor("#ff4d6b"));
			} else {
				tabs[i].setTextColor(context.getResources().getColor(android.R.color.black));
			}
		}
	}

	/**
	 * 让设置了selector背景的布局能响应点击状态
	 */
	public static void setEnable(View view) {
		view.setEnabled(true);
		view.setClickable(true);
		view.setFocusable(true);
	}

	/**
	 * side：left、top、right、bottom
	 */
	public static void setTextDrawable(TextView textView, Drawable drawable, String side) {
		// Bounds must be set because setCompoundDrawables draws a drawable at its own bounds; any
		// side value other than the four listed leaves the view unchanged.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		if (side.equals("left")) {
			textView.setCompoundDrawables(drawable, null, null, null);
		} else if (side.equals("top")) {
			textView.setCompoundDrawables(null, drawable, null, null);
		} else if (side.equals("right")) {
			textView.setCompoundDrawables(null, null, drawable, null);
		} else if (side.equals("bottom")) {
			textView.setCompoundDrawables(null, null, null, drawable);
		}
	}

	/**
	 * 按所有行的高度设置ListView的高度，extra为额外增加的像素
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView, int extra) {
		ListAdapter adapter = listView.getAdapter();
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// Measuring with 0, 0 means unspecified, so each row reports its natural height.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows; for example, 3 rows of 100px with 1px dividers and an
		// extra of 10 give 300 + 2 + 10 = 312. With no rows the divider term subtracts one divider
		// height.
		params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1) + extra;
		listView.setLayoutParams(params);
	}

	/**
	 * 超过max个字符时截断并加上后缀
	 */
	public static String substring(String str, int max, String suffix) {
		// max counts chars; for example, "abcdef" with max 4 and suffix "…" becomes "abcd…", while
		// a string of exactly max chars comes back unchanged.
		if (str.length() > max) {
			return str.substring(0, max) + suffix;
		}
		return str;
	}

	/**
	 * 删除缓存目录下的所有文件
	 */
	public static void cleanCustomCache(String folderPath) {
		deleteFiles(new File(folderPath));
	}

	private static void deleteFiles(File dir) {
		File[] files = dir.listFiles();
		// listFiles gives null when the path is not a readable directory, so a missing folder is
		// simply skipped.
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				deleteFiles(f);
			}
			// Subfolders are emptied first because a directory is deleted only once it is empty;
			// the root passed to cleanCustomCache itself is not deleted.
			f.delete();
		}
	}

	/**
	 * 读取图片EXIF里的旋转角度
	 */
	public static int getBitmapDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			// Orientations other than the three plain rotations, such as mirrored ones, and an
			// unreadable file all give 0.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	public static Bitmap adjustPhotoRotation(Bitmap bm, int degree) {
		Matrix m = new Matrix();
		// Rotates about the centre, and createBitmap sizes the output to the rotated bounds, so 90
		// or 270 swaps the width and height.
		m.setRotate(degree, bm.getWidth() / 2f, bm.getHeight() / 2f);
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
	}

	/**
	 * 按不超过width x height缩小读入图片并转正，读不出时返回null（同ResizeImage.newSizeimage）
	 */
	public static Bitmap newSizeimage(String path, int width, int height, int angle, String operate) {
		return ResizeImage.newSizeimage(path, width, height, angle, operate);
	}

	/**
	 * 裁成圆形（取短边）
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		// Uses the centred square of the short side; for example, 300x200 gives size 200, left 50,
		// top 0.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}

	/**
	 * 四角圆角，pixels为圆角半径
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		return roundCorner(bitmap, pixels, false);
	}

	/**
	 * 只有上面两个角是圆角
	 */
	public static Bitmap toTopRoundCorner(Bitmap bitmap, int pixels) {
		return roundCorner(bitmap, pixels, true);
	}

	private static Bitmap roundCorner(Bitmap bitmap, int pixels, boolean topOnly) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		if (topOnly) {
			// Fills the lower half with a plain rect, which squares off the bottom corners while
			// the top keeps the round ones.
			canvas.drawRect(0, bitmap.getHeight() / 2f, bitmap.getWidth(), bitmap.getHeight(), paint);
		}
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}

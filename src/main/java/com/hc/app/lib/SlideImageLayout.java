/*
 * Builds the page-indicator dots for a carousel and keeps them in step with the page:
 * setCircleImageLayout sizes the array, getCircleImageLayout creates and records one dot per
 * index, getLinearLayout adds the spacing, and setPageIndex repaints every recorded dot.
 */
package com.hc.app.lib;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hc.app.seejiujiang.R;

/** Makes the dots under a carousel and marks the one of the current page. */
public class SlideImageLayout {
	private Activity activity;
	private ImageView[] imageViews;
	private int pageIndex = 0;

	public SlideImageLayout(Activity activity) {
		this.activity = activity;
	}

	public void setCircleImageLayout(int size) {
		imageViews = new ImageView[size];
	}

	public ImageView getCircleImageLayout(int index) {
		ImageView imageView = new ImageView(activity);
		imageView.setBackgroundResource(index == pageIndex ? R.drawable.dot_selected : R.drawable.dot_normal);
		// Recorded here so setPageIndex can repaint it later; the index must be below the size
		// given to setCircleImageLayout.
		imageViews[index] = imageView;
		return imageView;
	}

	/** Wraps a dot of width x height dp in a layout with a small gap on each side. */
	public View getLinearLayout(View view, int width, int height) {
		float density = activity.getResources().getDisplayMetrics().density;
		LinearLayout linearLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (width * density),
				(int) (height * density));
		params.leftMargin = params.rightMargin = (int) (4 * density);
		linearLayout.addView(view, params);
		return linearLayout;
	}

	public void setPageIndex(int index) {
		pageIndex = index;
		// Touches every slot, so each dot must have been created before the first page change.
		for (int i = 0; i < imageViews.length; i++) {
			imageViews[i].setBackgroundResource(i == index ? R.drawable.dot_selected : R.drawable.dot_normal);
		}
	}
}

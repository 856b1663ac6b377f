/*
 * Lets a ListView sit inside a scrolling parent at its full height instead of a clipped one.
 */
package com.hc.app.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A ListView that measures all its rows, so it shows in full inside a ScrollView. */
public class ListView_InScrollView extends ListView {

	public ListView_InScrollView(Context context) {
		super(context);
	}

	public ListView_InScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListView_InScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST limit of Integer.MAX_VALUE >> 2 lets ListView measure every row and report
		// their total height; the shift keeps the size within the bits MeasureSpec leaves beside
		// the mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}

/*
 * setParam keeps the content row and the two shade views, and showShades recomputes both shades
 * from the current scroll after setParam, after every scroll change and after every layout. Until
 * setParam has run, the shades are null and showShades does nothing. The activity, the screen
 * width and the last two views passed to setParam are not stored.
 */
package com.hc.app.lib;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * The scrolling row of category tabs. After setParam it shows the left shade while there are
 * tabs hidden to the left and the right shade while there are tabs hidden to the right.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
	private View ll_content;
	private View leftImage;
	private View rightImage;

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setParam(Activity activity, int mScreenWidth, View paramView1, View paramView2,
			View paramView3, View paramView4, View paramView5) {
		// paramView1 must be the row of tabs inside this view; its width sets the scroll range.
		ll_content = paramView1;
		leftImage = paramView2;
		rightImage = paramView3;
		showShades();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		showShades();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		showShades();
	}

	private void showShades() {
		if (leftImage == null || rightImage == null) {
			return;
		}
		// maxScroll is how far the row can scroll. E.g. 900 px of tabs in a 720 px view gives 180,
		// so at scrollX 0 only the right shade shows and at 180 only the left one. If the tabs
		// fit, maxScroll is zero or negative and both shades stay hidden.
		int maxScroll = ll_content.getWidth() - getWidth();
		leftImage.setVisibility(getScrollX() > 0 ? View.VISIBLE : View.GONE);
		rightImage.setVisibility(getScrollX() < maxScroll ? View.VISIBLE : View.GONE);
	}
}

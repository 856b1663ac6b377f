/*
 * Watches each gesture before ViewPager's own handling runs. ACTION_DOWN records the start point
 * and stops the parent from intercepting; ACTION_MOVE lets the parent intercept again once
 * vertical travel exceeds horizontal travel; ACTION_UP reports a tap when both travels stayed
 * under the touch slop. The return value is always ViewPager's own, so paging itself is unchanged.
 */
package com.hc.app.lib;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A ViewPager for a carousel inside another scrolling view: it keeps horizontal drags from its
 * parents, hands vertical ones back, and reports a tap to its OnSingleTouchListener.
 */
public class ChildViewPager extends ViewPager {
	private float downX;
	private float downY;
	private int touchSlop;
	private OnSingleTouchListener onSingleTouchListener;

	public ChildViewPager(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = e.getX();
			downY = e.getY();
			// Blocking at ACTION_DOWN keeps a vertically scrolling parent from taking the drag
			// before its direction is known.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// E.g. 30 px down and 10 px right since ACTION_DOWN: vertical travel wins, so the
			// parent may take over and scroll.
			if (Math.abs(e.getY() - downY) > Math.abs(e.getX() - downX)) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		case MotionEvent.ACTION_UP:
			// E.g. with a touch slop of 16, an ACTION_UP 5 px away from the down point on both
			// axes counts as a tap.
			if (Math.abs(e.getX() - downX) < touchSlop && Math.abs(e.getY() - downY) < touchSlop
					&& onSingleTouchListener != null) {
				onSingleTouchListener.onSingleTouch();
			}
			break;
		}
		return super.onTouchEvent(e);
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	public interface OnSingleTouchListener {
		public void onSingleTouch();
	}
}

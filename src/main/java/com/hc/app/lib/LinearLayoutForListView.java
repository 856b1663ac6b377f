/*
 * setAdapter asks the adapter for every row view, with no view to recycle, and adds the rows in
 * order. setOnclickLinstener stores the listener and attaches it to the rows already present,
 * while setAdapter attaches the stored listener to the rows it adds, so the two calls work in
 * either order.
 */
package com.hc.app.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A vertical LinearLayout that takes one child per adapter item from getView when the adapter is
 * set (a snapshot: later changes to the adapter do not rebuild it). A click on a child row goes
 * to the listener with that row as the view.
 */
public class LinearLayoutForListView extends LinearLayout {
	private OnClickListener onClickListener;

	public LinearLayoutForListView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}

	public void setAdapter(BaseAdapter adapter) {
		// Clearing first makes a repeated setAdapter rebuild the rows instead of appending to
		// them.
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// convertView is always null, so the adapter builds each row afresh.
			View view = adapter.getView(i, null, this);
			if (onClickListener != null) {
				view.setOnClickListener(onClickListener);
			}
			addView(view);
		}
	}

	public void setOnclickLinstener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
		// Rows added before the listener was set get it here.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(onClickListener);
		}
	}
}

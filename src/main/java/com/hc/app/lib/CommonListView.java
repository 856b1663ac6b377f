/*
 * Adds nothing to ListView: its three constructors only pass their arguments up, so it behaves
 * exactly like a ListView under a class of its own for layouts.
 */
package com.hc.app.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The ListView the list screens put inside PullToRefreshView. */
public class CommonListView extends ListView {

	public CommonListView(Context context) {
		super(context);
	}

	public CommonListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommonListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}

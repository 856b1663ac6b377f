/*
 * Inherits all of the row building and click wiring; its two constructors only pass through, so it
 * differs from its parent by its class alone.
 */
package com.hc.app.lib;

import android.content.Context;
import android.util.AttributeSet;

/** The same adapter-built layout, for the rows of the "my comments" screen. */
public class LinearLayoutForListViewForMyComment extends LinearLayoutForListView {

	public LinearLayoutForListViewForMyComment(Context context) {
		super(context);
	}

	public LinearLayoutForListViewForMyComment(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

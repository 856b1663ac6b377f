/* Stand-in for the gesture-imageview library (com.polites.android): the picture album pager. */
package com.polites.android;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AlbumViewPager extends ViewPager {

	public AlbumViewPager(Context context) {
		super(context);
	}

	public AlbumViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * Stand-in for the gesture-imageview library (com.polites.android): an ImageView that shows its
 * picture whole and centred; pinch zoom is left out.
 */
package com.polites.android;

import android.content.Context;
import android.widget.ImageView;

public class GestureImageView extends ImageView {

	public GestureImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
	}
}

/*
 * Holds the screen width and density as static values that initialize fills; until then the
 * density is 1 and the width 0.
 */
package com.hc.app.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕宽度和dip换算，使用前先initialize
 */
public class DisplayManager {
	public static int SCREEN_WIDTH;
	private static float density = 1;
	private static DisplayManager instance = new DisplayManager();

	public static void initialize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		SCREEN_WIDTH = dm.widthPixels;
		density = dm.density;
	}

	public static DisplayManager getInstance() {
		return instance;
	}

	public int dipToPixel(int dip) {
		// Adding 0.5 rounds to the nearest pixel; for example, 3 dip at density 1.5 gives 4.5 +
		// 0.5 = 5.
		return (int) (dip * density + 0.5f);
	}
}

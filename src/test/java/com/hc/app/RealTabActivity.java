/*
 * Both shadows declare no replaced methods, so Robolectric runs the real TabActivity and
 * ActivityGroup code, including their LocalActivityManager setup.
 */
package com.hc.app;

import android.app.ActivityGroup;
import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Lets TabActivity and ActivityGroup run their own code, so the TabHost gets the LocalActivityManager (see RealTabHost). */
@Implements(TabActivity.class)
public class RealTabActivity extends ShadowActivity {
	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}
}

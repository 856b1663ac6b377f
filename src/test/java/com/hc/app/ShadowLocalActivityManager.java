/*
 * Keeps one controller per tab id in a map and tracks which id is current. startActivity is the
 * only method that changes either, and the getters only read them.
 */
package com.hc.app;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.HashMap;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part for TabActivity under Robolectric: its ActivityThread can't launch embedded activities
 * (startActivityNow), so this launches each tab's activity through Robolectric with the tab host as its
 * parent, keeps one per tab id, and pauses and resumes them as tabs switch, as a phone's
 * LocalActivityManager does. Registered in robolectric.properties, with RealTabHost.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
	@RealObject LocalActivityManager real;
	final HashMap<String, ActivityController<? extends Activity>> started = new HashMap<>();
	String currentId;

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		ActivityController<? extends Activity> c = started.get(id);
		// Switching away pauses the activity that was current; starting the same id again pauses
		// nothing.
		if (currentId != null && !currentId.equals(id)) started.get(currentId).pause();
		// filterEquals compares action, data, type, component and categories but not extras. An
		// intent that differs only in extras therefore reuses the running activity.
		if (c == null || !c.get().getIntent().filterEquals(intent)) {
			c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
			// Setting mParent makes getParent() non-null inside the tab.
			// Sys_Config.returnforwordTo checks exactly that to choose its transition path.
			ReflectionHelpers.setField(Activity.class, c.get(), "mParent", ReflectionHelpers.getField(real, "mParent"));
			// Runs the lifecycle up to resumed, as a freshly shown tab would be.
			c.create().start().postCreate(null).resume();
			started.put(id, c);
		} else if (!id.equals(currentId)) {
			c.resume();
		}
		currentId = id;
		return c.get().getWindow();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return currentId == null ? null : started.get(currentId).get();
	}

	@Implementation
	protected String getCurrentId() {
		return currentId;
	}

	@Implementation
	protected Activity getActivity(String id) {
		return started.containsKey(id) ? started.get(id).get() : null;
	}
}


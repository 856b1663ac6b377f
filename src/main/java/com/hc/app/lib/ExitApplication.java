/*
 * A single instance, created on the first getInstance call, keeps the registered activities in a
 * list. exit() finishes each of them in the order they registered and then empties the list.
 */
package com.hc.app.lib;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the activities that register themselves, so exit() can finish them all. A tab's
 * activity finishes its TabActivity host with it (Activity.finishFromChild).
 */
public class ExitApplication {
	private static ExitApplication instance;
	/**
	 * Only exit() removes entries; an activity that finishes on its own stays in the list until
	 * then.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();

	private ExitApplication() {
	}

	public static ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void exit() {
		// finish is called even on an activity that has already finished, as it is still in the
		// list.
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}

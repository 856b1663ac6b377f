/*
 * Finishes inside onCreate, so it never shows a layout and control returns straight to whatever
 * started it.
 */
package com.hc.app.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * "No target" marker for ParamsBean.setToActivity: callers only want the login step, so when it
 * is started it closes at once.
 */
public class NoneAction extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}

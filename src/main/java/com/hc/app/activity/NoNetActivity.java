/*
 * Registers itself with ExitApplication in onCreate so that exit() can finish it along with the
 * others; the back key and return_back both close it with the same slide-back animation.
 */
package com.hc.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.baidu.mobstat.StatService;
import com.hc.app.lib.ExitApplication;
import com.hc.app.seejiujiang.R;

/**
 * Shown instead of a request when there is no network. Only the return button and back close it.
 */
public class NoNetActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.no_net);
		ExitApplication.getInstance().addActivity(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onBackPressed() {
		// return_back never reads its View, so null is fine here.
		return_back(null);
	}

	public void return_back(View v) {
		finish();
		overridePendingTransition(R.anim.back_left_in, R.anim.back_left_out);
	}
}

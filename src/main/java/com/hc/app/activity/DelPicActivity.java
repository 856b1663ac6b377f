/*
 * Both buttons leave through onBackPressed, so the delete and cancel paths share one finish and
 * one slide-down animation, and only the delete path sets a result before it.
 */
package com.hc.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.hc.app.seejiujiang.R;

/**
 * Bottom popup asking to remove the tapped photo. Result 3 tells the caller to delete the cell it
 * remembered; any other way out leaves the result cancelled.
 */
public class DelPicActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_del_popupwindow);
		findViewById(R.id.btn_photo_del).setOnClickListener(this);
		findViewById(R.id.btn_photo_add_cancel).setOnClickListener(this);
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
	public void onClick(View v) {
		if (v.getId() == R.id.btn_photo_del) {
			// The result is set before finish runs in onBackPressed, because a result set after
			// finishing is not delivered.
			setResult(3);
		}
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		finish();
		// Called right after finish, so these animations apply to this closing transition.
		overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
	}

	/**
	 * A touch outside the buttons closes the popup.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no button consumed reach here; this exit has no result set and no
		// slide animation.
		finish();
		return true;
	}
}

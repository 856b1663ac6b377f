/*
 * Stand-in for the BottomView library (com.tandong.bottomview): a Dialog with the given theme
 * whose window sits full width at the bottom of the screen and holds the given layout.
 */
package com.tandong.bottomview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.hc.app.seejiujiang.R;

public class BottomView {
	private Dialog dialog;
	private View convertView;

	/** The layout is inflated here, so getView() works before the sheet is shown. */
	public BottomView(Context context, int theme, int resource) {
		convertView = View.inflate(context, resource, null);
		dialog = new Dialog(context, theme);
		dialog.setContentView(convertView);
	}

	/** @param canceledOnTouchOutside whether a touch outside the sheet dismisses it */
	public void showBottomView(boolean canceledOnTouchOutside) {
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setWindowAnimations(R.style.BottomToTopAnim);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.show();
	}

	public View getView() {
		return convertView;
	}

	public void dismissBottomView() {
		dialog.dismiss();
	}
}

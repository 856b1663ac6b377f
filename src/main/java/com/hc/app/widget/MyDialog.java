/*
 * A title-less dialog that takes any view as its content. initDialog sets the content and size and
 * shows the dialog in one call, and closeDialog dismisses it.
 */
package com.hc.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 无标题的自定义内容对话框
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * 以view为内容显示对话框，宽度width；height为0时高度随内容
	 */
	public void initDialog(View view, int width, int height) {
		setContentView(view);
		// The width is always applied as given; a height of 0 means the dialog wraps its content.
		getWindow().setLayout(width, height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);
		show();
	}

	public void closeDialog() {
		dismiss();
	}
}

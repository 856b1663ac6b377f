/*
 * A short toast whose view is the toast_view layout, with the text in toast_text.
 * Sys_Config.toastView shows it centered vertically, and the tests read its text back through the
 * same id.
 */
package com.hc.app.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hc.app.seejiujiang.R;

/**
 * 使用toast_view布局的提示框
 */
public class ToastView extends Toast {

	public ToastView(Context context, String text) {
		// The application context keeps the toast from holding on to the calling activity.
		super(context.getApplicationContext());
		View layout = LayoutInflater.from(context).inflate(R.layout.toast_view, null);
		((TextView) layout.findViewById(R.id.toast_text)).setText(text);
		setDuration(Toast.LENGTH_SHORT);
		setView(layout);
	}
}

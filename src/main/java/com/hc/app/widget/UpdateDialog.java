/*
 * Update prompt dialog. The constructor builds the layout, wires both buttons to this dialog's
 * onClick and shows it at once, so setMessage and the listener setters act on an already visible
 * dialog. A click on the ok button goes to the ok listener, and any other click goes to the cancel
 * listener. The dialog never dismisses itself, so callers close it with closeDialog.
 */
package com.hc.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.hc.app.seejiujiang.R;

/**
 * 版本更新提示框：创建即显示，确定、取消分别交给selectOkListener、selectCancelListener
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {
	private TextView update_content;
	private selectOkListener okListener;
	private selectCancelListener cancelListener;

	public interface selectOkListener {
		void selectOk();
	}

	public interface selectCancelListener {
		void selectCancel();
	}

	public UpdateDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update_dialog);
		update_content = (TextView) findViewById(R.id.update_content);
		findViewById(R.id.update_id_ok).setOnClickListener(this);
		findViewById(R.id.update_id_cancel).setOnClickListener(this);
		show();
	}

	public void setMessage(String message) {
		update_content.setText(message);
	}

	public void setSelectOkListener(selectOkListener listener) {
		okListener = listener;
	}

	public void setSelectCancelListener(selectCancelListener listener) {
		cancelListener = listener;
	}

	public void closeDialog() {
		dismiss();
	}

	@Override
	public void onClick(View v) {
		// Both listeners must be set before the first click, because they are called without a
		// null check.
		if (v.getId() == R.id.update_id_ok) {
			okListener.selectOk();
		} else {
			cancelListener.selectCancel();
		}
	}
}

/*
 * Shows a cancelable progress dialog, and dismisses one without failing when it is null or already
 * hidden.
 */
package com.qy.tools.message;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

public class QY_ProgressUtil {
	/** 显示可取消的进度条 */
	public static ProgressDialog showByString(Activity activity, String message, DialogInterface.OnCancelListener cancelListener) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(message);
		// The back key cancels the dialog and fires cancelListener; dismiss below does not fire
		// it.
		dialog.setCancelable(true);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}

	public static void dismiss(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}

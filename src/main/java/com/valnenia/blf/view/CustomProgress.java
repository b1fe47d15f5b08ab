/*
 * Keeps at most one progress dialog in a static field: show first dismisses any earlier one, then
 * creates and shows a new one, and dismiss closes it if showing and clears the field. Outside taps
 * never cancel it.
 */
package com.valnenia.blf.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 带文字的加载框,同一时间只有一个
 */
public class CustomProgress {
	private static ProgressDialog dialog;

	public static void show(Context context, String message, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		dismiss(context);
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public static void dismiss(Context context) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// The field is cleared even when the dialog was not showing, dropping its context.
		dialog = null;
	}
}

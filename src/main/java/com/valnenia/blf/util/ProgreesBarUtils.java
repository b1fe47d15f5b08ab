/*
 * Wraps a single ProgressDialog for the given Activity, with its message from a string resource,
 * and shows or hides it on request; the null checks matter because the field is package-visible.
 */
package com.valnenia.blf.util;

import android.app.Activity;
import android.app.ProgressDialog;

import com.valnenia.blf.R;

public class ProgreesBarUtils {
	ProgressDialog progressDialog = null;
	private Activity mActivity;

	public ProgreesBarUtils(Activity activity) {
		this.mActivity = activity;
		progressDialog = new ProgressDialog(mActivity);
		progressDialog.setMessage(mActivity.getString(R.string.submit_feedbank));
	}
	
	public void dismiss(){
		if (progressDialog != null)
			progressDialog.dismiss();
	}
	
	public void show(){
		if (progressDialog != null)
			progressDialog.show();
	}
}

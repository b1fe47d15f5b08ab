/*
 * Posts an empty parameter set to the member login endpoint through HttpUtils and shows failures
 * as toasts; the context sits in a static field so the asynchronous callback can reach it, and
 * each call replaces it along with the stored builder and dialog.
 */
package com.valnenia.blf.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.valnenia.blf.R;
import com.valnenia.blf.listener.RequestFinishListener;
import com.valnenia.blf.model.UserModel;
import com.loopj.android.http.RequestParams;

public class HotJiFenUtils {

	private static Context mcontext;
	private static AlertDialog.Builder ab;
	private static AlertDialog dialog;

	public static void showAlertDialog(Context context) {
		mcontext = context;
		ab = new AlertDialog.Builder(context);
		dialog = ab.create();
		View.inflate(context, R.layout.activity_hotjifen, null);
		RequestParams rp = new RequestParams();
		HttpUtils.AsyncHttpPost(new RequestFinishListener() {
			@Override
			public void onsuccess(String content) {
				// Parses the response JSON into a UserModel through the shared JsonUtils.
				UserModel userModel = JsonUtils.shareJsonUtils().parseJson2Obj(content, UserModel.class);
				
			}
			
			@Override
			public void onFail(String content) {	
				// A null failure message falls back to a fixed network-error text.
				if (content != null) {
					Tools.duoDianJiShiJianToast(mcontext, content);
				}else {
					Tools.duoDianJiShiJianToast(mcontext, "网络异常");
				}
			}
		}, "https://www.parking.example/blfSystem/rest/api/member/login?", rp);
	}
	
}

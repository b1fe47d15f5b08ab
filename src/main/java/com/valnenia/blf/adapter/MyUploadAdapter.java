/*
 * Upload-list adapter that swaps its inherited data list for the caller's list.
 */
package com.valnenia.blf.adapter;

import android.content.Context;

import com.valnenia.blf.model.MyUploadModel;

import java.util.List;

/**
 * 我上传的车场(XListView),直接使用调用者的列表
 */
public class MyUploadAdapter extends UpLoadPrakListAdapter {

	public MyUploadAdapter(Context context, List<MyUploadModel.MyUploadData> list) {
		super(context);
		// Later changes to the caller's list show once the adapter is notified.
		this.datas = list;
	}
}

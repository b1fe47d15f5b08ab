/*
 * Message adapter that adopts the caller's list as its data.
 */
package com.valnenia.blf.adapter;

import android.content.Context;

import com.valnenia.blf.model.MyMessageModel;

import java.util.List;

/**
 * 我的消息(XListView),直接使用调用者的列表
 */
public class MyMessageAdapter extends MessageAdapter {

	public MyMessageAdapter(Context context, List<MyMessageModel.MyMessageData> list) {
		super(context);
		// From here on, setDatas and addDatas change the caller's list itself.
		this.datas = list;
	}
}

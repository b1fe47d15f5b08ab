/*
 * Fills each message row with the content, a time built from create_time, the app icon and an
 * order-detail area. Content is black for type 0 and grey otherwise. The detail area is shown only
 * when accessories is non-empty.
 */
package com.valnenia.blf.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnenia.blf.R;
import com.valnenia.blf.model.MyMessageModel;
import com.valnenia.blf.util.Tools;

/**
 * 我的消息: 未读的内容为黑色、已读为灰色,带订单号的消息显示"查看详情"
 */
public class MessageAdapter extends AbsBaseAdapter<MyMessageModel.MyMessageData> {

	public MessageAdapter(Context context) {
		super(context, R.layout.item_message);
	}

	@Override
	public void bindDatas(ViewHolder holder, MyMessageModel.MyMessageData data, int position) {
		TextView tv_message_content = (TextView) holder.getView(R.id.tv_message_content);
		TextView tv_message_time = (TextView) holder.getView(R.id.tv_message_time);
		ImageView iv_message_img = (ImageView) holder.getView(R.id.iv_message_img);
		tv_message_content.setText(data.getContent());
		tv_message_content.setTextColor(data.getType() == 0 ? Color.BLACK : Color.GRAY);
		// create_time is a numeric string: Long.valueOf turns "123456" into the long passed to
		// Date2String, and text that is not a number throws.
		tv_message_time.setText(Tools.Date2String(Long.valueOf(data.getCreate_time())));
		iv_message_img.setImageResource(R.drawable.ic_launcher);
		// Set in both directions because recycled rows keep their last state. GONE collapses the
		// area for rows without an order number.
		holder.getView(R.id.ll_message).setVisibility(
				TextUtils.isEmpty(data.getAccessories()) ? View.GONE : View.VISIBLE);
	}
}

/*
 * Shows the parks the user uploaded as rows in the message-item layout, with a fixed upload icon,
 * the park name in blue and the formatted creation time.
 */
package com.valnenia.blf.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnenia.blf.R;
import com.valnenia.blf.model.MyUploadModel;
import com.valnenia.blf.util.Tools;

public class UpLoadPrakListAdapter extends AbsBaseAdapter<MyUploadModel.MyUploadData> {

    /**
     * Kept so bindDatas can resolve the colour resource.
     */
    private Context context;

    public UpLoadPrakListAdapter(Context context) {
        super(context, R.layout.item_message);
        this.context = context;
    }

    @Override
    public void bindDatas(ViewHolder holder, MyUploadModel.MyUploadData data,
                          int position) {
        TextView tv_message_time = (TextView) holder
                .getView(R.id.tv_message_time);
        TextView tv_message_content = (TextView) holder
                .getView(R.id.tv_message_content);
        ImageView iv_message_img = (ImageView) holder.getView(R.id.iv_message_img);
        LinearLayout ll_message = (LinearLayout) holder.getView(R.id.ll_message);
        // The message block is hidden on every bind, so only the icon, name and time stay visible.
        ll_message.setVisibility(View.GONE);
        tv_message_content.setText(data.getPark_name());
        tv_message_content.setTextColor(context.getResources().getColor(R.color.actionsheet_blue));
        iv_message_img.setImageResource(R.drawable.icon_upload_park);
        // Long.valueOf must get a whole number or its text form; text that is not one throws
        // NumberFormatException and the row cannot bind.
        tv_message_time.setText(Tools.Date2String(Long.valueOf(data.getCreate_time())));
    }
}

/*
 * Binds subscription entries into the nearby-park row layout through AbsBaseAdapter, which calls
 * bindDatas with the ViewHolder and the item for each row.
 */
package com.valnenia.blf.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnenia.blf.R;
import com.valnenia.blf.model.SubscribeModel;

public class SubscribeAdapter extends AbsBaseAdapter<SubscribeModel.SubscribeData> {


    public SubscribeAdapter(Context context) {
        super(context, R.layout.nearby_park_item);
    }

    @Override
    public void bindDatas(ViewHolder holder, SubscribeModel.SubscribeData data,
                          int position) {
        TextView tv_park_name = (TextView) holder
                .getView(R.id.tv_park_name);
        TextView tv_park_distance = (TextView) holder
                .getView(R.id.tv_park_distance);
        TextView tv_park_stall = (TextView) holder
                .getView(R.id.tv_park_stall);
        ImageView iv_head = (ImageView) holder.getView(R.id.iv_head);
        TextView tv_park_price = (TextView) holder
                .getView(R.id.tv_park_price);
        // The price view is hidden on every bind, so recycled rows never show a price.
        tv_park_price.setVisibility(View.GONE);
        tv_park_name.setText(data.getPark_name());
        // The distance view is reused to show a fixed label, and the stall view shows the
        // subscription start time.
        tv_park_distance.setText("详情");
        tv_park_stall.setText(data.getStart_time());


    }


}

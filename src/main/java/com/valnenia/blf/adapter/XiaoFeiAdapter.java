/*
 * Renders payment records in the recharge-record layout, choosing the title, amount, icon and
 * whether the address shows from the record type 0 to 3. The order time is always formatted by
 * Tools.getFormatedDateTime.
 */
package com.valnenia.blf.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnenia.blf.R;
import com.valnenia.blf.model.XiaoFeiData;
import com.valnenia.blf.util.Tools;

public class XiaoFeiAdapter extends AbsBaseAdapter<XiaoFeiData> {
    /**
     * Kept to load the type icons from resources.
     */
    private Context context;
    public XiaoFeiAdapter(Context context) {
        super(context, R.layout.item_recharge_record);
        this.context = context;
    }


    /**
     * Resources.getDrawable(int) is deprecated, which is why the warning is suppressed.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void bindDatas(ViewHolder holder, XiaoFeiData data, int position) {
        ImageView iv_head = (ImageView) holder.getView(R.id.iv_head);
        TextView tv_record_title = (TextView) holder
                .getView(R.id.tv_record_title);
        TextView tv_record_time = (TextView) holder
                .getView(R.id.tv_record_time);
        TextView tv_record_address = (TextView) holder
                .getView(R.id.tv_record_address);
        TextView tv_record_price = (TextView) holder
                .getView(R.id.tv_record_price);

        // These defaults remain for a type outside 0 to 3, giving an empty title and price and a
        // null drawable that clears the icon.
        Drawable db = null;
        String title = "";
        String price = "";
        // A recycled recharge row has these hidden; every other type shows them.
        tv_record_address.setVisibility(View.VISIBLE);
        holder.getView(R.id.imageView).setVisibility(View.VISIBLE);

        // For example, type 2 with a pay fee of 12 shows "停车缴费", "12元", the payment icon and the
        // park name.
        switch (data.getType()) {

            case 0:
                title = "充值缴费";
                price = data.getChargePay() + "元";
                db = context.getResources().getDrawable(R.drawable.recharge);
                // For a recharge, the address is removed from the layout (GONE) and the extra
                // image is made INVISIBLE, so it keeps its space; the reset above undoes both on
                // reuse.
                tv_record_address.setVisibility(View.GONE);
                holder.getView(R.id.imageView).setVisibility(View.INVISIBLE);
                break;
            case 1:
                title = "月卡缴费";
                price = data.getMonthCarPay() + "元";
                db = context.getResources().getDrawable(R.drawable.monthcard);
                tv_record_address.setText(data.getParkName());

                break;
            case 2:
                title = "停车缴费";
                price = data.getPayFee() + "元";
                tv_record_address.setText(data.getParkName());
                db = context.getResources().getDrawable(R.drawable.payment);

                break;
            case 3:
                title = "充电缴费";
                price = data.getMonthCarPay() + "元";
                db = context.getResources().getDrawable(R.drawable.charging);
                tv_record_address.setText(data.getParkName());
                break;

        }
        tv_record_price.setText(price);
        tv_record_title.setText(title);
        iv_head.setImageDrawable(db);
        tv_record_time.setText(Tools.getFormatedDateTime(data.getOrderTime()));

    }

}

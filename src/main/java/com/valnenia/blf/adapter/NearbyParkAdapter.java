/*
 * Lists nearby car parks with price, distance in km, opening hours and free-of-total spaces. When
 * a park's navigate button is tapped, its coordinates go to a BNGuide callback. The list is the
 * caller's own. Each bind sets a new click listener, so a recycled row navigates to the park it
 * now shows.
 */
package com.valnenia.blf.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valnenia.blf.R;
import com.valnenia.blf.model.NearbyParkModel;

import java.util.List;

/**
 * 附近车场列表,点"导航"把车场的纬度、经度交给BNGuide
 */
public class NearbyParkAdapter extends AbsBaseAdapter<NearbyParkModel.NearbyParkList> {
	private BNGuide guide;

	/** 直接使用调用者的列表,列表改变后notifyDataSetChanged即可 */
	public NearbyParkAdapter(Context context, List<NearbyParkModel.NearbyParkList> list, BNGuide guide) {
		super(context, R.layout.nearby_park_item);
		this.datas = list;
		this.guide = guide;
	}

	@Override
	public void bindDatas(ViewHolder holder, final NearbyParkModel.NearbyParkList data, int position) {
		((TextView) holder.getView(R.id.park_name)).setText(data.getPark_name());
		((TextView) holder.getView(R.id.park_price)).setText("收费标准:" + data.getPrice());
		((TextView) holder.getView(R.id.park_distance)).setText("距您" + data.getDistance() + "km");
		((TextView) holder.getView(R.id.park_in_time)).setText("营业时间:" + data.getOfficetime());
		((TextView) holder.getView(R.id.park_free)).setText("空闲车位:" + data.getFree_space() + "/" + data.getTotal_space());
		holder.getView(R.id.park_guide).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Latitude goes first, then longitude, as text from String.valueOf; 31.2 becomes
				// "31.2".
				guide.getInfor(String.valueOf(data.getT_lat()), String.valueOf(data.getT_lon()));
			}
		});
	}

	/**
	 * 导航回调
	 */
	public interface BNGuide {
		/** 纬度、经度(文本) */
		void getInfor(String lat, String lon);

		void getInfor(double maplat, double maplon);
	}
}

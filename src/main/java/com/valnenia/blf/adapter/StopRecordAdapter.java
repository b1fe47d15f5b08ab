/*
 * Turns a list of stop records into rows of a list view, reusing the nearby-park row layout.
 * getView inflates a row only when no recycled row is passed in, caches its five TextViews in a
 * Holder stored as the view tag, and then fills them from the record at that position. Each row's
 * guide button passes that record's X and Y coordinates, as strings, to the BNGuide callback
 * supplied to the constructor.
 */
package com.valnenia.blf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valnenia.blf.R;
import com.valnenia.blf.model.StopRecordModel;

import java.util.List;

/**
 * 停车记录adapter
 *
 */
public class StopRecordAdapter extends BaseAdapter {
	/**
	 * Only the caller's list reference is kept, so changes made to that list appear here after
	 * notifyDataSetChanged.
	 */
	private List<StopRecordModel.StopRecordResult> mList;
	private NearbyParkAdapter.BNGuide guide;
	private Context mContext;

	public StopRecordAdapter(Context mContext, List<StopRecordModel.StopRecordResult> mList,
	                         NearbyParkAdapter.BNGuide guide) {
		this.mList = mList;
		this.mContext = mContext;
		this.guide = guide;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// convertView is null only when the list has no row to recycle, so inflation and the
		// findViewById lookups run once per physical row, not once per item.
		if (convertView == null) {
			holder = new Holder();
			// Inflating with a null parent means the root's layout_ attributes in the XML are not
			// applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.nearby_park_item, null);
			holder.parkName = (TextView) convertView.findViewById(R.id.park_name);
			holder.parkPrice = (TextView) convertView.findViewById(R.id.park_price);
			holder.inTime = (TextView) convertView.findViewById(R.id.park_in_time);
			holder.distance = (TextView) convertView.findViewById(R.id.park_distance);
			holder.guideButton = (TextView) convertView.findViewById(R.id.park_guide);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();

		}
		holder.parkName.setText(mList.get(position).getParkName());
		holder.inTime.setText(mList.get(position).getInTime());
		// For example, an actual pay of 5 shows "收费价格为5元"; distance is shown in km the same way.
		holder.parkPrice.setText("收费价格为" + mList.get(position).getActualPay() + "元");
		holder.distance.setText("距您" + mList.get(position).getDistance() + "km");
		// The listener is set on every bind because a recycled row still holds the listener of its
		// previous item; the captured final position ties the click to the current record.
		holder.guideButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String positionXText = String.valueOf(mList.get(position).getPositionX());
				String positionYText = String.valueOf(mList.get(position).getPositionY());
				guide.getInfor(positionXText, positionYText);
			}
		});
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	class Holder {
		TextView parkName;
		TextView distance;
		TextView guideButton;
		TextView parkPrice;
		TextView inTime;
	}
}

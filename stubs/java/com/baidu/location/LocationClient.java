// 替身：百度定位 SDK 的定位客户端，按安卓 LocationManager 的最后定位（GPS，否则网络）报位置，设了间隔就按间隔重复
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Reads Android's last known fix instead of locating afresh, in raw WGS-84 coordinates whatever
 * coordinate type was set, unlike Baidu's client.
 */
public class LocationClient {
	private final Context context;
	private BDLocationListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int span;

	public LocationClient(Context context) {
		this.context = context;
	}

	/** 每个客户端只有一个监听 */
	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	public void setLocOption(LocationClientOption option) {
		span = option.getScanSpan();
	}

	/** 在主线程上报告最后定位(间隔不小于1秒时按间隔重复)；没有定位就不报告 */
	public void start() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				BDLocation location = lastLocation();
				if (location != null && listener != null) {
					listener.onReceiveLocation(location);
				}
				if (span >= 1000) {
					handler.postDelayed(this, span);
				}
			}
		});
	}

	/** 停止报告 */
	public void stop() {
		handler.removeCallbacksAndMessages(null);
	}

	private BDLocation lastLocation() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		BDLocation result = new BDLocation();
		Location fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		result.locType = BDLocation.TypeGpsLocation;
		if (fix == null) {
			fix = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			result.locType = BDLocation.TypeNetWorkLocation;
		}
		if (fix == null) {
			// No fix means no callback, whereas Baidu reports an error locType.
			return null;
		}
		result.latitude = fix.getLatitude();
		result.longitude = fix.getLongitude();
		result.radius = fix.getAccuracy();
		if (Geocoder.isPresent()) {
			try {
				List<Address> list = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
				if (list != null && !list.isEmpty()) {
					result.city = list.get(0).getLocality();
					result.province = list.get(0).getAdminArea();
				}
			} catch (Exception e) {
				// 地址解析不可用时只报坐标
			}
		}
		return result;
	}
}

/*
 * Sets up process-wide services when the app process starts: a Baidu location client, the
 * Universal Image Loader with two shared display option sets, and JPush. Location fixes reach
 * MyLocationListener, which passes GPS and network fixes to savaMessage. savaMessage stores city
 * and province through Tools.saveString and copies the coordinates and radius into static fields
 * that other screens read through the static getters. A Stack of activities, filled by
 * addActivity, lets callers look one up, finish one, finish all but one, finish all of a class, or
 * end the process.
 */
package com.valnenia.blf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.valnenia.blf.util.Tools;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.util.ArrayList;
import java.util.Stack;

public class MainApplication extends Application {
	/**
	 * Set in onCreate, so getInstance returns null until the Application's onCreate has run.
	 */
	private static MainApplication mInstace;
	private Stack<Activity> mActivities;

	public static Context applicationContext;
	public static DisplayImageOptions options;// 配置图片加载及显示选项
	public static DisplayImageOptions options_top;// 配置图片加载及显示选项
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	public TextView mLocationResult, trigger, exit,logMsg;
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	public Vibrator mVibrator;

	/**
	 * City starts as "" and the numbers start as 0. They change only when savaMessage runs on a
	 * GPS or network fix, so anything read earlier gets these defaults.
	 */
	public static String city = "";
	private String province;
	public static double mLatitude, mLongitude;
	public static float Radius;
	private BDLocation mBdLocation;

	public static MainApplication getInstance() {
		return mInstace;
	}

	public static double getLatitude() {
		return mLatitude;
	}

	public static double getLongitude() {
		return mLongitude;
	}

	public static String getPlace() {
		return city;
	}

	public static float getRadius() {
		return Radius;
	}

	private static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				context);
		config.threadPriority(Thread.NORM_PRIORITY);
		config.denyCacheImageMultipleSizesInMemory();
		// maxMemory is cast to int before dividing, so a 256 MB heap gives a 64 MB memory cache.
		final int MEM_CACHE_SIZE = (int) (Runtime.getRuntime().maxMemory()) / 4;
		config.memoryCacheSize(MEM_CACHE_SIZE);
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(100 * 1024 * 1024);
		// With LIFO, the most recently queued image load runs first.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		// The connect timeout and the read timeout are each 5000 ms.
		config.imageDownloader(new BaseImageDownloader(context, 5 * 1000,
				5 * 1000));
		ImageLoader.getInstance().init(config.build());
	}

	/**
	 * Must run after mLocationClient is constructed, because it ends by handing these options to
	 * that client.
	 */
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式：高精度
		option.setCoorType("bd09ll");// 设置返回的定位结果坐标系

		// A 10000 ms span makes the client request a new fix every 10 seconds rather than once.
		int span = 10000;
		option.setScanSpan(span);// 设置发起连续定位请求的间隔
		option.setIsNeedAddress(true);// 设置需要地址信息
		option.setOpenGps(true);// 设置使用gps
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);// 设置需要位置语义化结果
		option.setIsNeedLocationPoiList(true);// 设置需要POI结果
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		mLocationClient.setLocOption(option);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstace = this;
		applicationContext = this;
		// 百度定位

		mLocationClient = new LocationClient(getApplicationContext());
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		// Without a network at startup, the listener is registered but the client is never
		// started, so the static location fields keep their defaults.
		if (Tools.isNetWorkConnected(getApplicationContext())) {
			initLocation();
			mLocationClient.start(); // 开始百度定位
		} else {
			Tools.duoDianJiShiJianToast(getApplicationContext(), "请连接网络");
		}
		mVibrator = (Vibrator) getApplicationContext().getSystemService(
				Context.VIBRATOR_SERVICE);

		// 初始化图片配置
		initImageLoader(getApplicationContext());
		// The two option sets differ only in the placeholder drawable used for an empty URI, a
		// failure and loading. RGB_565 decodes at 2 bytes per pixel instead of 4, at the cost of
		// alpha.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.empty_photo)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.empty_photo)
				// 设置图片加载或解码过程中发生错误显示的图片
				.showImageOnLoading(R.drawable.empty_photo)
				// 设置图片在下载期间显示的图片
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.displayer(new SimpleBitmapDisplayer())// 设置图片的显示方式
				.build(); // 构建完成

		options_top = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_parhlogo_null)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_parhlogo_null)
				// 设置图片加载或解码过程中发生错误显示的图片
				.showImageOnLoading(R.drawable.icon_parhlogo_null)
				// 设置图片在下载期间显示的图片
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.displayer(new SimpleBitmapDisplayer())// 设置图片的显示方式
				.build(); // 构建完成
		JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志
		JPushInterface.init(this); // 初始化 JPush
	}

	/**
	 * 将activity实例添加到列表中
	 * 
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		// The stack is created lazily here. exit, both removeActivity overloads, getActivity and
		// finishOthers read it directly, so they rely on at least one addActivity call having
		// happened first.
		if (null == mActivities) {
			mActivities = new Stack<Activity>();
		}
		mActivities.add(activity);
	}

	/**
	 * 完全退出程序
	 */
	public void exit() {
		// Finishes every tracked activity and clears the stack, then System.exit(0) ends the
		// process.
		for (Activity activity : mActivities) {
			activity.finish();
		}
		mActivities.clear();
		System.exit(0);
	}

	/**
	 * Reads mBdLocation, which the listener assigns just before calling this method.
	 */
	public void savaMessage() {
		city = mBdLocation.getCity();
		province = mBdLocation.getProvince();
		if (city != null) {

			// The "city" key stores the name minus its last character, so a five-character name is
			// stored as four. The "myInfoCity" key stores the full name.
			Tools.saveString(
					getApplicationContext(),
					"city",
					city.substring(0,
							mBdLocation.getCity().length() - 1));
			Tools.saveString(getApplicationContext(),
					"myInfoCity", city);
		}
		if (province != null) {
			Tools.saveString(getApplicationContext(), "province",
					province);
		}
		// Coordinates and radius are copied even when city or province is null.
		mLatitude = mBdLocation.getLatitude();
		mLongitude = mBdLocation.getLongitude();
		Radius = mBdLocation.getRadius();
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			mBdLocation = location;
			// Only GPS and network fixes update the saved data. Every other type is ignored,
			// though mBdLocation still holds that latest result.
			if (location.getLocType() == BDLocation.TypeGpsLocation) {

				savaMessage();
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
				savaMessage();
			} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {

			} else if (location.getLocType() == BDLocation.TypeServerError) {

			} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
			} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
			}

		}
	}

	/**
	 * 移除并结束指定的activity
	 * 
	 * @param activity
	 */
	public void removeActivity(Activity activity) {
		if (null != activity) {
			// The activity is removed from the stack and then finished. If it was not tracked,
			// remove changes nothing but finish still runs.
			mActivities.remove(activity);
			activity.finish();
		}
	}

	/**
	 * 删除除了当前activity之外的全部activity
	 * 
	 * @param activity
	 */
	public void finishOthers(Activity activity) {
		if (null != activity) {
			// 遍历副本，避免在遍历时修改列表
			for (Activity item : new ArrayList<Activity>(mActivities)) {
				// The reference comparison spares only the given instance; other instances of the
				// same class are finished too.
				if (null != item && item != activity) {
					removeActivity(item);
				}
			}
		}
	}

	/**
	 * 获取一个Activity实例
	 * 
	 * @param cls
	 * @return
	 */
	public Activity getActivity(Class<?> cls) {
		for (Activity item : mActivities) {
			// Class.equals is an exact match, so subclasses do not count. The first match from the
			// bottom of the stack is returned.
			if (item.getClass().equals(cls)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * 移除指定类的Activity
	 * 
	 * @param cls
	 */
	public void removeActivity(Class<?> cls) {
		// 遍历副本，避免在遍历时修改列表
		for (Activity item : new ArrayList<Activity>(mActivities)) {
			// Every instance of the class is removed, not only the first one.
			if (item.getClass().equals(cls)) {
				removeActivity(item);
			}
		}
	}

	/**
	 * Does nothing while mLocationResult is null. Any exception from setText is printed and
	 * swallowed.
	 */
	public void logMsg(final String str) {
		try {
			if (mLocationResult != null)
				mLocationResult.setText(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

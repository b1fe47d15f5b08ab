/*
 * Gathers static helpers: string-backed settings in one private SharedPreferences file, a shared
 * toast that replaces the one before it, login and customer-service dialogs built on AlertDialog,
 * intents for dialing and the app market, dp conversion, drawing an unattached view to a bitmap,
 * and date formatting. Writes use commit, so they are finished when the call returns. Numbers are
 * stored as strings and read back through getInt.
 */
package com.valnenia.blf.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.valnenia.blf.LoginActivity;
import com.valnenia.blf.view.AlertDialog;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 常用工具: 本地存储、吐司、对话框、日期
 */
@SuppressLint("SimpleDateFormat")
public class Tools {
	/** 本地存储的文件名 */
	private static final String SP_NAME = "blf_config";
	/** 客服电话 */
	private static final String KEFU_PHONE = "4008008888";

	/**
	 * Holds the last toast from duoDianJiShiJianToast so the next call can cancel it; it is built
	 * on the application context, not an activity.
	 */
	private static Toast mToast;

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public static void saveString(Context context, String key, String value) {
		// commit writes synchronously, blocking until the file is saved.
		getSp(context).edit().putString(key, value).commit();
	}

	/** 没有保存过时返回"" */
	public static String getString(Context context, String key) {
		// Missing keys yield an empty string, never null.
		return getSp(context).getString(key, "");
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		getSp(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key) {
		// Missing keys read as false.
		return getSp(context).getBoolean(key, false);
	}

	/** 数值都以字符串保存(如用户id),读出后转成int,没有或不是数字时为0 */
	public static int getInt(Context context, String key) {
		try {
			// Trims first, so " 42 " gives 42; "", "abc" or a value above Integer.MAX_VALUE gives
			// 0.
			return Integer.parseInt(getString(context, key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 清除所有保存的数据 */
	public static void clear(Context context) {
		// Removes every key in this file, so a stored id then reads as 0 through getInt.
		getSp(context).edit().clear().commit();
	}

	public static boolean isEmpty(String str) {
		// Whitespace-only text counts as empty.
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNetWorkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when no network is active, which reads as not connected.
		return info != null && info.isConnected();
	}

	/** 多次点击时只显示一个吐司,新的替换旧的 */
	public static void duoDianJiShiJianToast(Context context, String msg) {
		if (mToast != null) {
			// Cancelling the previous toast makes rapid calls show only the newest message instead
			// of queuing them.
			mToast.cancel();
		}
		mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		mToast.show();
	}

	public static void shortToast(Context context, String msg) {
		// Unlike duoDianJiShiJianToast, each call queues its own toast.
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** 未登录: 提示登录,确定后进入登录页 */
	public static void showDialog(final Activity activity) {
		// An empty negative label makes AlertDialog show its default cancel text, which only
		// closes the dialog.
		new AlertDialog(activity).builder().setTitle("提示").setMsg("您还未登录,请先登录!")
				.setPositiveButton("去登录", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Starts LoginActivity on top; the current activity keeps running beneath
						// it.
						activity.startActivity(new Intent(activity, LoginActivity.class));
					}
				}).setNegativeButton("", null).show();
	}

	/** 拨打客服电话 */
	public static void showDialogForCallKeFu(final Activity activity) {
		new AlertDialog(activity).builder().setTitle("联系客服").setMsg("拨打客服电话 " + KEFU_PHONE + " ?")
				.setPositiveButton("拨打", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_DIAL only fills in the number in the dialer; the user still
						// presses call, so no call permission is needed.
						activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + KEFU_PHONE)));
					}
				}).setNegativeButton("", null).show();
	}

	/** 打开应用市场中该包名的页面(评分) */
	public static void toAsses(Context context, String packageName) {
		// The market scheme is opened by an installed app store, on the details page of
		// packageName.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest: 15 dp at density 1.5 is 22.5, plus 0.5
		// gives 23.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 把(未显示的)view画成图片 */
	public static Bitmap getViewBitmap(View view) {
		// UNSPECIFIED lets the view take its natural size, since it need not be attached to a
		// window.
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		// Layout sets the bounds that draw needs.
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		// Math.max keeps each side at least 1 pixel, because createBitmap rejects a zero width or
		// height.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getMeasuredWidth(), 1),
				Math.max(view.getMeasuredHeight(), 1), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** 当前时间,按format格式 */
	public static String getDate(String format) {
		// Each call builds its own formatter, so none is shared between threads.
		return new SimpleDateFormat(format).format(new Date());
	}

	/** 当前时间,用作列表的刷新时间 */
	public static String getDate1() {
		// Month and day then 24-hour time, with no year.
		return getDate("MM-dd HH:mm");
	}

	public static String getFormatedDateTime(String pattern, long dateTime) {
		return new SimpleDateFormat(pattern).format(new Date(dateTime));
	}

	public static String getFormatedDateTime(long dateTime) {
		// dateTime is epoch milliseconds, shown in the device time zone.
		return getFormatedDateTime("yyyy-MM-dd HH:mm", dateTime);
	}

	public static String Date2String(long time) {
		return getFormatedDateTime(time);
	}

	/** 字符串转日期,格式不对时为null */
	public static Date strToDate(String str, String format) {
		// Parsing from position 0 returns null on a mismatch instead of throwing, and text after a
		// valid prefix is ignored.
		return new SimpleDateFormat(format).parse(str, new ParsePosition(0));
	}
}

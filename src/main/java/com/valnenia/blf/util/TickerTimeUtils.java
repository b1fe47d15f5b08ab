/*
 * Runs a once-per-second ticker on a Handler that writes the time elapsed since a start timestamp
 * into a registered TextView and periodically calls a listener. Callers register views by position
 * with setTextView, pick the active position and start time with setPosition, then call
 * setStartTime to install the listener and start the loop; stop cancels the pending tick and drops
 * the listener and views. All state is static, so one ticker is shared by every caller in the
 * process. showTimeCount formats elapsed milliseconds with colons, and showDayAndMine formats them
 * with Chinese unit labels.
 */
package com.valnenia.blf.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.widget.TextView;

import com.valnenia.blf.listener.RequestFinishListener;

import java.util.HashMap;

public class TickerTimeUtils {

	public static TextView stepTimeTV;
	private static Handler stepTimeHandler;
	private static Runnable mTicker;
	private static RequestFinishListener mFinishListener;
	
	/**
	 * Epoch milliseconds parsed by setPosition; it stays 0 until then, and each tick subtracts it
	 * from System.currentTimeMillis().
	 */
	static long startTime = 0;
	/**
	 * Views keyed by the position given to setTextView; a tick touches only the entry for
	 * mPosition.
	 */
	private static HashMap<Integer, TextView> mHashMap = new HashMap<Integer, TextView>();	
	/**
	 * -1 means no position chosen, and ticks then update no view.
	 */
	private static int mPosition = -1;
	/**
	 * time counts ticks and is not reset by stop; refreshTime is the tick at which the listener
	 * fires next, so it fires on ticks 5, 15, 25 and so on.
	 */
	private static int time = 0;
	private static int refreshTime = 5;
	/**
	 * Each call drops the earlier loop's pending tick, then creates a new Handler and Runnable.
	 * Handler() binds to the calling thread's Looper, so call this on a thread that has one.
	 */
	public static void startTicker() {  
        if (stepTimeHandler != null)
            stepTimeHandler.removeCallbacks(mTicker);
        stepTimeHandler = new Handler();  
        mTicker = new Runnable() {  
            public void run() {  
            	final long passTime = System.currentTimeMillis() - startTime;
            	final String passSteps = showTimeCount(passTime);
            	if(mPosition != -1)
            		mHashMap.get(mPosition).setText(passSteps);
            	time++;
            	if(time == refreshTime){
            		refreshTime = refreshTime+10;
            		// On each of those ticks the listener receives the fixed string "d".
            		mFinishListener.onsuccess("d");
            	}
            	Log.d("ddd",passSteps);
                long now = SystemClock.uptimeMillis();  

                // 对齐到下一个整秒再执行
                long next = now + (1000 - now % 1000);  
                stepTimeHandler.postAtTime(mTicker, next);  
            }  
        };  
        // The first tick runs at once on the calling thread, so the view is filled before any
        // delay; each run then reposts itself.
        mTicker.run();  
    }  
	
	/**
	 * 设置当前显示的View位置和开始时间
	 * @param position
	 * @param time
	 */
	public static void setPosition(int position, String time){
		// Takes effect on the next tick without restarting the loop.
		mPosition = position;
		startTime = strToLong(time);
	}
  
	/**
	 * Stores the listener and restarts the loop; the start time itself comes only from
	 * setPosition.
	 */
	public static void setStartTime(RequestFinishListener listener) {
		mFinishListener = listener;
		startTicker();
	}
	
	public static void setTextView(TextView textView, int position){
		// A later call with the same position replaces the earlier view.
		mHashMap.put(position, textView);
	}
	
	/**
	 * 停止计时, 放开监听和登记的View; 开启计时的界面在onDestroy中调用
	 */
	public static void stop() {
		if (stepTimeHandler != null)
			stepTimeHandler.removeCallbacks(mTicker);
		mFinishListener = null;
		// mPosition, startTime and the tick counters are left unchanged here.
		mHashMap.clear();
	}
	
	/**
	 * Under 24 hours, 3,723,000 ms gives 01小时02分03秒; from 24 hours on, seconds are dropped and
	 * hours are not padded, so 90,000,000 ms (25 hours) gives 1天 1小时00分.
	 */
	public static String showDayAndMine(long time){
		if(time<0){
			return "00:00:00";
		}
		String day="0";
		String hor="0";//24
		String min="0";//60
		String sen="0";//60
		if(time/(1000 * 60 * 60)<24){
			if(time/(1000 * 60 * 60)<10){
				hor="0"+time/(1000 * 60 * 60);
			}else{
				hor=""+time/(1000 * 60 * 60);
			}
		}else{
			day=""+(time/(1000 * 60 * 60)/24);
			hor=""+(time/(1000 * 60 * 60)%24);
		}
		if((time-(1000 * 60 * 60)*(time/(1000 * 60 * 60)))/(1000*60)<10){
			min="0"+(time-(1000 * 60 * 60)*(time/(1000 * 60 * 60)))/(1000*60);
		}else{
			min=""+(time-(1000 * 60 * 60)*(time/(1000 * 60 * 60)))/(1000*60);
		}
		// Keeps the last two characters; minutes and seconds are always below 60 here, so the
		// value does not change.
		min=min.substring(min.length()-2, min.length());
		if((time-(1000 * 60 * 60)*(time/(1000 * 60 * 60))-(time-(1000 * 60 * 60)*(time/(1000 * 60 * 60)))/(1000*60)*(1000*60))/1000<10){
			sen="0"+((time-(1000 * 60 * 60)*(time/(1000 * 60 * 60))-(time-(1000 * 60 * 60)*(time/(1000 * 60 * 60)))/(1000*60)*(1000*60))/1000);
		}else{
			sen=""+(time-(1000 * 60 * 60)*(time/(1000 * 60 * 60))-(time-(1000 * 60 * 60)*(time/(1000 * 60 * 60)))/(1000*60)*(1000*60))/1000;
		}
		sen=sen.substring(sen.length()-2, sen.length());
		if(Long.valueOf(day)>0){
			return day+"天 "+hor+"小时"+min+"分";
		}else{
			return hor+"小时"+min+"分"+sen+"秒";
		}
	}

	@SuppressLint("SimpleDateFormat")
	public static long strToLong(String strTime) {
		return Tools.strToDate(strTime, "yyyy-MM-dd HH:mm:ss").getTime();
	}
	
	/**
	 * Same split as showDayAndMine with colon output: 3,723,000 ms gives 01:02:03, and 90,000,000
	 * ms gives 1天 1:00.
	 */
	public static String showTimeCount(long time){	
		if(time<0){
			return "00:00:00";
		}
		String day="0";
		String hor="0";//24
		String min="0";//60
		String sen="0";//60
		if(time/(1000 * 60 * 60)<24){
			if(time/(1000 * 60 * 60)<10){
				hor="0"+time/(1000 * 60 * 60);
			}else{
				hor=""+time/(1000 * 60 * 60);
			}
		}else{
			day=""+(time/(1000 * 60 * 60)/24);
			hor=""+(time/(1000 * 60 * 60)%24);
		}
		if((time-(1000 * 60 * 60)*(time/(1000 * 60 * 60)))/(1000*60)<10){
			min="0"+(time-(1000 * 60 * 60)*(time/(1000 * 60 * 60)))/(1000*60);
		}else{
			min=""+(time-(1000 * 60 * 60)*(time/(1000 * 60 * 60)))/(1000*60);
		}
		min=min.substring(min.length()-2, min.length());
		if((time-(1000 * 60 * 60)*(time/(1000 * 60 * 60))-(time-(1000 * 60 * 60)*(time/(1000 * 60 * 60)))/(1000*60)*(1000*60))/1000<10){
			sen="0"+((time-(1000 * 60 * 60)*(time/(1000 * 60 * 60))-(time-(1000 * 60 * 60)*(time/(1000 * 60 * 60)))/(1000*60)*(1000*60))/1000);
		}else{
			sen=""+(time-(1000 * 60 * 60)*(time/(1000 * 60 * 60))-(time-(1000 * 60 * 60)*(time/(1000 * 60 * 60)))/(1000*60)*(1000*60))/1000;
		}
		sen=sen.substring(sen.length()-2, sen.length());
		if(Long.valueOf(day)>0){
			return day+"天 "+hor+":"+min;
		}else{
			return hor+":"+min+":"+sen;
		}
	}
}

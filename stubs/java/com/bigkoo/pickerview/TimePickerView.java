// 替身：选择器库的时间选择器，一个带日期和时间选择轮的对话框，“确定”时回调 onTimeSelect
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
	/**
	 * Only ALL exists and the constructor ignores the type, while the library also offers
	 * date-only and time-only modes.
	 */
	public enum Type {
		ALL // 年月日时分
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private final DatePicker datePicker;
	private final TimePicker timePicker;
	private OnTimeSelectListener onTimeSelectListener;

	public TimePickerView(Context context, Type type) {
		super(context);
		// 不带样式时两者都是滚轮模式
		datePicker = new DatePicker(context, null, 0);
		datePicker.setCalendarViewShown(false);
		timePicker = new TimePicker(context, null, 0);
		timePicker.setIs24HourView(true);
		content.addView(datePicker);
		content.addView(timePicker);
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		onTimeSelectListener = listener;
	}

	@Override
	protected void onSubmit() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(), timePicker.getCurrentMinute());
		onTimeSelectListener.onTimeSelect(c.getTime());
	}
}

// 替身：选择器库的条件选择器，一个带两级联动选择轮（NumberPicker）的对话框，“确定”时回调 onOptionsSelect；第三级本应用传 null，不显示
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.bean.ProvinceBean;

import java.util.List;

public class OptionsPickerView extends BasePickerView {
	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}

	private final NumberPicker wheel1, wheel2;
	private List<?> items1;
	private List<? extends List<?>> items2;
	private OnOptionsSelectListener onOptionsSelectListener;

	public OptionsPickerView(Context context) {
		super(context);
		wheel1 = wheel(context);
		wheel2 = wheel(context);
		wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				fill(wheel2, items2.get(newVal), 0);
			}
		});
	}

	private NumberPicker wheel(Context context) {
		NumberPicker p = new NumberPicker(context);
		p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		content.addView(p);
		return p;
	}

	/** 只做联动：第二级按第一级的选中项取 */
	public void setPicker(List<?> options1, List<? extends List<?>> options2,
			List<? extends List<? extends List<?>>> options3, boolean linkage) {
		// The wheels show none of these lists until setSelectOptions fills them, and linkage is
		// always on; the library shows the lists as soon as they are set.
		items1 = options1;
		items2 = options2;
	}

	public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
		wheel1.setWrapSelectorWheel(cyclic1);
		wheel2.setWrapSelectorWheel(cyclic2);
	}

	public void setSelectOptions(int option1, int option2, int option3) {
		fill(wheel1, items1, option1);
		fill(wheel2, items2.get(option1), option2);
	}

	private static void fill(NumberPicker wheel, List<?> items, int selected) {
		String[] texts = new String[Math.max(items.size(), 1)];
		texts[0] = "";
		for (int i = 0; i < items.size(); i++) {
			Object o = items.get(i);
			texts[i] = o instanceof ProvinceBean ? ((ProvinceBean) o).getPickerViewText() : String.valueOf(o);
		}
		wheel.setDisplayedValues(null);
		wheel.setMinValue(0);
		wheel.setMaxValue(texts.length - 1);
		wheel.setDisplayedValues(texts);
		wheel.setValue(selected);
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
		onOptionsSelectListener = listener;
	}

	@Override
	protected void onSubmit() {
		// The third index is always 0 here.
		onOptionsSelectListener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), 0);
	}
}

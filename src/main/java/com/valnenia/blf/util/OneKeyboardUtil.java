/*
 * Changes one one-character box, picking the keyboard by the box's view id rather than its
 * content, so only et_car_inputbox1 gets province keys. Unlike the parent, onKey does not
 * re-select the keyboard after a key, since the id never changes.
 */
package com.valnenia.blf.util;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.valnenia.blf.R;

/**
 * 车牌键盘,只改一个输入框(一个字符): 第一框(et_car_inputbox1)用省份键盘,其余用字母数字键盘.
 * 按键替换框中的字符,删除清空,确定收起键盘.
 * 改的是最后一框(et_car_inputbox8)时,框为空则显示iv_last_no.
 */
public class OneKeyboardUtil extends KeyboardUtil {
	private ImageView mLastNo;

	public OneKeyboardUtil(Activity activity, Context context, EditText edit, ImageView lastNo) {
		super(activity, context, edit);
		this.mLastNo = lastNo;
	}

	@Override
	protected Keyboard getKeyboard() {
		return mEdit.getId() == R.id.et_car_inputbox1 ? kProvince : kLetter;
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		if (primaryCode == Keyboard.KEYCODE_DONE) {
			hideKeyboard();
			return;
		}
		// A typed key replaces the box's character, so A then B leaves B; delete on an empty box
		// leaves it empty.
		mEdit.setText(primaryCode == Keyboard.KEYCODE_DELETE ? "" : String.valueOf((char) primaryCode));
		if (mEdit.getId() == R.id.et_car_inputbox8) {
			// Only the box with id et_car_inputbox8 updates mLastNo; other boxes leave it alone.
			mLastNo.setVisibility(mEdit.length() == 0 ? View.VISIBLE : View.GONE);
		}
	}
}

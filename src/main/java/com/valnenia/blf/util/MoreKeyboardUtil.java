/*
 * Extends KeyboardUtil to fill an array of one-character boxes, tracking the active box in index
 * instead of reading one field's length. Typing writes mEdits[index] and advances; delete clears
 * and may step back; both move focus and show the keyboard again. After each key other than done,
 * the last box's emptiness decides whether mLastNo shows. Done hides the keyboard and clicks
 * mBtnAdd, leaving the submit to that button's listener.
 */
package com.valnenia.blf.util;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 车牌键盘,依次填写多个输入框(每框一个字符): 第一框用省份键盘,其余用字母数字键盘.
 * 填完一框焦点移到下一框,删除时清空当前框(当前框为空时退回上一框并清空),
 * 最后一框填完后收起键盘,确定键收起键盘并点击添加按钮.
 * 最后一框为空时显示iv_last_no(新能源车牌位的提示).
 */
public class MoreKeyboardUtil extends KeyboardUtil {
	private EditText[] mEdits;
	private ImageView mLastNo;
	private Button mBtnAdd;
	/** 正在填写的框 */
	private int index = 0;

	public MoreKeyboardUtil(Activity activity, Context context, EditText[] edits, ImageView lastNo, Button btnAdd) {
		// The two-argument constructor leaves the inherited mEdit null; both overrides here read
		// only mEdits.
		super(activity, context);
		this.mEdits = edits;
		this.mLastNo = lastNo;
		this.mBtnAdd = btnAdd;
	}

	@Override
	protected Keyboard getKeyboard() {
		// Box 0 gets province keys, e.g. index 3 gets letters.
		return index == 0 ? kProvince : kLetter;
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		if (primaryCode == Keyboard.KEYCODE_DONE) {
			hideKeyboard();
			mBtnAdd.performClick();
			return;
		}
		if (primaryCode == Keyboard.KEYCODE_DELETE) {
			// With index 2 and box 2 empty, delete moves to box 1 and clears it; in box 0 it only
			// clears box 0.
			if (mEdits[index].length() == 0 && index > 0) {
				index--;
			}
			mEdits[index].setText("");
			moveFocus();
		} else {
			// setText replaces any character already in the box.
			mEdits[index].setText(String.valueOf((char) primaryCode));
			// In the last box, index n-1 for n boxes, index stays put and the keyboard hides; a
			// later key would overwrite that box.
			if (index < mEdits.length - 1) {
				index++;
				moveFocus();
			} else {
				hideKeyboard();
			}
		}
		// Runs after typing and delete, but not after done, which returned above.
		mLastNo.setVisibility(mEdits[mEdits.length - 1].length() == 0 ? View.VISIBLE : View.GONE);
	}

	/** 焦点移到当前框;框的焦点监听会换上别的键盘,所以之后重新接管键盘 */
	private void moveFocus() {
		mEdits[index].requestFocus();
		// showKeyboard also calls the overridden getKeyboard, so the layout follows the new index.
		showKeyboard();
	}
}

/*
 * Drives the KeyboardView that the activity layout holds under R.id.keyboard_view to type a whole
 * plate into one EditText. The view sends key events here once showKeyboard registers this object.
 * After each change getKeyboard picks the keyboard again, province keys while the field is empty
 * and letter keys after that. Subclasses reuse the construction and show and hide logic but
 * override getKeyboard and onKey to change which field is written.
 */
package com.valnenia.blf.util;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.valnenia.blf.R;

/**
 * 车牌键盘: 界面布局中的KeyboardView(R.id.keyboard_view),
 * 省份简称键盘(xml/keyboard_province)和字母数字键盘(xml/keyboard_letters).
 * 键码即字符本身,-5删除,-4确定(收起键盘).
 * 本类在一个输入框中输入整个车牌: 为空时用省份键盘,之后用字母数字键盘.
 */
public class KeyboardUtil implements KeyboardView.OnKeyboardActionListener {
	/**
	 * Looked up from the activity, so the constructor fails if the layout lacks
	 * R.id.keyboard_view.
	 */
	protected KeyboardView mKeyboardView;
	/** 省份简称键盘 */
	protected Keyboard kProvince;
	/** 字母数字键盘 */
	protected Keyboard kLetter;
	/**
	 * Null when an object is built through the protected two-argument constructor; such subclasses
	 * must override getKeyboard and onKey, which read it here.
	 */
	protected EditText mEdit;

	public KeyboardUtil(Activity activity, Context context, EditText edit) {
		// Chains first so both keyboards and the view exist before the field is set.
		this(activity, context);
		this.mEdit = edit;
	}

	protected KeyboardUtil(Activity activity, Context context) {
		kProvince = new Keyboard(context, R.xml.keyboard_province);
		kLetter = new Keyboard(context, R.xml.keyboard_letters);
		mKeyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);
		// With previews off, no popup appears above a pressed key.
		mKeyboardView.setPreviewEnabled(false);
	}

	/** 显示键盘,按键交给本对象 */
	public void showKeyboard() {
		// The listener is set here rather than in the constructor, so several objects can share
		// one KeyboardView and the last one shown gets the keys.
		mKeyboardView.setOnKeyboardActionListener(this);
		mKeyboardView.setKeyboard(getKeyboard());
		mKeyboardView.setVisibility(View.VISIBLE);
	}

	public void hideKeyboard() {
		mKeyboardView.setVisibility(View.GONE);
	}

	/** 当前应显示的键盘 */
	protected Keyboard getKeyboard() {
		// Choosing by current length means deleting back to empty brings the province keys back.
		return mEdit.length() == 0 ? kProvince : kLetter;
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		Editable editable = mEdit.getText();
		if (primaryCode == Keyboard.KEYCODE_DELETE) {
			if (editable.length() > 0) {
				// Delete on an empty field does nothing.
				editable.delete(editable.length() - 1, editable.length());
			}
		} else if (primaryCode == Keyboard.KEYCODE_DONE) {
			hideKeyboard();
			// Returns before setKeyboard, since the view is now hidden.
			return;
		} else {
			// Any other code is taken as a character, so code 65 appends A; only primaryCode is
			// used.
			editable.append(String.valueOf((char) primaryCode));
		}
		// Re-selecting after every change is what switches to letter keys after the first
		// character.
		mKeyboardView.setKeyboard(getKeyboard());
	}

	/**
	 * This and the remaining callbacks are empty, so onText input and swipes are ignored.
	 */
	@Override
	public void onPress(int primaryCode) {
	}

	@Override
	public void onRelease(int primaryCode) {
	}

	@Override
	public void onText(CharSequence text) {
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeUp() {
	}
}

/*
 * Wraps an input connection so a commit goes through only when every character is in
 * U+4E00–U+9FA5. Key events and selection pass straight to the wrapped connection.
 */
package com.valnenia.blf.view;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

class mInputConnecttion extends InputConnectionWrapper implements InputConnection
	{
		public mInputConnecttion(InputConnection target, boolean mutable)
		{
			super(target, mutable);
		}

		@Override
		public boolean commitText(CharSequence text, int newCursorPosition)
		{
			/**
			 * 返回false 表示不允许输入,返回true允许输入.
			 * 
			 */
			if (!text.toString().matches("[\u4E00-\u9FA5]+"))// 只允许输入中文
			{
				// A mixed string such as "中a" is refused whole, and so is empty text, since the +
				// pattern needs at least one character.
				return false;
			}
			return super.commitText(text, newCursorPosition);
		}

		@Override
		public boolean sendKeyEvent(KeyEvent event)
		{
			return super.sendKeyEvent(event);
		}

		@Override
		public boolean setSelection(int start, int end)
		{
			return super.setSelection(start, end);
		}
	}

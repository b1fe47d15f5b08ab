// 替身：选择器库的公共部分，一个对话框：顶栏是“取消”、标题、“确定”，下面放各个选择轮
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A Dialog here, so Dialog's own methods and window apply; the library's picker lays its own view
 * over the activity instead.
 */
public abstract class BasePickerView extends Dialog {
	protected final LinearLayout content;
	private final TextView title;

	public BasePickerView(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Button cancel = new Button(context);
		cancel.setId(android.R.id.button2);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		Button ok = new Button(context);
		ok.setId(android.R.id.button1);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSubmit();
				dismiss();
			}
		});
		title = new TextView(context);
		title.setGravity(Gravity.CENTER);
		LinearLayout bar = new LinearLayout(context);
		bar.addView(cancel);
		bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		bar.addView(ok);
		content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(bar);
		root.addView(content);
		setContentView(root);
		getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	/** 按“确定”时把选择交给监听 */
	protected abstract void onSubmit();

	@Override
	public void setTitle(CharSequence text) {
		title.setText(text);
	}

	// 写全名：Dialog 继承来的 DialogInterface.OnDismissListener 会遮住同名的导入
	public void setOnDismissListener(final com.bigkoo.pickerview.listener.OnDismissListener listener) {
		super.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				listener.onDismiss(BasePickerView.this);
			}
		});
	}
}

/*
 * Shows the user agreement text in the shared agreement screen.
 */
package com.valnenia.blf;

/**
 * 用户协议,与购买说明同一界面
 */
public class xieYActivity extends AgreementActivity {

	@Override
	public void initView() {
		top_center.setText("用户协议");
		tv_agreement.setText(R.string.user_agreement);
	}
}

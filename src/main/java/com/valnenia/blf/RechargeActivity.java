/*
 * Shows the locally stored balance and starts a top-up of the entered amount through the Alipay or
 * WeChat Pay helper. The amount text is read once per click. Alipay receives it as a string, with
 * a listener that toasts and closes the screen on success. WeChat Pay receives it as a double and
 * is given no callback here.
 */
package com.valnenia.blf;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valnenia.blf.listener.RequestFinishListener;
import com.valnenia.blf.pay.AliPay;
import com.valnenia.blf.pay.WxPay;
import com.valnenia.blf.util.ExitApplication;
import com.valnenia.blf.util.Tools;

/**
 * 我的钱包: 余额与充值
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {
	private TextView top_center, tv_balance;
	private EditText et_money;
	/**
	 * Passed as the title argument to both payment calls.
	 */
	private String title = "余额充值";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		ExitApplication.getInstanse().addActivity(this);
		initView();
	}

	public void initView() {
		top_center = (TextView) findViewById(R.id.top_center);
		top_center.setText("我的钱包");
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		// Shows whatever string was last saved under "balance"; it is not refreshed while this
		// screen stays open.
		tv_balance.setText("余额：" + Tools.getString(this, "balance") + "元");
		et_money = (EditText) findViewById(R.id.et_money);
		findViewById(R.id.top_left).setOnClickListener(this);
		findViewById(R.id.btn_alipay).setOnClickListener(this);
		findViewById(R.id.btn_wxpay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Trimmed so that input of only spaces becomes an empty string; both pay branches see the
		// same text.
		String money = et_money.getText().toString().trim();
		switch (v.getId()) {
		case R.id.top_left:
			finish();
			break;
		case R.id.btn_alipay:// 支付宝
			AliPay.getInstance(this).pay(money, title, new RequestFinishListener() {

				@Override
				public void onsuccess(String result) {
					Tools.duoDianJiShiJianToast(getApplicationContext(), "充值成功");
					finish();
				}

				@Override
				public void onFail(String msg) {
					Tools.duoDianJiShiJianToast(getApplicationContext(), msg);
				}
			});
			break;
		case R.id.btn_wxpay:// 微信
			// Only this branch checks for an empty amount before converting it; an entry of "12.5"
			// is paid as 12.5.
			if (Tools.isEmpty(money)) {
				Tools.duoDianJiShiJianToast(getApplicationContext(), "请输入金额！");
			} else {
				WxPay.getInstance(this).Pay(Double.parseDouble(money), title);
			}
			break;
		}
	}
}

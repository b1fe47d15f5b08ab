/*
 * Drives the password, feedback and recharge screens as logged-in member 1. For each screen it
 * checks the toast that every input check shows and what the stub server stored afterwards.
 * Screens are opened directly or through the intent that their parent screen started.
 */
package com.valnenia.blf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The account screens that profile and settings open: password, feedback, recharge. */
public class AccountTest extends AppTest {

	@Test
	public void changePassword() {
		login();
		ChangePwdActivity a = start(ChangePwdActivity.class, null);
		text(a, R.id.et_old_pwd).setText(PASSWORD);
		click(a, R.id.btn_change_pwd);
		// Only the old password is filled in, so the check stops before any request and its toast
		// is already the latest one without waiting.
		assertEquals("请输入原密码和新密码！", ShadowToast.getTextOfLatestToast());
		text(a, R.id.et_old_pwd).setText("111111");
		text(a, R.id.et_new_pwd).setText("654321");
		click(a, R.id.btn_change_pwd);
		waitToast("原密码错误");
		// A wrong old password must leave the stored password unchanged.
		assertEquals(PASSWORD, StubServer.state().member("1").password);
		text(a, R.id.et_old_pwd).setText(PASSWORD);
		click(a, R.id.btn_change_pwd);
		waitToast("修改成功");
		assertEquals("654321", StubServer.state().member("1").password);
		// A successful change closes the screen.
		assertTrue(a.isFinishing());
	}

	@Test
	public void feedbackReachesServer() {
		login();
		SetActivity s = start(SetActivity.class, null);
		click(s, R.id.relativeLayout_fankui);
		Intent i = next(s);
		assertEquals(FeedBackInfoActivity.class.getName(), i.getComponent().getClassName());
		FeedBackInfoActivity a = start(FeedBackInfoActivity.class, i);
		// Text made only of spaces must be refused like empty text.
		text(a, R.id.et_feedback).setText("  ");
		click(a, R.id.btn_feedback);
		assertEquals("请输入反馈内容！", ShadowToast.getTextOfLatestToast());
		text(a, R.id.et_feedback).setText("希望增加车位");
		click(a, R.id.btn_feedback);
		waitToast("提交成功");
		assertEquals(1, StubServer.state().feedbacks.size());
		Map<String, String> fb = StubServer.state().feedbacks.get(0);
		assertEquals("1", fb.get("memberId"));
		assertEquals("希望增加车位", fb.get("content"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void rechargeShowsBalanceAndStaysUnpaid() {
		login();
		MyInfoActivity my = start(MyInfoActivity.class, null);
		click(my, R.id.my_infor_rl6);
		RechargeActivity r = start(RechargeActivity.class, next(my));
		// Member 1's balance of 200 is shown with one decimal.
		assertEquals("余额：200.0元", text(r, R.id.tv_balance).getText().toString());
		click(r, R.id.btn_wxpay);
		assertEquals("请输入金额！", ShadowToast.getTextOfLatestToast());
		text(r, R.id.et_money).setText("50");
		click(r, R.id.btn_alipay);
		// Alipay with an amount still ends unpaid: the screen stays open and the server balance
		// stays at 200.
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		assertFalse(r.isFinishing());
		assertEquals(200, StubServer.state().member("1").balance, 0.001);
	}
}

/*
 * Tests the charging pile screen for member 1: reading the pile's details, sending the start
 * command, waiting for the connection result, stopping and reading the bill. The pile helper
 * builds the screen with the extras the home screen uses. It returns the controller so that a test
 * can end the screen's lifecycle. The stub server's pile record shows what the app sent.
 */
package com.valnenia.blf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/** Charging: pile info, start, result after 10 s, stop and the bill. */
public class ChargingTest extends AppTest {

	/** as MainActivity starts it for a pile */
	private ActivityController<ChargeServiceActivity> pile(String dev) {
		// Returning a controller lets the first test pause, stop and destroy the screen before it
		// opens the bill.
		Intent i = new Intent(app, ChargeServiceActivity.class).putExtra("flag", true).putExtra("shebeihao", dev);
		return Robolectric.buildActivity(ChargeServiceActivity.class, i).setup();
	}

	@Test
	public void startResultStopAndBill() {
		// Each simulated charge minute takes 20 ms, so the minute meter moves within the wait.
		StubServer.state().msPerChargeMinute = 20;
		login();
		ActivityController<ChargeServiceActivity> ctl = pile("1001");
		ChargeServiceActivity a = ctl.get();
		waitFor("pile info", () -> "220.0".equals(text(a, R.id.tv_volt).getText().toString()));
		assertTrue(text(a, R.id.tv_dev_id).getText().toString().endsWith("1001号充电桩"));
		assertEquals("100", text(a, R.id.et_chargemony).getText().toString());

		click(a, R.id.ll_charging);
		State.Pile p = StubServer.state().piles.get(0);
		// Once the start command arrives, the pile turns to working state 1 and holds the member's
		// phone.
		waitFor("started", () -> p.work_statu == 1);
		assertEquals("13800000001", p.phone);
		// The clock moves one second per poll, and the result toast must not come before 10 s of
		// uptime have passed.
		long t0 = SystemClock.uptimeMillis();
		waitFor("result", () -> {
			shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
			return ShadowToast.showedToast("连接充电成功!");
		});
		assertTrue(SystemClock.uptimeMillis() - t0 >= 10000);
		assertEquals("正在充电", text(a, R.id.tv_chargingresult).getText().toString());
		// The meter must show a whole number of minutes, 1 or more.
		waitFor("meter", () -> text(a, R.id.tv_charge_min).getText().toString().matches("[1-9]\\d*分钟"));

		click(a, R.id.ll_charging);
		assertTrue(inDialog("正在充电中,确定停止充电!") != null);
		// Stopping has to be confirmed in a dialog.
		inDialog("确定").performClick();
		// a poll answered before the stop may make it say 停止充电失败 and offer the bill in a dialog
		waitFor("bill", () -> {
			if (inDialog("您当前设备已停止充电,前往查看账单!") != null) {
				inDialog("确定").performClick();
			}
			// peek leaves the intent queued, so next() below can still read it.
			return shadowOf(a).peekNextStartedActivity().getComponent().getClassName().endsWith("ChargeOrderActivity");
		});
		assertEquals(0, p.work_statu);
		Intent bill = next(a);
		assertEquals("1001", bill.getStringExtra("devId"));
		// The charging screen's lifecycle is ended before the bill screen is opened.
		ctl.pause().stop().destroy();
		ChargeOrderActivity o = start(ChargeOrderActivity.class, bill);
		waitFor("bill", () -> text(o, R.id.tv_bill_money).length() > 0);
		assertEquals("充电电量：" + p.charge_energy + "度", text(o, R.id.tv_charge_energy).getText().toString());
		assertEquals("充电时长：" + p.charge_min + "分钟", text(o, R.id.tv_charge_min).getText().toString());
		assertEquals("消费金额：" + p.bill_money + "元", text(o, R.id.tv_bill_money).getText().toString());
		assertTrue(p.bill_money > 0);
		// The bill amount is taken off the balance of 200.
		assertEquals(200 - p.bill_money, StubServer.state().member("1").balance, 0.001);
	}

	@Test
	public void amountBalanceBusyAndFailures() {
		login();
		ChargeServiceActivity a = pile("1001").get();
		// An empty amount is refused at once, and a second tap, amount still empty, gets the
		// wait-5-seconds notice instead.
		text(a, R.id.et_chargemony).setText("");
		click(a, R.id.ll_charging);
		assertEquals("请输入有效金额!", ShadowToast.getTextOfLatestToast());
		click(a, R.id.ll_charging);
		assertEquals("已发送充电指令,请5秒后再点击!", ShadowToast.getTextOfLatestToast());

		ChargeServiceActivity b = pile("1001").get();
		// 300 is more than the balance of 200, so the pile is never started.
		text(b, R.id.et_chargemony).setText("300");
		click(b, R.id.ll_charging);
		waitToast("余额不足，请充值后再进行充电!");
		assertEquals(0, StubServer.state().piles.get(0).work_statu);

		// Pile 1002 is occupied; cancelling the dialog leaves the control label pointing to other
		// devices.
		ChargeServiceActivity busy = pile("1002").get();
		waitFor("busy", () -> inDialog("当前设备被占用,前往选择其他设备!") != null);
		inDialog("取消").performClick();
		assertEquals("前往选择其他设备", text(busy, R.id.tv_controlcharge).getText().toString());

		// The unknown pile 9999 and the stopped server each give their own toast.
		pile("9999");
		waitToast("设备不存在");
		StubServer.stop();
		pile("1001");
		waitToast("网络异常");
	}
}

/*
 * Tests the wash and vacuum payment screen for logged-in member 1, whose balance starts at 200.
 * The screen is opened with a device number, as the home screen opens it. Tests enter an amount,
 * pick a coupon through CouponActivity and hand its result back, then pay through a row of the
 * payment popup. The checks cover toasts, the amount after discount, and the balance and orders on
 * the stub server. Device answers (busy, missing, unreachable) appear as dialogs.
 */
package com.valnenia.blf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.valnenia.blf.util.Tools;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Car wash and vacuum. */
public class CarWashTest extends AppTest {

	/** as MainActivity starts it for a wash device */
	private ErWeiMaRsultActivity wash(String dev) {
		// The flag, the device number and equipmentFlag 1 match the extras the home screen passes
		// for a wash device.
		Intent i = new Intent().putExtra("flag", true).putExtra("shebeihao", dev).putExtra("equipmentFlag", 1);
		return start(ErWeiMaRsultActivity.class, i);
	}

	/** 去支付, then a row of the pay popup */
	private void pay(ErWeiMaRsultActivity a, int row) {
		click(a, R.id.pay);
		// The popup is the latest one the application showed, and the row id chooses how to pay.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(row).performClick();
	}

	@Test
	public void couponLowersAmountAndBalancePays() {
		login();
		ErWeiMaRsultActivity a = wash("2001");
		assertEquals("2001号洗车机", text(a, R.id.xieche_shebei).getText().toString());
		assertEquals("浙A12345", text(a, R.id.xieche_carno).getText().toString());
		text(a, R.id.xieche_pay).setText("20");
		// While no coupon is chosen, the payable field mirrors the typed amount.
		assertEquals("20", text(a, R.id.xieche_pay2).getText().toString());

		click(a, R.id.xieche_youhui);
		Intent ci = next(a);
		// The coupon list is started with leixing 1, and with it lists a single coupon.
		assertEquals(1, ci.getIntExtra("leixing", 0));
		CouponActivity c = start(CouponActivity.class, ci);
		ListView l = (ListView) c.findViewById(R.id.listView);
		// only the coupons a wash or vacuum machine takes
		waitFor("coupons", () -> l.getAdapter() != null && l.getCount() == 1);
		assertTrue(l.getAdapter().getItem(0).toString().startsWith("洗车优惠券  5元"));
		shadowOf(l).performItemClick(0);
		// Picking a coupon sets result code 6, which answer() passes back to the wash screen.
		assertEquals(6, shadowOf(c).getResultCode());
		answer(a, ci, c);
		// 20 less the 5 coupon gives 15 payable.
		assertEquals("15", text(a, R.id.xieche_pay2).getText().toString());

		// No dialog has been shown, so device 2001 answered as usable.
		assertNull(ShadowDialog.getLatestDialog());
		pay(a, R.id.linearLayout_yu_e);
		waitToast("支付成功!");
		assertTrue(a.isFinishing());
		// Paying 15 from 200 leaves 185, saved locally as 185.00 and shown so on the profile
		// screen. The order fee 1500 is the 15 in hundredths.
		assertEquals("185.00", Tools.getString(app, "balance"));
		assertEquals(185.0, StubServer.state().member("1").balance, 0.001);
		assertEquals(1500, StubServer.state().washOrders.get(0).orderFee);
		MyInfoActivity my = start(MyInfoActivity.class, null);
		assertEquals("185.00", text(my, R.id.my_money).getText().toString());
	}

	@Test
	public void couponBeforeAmountStaysOffTheAmountTyped() {
		login();
		ErWeiMaRsultActivity a = wash("2001");
		click(a, R.id.xieche_youhui);
		Intent ci = next(a);
		CouponActivity c = start(CouponActivity.class, ci);
		ListView l = (ListView) c.findViewById(R.id.listView);
		waitFor("coupons", () -> l.getAdapter() != null && l.getCount() == 1);
		shadowOf(l).performItemClick(0);
		answer(a, ci, c);
		// A coupon chosen before any amount leaves the payable field empty; the discount applies
		// once an amount is typed, so 20 gives 15 and 30 gives 25.
		assertEquals("", text(a, R.id.xieche_pay2).getText().toString());
		text(a, R.id.xieche_pay).setText("20");
		assertEquals("15", text(a, R.id.xieche_pay2).getText().toString());
		text(a, R.id.xieche_pay).setText("30");
		assertEquals("25", text(a, R.id.xieche_pay2).getText().toString());
	}

	@Test
	public void vacuumFromHomePaysByBalance() {
		login();
		MainActivity home = start(MainActivity.class, null);
		// 3008 is a vacuum device, and the dust entry opens the same payment screen for it.
		text(home, R.id.main_devid).setText("3008");
		click(home, R.id.main_dust);
		Intent dust = next(home);
		assertEquals(ErWeiMaRsultActivity.class.getName(), dust.getComponent().getClassName());
		ErWeiMaRsultActivity a = start(ErWeiMaRsultActivity.class, dust);
		assertEquals("3008号吸尘机", text(a, R.id.xieche_shebei).getText().toString());
		text(a, R.id.xieche_pay).setText("10");
		pay(a, R.id.linearLayout_yu_e);
		waitToast("支付成功!");
		// 10 paid from 200 with no coupon leaves 190.
		assertEquals(190.0, StubServer.state().member("1").balance, 0.001);
	}

	@Test
	public void busyMissingOrUnreachableDeviceIsRefused() {
		login();
		ErWeiMaRsultActivity a = wash("2002");
		// 2002 answers busy; confirming the dialog goes back to the home screen, and pay shows the
		// same dialog again instead of paying.
		waitFor("busy", () -> inDialog("设备使用中，请重选择其他设备！") != null);
		inDialog("确定").performClick();
		assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
		click(a, R.id.pay);
		assertTrue(inDialog("设备使用中，请重选择其他设备！") != null);
		// 9999 is unknown to the server, and once the server is stopped, 2001 gets the network
		// dialog.
		wash("9999");
		waitFor("missing", () -> inDialog("设备不存在，请重新扫码输入设备号！") != null);
		StubServer.stop();
		wash("2001");
		waitFor("no answer", () -> inDialog("网络异常，请重新扫码输入设备号！") != null);
	}

	@Test
	public void amountChecksAndOtherPaymentsStayUnpaid() {
		login();
		ErWeiMaRsultActivity a = wash("2001");
		pay(a, R.id.linearLayout_yu_e);
		// An empty amount is refused before any request, so its toast is already the latest.
		assertEquals("请输入金额！", ShadowToast.getTextOfLatestToast());
		text(a, R.id.xieche_pay).setText("500");
		pay(a, R.id.linearLayout_yu_e);
		// 500 is more than the balance of 200.
		waitToast("余额不足");
		text(a, R.id.xieche_pay).setText("20");
		pay(a, R.id.linearLayout_wei_xin);
		// The other two payment rows end unpaid: the screen stays open, and no order is made nor
		// balance moved.
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		pay(a, R.id.linearLayout_zhi_fu_bao);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(a.isFinishing());
		assertTrue(StubServer.state().washOrders.isEmpty());
		assertEquals(200.0, StubServer.state().member("1").balance, 0.001);
	}
}

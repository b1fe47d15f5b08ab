/*
 * Opens NearbyParkDetailActivity the way the nearby list does and checks the loaded details,
 * collect toggling, price dialog, navigation, booking and the month-card application. Each test
 * logs in first. row() gets the intent from a real list click, and open() waits until the stall
 * count is filled before the test goes on. The server's collects and monthOrders lists are read to
 * confirm what each click sent. Server-down cases end each test.
 */
package com.valnenia.blf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.valnenia.blf.model.NearbyParkModel;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/** Park details opened from the nearby list: data, collect, price, navigate, book, month card. */
public class ParkDetailTest extends AppTest {

	/**
	 * Each test needs a location for the list order and a login so row clicks start the detail
	 * screen.
	 */
	@Before
	public void loggedIn() {
		located();
		login();
	}

	/** The intent the nearby list sends for this row (1 = nearest: park 2, then 1, 3). */
	private Intent row(int n) {
		NearbyParkActivity l = start(NearbyParkActivity.class, null);
		waitFor("rows", () -> NearbyParkTest.rows(l, R.id.park_name).size() == 5);
		// Given n = 2, this clicks the second nearest park, whose id is "1".
		shadowOf(NearbyParkTest.list(l)).performItemClick(n);
		return next(l);
	}

	private NearbyParkDetailActivity open(Intent i) {
		NearbyParkDetailActivity d = start(NearbyParkDetailActivity.class, i);
		// The stall count stays empty until the details answer has been applied, so a non-empty
		// count marks the screen as loaded.
		waitFor("details", () -> text(d, R.id.tv_count_stall).length() > 0);
		return d;
	}

	private static CheckBox box(NearbyParkDetailActivity d, int id) {
		return (CheckBox) d.findViewById(id);
	}

	/** A finger's tap: down and up, which a disabled view ignores. */
	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		// Down and up share the start time t, with the up 50 ms later, which forms a tap that an
		// enabled view turns into a click.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		// Runs the click and any work it posts on the main looper before the test checks the
		// result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void detailsCollectPriceNavigateBook() {
		// Seeds a collect entry so park 1 opens already checked; "1/3" in a later test pairs the
		// same way with park 3.
		StubServer.state().collects.add("1/1");
		NearbyParkDetailActivity d = open(row(2));
		CheckBox c = box(d, R.id.park_collect);
		waitFor("collected", c::isChecked);
		assertEquals(Arrays.asList(NearbyParkTest.XIHU, "300", "120", "杭州市下城区中山北路西湖文化广场", "每小时5元"),
				texts(d, R.id.park_name, R.id.tv_count_stall, R.id.tv_null_carstall, R.id.tv_park_address, R.id.tv_one_text));
		// Month card, wash and charging boxes reflect the park's features and are checked for this
		// park.
		assertTrue(box(d, R.id.park_month).isChecked() && box(d, R.id.park_wash).isChecked() && box(d, R.id.park_chong_dian).isChecked());
		// Each click flips the collect state on the server, and the toast confirms which way it
		// went.
		c.performClick();
		waitToast("已取消收藏");
		assertFalse(StubServer.state().collects.contains("1/1"));
		c.performClick();
		waitToast("收藏成功");
		assertTrue(StubServer.state().collects.contains("1/1"));
		click(d, R.id.park_price);
		assertNotNull(inDialog("不足一小时按一小时计,每小时5元,每天封顶40元"));
		click(d, R.id.btn_gps);
		// The map query puts latitude before longitude: 30.276,120.165.
		assertTrue(next(d).getData().toString().endsWith("?q=30.276,120.165"));
		click(d, R.id.btn_appoint);
		Intent book = next(d);
		assertEquals(YuYueCheChangActivity.class.getName(), book.getComponent().getClassName());
		assertEquals("1", ((NearbyParkModel.NearbyParkList) book.getSerializableExtra("TAG")).getId());
	}

	@Test
	public void monthCardAppliesForThePark() {
		NearbyParkDetailActivity d = open(row(2));
		CheckBox m = box(d, R.id.park_month);
		waitFor("month card park", m::isChecked);
		// A real tap, not performClick, so the box's enabled state decides whether the click
		// happens.
		tap(m);
		assertTrue(m.isChecked());
		Intent apply = next(d);
		assertEquals("1", apply.getStringExtra("id"));
		MonthCardActivity c = start(MonthCardActivity.class, apply);
		text(c, R.id.et_person).setText("张三");
		text(c, R.id.et_applymonth).setText("2");
		click(c, R.id.btn_apply);
		Intent[] o = new Intent[1];
		// Assigns inside the lambda to keep the matching intent; each next() consumes one started
		// activity until the order screen shows up.
		waitFor("order", () -> (o[0] = next(c)) != null && o[0].getComponent().getClassName().endsWith("ApplyDatailsAcitvity"));
		assertEquals(NearbyParkTest.XIHU, o[0].getStringExtra("parkName"));
		List<State.MonthOrder> orders = StubServer.state().monthOrders;
		State.MonthOrder s = orders.get(orders.size() - 1);
		assertEquals(s.orderNo, o[0].getStringExtra("orderNo"));
		// The order holds park 1, the plate, the typed person and the month count 2 as a number.
		assertEquals(Arrays.asList("1", "浙A12345", "张三", 2), Arrays.asList(s.parkid, s.carcode, s.person, s.applymonth));
		// not collected: the server's "停车场未被收藏" only unchecks the box
		assertFalse(box(d, R.id.park_collect).isChecked() || ShadowToast.showedToast("停车场未被收藏"));
	}

	@Test
	public void priceAndNavigationWithoutDetails() {
		// Id 99 is unknown to the server, so no details are loaded.
		NearbyParkDetailActivity d = start(NearbyParkDetailActivity.class, new Intent().putExtra("id", "99"));
		waitToast("停车场不存在");
		click(d, R.id.park_price);
		assertNotNull(inDialog("暂无收费详情"));
		// Clears what start queued, so next() below sees only what btn_gps starts.
		shadowOf(d).clearNextStartedActivities();
		click(d, R.id.btn_gps);
		assertNull(next(d));
	}

	@Test
	public void uncollectRefusedNoFeeTextUnbookableServerDown() {
		StubServer.state().collects.add("1/3");
		NearbyParkDetailActivity d = open(row(3));
		CheckBox c = box(d, R.id.park_collect);
		waitFor("collected", c::isChecked);
		// Removed on the server after the screen showed it checked, so the uncollect request is
		// refused.
		StubServer.state().collects.remove("1/3");
		c.performClick();
		waitToast("停车场未被收藏");
		click(d, R.id.park_price);
		assertNotNull(inDialog("暂无收费详情"));
		click(d, R.id.btn_appoint);
		waitToast("该停车场暂不支持预约");
		// no month cards here: the tick stays off and opens nothing
		shadowOf(d).clearNextStartedActivities();
		// Park 3 has no month card, so the tap leaves the box unchecked and starts nothing.
		tap(box(d, R.id.park_month));
		assertFalse(box(d, R.id.park_month).isChecked());
		assertNull(next(d));
		StubServer.stop();
		c.performClick();
		waitToast("网络异常");
		// After a failed request the box is enabled again and can be retried.
		assertTrue(c.isEnabled());
		// details and the collect check that get no answer each say 网络异常
		int shown = ShadowToast.shownToastCount();
		start(NearbyParkDetailActivity.class, new Intent().putExtra("id", "3"));
		waitFor("two toasts", () -> ShadowToast.shownToastCount() == shown + 2);
		assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
	}
}

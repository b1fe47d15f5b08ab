/*
 * Covers MyLoveCarActivity's car info and the lock screen. Type is chosen in a popup, and brand
 * and colour in picker activities whose results are fed back with answer. Saving sends all shown
 * fields, so one change keeps the others. LockCarActivity is driven by touch events through the
 * window onto a SliderRelativeLayout, where a drag from a ring to one end of the bar locks or
 * unlocks on the stub server. Further checks cover refusals for unauthenticated, unparked or
 * already authenticated cars, and a server that is down.
 */
package com.valnenia.blf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.Arrays;

import com.valnenia.blf.view.SliderRelativeLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/** My car info (type, brand, colour, update, lock); the slide-to-lock bar. */
public class MyLoveCarTest extends AppTest {

	@Test
	public void typeBrandColourUpdateTheCar() {
		login();
		MyLoveCarActivity m = loveCar("大众");
		assertEquals("小型车", text(m, R.id.tv_carstely).getText().toString());
		click(m, R.id.ll_carstely);
		PopupWindow p = shadowOf(app).getLatestPopupWindow();
		p.getContentView().findViewById(R.id.btn_yellcar).performClick();
		assertEquals("黄牌车", text(m, R.id.tv_carstely).getText().toString());
		// a save after one change keeps what the screen shows of the rest
		click(m, R.id.rl_updateCarInfo);
		waitToast("资料修改成功!");
		State.Car c = StubServer.state().car("浙A12345");
		// The colour is stored as hex without the leading '#'.
		assertEquals(Arrays.asList("大众", "黄牌车", "3366FF"), Arrays.asList(c.car_brand, c.car_size, c.car_color));
		ShadowToast.reset();

		MyLoveCarActivity again = loveCar("大众");
		click(again, R.id.ll_carsort);
		// The brand picker starts from the intent the click produced, and its result is handed
		// back with answer.
		Intent req = next(again);
		CarSortSearchActivity brands = start(CarSortSearchActivity.class, req);
		ListView lv = brands.findViewById(R.id.listView);
		// The brand at row 1 is read before the tap so the shown brand can be compared against it.
		String brand = lv.getItemAtPosition(1).toString();
		shadowOf(lv).performItemClick(1);
		answer(again, req, brands);
		assertEquals(brand, text(again, R.id.tv_brand).getText().toString());

		click(again, R.id.ll_carColor);
		req = next(again);
		SelectColorActivity colours = start(SelectColorActivity.class, req);
		// The colour cell is found by its tag. After the answer the swatch is black and the save
		// stores "000000".
		colours.getWindow().getDecorView().findViewWithTag("#000000").performClick();
		answer(again, req, colours);
		assertEquals(Color.BLACK, ((ColorDrawable) again.findViewById(R.id.iv_color).getBackground()).getColor());

		click(again, R.id.rl_updateCarInfo);
		waitToast("资料修改成功!");
		assertEquals(Arrays.asList(brand, "黄牌车", "000000"), Arrays.asList(c.car_brand, c.car_size, c.car_color));
	}

	/** Drags through the window, from the ring's centre to toX of the bar, as a finger does. */
	private static void slide(LockCarActivity l, int ring, float toX) {
		SliderRelativeLayout s = l.findViewById(R.id.slider_lock);
		View r = s.findViewById(ring);
		int[] at = new int[2];
		s.getLocationInWindow(at);
		// The ring's centre in window coordinates is the slider's window position plus the ring's
		// offset in the slider plus half the ring's size. Move and up then go to toX from the
		// slider's left edge at the same y.
		float x = at[0] + r.getX() + r.getWidth() / 2f, y = at[1] + r.getY() + r.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		l.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, at[0] + toX, y, 0));
		l.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, at[0] + toX, y, 0));
	}

	private static float right(LockCarActivity l) {
		// Two pixels short of the width keeps the finger inside the bar's right end.
		return l.findViewById(R.id.slider_lock).getWidth() - 2;
	}

	@Test
	public void lockedCarShowsLockedWhenReopened() {
		login();
		// A non-empty authentication_id makes the car count as authenticated.
		StubServer.state().car("浙A12345").authentication_id = "90";
		MyLoveCarActivity m = loveCar("大众");
		assertEquals("已认证", text(m, R.id.tv_authentication).getText().toString());
		click(m, R.id.ll_go_lockcar);
		Intent i = next(m);
		assertEquals(LockCarActivity.class.getName(), i.getComponent().getClassName());
		LockCarActivity l = start(LockCarActivity.class, null);
		waitFor("state", () -> "未锁车".equals(text(l, R.id.tv_lock_state).getText().toString()));
		slide(l, R.id.lock1, right(l));
		waitToast("锁车成功");
		assertEquals(1, StubServer.state().car("浙A12345").status);
		assertEquals("已锁车", text(l, R.id.tv_lock_state).getText().toString());
		MyLoveCarActivity again = loveCar("大众");
		assertEquals("已锁车", text(again, R.id.tv_lockcar).getText().toString());
	}

	@Test
	public void sliderUnlocksFromTheLockedRingOnly() {
		login("13800000002", "654321");
		LockCarActivity l = start(LockCarActivity.class, null);
		waitFor("state", () -> "已锁车".equals(text(l, R.id.tv_lock_state).getText().toString()));
		// While locked, a drag from lock1 does nothing (no "锁车成功" toast); dragging no_lock to x 2
		// unlocks.
		slide(l, R.id.lock1, right(l));
		slide(l, R.id.no_lock, 2);
		waitToast("解锁成功");
		assertFalse(ShadowToast.showedToast("锁车成功"));
		assertEquals(0, StubServer.state().car("浙A88888").status);
		assertEquals("未锁车", text(l, R.id.tv_lock_state).getText().toString());
		slide(l, R.id.lock1, right(l));
		waitFor("locked", () -> StubServer.state().car("浙A88888").status == 1);
		// the caller then reports unlocked (0): a drag from the unlocked ring locks again
		StubServer.state().car("浙A88888").status = 0;
		((SliderRelativeLayout) l.findViewById(R.id.slider_lock)).status(0);
		// Once the slider is told status 0 directly, a drag from lock1 locks again.
		slide(l, R.id.lock1, right(l));
		waitFor("locked again", () -> StubServer.state().car("浙A88888").status == 1);
	}

	@Test
	public void lockAndAuthFollowTheCarState() {
		login();
		MyLoveCarActivity m = loveCar("大众");
		click(m, R.id.ll_go_lockcar);
		waitToast("未认证车辆，请提交资料认证！");
		assertEquals(AttestaInfoComitActivity.class.getName(), next(m).getComponent().getClassName());

		// Clearing isLogin lets the second account log in.
		com.valnenia.blf.util.Tools.saveBoolean(app, "isLogin", false);
		login("13800000002", "654321");
		MyLoveCarActivity m2 = loveCar("丰田");
		assertEquals("已锁车", text(m2, R.id.tv_lockcar).getText().toString());
		shadowOf(m2).clearNextStartedActivities();
		click(m2, R.id.ll_go_lockcar);
		// The second car is already locked but not parked, so locking is refused, authentication
		// is refused, and no screen opens.
		waitToast("车辆未停车，请入场停车后再进行锁车操作!");
		click(m2, R.id.ll_auth);
		waitToast("车辆已认证，不能重复认证!");
		assertNull(next(m2));

		StubServer.stop();
		// With the server down, opening the screen shows the network toast.
		start(MyLoveCarActivity.class, null);
		waitToast("网络异常");
	}
}

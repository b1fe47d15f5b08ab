/*
 * Tests the parking booking screen in two modes. Opened from the map popup's book button, it makes
 * a new booking; opened with a booking id, it shows an existing one. The helpers log in and tap a
 * park by latitude on the map, and search a dialog's views for a picker class. They also set
 * tomorrow's date and a time in the picker that a time field opens. Results are checked against
 * screen texts, toasts and the bookings the stub server holds.
 */
package com.valnenia.blf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;
import stubserver.StubServer;

/** Booking screen from the map's popup (fee estimate, time checks) and by booking id (details, navigation). */
public class BookingTest extends AppTest {

	/**
	 * The latitude chooses which park is tapped, and the popup returned holds the button that
	 * starts the booking screen.
	 */
	private YuYueCheChangActivity book(double lat) {
		login();
		MapActivity m = start(MapActivity.class, null);
		MapTest.tap(m, lat).findViewById(R.id.btn_appoint).performClick();
		return start(YuYueCheChangActivity.class, next(m));
	}

	/**
	 * Depth-first search that returns the first view of the class, the root included, or null when
	 * none matches.
	 */
	private static <T extends View> T find(View v, Class<T> c) {
		if (c.isInstance(v)) {
			return c.cast(v);
		}
		// The loop condition also guards the cast: a view that is not a group has no children to
		// visit.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), c);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** Picks tomorrow h:min in the time picker this view opens. */
	private static void pick(Activity a, int id, int h, int min) {
		click(a, id);
		Dialog d = ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		// The date is set to tomorrow so the chosen hour lies after the current time, whatever
		// time the test runs.
		c.add(Calendar.DAY_OF_MONTH, 1);
		find(d.getWindow().getDecorView(), DatePicker.class).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		TimePicker t = find(d.getWindow().getDecorView(), TimePicker.class);
		t.setHour(h);
		t.setMinute(min);
		// button1 is the dialog's positive button; idling the main looper then runs the updates
		// the choice posts before the helper returns.
		d.findViewById(android.R.id.button1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void feeEstimateFromPickedTimesThenBookingPaidFromBalance() {
		YuYueCheChangActivity b = book(30.276);
		assertEquals(Arrays.asList("预约停车", NearbyParkTest.XIHU, "浙A12345", "¥10.0"),
				texts(b, R.id.top_center, R.id.textView_name, R.id.textView__che_pai, R.id.textView_ding_jin));
		pick(b, R.id.textView_start_time, 10, 0);
		// With only the start picked, the screen reports the start as later than the end.
		waitToast("开始时间大于于结束时间");
		pick(b, R.id.textView_end_time, 13, 30);
		// 3.5 h started hours at park 1's 5 an hour
		waitFor("fee", () -> text(b, R.id.textView_yu_ji).getText().toString().equals("¥20.00"));
		assertTrue(text(b, R.id.textView_end_time).getText().toString().endsWith(" 13:30"));
		// Intents started earlier are cleared so the booked check below sees only the one started
		// after payment.
		shadowOf(b).clearNextStartedActivities();
		click(b, R.id.button);
		// Pays through the balance row of the popup the application showed last.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.linearLayout_yu_e).performClick();
		waitToast("支付成功");
		Intent[] o = new Intent[1];
		// The one-slot array lets the lambda keep the intent it read, because next() removes it
		// from the queue.
		waitFor("booked", () -> (o[0] = next(b)) != null);
		assertEquals(MyCarActivity.class.getName(), o[0].getComponent().getClassName());
		State.Booking s = StubServer.state().bookings.get(StubServer.state().bookings.size() - 1);
		// The last booking holds park 1, the plate, the fee as text and the deposit of 10.
		assertEquals(Arrays.asList("1", "浙A12345", "20.00", 10.0), Arrays.asList(s.parkId, s.appoint_carPlate, s.park_fee, s.appoint_money));
		assertTrue(s.start_time.endsWith(" 10:00") && s.end_time.endsWith(" 13:30"));
	}

	@Test
	public void fullParkAnswerAndEqualTimes() {
		// The park at 30.244 answers full with a toast, and the time checks still run afterwards.
		YuYueCheChangActivity b = book(30.244);
		waitToast("车位已满");
		pick(b, R.id.textView_start_time, 10, 0);
		pick(b, R.id.textView_end_time, 10, 0);
		// Equal start and end times get their own message, apart from the start-after-end one.
		waitToast("开始时间等于结束时间");
	}

	@Test
	public void detailsByIdAndNavigation() {
		// Opening with an id loads an existing booking, so the title reads details and the button
		// navigates.
		YuYueCheChangActivity b = start(YuYueCheChangActivity.class, new Intent().putExtra("id", "21"));
		waitFor("details", () -> text(b, R.id.textView_yu_ji).getText().toString().equals("¥6.00"));
		assertEquals(Arrays.asList("预约详情", NearbyParkTest.HUANGLONG, "2026-07-15 10:00", "2026-07-15 12:00", "浙A12345", "¥5.0", "导航"),
				texts(b, R.id.top_center, R.id.textView_name, R.id.textView_start_time, R.id.textView_end_time,
						R.id.textView__che_pai, R.id.textView_ding_jin, R.id.button));
		click(b, R.id.button);
		// The navigation intent's query ends with the park's coordinates, 30.27,120.13.
		assertTrue(next(b).getData().toString().endsWith("?q=30.27,120.13"));
	}

	@Test
	public void unknownBookingNavigatesNowhere() {
		// Id 99 has no booking; earlier intents are cleared so the check can show that the button
		// starts nothing.
		YuYueCheChangActivity b = start(YuYueCheChangActivity.class, new Intent().putExtra("id", "99"));
		waitToast("预约不存在");
		shadowOf(b).clearNextStartedActivities();
		click(b, R.id.button);
		assertNull(next(b));
	}
}

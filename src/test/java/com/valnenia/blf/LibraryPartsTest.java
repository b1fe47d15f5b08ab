/*
 * Exercises helper code that needs no server. This covers the countdown formatter and its
 * one-second tick loop, both driven by Robolectric's main-looper clock. It also covers the two
 * activity registries (MainApplication's list and the ExitApplication singleton) and an
 * input-connection wrapper, loaded by reflection, that accepts only Chinese text. The ticker test
 * depends on call order: the text view and start time are registered under the same index 3 before
 * setStartTime, and stop() must run last so later idling changes nothing.
 */
package com.valnenia.blf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import com.valnenia.blf.listener.RequestFinishListener;
import com.valnenia.blf.util.ExitApplication;
import com.valnenia.blf.util.TickerTimeUtils;
import com.valnenia.blf.util.Tools;

import java.lang.reflect.Constructor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** TickerTimeUtils, the activity stacks, mInputConnecttion's filter. */
public class LibraryPartsTest extends AppTest {

	@Test
	public void tickerFormatsAndTicks() {
		// 3723000 ms is 1 h 2 min 3 s, giving "01:02:03". 90061000 ms is 1 day 1 h 1 min 1 s,
		// where the day form drops the seconds. A negative input falls back to zeros.
		assertEquals("01:02:03", TickerTimeUtils.showTimeCount(3723000));
		assertEquals("1天 1:01", TickerTimeUtils.showTimeCount(90061000));
		assertEquals("00:00:00", TickerTimeUtils.showTimeCount(-1));
		assertEquals("01小时02分03秒", TickerTimeUtils.showDayAndMine(3723000));
		assertEquals("1天 1小时01分", TickerTimeUtils.showDayAndMine(90061000));

		TextView tv = new TextView(app);
		TickerTimeUtils.setTextView(tv, 3);
		// The start time is formatted 3723000 ms in the past, so the first paint already reads
		// 01:02:03 elapsed.
		TickerTimeUtils.setPosition(3, Tools.getFormatedDateTime("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis() - 3723000));
		// A one-element array lets the anonymous listener count calls while the captured variable
		// stays effectively final.
		int[] refreshed = {0};
		RequestFinishListener l = new RequestFinishListener() {
			@Override
			public void onsuccess(String result) {
				refreshed[0]++;
			}

			@Override
			public void onFail(String msg) {
			}
		};
		TickerTimeUtils.setStartTime(l);
		assertEquals("01:02:03", tv.getText().toString());
		// a tick each whole second; the listener on tick 5, then every 10
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		// Three idle seconds stay short of the fifth tick, so the listener has not yet run.
		assertEquals(0, refreshed[0]);
		// Blanking the text proves the next tick rewrites it; one more second later the elapsed
		// time reads 01:02:0x.
		tv.setText("");
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals(1, refreshed[0]);
		assertTrue(tv.getText().toString().startsWith("01:02:0"));
		// Ten more seconds reach tick 15, the next listener call.
		shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
		assertEquals(2, refreshed[0]);
		// a second start while the loop runs keeps one loop (tick 25 only); stop() ends it
		TickerTimeUtils.setStartTime(l);
		// A second loop would add extra calls; over ten seconds the count grows by exactly one.
		shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
		assertEquals(3, refreshed[0]);
		TickerTimeUtils.stop();
		tv.setText("");
		// After stop() neither the count nor the blanked text changes.
		shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
		assertEquals(3, refreshed[0]);
		assertEquals("", tv.getText().toString());
	}

	@Test
	public void activityStacks() {
		MainApplication m = (MainApplication) app;
		Activity x = start(xieYActivity.class, null), a = start(AgreementActivity.class, null);
		Activity b = start(AboutUsActivity.class, null), x2 = start(xieYActivity.class, null);
		// Two xieYActivity instances are registered, so removal by class is checked against both
		// of them.
		for (Activity i : new Activity[] {x, a, b, x2}) {
			m.addActivity(i);
		}
		assertSame(a, m.getActivity(AgreementActivity.class));
		// Lookup by class returns the first registered instance, x rather than x2.
		assertSame(x, m.getActivity(xieYActivity.class));
		m.removeActivity(xieYActivity.class);
		assertTrue(x.isFinishing() && x2.isFinishing());
		assertNull(m.getActivity(xieYActivity.class));
		// finishOthers finishes every registered activity except a and drops them from lookup.
		m.finishOthers(a);
		assertTrue(b.isFinishing());
		assertFalse(a.isFinishing());
		assertSame(a, m.getActivity(AgreementActivity.class));
		assertNull(m.getActivity(AboutUsActivity.class));

		// ExitApplication: every screen registers itself in onCreate
		ExitApplication e = ExitApplication.getInstanse();
		Activity c = start(AgreementActivity.class, null), d = start(SettingActivity.class, null);
		assertSame(d, e.getTopActivity());
		e.exitLastActivity();
		e.exitActivity();
		assertTrue(c.isFinishing());
		assertFalse(d.isFinishing());
	}

	@Test
	public void inputFilterTakesOnlyChinese() throws Exception {
		EditText t = new EditText(app);
		// The class is loaded by name and its constructor opened with setAccessible, so the test
		// works without compile-time access to it.
		Constructor<?> k = Class.forName("com.valnenia.blf.view.mInputConnecttion").getConstructor(InputConnection.class, boolean.class);
		k.setAccessible(true);
		InputConnection ic = (InputConnection) k.newInstance(t.onCreateInputConnection(new EditorInfo()), true);
		// The wrapper sits over the EditText's own connection. Accepted text reaches the field;
		// text containing a Latin letter, or empty text, returns false and leaves the field at
		// "浙江".
		assertTrue(ic.commitText("浙江", 1));
		assertFalse(ic.commitText("浙A", 1));
		assertFalse(ic.commitText("", 1));
		assertEquals("浙江", t.getText().toString());
	}
}

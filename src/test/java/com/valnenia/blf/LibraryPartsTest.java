package com.valnenia.blf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.valnenia.blf.listener.RequestFinishListener;
import com.valnenia.blf.util.ExitApplication;
import com.valnenia.blf.util.HttpReqListener;
import com.valnenia.blf.util.HttpUrlUtils;
import com.valnenia.blf.util.TickerTimeUtils;
import com.valnenia.blf.util.Tools;

import java.lang.reflect.Constructor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import stubserver.State;
import stubserver.StubServer;

/** Job 21 (part): TickerTimeUtils, HttpUrlUtils's URLs, the activity stacks, mInputConnecttion's filter. */
public class LibraryPartsTest extends AppTest {

	interface Post {
		void post(Context c, Object tag, RequestParams p, HttpReqListener l);
	}

	/** The server's answer: the body, or "fail:" + msg. */
	private String ask(Post call, Object... kv) {
		RequestParams p = new RequestParams();
		for (int i = 0; i < kv.length; i += 2) {
			p.put((String) kv[i], kv[i + 1]);
		}
		String[] out = new String[1];
		call.post(app, "t", p, new HttpReqListener() {
			@Override
			public void onSucces(Object tag, String result) {
				out[0] = result;
			}

			@Override
			public void onFail(Object tag, String msg) {
				out[0] = "fail:" + msg;
			}
		});
		waitFor("answer", () -> out[0] != null);
		return out[0];
	}

	private static void has(String answer, String part) {
		assertTrue(answer, answer.contains(part));
	}

	@Test
	public void helpersPostToTheirPaths() {
		State st = StubServer.state();
		has(ask(HttpUrlUtils::doIsCollect, "memberId", "1", "parkId", "2"), "停车场已收藏");
		has(ask(HttpUrlUtils::doDeletCollect, "memberId", "1", "parkId", "2"), "已取消收藏");
		assertTrue(st.collects.isEmpty());
		has(ask(HttpUrlUtils::doGetIsAppointment, "parkId", "2"), "fail:该车场不支持预约");
		has(ask(HttpUrlUtils::doAppointParkInfo, "memberId", "1", "parkId", "1", "appointCarplate", "浙B00001"), "fail:请选择正确的开始时间和结束时间");
		has(ask(HttpUrlUtils::doGetAppointmentDetails, "appointId", "21"), "黄龙体育中心停车场");
		has(ask((c, t, p, l) -> HttpUrlUtils.doGetDataList(c, t, p, l, 7), "memberId", "1"), "\"id\":\"21\"");
		has(ask(HttpUrlUtils::doGetParkFee_Yu_Ji, "parkId", "1", "inTime", "2026-07-01 08:00", "outTime", "2026-07-01 10:30"), "\"data\":\"15.00\"");
		has(ask(HttpUrlUtils::doPayParkFeeForYuE, "memberId", "1", "fee", "10", "parkId", "1"), "\"data\":\"190.00\"");
		has(ask(HttpUrlUtils::doGetMessageList, "phone", PHONE), "月卡审核通过");
		has(ask(HttpUrlUtils::doReadMessage, "pushInfoId", "1"), "已读");
		assertEquals(1, st.messages.get(0).type);
		has(ask(HttpUrlUtils::doParkUpload, "memberId", "1", "parkName", "新车位"), "上传成功");
		has(ask(HttpUrlUtils::doGetUpLoadParkList, "memberId", "1"), "新车位");
		has(ask(HttpUrlUtils::doUploadSpaceImg, "memberId", "1", "spaceNo", "B1-001"), "upload/space/1.jpg");
		assertEquals("B1-001", st.member("1").spaceNo);
		has(ask(HttpUrlUtils::getMonthCardOrder, "orderNo", "MC20260701100000001"), "西湖文化广场停车场");
		has(ask((c, t, p, l) -> HttpUrlUtils.doGetDataForUrl(c, t, p, l, 3, 0), "memberId", "1"), "pay?orderNo=P20260720090000002");
	}

	@Test
	public void tickerFormatsAndTicks() {
		assertEquals("01:02:03", TickerTimeUtils.showTimeCount(3723000));
		assertEquals("1天 1:01", TickerTimeUtils.showTimeCount(90061000));
		assertEquals("00:00:00", TickerTimeUtils.showTimeCount(-1));
		assertEquals("01小时02分03秒", TickerTimeUtils.showDayAndMine(3723000));
		assertEquals("1天 1小时01分", TickerTimeUtils.showDayAndMine(90061000));

		TextView tv = new TextView(app);
		TickerTimeUtils.setTextView(tv, 3);
		TickerTimeUtils.setPosition(3, Tools.getFormatedDateTime("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis() - 3723000));
		int[] refreshed = {0};
		TickerTimeUtils.setStartTime(new RequestFinishListener() {
			@Override
			public void onsuccess(String result) {
				refreshed[0]++;
			}

			@Override
			public void onFail(String msg) {
			}
		});
		assertEquals("01:02:03", tv.getText().toString());
		// a tick each whole second; the listener on tick 5, then every 10
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		assertEquals(0, refreshed[0]);
		tv.setText("");
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals(1, refreshed[0]);
		assertTrue(tv.getText().toString().startsWith("01:02:0"));
		shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
		assertEquals(2, refreshed[0]);
	}

	@Test
	public void activityStacks() {
		MainApplication m = (MainApplication) app;
		Activity x = start(xieYActivity.class, null), a = start(AgreementActivity.class, null);
		Activity b = start(AboutUsActivity.class, null), x2 = start(xieYActivity.class, null);
		for (Activity i : new Activity[] {x, a, b, x2}) {
			m.addActivity(i);
		}
		assertSame(a, m.getActivity(AgreementActivity.class));
		assertSame(x, m.getActivity(xieYActivity.class));
		m.removeActivity(xieYActivity.class);
		assertTrue(x.isFinishing() && x2.isFinishing());
		assertNull(m.getActivity(xieYActivity.class));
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
		Constructor<?> k = Class.forName("com.valnenia.blf.view.mInputConnecttion").getConstructor(InputConnection.class, boolean.class);
		k.setAccessible(true);
		InputConnection ic = (InputConnection) k.newInstance(t.onCreateInputConnection(new EditorInfo()), true);
		assertTrue(ic.commitText("浙江", 1));
		assertFalse(ic.commitText("A", 1));
		assertFalse(ic.commitText("浙A", 1));
		assertFalse(ic.commitText("", 1));
		assertEquals("浙江", t.getText().toString());
	}
}

/*
 * Walks the info screens reachable from SetActivity and checks each one's title and body text. For
 * a linked screen, a tap must produce an intent naming the expected activity, and that same intent
 * then starts it. The text page (fed by the "flog" extra) and the dust page are started directly.
 */
package com.valnenia.blf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;

/** About, agreement, the text page (SettingActivity) and the dust page. */
public class InfoPagesTest extends AppTest {

	/**
	 * Clicks v and checks by full class name that the intent then reported for from targets c. It
	 * starts c with that same intent, so any extras set by the click reach the new screen.
	 */
	private <T extends Activity> T follow(Activity from, View v, Class<T> c) {
		v.performClick();
		Intent i = next(from);
		assertEquals(c.getName(), i.getComponent().getClassName());
		return start(c, i);
	}

	@Test
	public void aboutAgreementTextAndDustPages() {
		SetActivity s = start(SetActivity.class, null);
		AboutUsActivity a = follow(s, s.findViewById(R.id.about_us), AboutUsActivity.class);
		assertEquals(Arrays.asList("关于我们", "版本号：1.0"), texts(a, R.id.top_center, R.id.about_version));
		// The agreement link is found by its visible text in the decor view, not by an id.
		xieYActivity x = follow(a, find(a.getWindow().getDecorView(), "用户协议"), xieYActivity.class);
		assertEquals(Arrays.asList("用户协议", app.getString(R.string.user_agreement)), texts(x, R.id.top_center, R.id.tv_agreement));
		AgreementActivity b = follow(s, s.findViewById(R.id.relativeLayout_shuoming), AgreementActivity.class);
		assertEquals(Arrays.asList("购买说明", app.getString(R.string.buy_explain)), texts(b, R.id.top_center, R.id.tv_agreement));

		// The page shows whatever string arrives under "flog", so a test string round-trips into
		// R.id.textView.
		SettingActivity t = start(SettingActivity.class, new Intent().putExtra("flog", "暂停服务通知"));
		assertEquals("暂停服务通知", text(t, R.id.textView).getText().toString());

		// registered for the host; the home 吸尘 entry pays a vacuum machine (CarWashTest)
		DustCollectionActivity d = start(DustCollectionActivity.class, null);
		assertTrue(find(d.getWindow().getDecorView(), "吸尘服务").isShown());
	}
}

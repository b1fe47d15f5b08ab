package com.valnenia.blf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnenia.blf.util.Tools;

import org.junit.Test;

/** Job 20: about, agreement, the text page (SettingActivity) and the dust page. */
public class InfoPagesTest extends AppTest {

	/** The view showing exactly this text, or null. */
	private static View find(View v, String s) {
		if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) {
			return v;
		}
		View f = null;
		for (int i = 0; f == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			f = find(((ViewGroup) v).getChildAt(i), s);
		}
		return f;
	}

	private <T extends Activity> T follow(Activity from, int id, Class<T> c) {
		click(from, id);
		Intent i = next(from);
		assertEquals(c.getName(), i.getComponent().getClassName());
		return start(c, i);
	}

	@Test
	public void aboutOpensUserAgreement() {
		SetActivity s = start(SetActivity.class, null);
		AboutUsActivity a = follow(s, R.id.about_us, AboutUsActivity.class);
		assertEquals("关于我们", text(a, R.id.top_center).getText().toString());
		assertEquals("版本号：1.0", text(a, R.id.about_version).getText().toString());
		find(a.getWindow().getDecorView(), "用户协议").performClick();
		Intent i = next(a);
		assertEquals(xieYActivity.class.getName(), i.getComponent().getClassName());
		xieYActivity x = start(xieYActivity.class, i);
		assertEquals("用户协议", text(x, R.id.top_center).getText().toString());
		assertEquals(app.getString(R.string.user_agreement), text(x, R.id.tv_agreement).getText().toString());
	}

	@Test
	public void buyExplainFromSettings() {
		SetActivity s = start(SetActivity.class, null);
		AgreementActivity a = follow(s, R.id.relativeLayout_shuoming, AgreementActivity.class);
		assertEquals("购买说明", text(a, R.id.top_center).getText().toString());
		assertEquals(app.getString(R.string.buy_explain), text(a, R.id.tv_agreement).getText().toString());
		click(a, R.id.top_left);
		assertTrue(a.isFinishing());
	}

	@Test
	public void textPageShowsFlog() {
		SettingActivity a = start(SettingActivity.class, new Intent().putExtra("flog", "暂停服务通知"));
		assertEquals("暂停服务通知", text(a, R.id.textView).getText().toString());
	}

	@Test
	public void dustPageOpensFromHome() {
		Tools.saveBoolean(app, "isLogin", true);
		MainActivity home = start(MainActivity.class, null);
		DustCollectionActivity d = follow(home, R.id.main_dust, DustCollectionActivity.class);
		assertTrue(find(d.getWindow().getDecorView(), "吸尘机已就绪").isShown());
	}
}

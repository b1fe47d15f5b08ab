package com.valnenia.blf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.valnenia.blf.util.Tools;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The app starts as its host starts it. */
public class AppStartTest extends AppTest {

	@Test
	public void launcherShowsHomeAndSavesTheFix() {
		setFix(30.2741, 120.1551);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(app, MainActivity.class.getName());
		MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		// the location client reports again after its 10 s span
		shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
		assertEquals(30.2741, MainApplication.getLatitude(), 1e-6);
		assertEquals(120.1551, MainApplication.getLongitude(), 1e-6);

		// entries open the first commit's screens; one that needs login asks for it first
		home.findViewById(R.id.main_nearby).performClick();
		assertEquals(NearbyParkActivity.class.getName(), next(home).getComponent().getClassName());
		((android.widget.EditText) home.findViewById(R.id.main_devid)).setText("2001");
		Tools.saveBoolean(app, "isLogin", true);
		home.findViewById(R.id.main_wash).performClick();
		Intent wash = next(home);
		assertEquals(ErWeiMaRsultActivity.class.getName(), wash.getComponent().getClassName());
		assertEquals("2001", wash.getStringExtra("shebeihao"));
		assertEquals(1, wash.getIntExtra("equipmentFlag", 0));
		assertTrue(wash.getBooleanExtra("flag", false));
	}
}

/*
 * Drives SetActivity: auto-pay toggling against the server, cache size and clearing, the version
 * check with its market or in-app download, and logout. The JPush shadow records the aliases set,
 * so logout can be checked for clearing it. The download tests use the picker grid in a.picWindow
 * and then wait on toasts, the progress dialog and the wake lock.
 */
package com.valnenia.blf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.PowerManager;
import android.widget.GridView;
import android.widget.ToggleButton;

import com.valnenia.blf.util.Tools;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/** Settings (auto-pay, cache, version check and download, logout). */
@Config(shadows = LoginTest.ShadowJPush.class)
public class SettingsTest extends AppTest {

	@Test
	public void autoPayShownAndToggled() {
		login();
		State.Member m = StubServer.state().member("1");
		// Set on the server before the screen opens, so the toggle starts checked.
		m.autoPay = 1;
		SetActivity a = start(SetActivity.class, null);
		ToggleButton t = (ToggleButton) a.findViewById(R.id.toggleButton);
		waitFor("status", t::isChecked);
		t.performClick();
		// Each click sends the new state and mirrors the answer in the isAuto preference.
		waitToast("已关闭自动支付");
		assertEquals(0, m.autoPay);
		assertFalse(Tools.getBoolean(app, "isAuto"));
		t.performClick();
		waitToast("已开启自动支付");
		assertEquals(1, m.autoPay);
		assertTrue(Tools.getBoolean(app, "isAuto"));
		// turned off elsewhere meanwhile: the server's refusal clears the stored flag
		m.autoPay = 0;
		t.performClick();
		waitToast("未开启自动支付");
		assertFalse(Tools.getBoolean(app, "isAuto"));
	}

	@Test
	public void cacheSizeShownAndCleared() throws Exception {
		File f = new File(app.getCacheDir(), "img");
		// 2 << 20 is 2,097,152 bytes, exactly 2 MB, shown as 2M.
		Files.write(f.toPath(), new byte[2 << 20]);
		SetActivity a = start(SetActivity.class, null);
		assertEquals("2M", text(a, R.id.cacheSize_tv).getText().toString());
		click(a, R.id.cacheSize_rl);
		inDialog("确定").performClick();
		assertEquals("", text(a, R.id.cacheSize_tv).getText().toString());
		assertFalse(f.exists());
		// under 1K ("0K") shows blank
		Files.write(f.toPath(), new byte[500]);
		assertEquals("", text(start(SetActivity.class, null), R.id.cacheSize_tv).getText().toString());
	}

	@Test
	public void newerVersionMarketOrDownloadRefusedUnsigned() {
		PackageInfo market = new PackageInfo();
		market.packageName = "com.qihoo.appstore";
		// With this market app installed, the grid offers it at position 0 and in-app update at
		// position 1.
		shadowOf(app.getPackageManager()).installPackage(market);
		SetActivity a = start(SetActivity.class, null);
		waitFor("version", () -> "软件有更新".equals(text(a, R.id.tv_is_have_update).getText().toString()));
		assertEquals("当前已是最新版", text(a, R.id.tv_visoncode).getText().toString());
		click(a, R.id.geng_xin);
		assertTrue(a.picWindow.isShowing());
		GridView g = (GridView) a.picWindow.getContentView().findViewById(R.id.image_gv);
		assertEquals(2, g.getCount());
		assertEquals("应用内更新", ((Map<?, ?>) g.getItemAtPosition(1)).get("markPackgeName"));
		g.performItemClick(null, 0, 0);
		Intent i = next(a);
		// The market intent opens this app's page and is bound to the installed market package.
		assertEquals("market://details?id=com.valnenia.blf", i.getDataString());
		assertEquals("com.qihoo.appstore", i.getPackage());
		assertFalse(a.picWindow.isShowing());

		click(a, R.id.geng_xin);
		g = (GridView) a.picWindow.getContentView().findViewById(R.id.image_gv);
		// Position 1 is the in-app download, which needs the 确认 dialog.
		g.performItemClick(null, 1, 1);
		inDialog("确认").performClick();
		ProgressDialog pd = (ProgressDialog) ShadowDialog.getLatestDialog();
		waitToast("下载失败！");
		// the whole file came, but it is not signed as the app is: deleted, no install
		assertEquals(100, pd.getProgress());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "Sxk.apk").exists());
		assertNull(next(a));
	}

	@Test
	public void secondDownloadRunsAndCancelReleasesWakeLock() {
		SetActivity a = start(SetActivity.class, null);
		waitFor("version", () -> "软件有更新".equals(text(a, R.id.tv_is_have_update).getText().toString()));
		// Three downloads in a row: the first two finish with the failure toast, and the third is
		// cancelled.
		for (int n = 1; n <= 3; n++) {
			click(a, R.id.geng_xin);
			GridView g = (GridView) a.picWindow.getContentView().findViewById(R.id.image_gv);
			g.performItemClick(null, g.getCount() - 1, 0);
			inDialog("确认").performClick();
			PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
			// The wake lock is held while a download runs and must be let go however it ends.
			assertTrue(lock.isHeld());
			if (n == 3) {
				// cancelled by the user: no result, the wake lock is let go
				ShadowDialog.getLatestDialog().cancel();
			} else {
				// a later download on the same worker thread runs as the first did
				int shown = ShadowToast.shownToastCount();
				waitFor("download " + n, () -> ShadowToast.shownToastCount() > shown);
				assertEquals("下载失败！", ShadowToast.getTextOfLatestToast());
			}
			waitFor("lock released", () -> !lock.isHeld());
		}
	}

	@Test
	public void logoutBackToLogin() {
		login();
		SetActivity a = start(SetActivity.class, null);
		click(a, R.id.out_btn);
		inDialog("确定").performClick();
		assertEquals("", Tools.getString(app, "id"));
		assertFalse(Tools.getBoolean(app, "isLogin"));
		// Logout sets an empty JPush alias.
		assertEquals("", LoginTest.ShadowJPush.aliases.get(LoginTest.ShadowJPush.aliases.size() - 1));
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}

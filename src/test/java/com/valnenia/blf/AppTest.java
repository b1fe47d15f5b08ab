package com.valnenia.blf;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.loopj.android.http.AsyncHttpClient;
import com.valnenia.blf.util.HttpUtils;

import stubserver.StubServer;

/** Base of the app's tests: the server stand-in, a location fix, login and waiting for answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/** Seed member 1 (stubs/server/resources/stubserver/seed.json). */
	protected static final String PHONE = "13800000001", PASSWORD = "123456";
	protected Application app;

	@Before
	public void startServer() throws Exception {
		StubServer.start();
		StubServer.reset();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * A request still retrying against a stopped server would answer into the next test and share
	 * its connections: each test ends once the app has no request under way.
	 */
	@After
	public void endRequests() throws Exception {
		Field client = HttpUtils.class.getDeclaredField("client");
		client.setAccessible(true);
		ThreadPoolExecutor pool = (ThreadPoolExecutor) ((AsyncHttpClient) client.get(null)).getThreadPool();
		waitFor("requests", () -> pool.getActiveCount() == 0);
	}

	/** A GPS fix near the seed's parks, as the device would report it. */
	protected void setFix(double lat, double lon) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setAccuracy(20);
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	/** A fix beside the seed's parks, saved by MainApplication at its next scan (10 s). */
	protected void located() {
		setFix(30.2741, 120.1551);
		shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
	}

	/** Runs the main looper (and the clock) until the condition holds; fails after 15 s. */
	protected static void waitFor(String what, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 15000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until a toast with this text was shown. */
	protected static void waitToast(String text) {
		waitFor("toast " + text, () -> ShadowToast.showedToast(text));
	}

	/** Logs member 1 in through LoginActivity, as a user does. */
	protected void login() {
		login(PHONE, PASSWORD);
	}

	protected LoginActivity login(String phone, String password) {
		LoginActivity a = submit(phone, password);
		waitFor("login", () -> com.valnenia.blf.util.Tools.getBoolean(app, "isLogin"));
		return a;
	}

	/** Types phone and password into LoginActivity and taps 登录. */
	protected LoginActivity submit(String phone, String password) {
		LoginActivity a = start(LoginActivity.class, null);
		text(a, R.id.login_phone).setText(phone);
		text(a, R.id.login_password).setText(password);
		click(a, R.id.login_btn);
		return a;
	}

	/** MyLoveCarActivity once it shows the car of this brand. */
	protected MyLoveCarActivity loveCar(String brand) {
		MyLoveCarActivity m = start(MyLoveCarActivity.class, null);
		waitFor("car info", () -> brand.equals(text(m, R.id.tv_brand).getText().toString()));
		return m;
	}

	protected <T extends Activity> T start(Class<T> c, Intent extras) {
		Intent i = new Intent(app, c);
		if (extras != null) {
			i.putExtras(extras);
		}
		ActivityController<T> ctl = Robolectric.buildActivity(c, i).setup();
		return ctl.get();
	}

	protected static TextView text(Activity a, int id) {
		return (TextView) a.findViewById(id);
	}

	/** The text that view id under v shows. */
	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The texts these views of a show. */
	protected static List<String> texts(Activity a, int... ids) {
		List<String> l = new ArrayList<>();
		for (int id : ids) {
			l.add(text(a, id).getText().toString());
		}
		return l;
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The view under root showing exactly this text, or null. */
	protected static View find(View root, String text) {
		ArrayList<View> l = new ArrayList<>();
		root.findViewsWithText(l, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : l) {
			if (text.equals(((TextView) v).getText().toString())) {
				return v;
			}
		}
		return null;
	}

	/** The view showing exactly this text in the dialog now shown, or null. */
	protected static View inDialog(String text) {
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? find(d.getWindow().getDecorView(), text) : null;
	}

	/** Hands the answer of picker, started by host with req, back to host. */
	protected static void answer(Activity host, Intent req, Activity picker) {
		shadowOf(host).receiveResult(req, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Answers the shown picture sheet as the gallery and crop screens would: the crop writes
	 *  its EXTRA_OUTPUT file, or (return-data) hands the bitmap back as extra "data". */
	protected static void pickPicture(Activity a) throws Exception {
		pickPicture(a, true);
	}

	/** As above; unless written, the crop leaves no file and no bitmap. */
	protected static void pickPicture(Activity a, boolean written) throws Exception {
		inDialog("从相册选择").performClick();
		shadowOf(a).receiveResult(next(a), Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.parse("content://media/external/images/media/7")));
		Intent crop = next(a);
		android.net.Uri out = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888);
		Intent res = new Intent();
		if (!written) {
			if (out != null) {
				new java.io.File(out.getPath()).delete();
			}
		} else if (out == null) {
			res.putExtra("data", bmp);
		} else {
			try (java.io.FileOutputStream f = new java.io.FileOutputStream(out.getPath())) {
				bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, f);
			}
		}
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, res);
	}

	/** The activity the given one started last, or null. */
	protected static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}
}

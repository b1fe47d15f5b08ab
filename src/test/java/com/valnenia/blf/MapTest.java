/*
 * Drives MapActivity against the stub server, identifying markers only by latitude. Tests switch
 * between the all, joint and electric lists, tap a marker to reach the park popup, and follow its
 * navigate, book and details buttons. Other tests run the park search through AddContactActivity
 * and feed its result back, and check free-space colour bands on both markers and popup. Markers
 * arrive asynchronously, so each check waits for the expected latitude set before acting.
 */
package com.valnenia.blf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.valnenia.blf.model.NearbyParkModel;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/** Map markers of the three lists, the park popup, the park search; free-space colour bands. */
public class MapTest extends AppTest {

	static BaiduMap map(Activity a) {
		return ((MapView) a.findViewById(R.id.bmapView)).getMap();
	}

	/**
	 * A set of latitudes ignores marker order and duplicates. Membership uses exact double
	 * equality, which holds because the stub serves the same literals the tests use.
	 */
	static Set<Double> lats(Activity a) {
		Set<Double> s = new HashSet<>();
		for (Marker m : map(a).getMarkers()) {
			s.add(m.getPosition().latitude);
		}
		return s;
	}

	private static Set<Double> set(Double... lats) {
		return new HashSet<>(Arrays.asList(lats));
	}

	/** Taps the marker at this latitude; the park popup's content. */
	static View tap(Activity a, double lat) {
		// Waits for the marker first, since the map fills in after the list request returns.
		waitFor("marker " + lat, () -> lats(a).contains(lat));
		for (Marker m : map(a).getMarkers()) {
			if (m.getPosition().latitude == lat) {
				map(a).performMarkerClick(m);
			}
		}
		// The popup is read from the application's latest popup window, not from the activity.
		return shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void markersFromTheThreeLists() {
		MapActivity a = start(MapActivity.class, null);
		// Five parks in total; joint gives three and electric three, and both share 30.276 and
		// 30.27.
		waitFor("all", () -> lats(a).equals(set(30.276, 30.272, 30.256, 30.27, 30.244)));
		click(a, R.id.tv_joint);
		waitFor("joint", () -> lats(a).equals(set(30.276, 30.272, 30.27)));
		click(a, R.id.tv_elec);
		waitFor("electric", () -> lats(a).equals(set(30.276, 30.256, 30.27)));
		click(a, R.id.tv_all);
		waitFor("all again", () -> lats(a).size() == 5);
	}

	@Test
	public void markerTapShowsPopupWithNavigateBookDetails() {
		login();
		MapActivity a = start(MapActivity.class, null);
		View p = tap(a, 30.276);
		assertEquals("西湖文化广场停车场", text(p, R.id.tv_parkname));
		assertEquals("车位:120/300", text(p, R.id.tv_park_num));
		p.findViewById(R.id.btn_gps).performClick();
		// Navigation fires an intent whose data ends with the park's latitude and longitude as a
		// query.
		assertTrue(next(a).getData().toString().endsWith("?q=30.276,120.165"));
		p.findViewById(R.id.btn_appoint).performClick();
		Intent book = next(a);
		assertEquals(YuYueCheChangActivity.class.getName(), book.getComponent().getClassName());
		// The booking screen receives the whole park model as a serializable extra under "TAG".
		assertEquals("1", ((NearbyParkModel.NearbyParkList) book.getSerializableExtra("TAG")).getId());
		p.findViewById(R.id.linear_park).performClick();
		Intent details = next(a);
		assertEquals(NearbyParkDetailActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("1", details.getStringExtra("id"));
	}

	@Test
	public void popupRefusesUnbookableParkAndAsksLogin() {
		MapActivity a = start(MapActivity.class, null);
		// Park 30.272 is refused for booking even without login, while 30.276 asks for login
		// first.
		tap(a, 30.272).findViewById(R.id.btn_appoint).performClick();
		waitToast("该停车场暂不支持预约");
		View p = tap(a, 30.276);
		p.findViewById(R.id.btn_appoint).performClick();
		assertNotNull(inDialog("您还未登录,请先登录!"));
		ShadowDialog.getLatestDialog().dismiss();
		p.findViewById(R.id.linear_park).performClick();
		assertNotNull(inDialog("您还未登录,请先登录!"));
		// Neither the book nor the details tap starts anything while logged out.
		assertNull(next(a));
	}

	@Test
	public void searchResultShowsTheFoundParkAlone() {
		MapActivity a = start(MapActivity.class, null);
		waitFor("markers", () -> lats(a).size() == 5);
		click(a, R.id.maptop_center);
		// The search opens AddContactActivity for a result; the test builds it from that same
		// intent and hands its result back through answer.
		Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
		AddContactActivity s = Robolectric.buildActivity(AddContactActivity.class, ask).setup().get();
		text(s, R.id.edit_note).setText("黄龙");
		click(s, R.id.right_tv);
		waitFor("found", () -> inDialog("黄龙体育中心停车场") != null);
		inDialog("黄龙体育中心停车场").performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		answer(a, ask, s);
		// After the result only the found park's marker remains.
		assertEquals(set(30.27), lats(a));
		assertEquals("黄龙体育中心停车场", text(tap(a, 30.27), R.id.tv_parkname));
	}

	@Test
	public void searchMissAndServerDown() {
		MapActivity a = start(MapActivity.class, null);
		waitFor("markers", () -> lats(a).size() == 5);
		click(a, R.id.maptop_center);
		AddContactActivity s = Robolectric.buildActivity(AddContactActivity.class, next(a)).setup().get();
		text(s, R.id.edit_note).setText("无此车场");
		click(s, R.id.right_tv);
		waitToast("没有找到车场");
		// Once the server stops, both a new search and a list switch show the network toast.
		// ShadowToast is reset so the second wait sees a fresh toast, and the old five markers
		// stay.
		StubServer.stop();
		click(s, R.id.right_tv);
		waitToast("网络异常");
		ShadowToast.reset();
		click(a, R.id.tv_joint);
		waitToast("网络异常");
		assertEquals(5, lats(a).size());
	}

	@Test
	public void emptyListsEndWaitingAndClearMarkers() {
		// With every park's status at 0 the all list still gives five markers but the joint list
		// gives none, so switching must clear the map.
		for (State.Park p : StubServer.state().parks) {
			p.status = 0;
		}
		MapActivity a = start(MapActivity.class, null);
		waitFor("markers", () -> lats(a).size() == 5);
		click(a, R.id.tv_joint);
		waitFor("no joint parks", () -> lats(a).isEmpty());
		// An empty park list must still dismiss the progress dialog of a new MapActivity.
		StubServer.state().parks.clear();
		start(MapActivity.class, null);
		waitFor("progress dismissed", () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void leavingStopsLocationUpdates() {
		// After destroy, a new fix plus three idle seconds leaves isFirstLocation true, so the
		// destroyed activity received no location update.
		ActivityController<MapActivity> c = Robolectric.buildActivity(MapActivity.class).setup();
		c.destroy();
		setFix(30.27, 120.13);
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		assertTrue(c.get().isFirstLocation);
	}

	/** 20 or fewer red, 21-49 orange, 50 or more green: on the markers and in the popup. */
	@Test
	public void freeSpaceColourBands() throws Exception {
		// Each of four parks gets a boundary value (20, 21, 49, 50). The private colour method is
		// reached by reflection, and that park's popup count text must show the same colour.
		int[] free = {20, 21, 49, 50};
		String[] ids = {"1", "2", "3", "4"};
		double[] lats = {30.276, 30.272, 30.256, 30.27};
		int red = app.getColor(R.color.actionsheet_red), orange = app.getColor(R.color.ju_huang_se);
		int[] colours = {red, orange, orange, app.getColor(R.color.green_login)};
		for (int i = 0; i < 4; i++) {
			StubServer.state().park(ids[i]).free_space = free[i];
		}
		MapActivity a = start(MapActivity.class, null);
		Method marker = MapActivity.class.getDeclaredMethod("setTextView_che_wei_color", int.class);
		marker.setAccessible(true);
		for (int i = 0; i < 4; i++) {
			assertEquals(colours[i], marker.invoke(a, free[i]));
			TextView num = (TextView) tap(a, lats[i]).findViewById(R.id.tv_park_num);
			assertEquals(colours[i], num.getCurrentTextColor());
		}
	}
}

/*
 * Drives NearbyParkActivity against the stub server and reads its ListView row by row. The header
 * at position 0 refreshes the list and the last position loads more. The parks run nearest first.
 * Tests change StubServer.state() between steps and then wait for the list to catch up, because
 * loads finish asynchronously. The static list and rows helpers are shared with ParkDetailTest,
 * and the last test binds one StopRecordAdapter row by itself.
 */
package com.valnenia.blf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valnenia.blf.adapter.NearbyParkAdapter;
import com.valnenia.blf.adapter.StopRecordAdapter;
import com.valnenia.blf.model.NearbyParkModel;
import com.valnenia.blf.model.StopRecordModel;
import com.valnenia.blf.util.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/** Nearby parks by distance, filter, refresh, load more, details; StopRecordAdapter's row. */
public class NearbyParkTest extends AppTest {
	/**
	 * Park names in the order the list shows them, nearest first; the filter tests expect subsets
	 * of this order.
	 */
	static final String WULIN = "武林广场地下停车场", XIHU = "西湖文化广场停车场", HUBIN = "湖滨银泰停车场",
			HUANGLONG = "黄龙体育中心停车场", CHENGZHAN = "城站火车站停车场";

	@Before
	public void fix() {
		// Runs before each test, so the expected order and distances such as 0.89km rest on the
		// state located() sets up.
		located();
	}

	static ListView list(NearbyParkActivity a) {
		return (ListView) a.findViewById(R.id.park_list);
	}

	/** Text of one view in each data row (between header and footer). */
	static List<String> rows(NearbyParkActivity a, int id) {
		ListView l = list(a);
		List<String> n = new ArrayList<>();
		// Skips position 0 (refresh header) and the last position (load-more footer): with 7
		// items, positions 1 to 5 are the five parks, and an empty result gives an empty list.
		for (int i = 1; i < l.getCount() - 1; i++) {
			// A null convertView makes the adapter build a fresh row, so old views cannot leak
			// stale text.
			n.add(text(l.getAdapter().getView(i, null, l), id));
		}
		return n;
	}

	private static void filter(NearbyParkActivity a, int id) {
		click(a, R.id.rl_seleced_park);
		// The filter options live in the popup opened by the click above, so they are looked up in
		// the latest popup window, not in the activity.
		shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	@Test
	public void listByDistanceOpensDetailsAndMap() {
		login();
		NearbyParkActivity a = start(NearbyParkActivity.class, null);
		// Polls until the asynchronous first page has arrived in distance order.
		waitFor("rows", () -> rows(a, R.id.park_name).equals(Arrays.asList(WULIN, XIHU, HUBIN, HUANGLONG, CHENGZHAN)));
		assertEquals("距您0.89km", rows(a, R.id.park_distance).get(0));
		assertEquals("空闲车位:15/200", rows(a, R.id.park_free).get(0));
		// Position 2 is the second data row (XIHU), whose park id is "1", so the detail intent
		// must carry "1" both as a string and inside the serialized row.
		shadowOf(list(a)).performItemClick(2);
		Intent d = next(a);
		assertEquals(NearbyParkDetailActivity.class.getName(), d.getComponent().getClassName());
		assertEquals("1", d.getStringExtra("id"));
		assertEquals("1", ((NearbyParkModel.NearbyParkList) d.getSerializableExtra("TAG")).getId());
		click(a, R.id.top_right);
		assertEquals(MapActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void filterPopupAndLoginAsked() {
		NearbyParkActivity a = start(NearbyParkActivity.class, null);
		// Without login the list still loads; only opening a row is guarded.
		waitFor("all", () -> rows(a, R.id.park_name).size() == 5);
		filter(a, R.id.rl_payment_park);
		// The payment filter leaves HUBIN and CHENGZHAN out; the electric filter below keeps a
		// different three.
		waitFor("joint", () -> rows(a, R.id.park_name).equals(Arrays.asList(WULIN, XIHU, HUANGLONG)));
		filter(a, R.id.rl_elec_park);
		waitFor("electric", () -> rows(a, R.id.park_name).equals(Arrays.asList(XIHU, HUBIN, HUANGLONG)));
		filter(a, R.id.rl_all_park);
		waitFor("all again", () -> rows(a, R.id.park_name).size() == 5);
		// Not logged in, a row click only shows the login dialog and starts nothing.
		shadowOf(list(a)).performItemClick(1);
		assertNotNull(inDialog("您还未登录,请先登录!"));
		assertNull(next(a));
	}

	@Test
	public void refreshAndLoadMore() {
		// Adds ten far-off parks, ids 6 to 15, so there are 15 in all and the first page of 10
		// cannot show them all.
		for (int i = 6; i <= 15; i++) {
			State.Park p = new State.Park();
			p.id = "" + i;
			p.park_name = "远处停车场" + i;
			p.t_lat = 31;
			p.t_lon = 121;
			StubServer.state().parks.add(p);
		}
		NearbyParkActivity a = start(NearbyParkActivity.class, null);
		waitFor("first page", () -> rows(a, R.id.park_name).size() == 10);
		// Row 0 is park "2"; changing its free space on the server shows only after the header
		// refresh below.
		StubServer.state().park("2").free_space = 7;
		shadowOf(list(a)).performItemClick(0);
		waitFor("refreshed", () -> rows(a, R.id.park_free).get(0).equals("空闲车位:7/200"));
		// The footer click asks for the next page: 10 rows plus the remaining 5 makes 15.
		shadowOf(list(a)).performItemClick(list(a).getCount() - 1);
		waitFor("more", () -> rows(a, R.id.park_name).size() == 15);
	}

	@Test
	public void serverDownFirstLoadToastsRefreshDoesNot() throws Exception {
		NearbyParkActivity a = start(NearbyParkActivity.class, null);
		waitFor("rows", () -> rows(a, R.id.park_name).size() == 5);
		StubServer.stop();
		// A refresh that fails keeps the old five rows, sets the header back to 点击刷新 and shows no
		// toast.
		shadowOf(list(a)).performItemClick(0);
		TextView header = (TextView) list(a).getAdapter().getView(0, null, list(a));
		waitFor("refresh ends", () -> header.getText().toString().equals("点击刷新"));
		assertFalse(ShadowToast.showedToast("网络异常"));
		assertEquals(5, rows(a, R.id.park_name).size());
		// A fresh activity whose first load fails does toast 网络异常, and a refresh then recovers
		// once the server is back.
		NearbyParkActivity b = start(NearbyParkActivity.class, null);
		waitToast("网络异常");
		StubServer.start();
		shadowOf(list(b)).performItemClick(0);
		waitFor("rows after refresh", () -> rows(b, R.id.park_name).size() == 5);
	}

	@Test
	public void emptyListsClearRowsAndEndWaiting() {
		NearbyParkActivity a = start(NearbyParkActivity.class, null);
		waitFor("rows", () -> rows(a, R.id.park_name).size() == 5);
		for (State.Park p : StubServer.state().parks) {
			// Status 0 on every park leaves the payment filter with nothing to show.
			p.status = 0;
		}
		filter(a, R.id.rl_payment_park);
		// An empty answer must clear the rows, not keep the previous ones.
		waitFor("no joint parks", () -> rows(a, R.id.park_name).isEmpty());
		StubServer.state().parks.clear();
		shadowOf(list(a)).performItemClick(0);
		TextView header = (TextView) list(a).getAdapter().getView(0, null, list(a));
		// An empty full list still has to end the refresh and reset the header.
		waitFor("refresh ends", () -> header.getText().toString().equals("点击刷新"));
		start(NearbyParkActivity.class, null);
		// The first load of a new activity gets an empty list, and that must also dismiss its
		// progress dialog.
		waitFor("progress dismissed", () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void stopRecordRowBindsAndGuides() {
		// Builds the model from JSON, the way the server answer would arrive.
		StopRecordModel m = JsonUtils.shareJsonUtils().parseJson2Obj("{\"status\":200,\"data\":[{\"parkName\":\"" + XIHU
				+ "\",\"inTime\":\"2026-08-01 08:30\",\"actualPay\":\"15.00\",\"distance\":0.96,\"positionX\":120.165,"
				+ "\"positionY\":30.276}]}", StopRecordModel.class);
		// A final array so the anonymous callback can hand back the two strings it receives.
		String[] got = new String[2];
		View row = new StopRecordAdapter(app, m.getData(), new NearbyParkAdapter.BNGuide() {
			@Override
			public void getInfor(String x, String y) {
				got[0] = x;
				got[1] = y;
			}

			@Override
			public void getInfor(double maplat, double maplon) {
			}
		}).getView(0, null, null);
		assertEquals(Arrays.asList(XIHU, "2026-08-01 08:30", "收费价格为15.00元", "距您0.96km"), Arrays.asList(text(row, R.id.park_name),
				text(row, R.id.park_in_time), text(row, R.id.park_price), text(row, R.id.park_distance)));
		// The guide button passes positionX then positionY as strings, so got holds them in that
		// order.
		row.findViewById(R.id.park_guide).performClick();
		assertArrayEquals(new String[] {"120.165", "30.276"}, got);
	}
}

/*
 * Covers MyCarActivity's three-page pager: bookings, space number and space picture, with the
 * "type" extra choosing the opening page. The bookings page lists the member's bookings, loads a
 * second page when scrolled near the end, and a header refresh goes back to the first page. Saving
 * sends the area and number joined with a dash plus a picked picture. The server stores both, and
 * the app keeps them in its preferences.
 */
package com.valnenia.blf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valnenia.blf.adapter.FragmentAdapter;
import com.valnenia.blf.fragment.PhotoFragment;
import com.valnenia.blf.model.SubscribeModel;

import com.valnenia.blf.util.Tools;

import org.junit.Test;

import stubserver.State;
import stubserver.StubServer;

/** My car pager (bookings, space number and picture). */
public class MyCarTest extends AppTest {

	private MyCarActivity myCar(int type) {
		return start(MyCarActivity.class, new Intent().putExtra("type", type));
	}

	@Test
	public void bookingsListedAndSpaceSaved() throws Exception {
		login();
		MyCarActivity a = myCar(0);
		assertEquals("我的预约", text(a, R.id.top_center).getText().toString());
		ListView l = (ListView) a.findViewById(R.id.listView);
		// Two rows: the refresh header and the member's booking.
		waitFor("bookings", () -> l.getCount() == 2);
		View row = l.getAdapter().getView(1, null, l);
		assertEquals(StubServer.state().park("4").park_name, text(row, R.id.tv_park_name));
		assertEquals("2026-07-15 10:00", text(row, R.id.tv_park_stall));
		shadowOf(l).performItemClick(1);
		// Tapping a booking passes its id as the "id" extra.
		assertEquals("21", next(a).getStringExtra("id"));

		text(a, R.id.editText_quhao).setText("C3");
		text(a, R.id.editText_chehao).setText("101");
		((View) a.findViewById(R.id.imageView).getParent()).performClick();
		pickPicture(a);

		click(a, R.id.right_tv);
		waitToast("上传成功");
		State.Member m = StubServer.state().member("1");
		assertEquals("C3-101", m.spaceNo);
		byte[] jpg = StubServer.state().files.get(m.spaceImg);
		// The stored picture decodes to width 300.
		assertEquals(300, BitmapFactory.decodeByteArray(jpg, 0, jpg.length).getWidth());
		assertEquals("C3-101", Tools.getString(app, "spaceNo"));
		assertEquals(m.spaceImg, Tools.getString(app, "spaceImg"));
	}

	@Test
	public void refreshAfterMoreShowsTheFirstPage() {
		// Eleven more bookings, ids 30 to 40, for member 1, enough to need a second page.
		for (int i = 30; i <= 40; i++) {
			State.Booking b = new State.Booking();
			b.id = "" + i;
			b.memberId = "1";
			b.parkId = "4";
			StubServer.state().bookings.add(b);
		}
		login();
		ListView l = (ListView) myCar(0).findViewById(R.id.listView);
		// The first page fills 11 rows; selecting row 10 near the end loads the next page, raising
		// the count to 13.
		waitFor("page 1", () -> l.getCount() == 11);
		l.setSelection(10);
		waitFor("page 2", () -> l.getCount() == 13);
		// back at the top, pull down
		l.setSelection(0);
		shadowOf(l).performItemClick(0);
		TextView header = (TextView) l.getAdapter().getView(0, null, l);
		waitFor("refreshed", () -> header.getText().toString().equals("点击刷新"));
		assertEquals(11, l.getCount());
		// The refresh resets to the first page, and its first data row is id "40".
		assertEquals("40", ((SubscribeModel.SubscribeData) l.getItemAtPosition(1)).getId());
	}

	@Test
	public void typePicksPageAndSaveNeedsTheServer() {
		login();
		MyCarActivity a = myCar(2);
		ViewPager p = (ViewPager) a.findViewById(R.id.activity_viewpager);
		// Type 2 opens page 2 with its title; moving to page 1 changes the title and shows the
		// member's stored area "B2" and number "066".
		assertEquals(2, p.getCurrentItem());
		assertEquals("车位照片", text(a, R.id.top_center).getText().toString());
		p.setCurrentItem(1);
		assertEquals("车位寻车", text(a, R.id.top_center).getText().toString());
		assertEquals("B2", text(a, R.id.editText_quhao).getText().toString());
		assertEquals("066", text(a, R.id.editText_chehao).getText().toString());
		StubServer.stop();
		click(a, R.id.right_tv);
		waitToast("网络异常");
	}

	@Test
	public void cancelledCameraOrMissingCropKeepsThePicture() throws Exception {
		login();
		MyCarActivity a = myCar(2);
		// the camera's answer straight to the fragment: under Robolectric the camera Intent with a
		// file Uri can't be started (MediaStore.scanFile has no media provider)
		ViewPager p = (ViewPager) a.findViewById(R.id.activity_viewpager);
		shadowOf(a).clearNextStartedActivities();
		((FragmentAdapter) p.getAdapter()).getItem(2).onActivityResult(PhotoFragment.PHOTOHRAPH, Activity.RESULT_CANCELED, null);
		// A cancelled camera answer starts no crop screen.
		assertNull(next(a));

		((View) a.findViewById(R.id.imageView).getParent()).performClick();
		pickPicture(a, false);
		click(a, R.id.right_tv);
		waitToast("上传成功");
		// With the crop step skipped, the save still succeeds and the member's stored image path
		// is the one for member 1.
		assertEquals("upload/space/1.jpg", StubServer.state().member("1").spaceImg);
	}
}

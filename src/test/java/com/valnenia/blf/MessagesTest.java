/*
 * Covers MyMessageActivity's pager, whose first page lists messages and second lists uploaded
 * parks. It also covers each list fragment hosted alone. Row 0 of every list is a refresh header,
 * so data rows start at 1. Tapping a message marks it read on the stub, greys its text and opens
 * the order details, while tapping an upload opens ParkUploadActivity filled with the upload. The
 * refresh header must return to its idle text whether the server answers with rows, with none, or
 * not at all.
 */
package com.valnenia.blf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valnenia.blf.adapter.FragmentAdapter;
import com.valnenia.blf.fragment.MyMessageFragment;
import com.valnenia.blf.fragment.MyUploadFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Messages and uploaded parks (MyMessageActivity's two MessageFragment pages). */
public class MessagesTest extends AppTest {

	/**
	 * Takes page i's list from the fragment the adapter holds and waits past the header until at
	 * least one data row exists.
	 */
	private static ListView page(MyMessageActivity a, int i) {
		ViewPager vp = a.findViewById(R.id.activity_viewpager);
		ListView lv = ((FragmentAdapter) vp.getAdapter()).getItem(i).getView().findViewById(R.id.listView);
		waitFor("rows", () -> lv.getAdapter().getCount() > 1);
		return lv;
	}

	/** The content line of data row n (row 0 is the refresh header). */
	private static TextView content(ListView lv, int n) {
		// Builds a fresh row view (null convertView) so the text and colour reflect the adapter's
		// current data.
		return lv.getAdapter().getView(n, null, lv).findViewById(R.id.tv_message_content);
	}

	@Test
	public void tappedMessageIsReadAndOpensTheOrder() {
		login();
		MyMessageActivity a = start(MyMessageActivity.class, null);
		ListView lv = page(a, 0);
		assertEquals("您的月卡(浙A12345, 西湖文化广场停车场)已开通", content(lv, 2).getText().toString());
		assertEquals(Color.BLACK, content(lv, 2).getCurrentTextColor());
		// Clearing earlier starts makes the details intent from this tap the next one reported.
		shadowOf(a).clearNextStartedActivities();
		// Two quick taps: the second is refused with a toast, and only one read request changes
		// the stub message's type to 1.
		shadowOf(lv).performItemClick(2);
		shadowOf(lv).performItemClick(2);
		waitToast("请不要重复点击");
		waitToast("已读");
		assertEquals(1, StubServer.state().messages.get(0).type);
		assertEquals(Color.GRAY, content(lv, 2).getCurrentTextColor());
		// The details screen opens after the read request answers, so the test waits for it.
		waitFor("details", () -> shadowOf(a).peekNextStartedActivity() != null);
		Intent i = next(a);
		assertEquals("MC20260701100000001", i.getStringExtra("orderNo"));
		ApplyDatailsAcitvity d = Robolectric.buildActivity(ApplyDatailsAcitvity.class, i).setup().get();
		String shown = text(d, R.id.tv_apply_datails).getText().toString();
		// Passing the shown text as the message prints it if the prefix check fails.
		assertTrue(shown, shown.startsWith("停车场：西湖文化广场停车场\n订单号：MC20260701100000001\n车牌号：浙A12345"));
	}

	@Test
	public void uploadedParkOpensForEditing() {
		login();
		MyMessageActivity a = start(MyMessageActivity.class, null);
		ListView lv = page(a, 1);
		assertEquals("文三路路边停车位", content(lv, 1).getText().toString());
		shadowOf(a).clearNextStartedActivities();
		shadowOf(lv).performItemClick(1);
		Intent i = next(a);
		ParkUploadActivity p = Robolectric.buildActivity(ParkUploadActivity.class, i).setup().get();
		assertEquals(Arrays.asList("文三路路边停车位", "浙江省", "杭州市", "文三路100号"),
				texts(p, R.id.editText_parkName, R.id.textView_sheng, R.id.textView_city, R.id.editText_address));
		RadioGroup type = p.findViewById(R.id.radioGroup_type), fee = p.findViewById(R.id.radioGroup_parkType);
		// The upload's values check the first type button and the second fee button.
		assertEquals(type.getChildAt(0).getId(), type.getCheckedRadioButtonId());
		assertEquals(fee.getChildAt(1).getId(), fee.getCheckedRadioButtonId());
	}

	@Test
	public void uploadsRefreshWithoutAnswerStops() {
		login();
		MyMessageActivity a = start(MyMessageActivity.class, null);
		ListView lv = page(a, 1);
		StubServer.stop();
		// Tapping header row 0 starts a refresh. With no server the header must go back to "点击刷新"
		// and no progress dialog may remain.
		shadowOf(lv).performItemClick(0);
		View header = lv.getAdapter().getView(0, null, lv);
		waitFor("refresh stopped", () -> find(header, "点击刷新") != null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void myMessagesAndUploadsShowAfterAnEmptyStart() {
		login();
		showsAfterAnEmptyStart(new MyMessageFragment(), StubServer.state().messages);
		showsAfterAnEmptyStart(new MyUploadFragment(), StubServer.state().uploads);
	}

	/** Hosts f in a plain FragmentActivity while the server has none of rows, then refreshes twice:
	 *  still empty, then with rows back. */
	private static <T> void showsAfterAnEmptyStart(Fragment f, List<T> rows) {
		// rows is the stub's live list, so clearing it makes the server answer nothing until the
		// saved copy is added back.
		List<T> all = new ArrayList<>(rows);
		rows.clear();
		ShadowToast.reset();
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		// Running pending transactions now gives the fragment a view before the test reads its
		// list.
		a.getSupportFragmentManager().executePendingTransactions();
		waitToast("暂无数据");
		ListView lv = f.getView().findViewById(R.id.listView);
		View header = lv.getAdapter().getView(0, null, lv);
		header.performClick();
		waitFor("empty refresh stopped", () -> find(header, "点击刷新") != null);
		rows.addAll(all);
		header.performClick();
		// The count is the data plus two extra rows, the refresh header being one of them.
		waitFor("rows", () -> lv.getCount() == all.size() + 2);
		assertTrue(find(header, "点击刷新") != null);
	}
}

/*
 * Opens each record kind from ParkRecordActivity into RecordListActivity and reads the rows as
 * "title|price|address|time" strings. Expected times are formatted with the same
 * Tools.getFormatedDateTime call, so they match whatever time zone the test runs in. An adapter
 * test checks that a recycled row shows again the views a recharge row hid. A second account with
 * no records and a stopped server give the two toasts.
 */
package com.valnenia.blf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.valnenia.blf.adapter.XiaoFeiAdapter;
import com.valnenia.blf.model.XiaoFeiModel;
import com.valnenia.blf.util.JsonUtils;
import com.valnenia.blf.util.Tools;

import org.junit.Test;

import stubserver.StubServer;

/** Records by kind (ParkRecordActivity → RecordListActivity); HttpUrlUtils's URL by type, XiaoFeiAdapter rows. */
public class RecordsTest extends AppTest {

	/**
	 * Each entry starts RecordListActivity with the intent ParkRecordActivity sent for it, which
	 * sets the kind and the title.
	 */
	private RecordListActivity open(int entry) {
		ParkRecordActivity p = start(ParkRecordActivity.class, null);
		click(p, entry);
		return start(RecordListActivity.class, next(p));
	}

	/** Row n as "title|price|address (or GONE)|time", with its icon checked. */
	private static String row(ListView l, int n) {
		// A fresh row each time, so no convertView state mixes in.
		View v = l.getAdapter().getView(n, null, l);
		View addr = v.findViewById(R.id.tv_record_address);
		assertNotNull(((ImageView) v.findViewById(R.id.iv_head)).getDrawable());
		return text(v, R.id.tv_record_title) + "|" + text(v, R.id.tv_record_price) + "|"
				+ (addr.getVisibility() == View.GONE ? "GONE" : text(v, R.id.tv_record_address)) + "|" + text(v, R.id.tv_record_time);
	}

	private static ListView list(RecordListActivity a, int rows) {
		ListView l = (ListView) a.findViewById(R.id.listView);
		// Rows come in asynchronously; waits until the adapter holds exactly this many.
		waitFor("rows", () -> l.getAdapter().getCount() == rows);
		return l;
	}

	@Test
	public void recordsByKind() {
		login();
		RecordListActivity a = open(R.id.tv_rechage_record);
		assertEquals("充值记录", text(a, R.id.top_center).getText().toString());
		// A recharge row hides its address, so it reads GONE.
		assertEquals("充值缴费|100.00元|GONE|" + Tools.getFormatedDateTime(1782950400000L), row(list(a, 1), 0));

		a = open(R.id.tv_monthcard_record);
		assertEquals("月卡记录", text(a, R.id.top_center).getText().toString());
		assertEquals("月卡缴费|300.00元|西湖文化广场停车场|" + Tools.getFormatedDateTime(1782864000000L), row(list(a, 1), 0));

		a = open(R.id.tv_payment_record);
		assertEquals("消费记录", text(a, R.id.top_center).getText().toString());
		ListView l = list(a, 2);
		assertEquals("充电缴费|12.60元|西湖文化广场停车场|" + Tools.getFormatedDateTime(1784250000000L), row(l, 0));
		assertEquals("停车缴费|24.00元|湖滨银泰停车场|" + Tools.getFormatedDateTime(1784160000000L), row(l, 1));
	}

	@Test
	public void recycledRechargeRowShowsParkAddress() {
		XiaoFeiAdapter ad = new XiaoFeiAdapter(app);
		ad.setDatas(JsonUtils.shareJsonUtils().parseJson2Obj("{\"status\":200,\"data\":[{\"type\":0,\"chargePay\":\"100.00\"},"
				+ "{\"type\":2,\"payFee\":\"24.00\",\"parkName\":\"湖滨银泰停车场\"}]}", XiaoFeiModel.class).getData());
		// Row 0 (type 0, recharge) is passed back in as convertView for row 1 (type 2), so row 1
		// must make the address and image visible again.
		View v = ad.getView(1, ad.getView(0, null, null), null);
		assertEquals("湖滨银泰停车场", text(v, R.id.tv_record_address));
		assertEquals(View.VISIBLE, v.findViewById(R.id.tv_record_address).getVisibility());
		assertEquals(View.VISIBLE, v.findViewById(R.id.imageView).getVisibility());
	}

	@Test
	public void noRecordsOrNoServer() {
		// An account with no records.
		login("13800000002", "654321");
		RecordListActivity a = open(R.id.tv_payment_record);
		waitToast("暂无记录");
		assertEquals(0, a.<ListView>findViewById(R.id.listView).getAdapter().getCount());
		StubServer.stop();
		open(R.id.tv_monthcard_record);
		waitToast("网络异常");
	}
}

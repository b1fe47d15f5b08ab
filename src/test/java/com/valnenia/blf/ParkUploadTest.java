/*
 * Fills in ParkUploadActivity and checks what reaches the stub server, or which toast refuses the
 * upload. The province picker, the three radio groups, the two text fields and a picked picture
 * make up the form. The checks run in screen order, one missing field at a time. The camera and
 * crop paths are driven by calling onActivityResult and pickPicture directly.
 */
package com.valnenia.blf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioGroup;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/** Park upload (province picker, checks in order, upload); editing is in MessagesTest. */
public class ParkUploadTest extends AppTest {

	/**
	 * Clicks the i-th button of the group; the tests below show that this index is the code
	 * uploaded for it.
	 */
	private static void radio(ParkUploadActivity a, int group, int i) {
		((RadioGroup) a.findViewById(group)).getChildAt(i).performClick();
	}

	@Test
	public void uploadSendsTheParkWithItsCodes() throws Exception {
		login();
		ParkUploadActivity a = start(ParkUploadActivity.class, null);
		click(a, R.id.relativeLayout_2);
		OptionsPickerView p = (OptionsPickerView) ShadowDialog.getLatestDialog();
		// Picker indices 2, 1, 0 select 浙江省 and 宁波市 in this stub's list.
		p.setSelectOptions(2, 1, 0);
		p.findViewById(android.R.id.button1).performClick();
		assertEquals("浙江省", text(a, R.id.textView_sheng).getText().toString());
		assertEquals("宁波市", text(a, R.id.textView_city).getText().toString());
		// Index 2 of the type group becomes type "2", and index 1 of each later group becomes "1",
		// giving the 2|1|1 tail below.
		radio(a, R.id.radioGroup_type, 2);
		text(a, R.id.editText_parkName).setText("天一广场停车场");
		radio(a, R.id.radioGroup_parkType, 1);
		text(a, R.id.editText_address).setText("中山东路188号");
		radio(a, R.id.radioGroup_amountType, 1);
		click(a, R.id.imageView);
		pickPicture(a);
		click(a, R.id.button_up);
		waitToast("上传停车场成功!");
		List<State.Upload> ups = StubServer.state().uploads;
		State.Upload u = ups.get(ups.size() - 1);
		assertEquals("1", u.memberId);
		// The upload stores the province in city and the city in area.
		assertEquals("天一广场停车场|浙江省|宁波市|中山东路188号|2|1|1",
				u.park_name + "|" + u.city + "|" + u.area + "|" + u.address + "|" + u.type + "|" + u.park_type + "|" + u.amount_type);
		// The image path sent must be one of the files the server received.
		assertTrue(StubServer.state().files.containsKey(u.park_img));
	}

	@Test
	public void cancelledCameraAndMissingCropKeepTheScreen() throws Exception {
		ParkUploadActivity a = start(ParkUploadActivity.class, null);
		// the camera (which Robolectric cannot start with a file output) comes back cancelled
		a.onActivityResult(ParkUploadActivity.PHOTOHRAPH, Activity.RESULT_CANCELED, null);
		assertNull(next(a));
		click(a, R.id.imageView);
		// the crop wrote no file: nothing to decode, and the screen stays
		pickPicture(a, false);
		assertNull(next(a));
	}

	private static void refused(ParkUploadActivity a, String toast) {
		click(a, R.id.button_up);
		// The latest toast names the first missing field.
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void checksComeInScreenOrder() throws Exception {
		ParkUploadActivity a = start(ParkUploadActivity.class, null);
		refused(a, "请选择停车场类型");
		radio(a, R.id.radioGroup_type, 0);
		refused(a, "请输入停车场名字");
		text(a, R.id.editText_parkName).setText("A");
		refused(a, "请选择停车场收费类型");
		radio(a, R.id.radioGroup_parkType, 0);
		refused(a, "请输入详细地址");
		text(a, R.id.editText_address).setText("B");
		refused(a, "请选择车位数");
		radio(a, R.id.radioGroup_amountType, 0);
		refused(a, "请输入选择停车场图片");
		// None of the refused clicks reached the server: the upload count is still 1.
		assertEquals(1, StubServer.state().uploads.size());
	}
}

/*
 * Tests MyInfoActivity: the head-image upload, editing the nickname through EditNameActivity, and
 * the rows that need a login or a bound plate. Child screens are built from the exact intent that
 * MyInfoActivity started, and answer() hands their result back. Server state is read through
 * StubServer.state().member("1") to confirm what was saved.
 */
package com.valnenia.blf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.valnenia.blf.util.Tools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Profile (MyInfoActivity): head image, nickname, entries. */
public class ProfileTest extends AppTest {

	@Test
	public void headImageIsUploaded() throws Exception {
		login();
		MyInfoActivity a = start(MyInfoActivity.class, null);
		click(a, R.id.my_infor_rl);
		pickPicture(a);
		waitToast("上传头像成功!");
		String path = StubServer.state().member("1").headImg;
		// The uploaded image must sit under upload/head/ and exist among the server's files.
		assertTrue(path, path.startsWith("upload/head/") && StubServer.state().files.containsKey(path));
		// The saved headImg preference is the server base URL followed by the returned path.
		assertEquals("https://www.app-server.example/appSystem/" + path, Tools.getString(app, "headImg"));

		// With the server stopped, the same steps end in the failure toast.
		StubServer.stop();
		click(a, R.id.my_infor_rl);
		pickPicture(a);
		waitToast("上传头像失败!");
	}

	@Test
	public void nicknameIsEdited() {
		login();
		MyInfoActivity a = start(MyInfoActivity.class, null);
		assertEquals("测试用户", text(a, R.id.my_name).getText().toString());
		click(a, R.id.my_infor_rl2);
		Intent req = next(a);
		// Built from the request intent, so the edit screen sees whatever extras MyInfoActivity
		// sent.
		EditNameActivity e = Robolectric.buildActivity(EditNameActivity.class, req).setup().get();
		text(e, R.id.edit_note).setText("停车达人");
		click(e, R.id.right_tv);
		waitToast("修改成功");
		assertTrue(e.isFinishing());
		assertEquals("停车达人", StubServer.state().member("1").nickname);
		// Hands e's result back to a as the answer to req, which makes a show the new name.
		answer(a, req, e);
		assertEquals("停车达人", text(a, R.id.my_name).getText().toString());
	}

	/**
	 * Returns the short class name of the started activity, or null when the click started
	 * nothing.
	 */
	private static String opens(MyInfoActivity a, int row) {
		click(a, row);
		Intent i = next(a);
		return i == null ? null : i.getComponent().getShortClassName();
	}

	@Test
	public void entriesNeedLoginAndABoundPlate() {
		MyInfoActivity a = start(MyInfoActivity.class, null);
		assertNull(opens(a, R.id.my_infor_rl3));
		assertNotNull(inDialog("您还未登录,请先登录!"));

		login();
		a = start(MyInfoActivity.class, null);
		// Drops whatever start queued, so each opens() call below reads only its own click.
		shadowOf(a).clearNextStartedActivities();
		assertEquals(".ChangePwdActivity", opens(a, R.id.my_infor_rl3));
		assertEquals(".RechargeActivity", opens(a, R.id.my_infor_rl6));
		assertEquals(".MyLoveCarActivity", opens(a, R.id.my_infor_rl5));
		assertEquals(".CreateBarcodeActivity", opens(a, R.id.my_infor_rl8));
		// This plate value counts as unbound, so the car row shows a dialog instead of opening.
		Tools.saveString(app, "carPlate", "未绑定车牌");
		assertNull(opens(a, R.id.my_infor_rl5));
		assertNotNull(inDialog("车牌未绑定,先前往首页绑定车牌!"));
	}

	@Test
	public void cancelledCameraOrUnreadableCropUploadsNothing() throws Exception {
		login();
		MyInfoActivity a = start(MyInfoActivity.class, null);
		// the camera can't start here (its file: output needs a media provider), so it answers directly
		shadowOf(a).clearNextStartedActivities();
		// Feeds a cancelled camera result straight in; no crop may be started.
		a.onActivityResult(MyInfoActivity.PHOTOHRAPH, Activity.RESULT_CANCELED, null);
		assertNull(next(a));
		// the crop wrote no file
		click(a, R.id.my_infor_rl);
		pickPicture(a, false);
		// No progress dialog means no upload began.
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
	}
}

/*
 * Fills in AuthenticationActivity: name and ID card through AddContactActivity, a picture, then
 * submit. Each typed line goes through a real AddContactActivity built from the request intent,
 * and its result is handed back with answer(). After submit the test checks the server's member
 * record and the uploaded file, and the refusal cases cover a missing field, a bad ID card and a
 * stopped server.
 */
package com.valnenia.blf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.State;
import stubserver.StubServer;

/** Real-name authentication; name and ID card typed through AddContactActivity. */
public class RealNameTest extends AppTest {

	/** Taps the row, types the line in AddContactActivity and hands its answer back. */
	private static void type(AuthenticationActivity a, int row, String line) {
		click(a, row);
		Intent req = next(a);
		// Built from the request intent, so the typing screen gets the same extras it would in the
		// app.
		AddContactActivity c = Robolectric.buildActivity(AddContactActivity.class, req).setup().get();
		text(c, R.id.edit_note).setText(line);
		click(c, R.id.right_tv);
		answer(a, req, c);
	}

	@Test
	public void nameIdCardAndPictureAuthenticate() throws Exception {
		login();
		AuthenticationActivity a = start(AuthenticationActivity.class, null);
		type(a, R.id.authentication_rl1, "张三");
		// Ends in a lowercase x; the server check below ignores case.
		type(a, R.id.authentication_rl2, "33010619900307105x");
		assertEquals("张三", text(a, R.id.rl1_text).getText().toString());
		assertEquals("33010619900307105x", text(a, R.id.rl2_text).getText().toString());
		click(a, R.id.authentication_rl3);
		pickPicture(a);
		click(a, R.id.authentication_btn);
		waitToast("认证成功");
		State.Member m = StubServer.state().member("1");
		assertEquals("张三", m.realname);
		assertTrue("33010619900307105x".equalsIgnoreCase(m.idCard));
		assertTrue(StubServer.state().files.containsKey(m.idCardImg));
		assertTrue(a.isFinishing());
	}

	@Test
	public void incompleteOrBadIdCardIsRefused() throws Exception {
		login();
		AuthenticationActivity a = start(AuthenticationActivity.class, null);
		type(a, R.id.authentication_rl1, "张三");
		click(a, R.id.authentication_rl3);
		pickPicture(a);
		click(a, R.id.authentication_btn);
		// The ID card is still missing, so the form is refused before anything is sent.
		waitToast("请填写完认证内容！");
		// This number is typed in full but fails the ID card check.
		type(a, R.id.authentication_rl2, "330106199003071237");
		click(a, R.id.authentication_btn);
		waitToast("身份证号码有误");
		// The refusals left the server's realname empty.
		assertEquals("", StubServer.state().member("1").realname);
		StubServer.stop();
		click(a, R.id.authentication_btn);
		waitToast("网络异常");
	}

	@Test
	public void cancelledCameraStartsNoCrop() {
		login();
		AuthenticationActivity a = start(AuthenticationActivity.class, null);
		// the camera can't start here (its file: output needs a media provider), so it answers directly
		shadowOf(a).clearNextStartedActivities();
		// A cancelled camera result must not start a crop.
		a.onActivityResult(AuthenticationActivity.PHOTOHRAPH, Activity.RESULT_CANCELED, null);
		assertNull(next(a));
	}
}

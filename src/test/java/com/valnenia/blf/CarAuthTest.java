/*
 * Tests submitting car authentication for member 1's car 浙A12345, starting from the car screen's
 * right-hand button. The open helper checks that the screen is started unauthenticated. The
 * pictures helper picks the licence and car images through AppTest's gallery and crop answers, and
 * each pick hides its placeholder cover. The tests cover a successful submit, missing pictures, an
 * unreachable server and an unreadable crop.
 */
package com.valnenia.blf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.valnenia.blf.util.Tools;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.State;
import stubserver.StubServer;

/** Car authentication, opened from MyLoveCarActivity. */
public class CarAuthTest extends AppTest {

	private AttestaInfoComitActivity open() {
		login();
		MyLoveCarActivity m = loveCar("大众");
		click(m, R.id.right_tv);
		Intent i = next(m);
		// The default of true makes this fail unless the extra is present and false.
		assertFalse(i.getBooleanExtra("authetag", true));
		return Robolectric.buildActivity(AttestaInfoComitActivity.class, i).setup().get();
	}

	private static void pictures(AttestaInfoComitActivity a) throws Exception {
		click(a, R.id.ll_driverlice);
		// Once a picture is picked, its placeholder cover is hidden.
		pickPicture(a);
		assertEquals(View.GONE, a.findViewById(R.id.ll_driverlicecover).getVisibility());
		click(a, R.id.ll_carimage);
		pickPicture(a);
		assertEquals(View.GONE, a.findViewById(R.id.ll_carimagecover).getVisibility());
	}

	@Test
	public void picturesSubmittedAuthenticateTheCar() throws Exception {
		AttestaInfoComitActivity a = open();
		assertEquals("车牌号:浙A12345", text(a, R.id.tv_carplate).getText().toString());
		pictures(a);
		click(a, R.id.bt_comitcarifo);
		waitToast("认证提交成功!");
		State.Car c = StubServer.state().car("浙A12345");
		// A submit gives the car an authentication id, and both picture names point at files the
		// server received.
		assertFalse(Tools.isEmpty(c.authentication_id));
		assertTrue(StubServer.state().files.containsKey(c.driverImg));
		assertTrue(StubServer.state().files.containsKey(c.runlicense));
		// The driving picture name is also saved in preferences under the plate followed by
		// MyDrivingCarImg.
		assertEquals(c.driverImg, Tools.getString(app, "浙A12345MyDrivingCarImg"));
	}

	@Test
	public void submitNeedsBothPicturesAndAnAnswer() throws Exception {
		AttestaInfoComitActivity a = open();
		click(a, R.id.bt_comitcarifo);
		waitToast("请选择车辆图片资料信息！");
		pictures(a);
		// Stopping the server after picking makes the submit fail with a network toast, and no
		// authentication id is set.
		StubServer.stop();
		click(a, R.id.bt_comitcarifo);
		waitToast("网络异常");
		assertTrue(Tools.isEmpty(StubServer.state().car("浙A12345").authentication_id));
	}

	@Test
	public void unreadableCropKeepsNoPicture() throws Exception {
		AttestaInfoComitActivity a = open();
		click(a, R.id.ll_driverlice);
		// The crop writes no file and returns no bitmap, so the cover stays visible.
		pickPicture(a, false);
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_driverlicecover).getVisibility());
	}
}

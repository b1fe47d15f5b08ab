/*
 * Opens CreateBarcodeActivity and checks that it shows the phone number and a QR bitmap, and that
 * sharing wraps an ACTION_SEND text in a chooser. The shared link ends in the Base64 of the
 * member's tempCode from the stub server. A second test confirms that a missing server gives the
 * network toast.
 */
package com.valnenia.blf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.util.Base64;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/** My QR card shows the server's auth code; its share goes to the share chooser. */
public class QrCardTest extends AppTest {

	@Test
	public void cardShowsAuthCodeAndSharesIt() {
		// Reports external storage as mounted before the screen opens.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		login();
		CreateBarcodeActivity a = start(CreateBarcodeActivity.class, null);
		assertEquals(PHONE, text(a, R.id.userName).getText().toString());
		ImageView qr = (ImageView) a.findViewById(R.id.iv_qr_image);
		// The QR image is set asynchronously, so the test waits for a bitmap drawable.
		waitFor("qr", () -> qr.getDrawable() instanceof BitmapDrawable);

		click(a, R.id.right_tv);
		// peek does not consume the intent, so next() below still gets it.
		waitFor("share", () -> shadowOf(a).peekNextStartedActivity().getAction() != null);
		Intent chooser = next(a);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String code = StubServer.state().member("1").tempCode;
		// Encodes the code with the same DEFAULT flags, so a trailing line break, if any, also has
		// to match.
		String id = Base64.encodeToString(code.getBytes(), Base64.DEFAULT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("QrCodeEncryption.html?id=" + id));
	}

	@Test
	public void noAnswerGivesNetworkError() {
		login();
		// Stopped before the screen opens, so its first request gets no answer.
		StubServer.stop();
		start(CreateBarcodeActivity.class, null);
		waitToast("网络异常");
	}
}

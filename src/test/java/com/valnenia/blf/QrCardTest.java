package com.valnenia.blf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Base64;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/** Job 10: my QR card shows the server's auth code; its share goes to the share chooser. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCardTest extends AppTest {

	/** the text of the QR code the image view shows, null while none */
	private static String qr(CreateBarcodeActivity a) {
		Drawable d = ((ImageView) a.findViewById(R.id.iv_qr_image)).getDrawable();
		if (!(d instanceof BitmapDrawable)) {
			return null;
		}
		Bitmap b = ((BitmapDrawable) d).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		for (int i = 0; i < px.length; i++) {
			px[i] = (px[i] >>> 24) < 128 ? -1 : px[i];
		}
		RGBLuminanceSource src = new RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(src))).getText();
		} catch (Exception e) {
			return null;
		}
	}

	@Test
	public void cardShowsAuthCodeAndSharesIt() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		login();
		CreateBarcodeActivity a = start(CreateBarcodeActivity.class, null);
		assertEquals(PHONE, text(a, R.id.userName).getText().toString());
		waitFor("qr", () -> qr(a) != null);
		assertEquals(StubServer.state().member("1").authCode, qr(a));

		click(a, R.id.right_tv);
		waitFor("share", () -> shadowOf(a).peekNextStartedActivity().getAction() != null);
		String code = qr(a);
		Intent chooser = next(a);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(code.matches("\\d{8}"));
		String id = Base64.encodeToString(code.getBytes(), Base64.DEFAULT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("QrCodeEncryption.html?id=" + id));
	}

	@Test
	public void noAnswerGivesNetworkError() {
		login();
		StubServer.stop();
		start(CreateBarcodeActivity.class, null);
		waitToast("网络异常");
	}
}

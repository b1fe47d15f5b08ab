/*
 * Renders a QR image for a string onto a square bitmap: a white rounded panel with a colored
 * rounded border, and the code from Encoding.createQRCode centered inside.
 */
package com.mining.app.zxing.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.valnenia.blf.util.Encoding;
import com.google.zxing.WriterException;

/**
 * 二维码图片
 */
public class BitmapUtil {

	/**
	 * 带边框背景的二维码: size×size的白色圆角底,蓝色边框,二维码居中
	 */
	public static Bitmap createBgFrameQRCode(String str, int size) throws WriterException {
		// The border is one twentieth of size, and the code is asked for at size minus four
		// borders. For size 400, frame is 20 and the code is 320.
		int frame = size / 20;
		Bitmap qr = Encoding.createQRCode(str, size - frame * 4);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Inset by half the stroke width so the stroke, which is centered on the outline, reaches
		// exactly to the bitmap edge.
		RectF rect = new RectF(frame / 2f, frame / 2f, size - frame / 2f, size - frame / 2f);
		paint.setColor(Color.WHITE);
		canvas.drawRoundRect(rect, frame * 2, frame * 2, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(frame);
		paint.setColor(Color.parseColor("#037BFF"));
		canvas.drawRoundRect(rect, frame * 2, frame * 2, paint);
		// Centering uses the returned bitmap's own width and height, so it holds even if the
		// encoder returns a size other than the one requested.
		canvas.drawBitmap(qr, (size - qr.getWidth()) / 2f, (size - qr.getHeight()) / 2f, null);
		return bitmap;
	}
}

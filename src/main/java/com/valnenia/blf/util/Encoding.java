/*
 * Renders a string as a square QR-code bitmap with ZXing: the text is encoded into a bit matrix of
 * the requested size, and each set module becomes an opaque black pixel in an ARGB_8888 bitmap.
 */
package com.valnenia.blf.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

public final class Encoding
{
	// 颜色黑色
	private static final int BLACK = 0xff000000;
	
	public static Bitmap createQRCode(String str, int widthAndHeight) throws WriterException
	{
		Hashtable<EncodeHintType, String> hts = new Hashtable<EncodeHintType, String>();  
        // The UTF-8 character-set hint lets non-ASCII text be encoded.
        hts.put(EncodeHintType.CHARACTER_SET, "utf-8");  
        BitMatrix matrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, widthAndHeight,  
                widthAndHeight, hts);  
        int width = matrix.getWidth();  
        int height = matrix.getHeight();  
        // Unset entries stay 0, which is fully transparent in ARGB, so the background is
        // transparent rather than white.
        int[] pixels = new int[width * height];  
        for (int y = 0; y < height; y++) {  
            for (int x = 0; x < width; x++) {  
                if (matrix.get(x, y)) {  
                    // Row-major index: with width 200, x=5 and y=2 give 405.
                    pixels[y * width + x] = BLACK;  
                }  
                  
            }  
        }  
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);  
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);  
        return bitmap;  
	}
}

/*
 * Encrypts a UTF-8 string with AES in CBC mode with PKCS5 padding, using a fixed 16-byte key and
 * IV, and returns the ciphertext as one line of Base64. Any failure yields null instead of an
 * exception.
 */
package com.valnenia.blf.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding加密,结果Base64
 */
public class AesCBC {
	/** 密钥和偏移量,各16字节 */
	private static final String KEY = "blfWashCar2016Ky";
	private static final String IV = "blfWashCar2016Iv";

	public static String encrypt(String src) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE,
					new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
					new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
			// PKCS5 padding rounds up to whole 16-byte blocks, so a 5-byte input gives 16 bytes
			// and a 16-byte input gives 32.
			byte[] encrypted = cipher.doFinal(src.getBytes(StandardCharsets.UTF_8));
			// NO_WRAP keeps the Base64 on a single line with no line breaks.
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (Exception e) {
			// A null src also lands here through the NullPointerException from getBytes, so
			// callers must check for null.
			e.printStackTrace();
			return null;
		}
	}
}

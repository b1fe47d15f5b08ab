/*
 * Hashes a string's bytes in the named charset with MD5 and writes the 16-byte digest as 32
 * lowercase hex characters.
 */
package com.valnenia.blf.pay;

import java.security.MessageDigest;

/**
 * MD5 工具
 */
public class MD5Util {
	/** 按给定字符集取字节，返回小写十六进制的 MD5 */
	public static String MD5Encode(String origin, String charsetname) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(origin.getBytes(charsetname));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The & 0xff widens the signed byte to 0..255, so -1 prints as ff rather than
				// ffffffff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// An unknown charset name surfaces as an unchecked RuntimeException, as does a null
			// origin.
			throw new RuntimeException(e);
		}
	}
}

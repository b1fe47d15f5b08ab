/*
 * Measures and clears the app's internal cache directory and the external one when it exists. Size
 * is summed by a recursive walk over files, then divided by 1024 until below 1024 and shown in K,
 * M or G, rounded to two places with trailing zeros removed. Clearing recurses too, deleting
 * children before their folder while keeping both cache directories.
 */
package com.valnenia.blf.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存: 计算大小、清除
 */
public class DataCleanManager {

	/** 内部和外部缓存目录的总大小,如"0K"、"12.5K"、"1.2M" */
	public static String getTotalCacheSize(Context context) throws Exception {
		long size = getFolderSize(context.getCacheDir());
		// getExternalCacheDir can be null when external storage is absent, which getFolderSize
		// counts as 0.
		size += getFolderSize(context.getExternalCacheDir());
		return getFormatSize(size);
	}

	/** 清除内部和外部缓存目录的内容 */
	public static void clearAllCache(Context context) {
		deleteDir(context.getCacheDir());
		deleteDir(context.getExternalCacheDir());
	}

	private static void deleteDir(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		// Subfolders are emptied before delete, because File.delete fails on a non-empty
		// directory; the top directory itself is never deleted.
		for (File f : dir.listFiles()) {
			if (f.isDirectory()) {
				deleteDir(f);
			}
			f.delete();
		}
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			// A plain file counts its length, so the walk adds leaf sizes only.
			return file.length();
		}
		long size = 0;
		for (File f : file.listFiles()) {
			size += getFolderSize(f);
		}
		return size;
	}

	private static String getFormatSize(double size) {
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			// Under 1024 bytes there is no byte unit: 800 bytes gives 0.78 KB and returns "0K".
			return "0K";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			// For example 12800 bytes gives 12.5 and returns "12.5K".
			return format(kiloByte) + "K";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			return format(megaByte) + "M";
		}
		return format(gigaByte) + "G";
	}

	private static String format(double value) {
		// Half-up to two places, then trailing zeros dropped, so 1.50 prints as 1.5 and 2.00 as 2.
		return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
	}
}

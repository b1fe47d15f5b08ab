/*
 * Keeps, in a new list and in input order, the package names that PackageManager finds installed;
 * duplicates in the input stay duplicated.
 */
package com.valnenia.blf.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;

/**
 * 应用市场
 */
public class MarketUtils {

	/** 返回pkgs中已安装的包名,顺序不变 */
	public static ArrayList<String> filterInstalledPkgs(Context context, ArrayList<String> pkgs) {
		ArrayList<String> installed = new ArrayList<String>();
		PackageManager pm = context.getPackageManager();
		for (String pkg : pkgs) {
			try {
				// getPackageInfo throws NameNotFoundException for a package that is not installed,
				// and that exception is the test.
				pm.getPackageInfo(pkg, 0);
				installed.add(pkg);
			} catch (PackageManager.NameNotFoundException e) {
				// 未安装
			}
		}
		return installed;
	}
}

/*
 * Adds to BaseModel an update record holding an integer version number and a download URL, both
 * read through getters only.
 */
package com.valnenia.blf.model;

/**
 * 版本更新信息
 */
public class updateAppModel extends BaseModel {
	private AppDatils data;

	public AppDatils getData() {
		return data;
	}

	public static class AppDatils {
		private int version_number;
		private String download_url;

		public int getVersion_number() {
			return version_number;
		}

		public String getDownload_url() {
			return download_url;
		}
	}
}

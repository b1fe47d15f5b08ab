/*
 * Response listing the car parks the user has uploaded, each with name, type codes, city, area,
 * address, image and creation time.
 */
package com.valnenia.blf.model;

import java.io.Serializable;
import java.util.List;

/**
 * 我上传的车场
 */
public class MyUploadModel extends BaseModel {
	private List<MyUploadData> data;

	public List<MyUploadData> getData() {
		return data;
	}

	/**
	 * Serializable, so an entry can travel in an Intent extra.
	 */
	public static class MyUploadData implements Serializable {
		private static final long serialVersionUID = 1L;
		private String park_name;
		/**
		 * type, park_type and amount_type are integer codes whose values this class does not
		 * define.
		 */
		private int type;
		private int park_type;
		private int amount_type;
		private String city;
		private String area;
		private String address;
		private String park_img;
		/**
		 * Kept as text, so it needs Long.valueOf before use as a time, as MessageAdapter does for
		 * messages.
		 */
		private String create_time;// 毫秒

		public String getPark_name() {
			return park_name;
		}

		public int getType() {
			return type;
		}

		public int getPark_type() {
			return park_type;
		}

		public int getAmount_type() {
			return amount_type;
		}

		public String getCity() {
			return city;
		}

		public String getArea() {
			return area;
		}

		public String getAddress() {
			return address;
		}

		public String getPark_img() {
			return park_img;
		}

		public String getCreate_time() {
			return create_time;
		}
	}
}

/*
 * Response listing reservations, each with park, time window, car plate, deposit, park fee and
 * coordinates.
 */
package com.valnenia.blf.model;

import java.util.List;

/**
 * 预约列表
 */
public class SubscribeModel extends BaseModel {
	private List<SubscribeData> data;

	public List<SubscribeData> getData() {
		return data;
	}

	/**
	 * Also the data type of AppointmentDetailsModel, so the list and the detail share one shape.
	 */
	public static class SubscribeData {
		private String id;
		private String park_name;
		private String start_time;
		private String end_time;
		private String appoint_carPlate;
		/**
		 * The deposit is a double, while park_fee below is text.
		 */
		private double appoint_money;
		private String park_fee;
		private double t_lon;
		private double t_lat;

		public String getId() {
			return id;
		}

		public String getPark_name() {
			return park_name;
		}

		public String getStart_time() {
			return start_time;
		}

		public String getEnd_time() {
			return end_time;
		}

		public String getAppoint_carPlate() {
			return appoint_carPlate;
		}

		public double getAppoint_money() {
			return appoint_money;
		}

		public String getPark_fee() {
			return park_fee;
		}

		public double getT_lon() {
			return t_lon;
		}

		public double getT_lat() {
			return t_lat;
		}
	}
}

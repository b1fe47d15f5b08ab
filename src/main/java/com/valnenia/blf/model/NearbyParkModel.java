/*
 * Response with nearby car parks. Each entry carries location, distance, space counts, prices,
 * hours, service flags, the reservation deposit and descriptive text. NearbyParkAdapter reads the
 * name, price, distance, hours and space counts, and passes the coordinates on for navigation.
 */
package com.valnenia.blf.model;

import java.io.Serializable;
import java.util.List;

/**
 * 附近车场列表
 */
public class NearbyParkModel extends BaseModel {
	private List<NearbyParkList> data;

	public List<NearbyParkList> getData() {
		return data;
	}

	/**
	 * Serializable, so a park can be handed to another screen in an Intent; id is the only field
	 * with a setter.
	 */
	public static class NearbyParkList implements Serializable {
		private static final long serialVersionUID = 1L;
		private String id;
		private String park_name;
		private String address;
		private double t_lon;// 经度
		private double t_lat;// 纬度
		private double distance;// 距离(km)
		/**
		 * free_space is counted against this total and shown as free/total in the list.
		 */
		private int total_space;
		private int free_space;
		/**
		 * price, officetime and the fee and introduction texts are shown as given, with no
		 * parsing.
		 */
		private String price;
		private String officetime;
		private int is_pay;// 0 支持移动支付
		private int is_appoint;// 0 可以预约
		/**
		 * This is the opposite sense to is_pay and is_appoint above: here and for is_wash and
		 * parkelec, 1 means yes.
		 */
		private int is_month;// 1 可办月卡
		private int is_wash;// 1 有洗车
		private int parkelec;// 1 有充电桩
		private double appoint_fee;// 预约定金
		private String info_price_one;
		private String info_price_two;
		private String feeIntroduce;
		private String parkIntroduce;
		private String parklogo;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getPark_name() {
			return park_name;
		}

		public String getAddress() {
			return address;
		}

		public double getT_lon() {
			return t_lon;
		}

		public double getT_lat() {
			return t_lat;
		}

		public double getDistance() {
			return distance;
		}

		public int getTotal_space() {
			return total_space;
		}

		public int getFree_space() {
			return free_space;
		}

		public String getPrice() {
			return price;
		}

		public String getOfficetime() {
			return officetime;
		}

		public int getIs_pay() {
			return is_pay;
		}

		public int getIs_appoint() {
			return is_appoint;
		}

		public int getIs_month() {
			return is_month;
		}

		public int getIs_wash() {
			return is_wash;
		}

		public int getParkelec() {
			return parkelec;
		}

		public double getAppoint_fee() {
			return appoint_fee;
		}

		public String getInfo_price_one() {
			return info_price_one;
		}

		public String getInfo_price_two() {
			return info_price_two;
		}

		public String getFeeIntroduce() {
			return feeIntroduce;
		}

		public String getParkIntroduce() {
			return parkIntroduce;
		}

		public String getParklogo() {
			return parklogo;
		}
	}
}

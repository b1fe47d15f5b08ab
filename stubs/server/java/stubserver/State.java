// Server stand-in (test only): what the stand-in server holds in memory, seeded from seed.json.
package stubserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Field names follow the JSON keys the app reads, so most records are answered as they are.
 */
public class State {
	public List<Member> members = new ArrayList<>();
	public List<Car> cars = new ArrayList<>();
	public List<Park> parks = new ArrayList<>();
	public List<Pile> piles = new ArrayList<>();
	public List<Device> devices = new ArrayList<>();
	public List<Message> messages = new ArrayList<>();
	public List<MonthOrder> monthOrders = new ArrayList<>();
	public List<Coupon> coupons = new ArrayList<>();
	public List<Payment> records = new ArrayList<>();
	public List<Booking> bookings = new ArrayList<>();
	public List<Upload> uploads = new ArrayList<>();
	public List<WashOrder> washOrders = new ArrayList<>();
	public List<Map<String, String>> feedbacks = new ArrayList<>();
	/** "memberId/parkId" */
	public List<String> collects = new ArrayList<>();
	public App app = new App();
	/** seed files, base64 */
	Map<String, String> seedFiles = new HashMap<>();
	/** kept files by relative path (upload/..., download/...), served back by GET */
	public transient Map<String, byte[]> files = new HashMap<>();
	/** real ms per charging minute of the piles' meters */
	public long msPerChargeMinute = 1000;
	/** sequence for new ids and file names */
	public int seq = 100;

	/** after loading the seed: files decoded; charging starts now */
	void init() {
		for (Map.Entry<String, String> e : seedFiles.entrySet()) {
			files.put(e.getKey(), Base64.getMimeDecoder().decode(e.getValue()));
		}
		for (Pile p : piles) {
			if (p.work_statu == 1) {
				p.startMs = System.currentTimeMillis();
			}
		}
	}

	/** the first item that matches, or null */
	static <T> T find(List<T> all, Predicate<T> match) {
		for (T t : all) {
			if (match.test(t)) {
				return t;
			}
		}
		return null;
	}

	public Member member(String key) {
		return find(members, m -> m.id.equals(key) || m.phone.equals(key));
	}

	public Car car(String plate) {
		return find(cars, c -> c.carPlate.equals(plate));
	}

	public Park park(String id) {
		return find(parks, p -> p.id.equals(id));
	}

	public static class Member {
		public String id, phone, password, nickname, headImg, carPlate, carId;
		public String realname, idCard, idCardImg, spaceNo, spaceImg, parkId, inTime, authCode, tempCode;
		public double balance;
		/** 1 自动缴费已开启 */
		public int autoPay;
	}

	public static class Car {
		public String id, carPlate, memberId, car_color, car_brand, car_size;
		/** not empty = authenticated */
		public String authentication_id, driverImg, runlicense;
		/** 1 locked */
		public int status;
	}

	public static class Park {
		public String id, park_name, address, officetime, info_price_one, info_price_two;
		public String feeIntroduce, parkIntroduce, parklogo;
		public double t_lon, t_lat;
		public int total_space, free_space;
		/** 元/小时, 每天封顶, 月卡每月 */
		public double price, dayCap, monthPrice, appoint_fee;
		/** status 1 = joint (联网) park; is_pay / is_appoint 0 = yes; others 1 = yes */
		public int status, is_pay, is_appoint, is_month, is_wash, parkelec;
	}

	public static class Pile {
		public String dev_id, parkId, phone;
		/** 0 idle, 1 charging */
		public int work_statu;
		public double volt, curr, charge_energy, bill_money, money, kw, kwhPrice;
		public int charge_min;
		public long startMs;
	}

	/** a wash or vacuum machine, by its number */
	public static class Device {
		public String devid, parkName;
		/** 1 busy */
		public int work;
	}

	public static class Message {
		public int id, type;
		public String phone, content, create_time, accessories;
	}

	public static class MonthOrder {
		public int id, applymonth;
		public String orderNo, carcode, parkid, startTime, endTime, applyprice, allprice, phone, person, manager;
	}

	/** leixing: 1 洗车机/吸尘机 2 停车 */
	public static class Coupon {
		public String couponId, memberId, name, endTime;
		public int value, leixing;
	}

	/** type: 0 充值 1 月卡 2 停车 3 充电 */
	public static class Payment {
		public String memberId, parkName;
		public int type;
		public double amount;
		public long orderTime;
	}

	public static class Booking {
		public String id, memberId, parkId, appoint_carPlate, start_time, end_time, park_fee;
		public double appoint_money;
	}

	public static class Upload {
		public String memberId, park_name, city, area, address, park_img, create_time;
		public int type, park_type, amount_type;
	}

	public static class WashOrder {
		public int orderFee;
	}

	public static class App {
		public int version_number;
		public String download_url;
	}
}

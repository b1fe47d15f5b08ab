// Server stand-in (test only): the answers of every path the app posts to, computed from the request and the state.
package stubserver;

import com.google.gson.JsonObject;
import com.valnenia.blf.pay.MD5Util;
import com.valnenia.blf.util.AesCBC;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import stubserver.State.*;

/**
 * Answers each request from an in-memory State: answer takes the text after the last slash of the
 * path, route picks a handler by it, and the handler changes the State's objects in place and
 * returns a map built by ok or fail (status and msg, plus data for ok), which StubServer.GSON
 * serialises. A path route does not know gives null. One Api is built per call of answer, so now
 * is one timestamp shared by every record, booking, order and meter reading made for that request.
 * Pictures sent as base64 are decoded into the State's files map, and new ids come from the
 * State's shared seq counter.
 */
class Api {
	private final State st;
	private final StubServer.Req r;
	private final long now = System.currentTimeMillis();

	private Api(State st, StubServer.Req r) {
		this.st = st;
		this.r = r;
	}

	/** JSON answer for the request, null for an unknown path. */
	static String answer(State st, StubServer.Req r) {
		Object a = new Api(st, r).route(r.path.substring(r.path.lastIndexOf('/') + 1));
		return a == null ? null : StubServer.GSON.toJson(a);
	}

	static Map<String, Object> fail(int status, String msg) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("status", status);
		m.put("msg", msg);
		return m;
	}

	static Map<String, Object> ok(String msg, Object data) {
		Map<String, Object> m = fail(200, msg);
		m.put("data", data);
		return m;
	}

	private Object route(String name) {
		switch (name) {
			// 登录、个人信息
			case "login": return login();
			case "updateNickName": return nickName();
			case "updatePassword": return password();
			case "addHeadImg": return headImg();
			case "tMember_validateName.action": return realName();
			case "getAuthCode": return authCode();
			case "payAuto": return payAuto();
			case "payAutoStatus": return me() == null ? noMember() : ok("查询成功", "" + me().autoPay);
			case "banlancePay": return balancePay();
			case "couponList": return me() == null ? noMember() : ok("查询成功", views(st.coupons, c -> c.memberId.equals(me().id) && r.i("leixing", c.leixing) == c.leixing, c -> c));
			case "feedBackInfo": return feedBack();
			case "update": return ok("查询成功", st.app);
			// 车辆
			case "addCar": return addCar();
			case "carInfo": return car() == null ? fail(201, "车辆不存在") : ok("查询成功", car());
			case "updateCarInfo": return updateCar();
			case "lockCar": return lockCar();
			case "carAuthentication": return carAuthentication();
			// 车场
			case "parkList": case "parkJointList": case "parkElecList": return parks(name);
			case "companyParkInfo": return park() == null ? noPark() : ok("查询成功", view(park()));
			case "collectPark": return collect();
			case "collectOr": return st.collects.contains(collectKey()) ? ok("停车场已收藏", null) : fail(201, "停车场未被收藏");
			case "deleteCollectPark": return st.collects.remove(collectKey()) ? ok("已取消收藏", null) : fail(201, "停车场未被收藏");
			case "getParkFee": return parkFee();
			case "parkInfo": return upload();
			case "getUploadParkList": return page(views(st.uploads, u -> u.memberId.equals(r.s("memberId")), u -> u));
			case "uploadSpaceImg": return space();
			// 预约
			case "appointOr": return canAppoint(park());
			case "appointParkInfo": return appoint();
			case "appointInfo": return appointInfo();
			case "appointListTwo": return page(views(st.bookings, b -> b.memberId.equals(r.s("memberId")), this::view));
			// 消息
			case "pushInfoList": return page(views(st.messages, m -> m.phone.equals(r.s("phone")), m -> m));
			case "infoStatus": return read();
			// 消费记录
			case "payChargeList": case "payMonthCarList": case "payParkList": return page(records(name));
			// 月卡
			case "monthCardApplyOrder": return monthOrder();
			// 充电桩
			case "chargeControl": return chargeControl();
			case "getChargingPileDeviceInfo": return pile() == null ? fail(201, "设备不存在") : ok("查询成功", meter(pile()));
			case "getChargingResult": return chargingResult();
			// 洗车
			case "isWork": return isWork();
			case "submitWashCarOrder": return washOrder();
			default: return null;
		}
	}

	// ---------- 会员 ----------

	private Member me() {
		for (String k : new String[] {"memberId", "id", "phone"}) {
			Member m = r.s(k).isEmpty() ? null : st.member(r.s(k));
			if (m != null) {
				return m;
			}
		}
		return null;
	}

	private Object noMember() {
		return fail(201, "用户不存在");
	}

	private Object login() {
		Member m = st.member(r.s("phone"));
		// 只认手机号
		if (m == null || !m.phone.equals(r.s("phone")) || !m.password.equals(r.s("password"))) {
			return fail(201, "账号或密码错误");
		}
		return ok("登录成功", user(m));
	}

	/** 登录返回的用户信息 (UserModelData) */
	private Map<String, Object> user(Member m) {
		Map<String, Object> v = new LinkedHashMap<>();
		Park p = m.parkId == null ? null : st.park(m.parkId);
		v.put("id", m.id);
		v.put("phone", m.phone);
		v.put("nickname", m.nickname);
		v.put("headImg", m.headImg);
		v.put("balance", Double.valueOf(money(m.balance)));
		v.put("carPlate", m.carPlate);
		v.put("carId", m.carId);
		v.put("spaceNo", m.spaceNo);
		v.put("spaceImg", m.spaceImg);
		v.put("parkId", m.parkId);
		v.put("inTime", m.inTime);
		v.put("parkName", p == null ? null : p.park_name);
		v.put("address", p == null ? null : p.address);
		v.put("couponCount", "" + st.coupons.stream().filter(c -> c.memberId.equals(m.id)).count());
		return v;
	}

	private Object nickName() {
		Member m = me();
		if (m == null) {
			return noMember();
		}
		m.nickname = r.s("newNickName");
		return ok("修改成功", m.nickname);
	}

	private Object password() {
		Member m = me();
		if (m == null) {
			return noMember();
		}
		if (!m.password.equals(r.s("oldPassword"))) {
			return fail(201, "原密码错误");
		}
		m.password = r.s("newPassword");
		return ok("修改成功", null);
	}

	private Object headImg() {
		Member m = me();
		if (m == null) {
			return noMember();
		}
		m.headImg = keep("head", "pic");
		return ok("上传成功", m.headImg);
	}

	private Object realName() {
		Member m = me();
		if (m == null) {
			return noMember();
		}
		if (r.s("realname").isEmpty()) {
			return fail(201, "请输入真实姓名");
		}
		if (!idCardValid(r.s("idCard").toUpperCase(Locale.US))) {
			return fail(201, "身份证号码有误");
		}
		m.realname = r.s("realname");
		m.idCard = r.s("idCard").toUpperCase(Locale.US);
		m.idCardImg = keep("idcard", "idCardImg");
		return ok("认证成功", null);
	}

	/** 18 位, 末位为校验码 */
	static boolean idCardValid(String id) {
		if (!id.matches("\\d{17}[\\dX]")) {
			return false;
		}
		int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * w[i];
		}
		return "10X98765432".charAt(sum % 11) == id.charAt(17);
	}

	/** type 0: 临时授权码, 每次新的(记下最后一个); 其他: 授权码, 保持不变 */
	private Object authCode() {
		Member m = me();
		if (m == null) {
			return noMember();
		}
		String code = String.format(Locale.US, "%08d", new Random().nextInt(100000000));
		if (r.i("type", 0) != 0) {
			if (m.authCode == null) {
				m.authCode = code;
			}
			code = m.authCode;
		} else {
			m.tempCode = code;
		}
		return ok("获取成功", code);
	}

	private Object payAuto() {
		Member m = me();
		if (m == null) {
			return noMember();
		}
		if (r.i("type", 0) == 1) {
			m.autoPay = 1;
			return ok("已开启自动支付", "1");
		}
		if (m.autoPay != 1) {
			return fail(201, "未开启自动支付");
		}
		m.autoPay = 0;
		return ok("已关闭自动支付", "0");
	}

	/** 余额支付预约定金(fee), 记一条停车消费 */
	private Object balancePay() {
		Member m = me();
		if (m == null) {
			return noMember();
		}
		double fee = r.d("fee", 0);
		if (m.balance < fee) {
			return fail(201, "余额不足");
		}
		m.balance = Double.parseDouble(money(m.balance - fee));
		record(m.id, 2, fee, "");
		return ok("支付成功", money(m.balance));
	}

	private void record(String memberId, int type, double amount, String parkName) {
		Payment rec = new Payment();
		rec.memberId = memberId;
		rec.type = type;
		rec.amount = amount;
		rec.parkName = parkName;
		rec.orderTime = now;
		st.records.add(rec);
	}

	private Object feedBack() {
		st.feedbacks.add(new HashMap<>(r.p));
		return ok("提交成功", null);
	}

	// ---------- 车辆 ----------

	private Car car() {
		return st.car(r.s("carPlate"));
	}

	private Object addCar() {
		Member m = me();
		if (m == null) {
			return noMember();
		}
		String plate = r.s("addr") + r.s("plateNo");
		Car c = st.car(plate);
		if (c != null && !m.id.equals(c.memberId)) {
			return fail(201, "该车牌已被绑定");
		}
		if (c == null) {
			c = new Car();
			c.id = "" + (++st.seq);
			c.carPlate = plate;
			c.memberId = m.id;
			st.cars.add(c);
		}
		m.carPlate = plate;
		m.carId = c.id;
		return ok("绑定成功", c.id);
	}

	private Object updateCar() {
		Car c = car();
		if (c == null) {
			return fail(201, "车辆不存在");
		}
		c.car_brand = r.p.getOrDefault("carBrand", c.car_brand);
		c.car_size = r.p.getOrDefault("carSize", c.car_size);
		c.car_color = r.p.getOrDefault("carColor", c.car_color);
		return ok("修改成功", null);
	}

	private Object lockCar() {
		Car c = car();
		if (c == null) {
			return fail(201, "车辆不存在");
		}
		c.status = r.i("status", 0) == 1 ? 1 : 0;
		return ok(c.status == 1 ? "锁车成功" : "解锁成功", "" + c.status);
	}

	private Object carAuthentication() {
		Car c = car();
		if (c == null) {
			return fail(201, "车辆不存在");
		}
		c.driverImg = keep("car", "Drivinglicense");
		c.runlicense = keep("car", "runlicense");
		c.authentication_id = "" + (++st.seq);
		Map<String, String> d = new LinkedHashMap<>();
		d.put("driverImg", c.driverImg);
		d.put("runlicense", c.runlicense);
		return ok("认证提交成功", d);
	}

	// ---------- 车场 ----------

	private Park park() {
		return st.park(r.s("parkId"));
	}

	private Map<String, Object> noPark() {
		return fail(201, "停车场不存在");
	}

	/** 车场 + 离 positionX(经度)/positionY(纬度) 的距离 */
	private JsonObject view(Park p) {
		JsonObject o = StubServer.GSON.toJsonTree(p).getAsJsonObject();
		o.addProperty("distance", distance(p.t_lon, p.t_lat));
		return o;
	}

	/** km */
	private double distance(double lon, double lat) {
		double lon0 = Math.toRadians(r.d("positionX", 0)), lat0 = Math.toRadians(r.d("positionY", 0));
		double a = Math.pow(Math.sin((Math.toRadians(lat) - lat0) / 2), 2)
				+ Math.cos(lat0) * Math.cos(Math.toRadians(lat)) * Math.pow(Math.sin((Math.toRadians(lon) - lon0) / 2), 2);
		return Math.round(12742.0 * Math.asin(Math.sqrt(a)) * 100) / 100.0;
	}

	private Object parks(String name) {
		List<JsonObject> l = views(st.parks, p -> ("parkElecList".equals(name) ? p.parkelec == 1 : true)
				&& (r.s("status").isEmpty() || ("" + p.status).equals(r.s("status")))
				&& p.park_name.contains(r.s("parkName")), this::view);
		l.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
		return page(l);
	}

	private String collectKey() {
		return r.s("memberId") + "/" + r.s("parkId");
	}

	private Object collect() {
		if (park() == null) {
			return noPark();
		}
		if (st.collects.contains(collectKey())) {
			return fail(201, "停车场已收藏");
		}
		st.collects.add(collectKey());
		return ok("收藏成功", null);
	}

	/** 按小时计费, 不足一小时按一小时, 每天封顶 */
	static double fee(Park p, long in, long out) {
		long hours = (out - in + 3599999) / 3600000;
		return hours / 24 * p.dayCap + Math.min(p.dayCap, hours % 24 * p.price);
	}

	private Object parkFee() {
		Park p = park();
		if (p == null) {
			return noPark();
		}
		return ok("查询成功", money(fee(p, time(r.s("inTime")), time(r.s("outTime")))));
	}

	private Object upload() {
		Member m = me();
		if (m == null) {
			return noMember();
		}
		Upload u = new Upload();
		u.memberId = m.id;
		u.park_name = r.s("parkName");
		u.type = r.i("type", 0);
		u.park_type = r.i("parkType", 0);
		u.amount_type = r.i("amountType", 0);
		u.city = r.s("city");
		u.area = r.s("area");
		u.address = r.s("address");
		u.park_img = keep("park", "pic");
		u.create_time = "" + now;
		st.uploads.add(u);
		return ok("上传成功", u);
	}

	/** 车位照片(spaceImg)和车位编号(spaceNo); 答照片路径 */
	private Object space() {
		Member m = me();
		if (m == null) {
			return noMember();
		}
		String path = keep("space", "spaceImg");
		if (path != null) {
			m.spaceImg = path;
		}
		m.spaceNo = r.s("spaceNo");
		return ok("上传成功", m.spaceImg);
	}

	// ---------- 预约 ----------

	private Booking activeBooking(String plate) {
		return State.find(st.bookings, b -> b.appoint_carPlate.equals(plate) && time(b.end_time) >= now);
	}

	private Map<String, Object> canAppoint(Park p) {
		if (p == null) {
			return noPark();
		}
		if (p.is_appoint != 0) {
			return fail(201, "该车场不支持预约");
		}
		if (activeBooking(r.s("appointCarplate")) != null) {
			return fail(201, "不能重复预约");
		}
		if (p.free_space <= 0) {
			return fail(201, "车位已满");
		}
		return ok("可以预约", null);
	}

	private Object appoint() {
		Member m = me();
		if (m == null) {
			return noMember();
		}
		Park p = park();
		Map<String, Object> can = canAppoint(p);
		if (!can.get("status").equals(200)) {
			return can;
		}
		Booking b = new Booking();
		b.id = "" + (++st.seq);
		b.memberId = m.id;
		b.parkId = p.id;
		b.appoint_carPlate = r.s("appointCarplate");
		b.start_time = r.s("startTime");
		b.end_time = r.s("endTime");
		b.park_fee = money(r.d("parkFee", fee(p, time(b.start_time), time(b.end_time))));
		b.appoint_money = r.d("appointFee", p.appoint_fee);
		st.bookings.add(b);
		p.free_space--;
		return ok("预约成功", b.id);
	}

	private Object appointInfo() {
		Booking b = State.find(st.bookings, x -> x.id.equals(r.s("appointId")));
		return b == null ? fail(201, "预约不存在") : ok("查询成功", view(b));
	}

	/** SubscribeData */
	private Map<String, Object> view(Booking b) {
		Park p = st.park(b.parkId);
		Map<String, Object> v = new LinkedHashMap<>();
		v.put("id", b.id);
		v.put("park_name", p.park_name);
		v.put("start_time", b.start_time);
		v.put("end_time", b.end_time);
		v.put("appoint_carPlate", b.appoint_carPlate);
		v.put("appoint_money", b.appoint_money);
		v.put("park_fee", b.park_fee);
		v.put("t_lon", p.t_lon);
		v.put("t_lat", p.t_lat);
		return v;
	}

	// ---------- 消息 ----------

	private Object read() {
		Message m = State.find(st.messages, x -> ("" + x.id).equals(r.s("pushInfoId")));
		if (m == null) {
			return fail(201, "消息不存在");
		}
		m.type = 1;
		return ok("已读", null);
	}

	// ---------- 消费记录 ----------

	/** payCharge: 充值(0), payMonthCar: 月卡(1), payPark: 停车(2)和充电(3) */
	private List<Map<String, Object>> records(String name) {
		int kind = name.startsWith("payCharge") ? 0 : name.startsWith("payMonthCar") ? 1 : 2;
		return views(st.records, x -> x.memberId.equals(r.s("memberId")) && (x.type == kind || kind == 2 && x.type == 3), x -> {
			Map<String, Object> v = new LinkedHashMap<>();
			v.put("type", x.type);
			v.put(x.type == 0 ? "chargePay" : x.type == 2 ? "payFee" : "monthCarPay", money(x.amount));
			v.put("parkName", x.parkName);
			v.put("orderTime", x.orderTime);
			return v;
		});
	}

	// ---------- 月卡 ----------

	/** MonthOrderDetailData */
	private JsonObject view(MonthOrder o) {
		JsonObject v = StubServer.GSON.toJsonTree(o).getAsJsonObject();
		JsonObject park = new JsonObject();
		Park p = st.park(o.parkid);
		park.addProperty("parkName", p == null ? "" : p.park_name);
		v.add("park", park);
		return v;
	}

	/** 有订单号或没有车场时是查订单(消息里的订单), 否则是申请 */
	private Object monthOrder() {
		if (!r.s("orderNo").isEmpty() || r.s("parkid").isEmpty()) {
			MonthOrder o = State.find(st.monthOrders, x -> x.orderNo.equals(r.s("orderNo")));
			return o == null ? fail(201, "订单不存在") : ok("查询成功", view(o));
		}
		Park p = st.park(r.s("parkid"));
		if (p == null || p.is_month != 1) {
			return p == null ? noPark() : fail(201, "该车场不支持月卡");
		}
		MonthOrder o = new MonthOrder();
		o.id = ++st.seq;
		o.orderNo = "MC" + new SimpleDateFormat("yyyyMMddHHmmss").format(now) + o.id;
		o.carcode = r.s("carcode");
		o.parkid = p.id;
		o.applymonth = Math.max(1, r.i("applymonth", 1));
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(now);
		o.startTime = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		c.add(Calendar.MONTH, o.applymonth);
		c.add(Calendar.DAY_OF_MONTH, -1);
		o.endTime = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		o.applyprice = money(p.monthPrice);
		o.allprice = money(p.monthPrice * o.applymonth);
		o.phone = r.s("phone");
		o.person = r.s("person");
		o.manager = "车场管理处";
		st.monthOrders.add(o);
		return ok("申请成功", view(o));
	}

	// ---------- 充电桩 ----------

	private Pile pile() {
		String id = r.s("devId").isEmpty() ? r.s("terminalAddr") : r.s("devId");
		return State.find(st.piles, p -> p.dev_id.equals(id));
	}

	/** 电表: 充电中按时间走; 账单到达充电金额时自动停止并结算 */
	private Pile meter(Pile p) {
		if (p.work_statu == 1) {
			p.charge_min = (int) ((now - p.startMs) / st.msPerChargeMinute);
			p.charge_energy = Math.round(p.charge_min * p.kw / 60 * 100) / 100.0;
			p.bill_money = Double.parseDouble(money(p.charge_energy * p.kwhPrice));
			if (p.bill_money >= p.money) {
				p.bill_money = p.money;
				settle(p);
			}
		}
		return p;
	}

	private void settle(Pile p) {
		p.work_statu = 0;
		p.curr = 0;
		Member m = st.member(p.phone);
		if (m != null && p.bill_money > 0) {
			m.balance = Double.parseDouble(money(m.balance - p.bill_money));
			Park park = st.park(p.parkId);
			record(m.id, 3, p.bill_money, park == null ? "" : park.park_name);
		}
	}

	/** type 1 开始充电, 2 停止充电 */
	private Object chargeControl() {
		Member m = me();
		Pile p = pile();
		if (m == null || p == null) {
			return m == null ? noMember() : fail(201, "设备不存在");
		}
		meter(p);
		if (r.i("type", 1) == 2) {
			if (p.work_statu != 1 || !m.phone.equals(p.phone)) {
				return fail(201, "设备未在充电");
			}
			settle(p);
			return ok("停止充电成功", "00");
		}
		if (p.work_statu == 1) {
			return fail(201, "设备使用中");
		}
		double money = r.d("money", 0);
		if (m.balance < money) {
			return fail(201, "余额不足");
		}
		p.work_statu = 1;
		p.phone = m.phone;
		p.money = money;
		p.startMs = now;
		p.charge_min = 0;
		p.charge_energy = 0;
		p.bill_money = 0;
		p.curr = 32;
		return ok("充电启动成功", "00");
	}

	/** 00 正在充电, 06 余额不足(已按金额停止), 01 枪断开 */
	private Object chargingResult() {
		Pile p = pile();
		if (p == null) {
			return fail(201, "设备不存在");
		}
		meter(p);
		boolean mine = r.s("phone").equals(p.phone);
		return ok("查询成功", mine && p.work_statu == 1 ? "00" : mine && p.bill_money >= p.money ? "06" : "01");
	}

	// ---------- 洗车 ----------

	/** the device, or the failure answer ("设备不存在", "设备使用中") */
	private Object device(String devid) {
		Device d = State.find(st.devices, x -> x.devid.equals(devid));
		return d == null ? fail(201, "设备不存在") : d.work == 1 ? fail(201, "设备使用中") : d;
	}

	private Object isWork() {
		Object d = device(r.s("devid"));
		return d instanceof Device ? ok("设备空闲", ((Device) d).parkName) : d;
	}

	/** payType 5: 余额支付, 答新余额; 其他: 需有效 sign, 答 202 */
	private Object washOrder() {
		Object d = device(r.s("deviceNo"));
		Member m = me();
		if (!(d instanceof Device) || m == null) {
			return m == null ? noMember() : d;
		}
		int fen = r.i("orderFee", 0);
		int payType = r.i("payType", 0);
		if (payType == 5) {
			if (m.balance * 100 < fen) {
				return fail(201, "余额不足");
			}
			m.balance = Double.parseDouble(money(m.balance - fen / 100.0));
		} else {
			String sign1 = "deviceNo=" + r.s("deviceNo") + "&memberId=" + r.s("memberId") + "&orderFee=" + r.s("orderFee")
					+ "&orderNo=" + r.s("orderNo") + "&payType=" + r.s("payType");
			if (!AesCBC.encrypt(MD5Util.MD5Encode(sign1, "UTF-8")).trim().equals(r.s("sign"))) {
				return fail(201, "签名错误");
			}
		}
		WashOrder o = new WashOrder();
		o.orderFee = fen;
		st.washOrders.add(o);
		((Device) d).work = 1;
		return payType == 5 ? ok("支付成功", money(m.balance)) : fail(202, "支付成功");
	}

	// ---------- helpers ----------

	static String money(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	/** "yyyy-MM-dd HH:mm" (seconds may follow) in ms, -1 if not a time */
	static long time(String s) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(s).getTime();
		} catch (ParseException | RuntimeException e) {
			return -1;
		}
	}

	/** matching items, newest (last added) first, each turned into its answer form */
	private static <T, V> List<V> views(List<T> all, Predicate<T> keep, java.util.function.Function<T, V> view) {
		List<V> l = new ArrayList<>();
		for (T t : all) {
			if (keep.test(t)) {
				l.add(view.apply(t));
			}
		}
		Collections.reverse(l);
		return l;
	}

	/** pageNo (from 1) and pageSize cut the list; no pageSize: all; an empty page after the first: "无预约" */
	private Object page(List<?> l) {
		int no = Math.max(1, r.i("pageNo", 1)), size = r.i("pageSize", 0);
		if (size > 0) {
			l = l.subList(Math.min(l.size(), (no - 1) * size), Math.min(l.size(), no * size));
		}
		return l.isEmpty() && no > 1 ? fail(201, "无预约") : ok("查询成功", l);
	}

	/** keeps the picture of a base64 field under upload/dir/, answers its path; null when the field is empty */
	private String keep(String dir, String name) {
		if (r.s(name).isEmpty()) {
			return null;
		}
		String path = "upload/" + dir + "/" + (++st.seq) + ".jpg";
		st.files.put(path, Base64.getMimeDecoder().decode(r.s(name)));
		return path;
	}
}

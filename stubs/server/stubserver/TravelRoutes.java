package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Trains and hotels: stations, trains with seat classes and tickets left per date, train orders (numbered and paid
 * through PayRoutes, listed through OrderRoutes; once paid the app sends them to the ticket office, submitTrainOrder),
 * hotels with rooms and bookings (paid at the hotel, listed through OrderRoutes), and air cities, flights and orders.
 * Seed data: stubs/server/data/travel-*.json.
 */
public class TravelRoutes {

	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	/** Seat classes: code (the response's field prefix), name, and the response's price field. */
	private static final String[][] SEATS = {
			{"yz", "硬座", "yzPrice"}, {"rz", "软座", "rzPrice"}, {"yw", "硬卧", "ywxPrice"}, {"edz", "二等座", "edzPrice"},
			{"ydz", "一等座", "ydzPrice"}, {"tdz", "特等座", "tdzPrice"}, {"swz", "商务座", "swzPrice"},
			{"rw", "软卧", "rwxPrice"}, {"gjrw", "高级软卧", "gjrwPrice"}, {"wz", "无座", "wzPrice"}, {"qtxb", "其他席别", "qtxbPrice"}};

	private static final JSONArray STATIONS = JSON.parseArray(StubServer.data("travel-stations.json"));
	private static final JSONObject TRAINS = JSON.parseObject(StubServer.data("travel-trains.json"));
	private static final JSONObject HOTELS = JSON.parseObject(StubServer.data("travel-hotels.json"));
	private static final JSONObject AIR = JSON.parseObject(StubServer.data("travel-air.json"));

	/** A train, hotel or air order. type is the app's order type: 5 train, 12 hotel, 2 air. */
	public static class Order {
		public String id;
		public String memberId;
		public int type;
		public double amount;
		/** train: "0" 待支付 (paid at the cashier: see PayRoutes), "2" 已出票; hotel: "3" 预订成功 (到店支付) */
		public String status;
		public String createTime;
		/** The detail the order screens show (trainTicketDTO / hotelDetailsDTO fields). */
		public final JSONObject detail = new JSONObject();
		/** train: train code, date, seat class code, tickets; hotel: hotel/room, rooms, nights */
		String key;
		String date;
		String seat;
		int count;
		final List<String> nights = new ArrayList<String>();
	}

	private static final Map<String, Order> ORDERS = new ConcurrentHashMap<String, Order>();

	/** An order by number (tests read them), or null. */
	public static Order order(String orderId) {
		return orderId == null ? null : ORDERS.get(orderId);
	}

	/** A member's travel orders, oldest first. */
	public static List<Order> orders(String memberId) {
		List<Order> list = new ArrayList<Order>();
		for (Order o : ORDERS.values()) {
			if (o.memberId.equals(memberId)) list.add(o);
		}
		list.sort((a, b) -> a.createTime.compareTo(b.createTime));
		return list;
	}

	static void install(StubServer s) {
		trains(s);
		hotels(s);
		air(s);
	}

	// ---------------------------------------------------------------- trains

	private static void trains(StubServer s) {
		Routes.java(s, "/member/trainTicket/getHotStation", d -> {
			List<Map<String, Object>> hot = new ArrayList<Map<String, Object>>();
			for (Object o : STATIONS) {
				JSONObject st = (JSONObject) o;
				if (st.getBooleanValue("hot")) hot.add(map("name", st.getString("name")));
			}
			return StubServer.javaReply("0", "成功", map("hotStation", hot));
		});
		Routes.java(s, "/member/trainTicket/getAllHotStation", d -> {
			List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
			for (Object o : STATIONS) {
				JSONObject st = (JSONObject) o;
				all.add(map("name", st.getString("name"), "code", st.getString("code"),
						"firstchinseschar", st.getString("firstchinseschar")));
			}
			return StubServer.javaReply("0", "成功", map("hotStation", all));
		});
		Routes.java(s, "/member/trainTicket/getInsuranceFee", d ->
				StubServer.javaReply("0", "成功", map("insuranceFee", TRAINS.getString("insuranceFee"))));
		Routes.java(s, "/member/trainTicket/maxSearchDate", d ->
				StubServer.javaReply("0", "成功", map("maxSearchDate", maxDate().format(DAY))));
		Routes.java(s, "/member/trainTicket/getTicket", TravelRoutes::getTicket);
		Routes.java(s, "/member/trainTicket/createOrder", d -> createTrainOrder(s, d));
		Routes.java(s, "/member/trainTicket/submitTrainOrder", d -> {
			synchronized (TravelRoutes.class) {
				Order o = order(d.getString("orderId"));
				if (o == null || o.type != 5 || !o.memberId.equals(d.getString("memberId"))) {
					return StubServer.javaReply("1", "订单不存在", null);
				}
				if (!PayRoutes.isPaid(o.id)) return StubServer.javaReply("1", "订单未支付", null);
				if ("2".equals(o.status)) return StubServer.javaReply("1", "订单已出票", null);
				o.status = "2";
				return StubServer.javaReply("0", "出票成功", map());
			}
		});
	}

	private static LocalDate maxDate() {
		return LocalDate.now().plusDays(TRAINS.getIntValue("presaleDays"));
	}

	private static Object getTicket(JSONObject d) {
		String from = d.getString("fromStation");
		String to = d.getString("toStation");
		if (blank(from) || blank(to)) return StubServer.javaReply("1", "请选择出发站和到达站", null);
		if (from.equals(to)) return StubServer.javaReply("1", "出发站和到达站不能相同", null);
		LocalDate date = day(d.getString("trainDate"));
		if (date == null) return StubServer.javaReply("1", "请选择出发日期", null);
		if (date.isBefore(LocalDate.now())) return StubServer.javaReply("1", "出发日期不能早于今天", null);
		if (date.isAfter(maxDate())) {
			return StubServer.javaReply("1", "只能购买" + maxDate().format(DAY) + "之前的车票", null);
		}
		boolean gc = "1".equals(d.getString("isGC"));
		// 城市名可查到该城市的各个车站(北京: 北京、北京南、北京西)
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Object o : TRAINS.getJSONArray("trains")) {
			JSONObject t = (JSONObject) o;
			if (t.getString("from").startsWith(from) && t.getString("to").startsWith(to)
					&& (!gc || "GDC".indexOf(t.getString("trainCode").charAt(0)) >= 0)) {
				found.add(t);
			}
		}
		Set<String> startStations = new LinkedHashSet<String>();
		Set<String> endStations = new LinkedHashSet<String>();
		Set<String> types = new LinkedHashSet<String>();
		Set<String> seatCodes = new LinkedHashSet<String>();
		for (JSONObject t : found) {
			startStations.add(t.getString("from"));
			endStations.add(t.getString("to"));
			types.add(t.getString("trainCode").substring(0, 1));
			seatCodes.addAll(t.getJSONObject("seats").keySet());
		}
		List<Map<String, Object>> trains = new ArrayList<Map<String, Object>>();
		for (JSONObject t : found) {
			Map<String, Object> vo = trainVO(t, date);
			if (matches(d, t, vo)) trains.add(vo);
		}
		List<Map<String, Object>> typeList = new ArrayList<Map<String, Object>>();
		for (String type : types) typeList.add(map("trainType", type, "trainTypeCode", tradeType(type)));
		List<Map<String, Object>> seatingList = new ArrayList<Map<String, Object>>();
		for (String[] seat : SEATS) {
			if (seatCodes.contains(seat[0])) seatingList.add(map("seating", seat[1], "seatingCode", seat[0]));
		}
		Map<String, Object> result = map("trains", trains, "seatingList", seatingList, "trainTypeList", typeList,
				"startStations", new ArrayList<String>(startStations), "endStations", new ArrayList<String>(endStations));
		return StubServer.javaReply("0", "成功", map("searchResult", result));
	}

	/** The list screen's filters: stations, departure and arrival time bands, train type, a seat class with tickets. */
	private static boolean matches(JSONObject d, JSONObject t, Map<String, Object> vo) {
		String from = d.getString("fromStation");
		String to = d.getString("toStation");
		if (!blank(from) && !t.getString("from").startsWith(from)) return false;
		if (!blank(to) && !t.getString("to").startsWith(to)) return false;
		if (!inBand((String) vo.get("startTime"), d.getString("startTimeHead"), d.getString("startTimeOffal"))) return false;
		if (!inBand((String) vo.get("arriveTime"), d.getString("endTimeHead"), d.getString("endTimeOffal"))) return false;
		String tradeType = d.getString("tradeType");
		if (!blank(tradeType) && !tradeType.equals(tradeType(t.getString("trainCode").substring(0, 1)))) return false;
		String seating = d.getString("seating");
		return blank(seating) || Integer.parseInt((String) vo.get(seating + "Num")) > 0;
	}

	private static boolean inBand(String time, String head, String offal) {
		if (blank(head) || blank(offal)) return true;
		return time.compareTo(head) >= 0 && time.compareTo(offal) < 0;
	}

	/** G/D/C 1, Z 2, T 3, K 4, others 5 (the list screen's own mapping). */
	private static String tradeType(String type) {
		switch (type) {
			case "G": case "D": case "C": return "1";
			case "Z": return "2";
			case "T": return "3";
			case "K": return "4";
			default: return "5";
		}
	}

	/** One train on one date, with each seat class's price and the tickets left (all numeric strings, "0" if absent). */
	private static Map<String, Object> trainVO(JSONObject t, LocalDate date) {
		LocalDateTime start = LocalDateTime.of(date, LocalTime.parse(t.getString("start")));
		LocalDateTime arrive = LocalDateTime.of(date.plusDays(t.getIntValue("days")), LocalTime.parse(t.getString("arrive")));
		long minutes = java.time.Duration.between(start, arrive).toMinutes();
		Map<String, Object> vo = map("trainCode", t.getString("trainCode"), "trainType", t.getString("trainCode").substring(0, 1),
				"fromStationName", t.getString("from"), "toStationName", t.getString("to"),
				"startTime", t.getString("start"), "arriveTime", t.getString("arrive"), "startDate", date.format(DAY),
				"startDateTime", start.format(TIME), "arriveDateTime", arrive.format(TIME),
				"runTime", String.format("%d时%02d分", minutes / 60, minutes % 60));
		JSONObject seats = t.getJSONObject("seats");
		int total = 0;
		for (String[] seat : SEATS) {
			JSONArray s = seats.getJSONArray(seat[0]);
			int left = s == null ? 0 : Math.max(0, s.getIntValue(1) - sold(t.getString("trainCode"), date.format(DAY), seat[0]));
			total += left;
			vo.put(seat[0] + "Num", String.valueOf(left));
			vo.put(seat[2], s == null ? "0" : s.getString(0));
		}
		String canBuy = String.valueOf(total > 0 && start.isAfter(LocalDateTime.now()));
		vo.put("isCanBuy", canBuy);
		vo.put("isCanBuyNow", canBuy);
		return vo;
	}

	/** Tickets of one class already taken by orders for a train and date. */
	private static int sold(String trainCode, String date, String seat) {
		int n = 0;
		for (Order o : ORDERS.values()) {
			if (o.type == 5 && o.key.equals(trainCode) && o.date.equals(date) && o.seat.equals(seat)) n += o.count;
		}
		return n;
	}

	private static Object createTrainOrder(StubServer s, JSONObject d) {
		State.Member m = s.state.member(d.getString("memberId"));
		if (m == null) return StubServer.javaReply("1", "请先登录", null);
		if (blank(d.getString("contactName")) || blank(d.getString("contactPhone"))) {
			return StubServer.javaReply("1", "请填写联系人和联系电话", null);
		}
		JSONArray tickets = d.getJSONArray("ticketList");
		if (tickets == null || tickets.isEmpty()) return StubServer.javaReply("1", "请添加乘车人", null);
		JSONObject train = null;
		for (Object o : TRAINS.getJSONArray("trains")) {
			if (((JSONObject) o).getString("trainCode").equals(d.getString("trainNo"))) train = (JSONObject) o;
		}
		LocalDate date = day(d.getString("trainDate"));
		if (train == null || date == null || date.isBefore(LocalDate.now()) || date.isAfter(maxDate())) {
			return StubServer.javaReply("1", "车次或日期有误", null);
		}
		String seatName = tickets.getJSONObject(0).getString("seatType");
		String seat = null;
		for (String[] c : SEATS) {
			if (c[1].equals(seatName)) seat = c[0];
		}
		Set<String> passengers = new LinkedHashSet<String>();
		for (Object o : tickets) {
			JSONObject p = (JSONObject) o;
			if (blank(p.getString("passengerName")) || blank(p.getString("passportId"))) {
				return StubServer.javaReply("1", "乘车人信息不完整", null);
			}
			if (!seatName.equals(p.getString("seatType"))) return StubServer.javaReply("1", "一个订单只能选择一种席别", null);
			if (!passengers.add(p.getString("passportId"))) return StubServer.javaReply("1", "乘车人重复", null);
		}
		if (seat == null || train.getJSONObject("seats").getJSONArray(seat) == null) {
			return StubServer.javaReply("1", "该车次没有" + seatName, null);
		}
		double price = train.getJSONObject("seats").getJSONArray(seat).getDoubleValue(0);
		double insurance = d.getDoubleValue("insurance");
		if (insurance != 0 && insurance != TRAINS.getDoubleValue("insuranceFee")) return StubServer.javaReply("1", "保险有误", null);
		double amount = (price + insurance) * tickets.size();
		if (Math.abs(amount - d.getDoubleValue("payAmount")) > 0.001) return StubServer.javaReply("1", "订单金额有误", null);
		synchronized (TravelRoutes.class) {
			Map<String, Object> vo = trainVO(train, date);
			if (!"true".equals(vo.get("isCanBuy"))) return StubServer.javaReply("1", "该车次已停止售票", null);
			// 余票不足是售票方的回答: 请求成功, flag 非 "0"
			if (Integer.parseInt((String) vo.get(seat + "Num")) < tickets.size()) {
				return StubServer.javaReply("0", seatName + "余票不足", map("flag", "1", "errorMsg", seatName + "余票不足"));
			}
			Order o = new Order();
			// 订单交给收银台支付
			o.id = PayRoutes.newOrder(m.id, amount, "火车票" + train.getString("trainCode") + " " + date.format(DAY));
			o.memberId = m.id;
			o.type = 5;
			o.amount = amount;
			o.status = "0";
			o.createTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
			o.key = train.getString("trainCode");
			o.date = date.format(DAY);
			o.seat = seat;
			o.count = tickets.size();
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Object t : tickets) {
				JSONObject p = (JSONObject) t;
				list.add(map("passengerName", p.getString("passengerName"), "passportId", p.getString("passportId"),
						"seatNumber", seatName, "payPrice", p.getString("payPrice")));
			}
			o.detail.putAll(map("fromStation", vo.get("fromStationName"), "toStation", vo.get("toStationName"),
					"startDate", o.date, "arriveDate", ((String) vo.get("arriveDateTime")).substring(0, 10),
					"startTime", vo.get("startTime"), "arriveTime", vo.get("arriveTime"), "trainCode", o.key,
					"runTime", vo.get("runTime"), "safePrice", String.valueOf(insurance), "totalPrice", String.valueOf(amount),
					"contactName", d.getString("contactName"), "contactMobile", d.getString("contactPhone"),
					"orderNo", o.id, "orderDate", o.createTime, "doDate", o.createTime, "passengers", list));
			ORDERS.put(o.id, o);
			// 会员的订单列表和订单详情(火车票详情为 JSON 文本)
			JSONObject listed = OrderRoutes.add(m.id, o.id, 5, "火车票", amount, amount, "车次：" + o.key + "\n出发："
					+ vo.get("fromStationName") + " " + vo.get("startDateTime") + "\n到达：" + vo.get("toStationName") + " "
					+ vo.get("arriveDateTime"));
			listed.put("detail", map("trainTicketDTOs", JSON.toJSONString(Collections.singletonList(o.detail))));
			return StubServer.javaReply("0", "成功", map("flag", "0", "pubOrderId", o.id));
		}
	}

	// ---------------------------------------------------------------- hotels

	private static void hotels(StubServer s) {
		Routes.java(s, "/member/hotel/getBrands", d -> {
			JSONArray brands = HOTELS.getJSONArray("brands");
			int index = Math.max(0, d.getIntValue("pageIndex"));
			int size = d.getIntValue("pageSize") > 0 ? d.getIntValue("pageSize") : 10;
			int from = Math.min(brands.size(), index * size);
			return StubServer.javaReply("0", "成功", map("brands", brands.subList(from, Math.min(brands.size(), from + size))));
		});
		Routes.java(s, "/member/hotel/getAreas", d -> {
			JSONObject city = city(d.getString("citycode"));
			if (city == null) return StubServer.javaReply("1", "城市不存在", null);
			return StubServer.javaReply("0", "成功", map("areas", city.getJSONArray("areas")));
		});
		Routes.java(s, "/member/hotel/getHotels", TravelRoutes::getHotels);
		Routes.java(s, "/member/hotel/getHotelMsg", d -> {
			JSONObject h = hotel(d.getString("citycode"), d.getString("hotelcode"));
			if (h == null) return StubServer.javaReply("1", "酒店不存在", null);
			return StubServer.javaReply("0", "成功", hotelDetail(h));
		});
		Routes.java(s, "/member/hotel/getRooms", d -> {
			JSONObject h = hotel(d.getString("cityCode"), d.getString("hotelId"));
			if (h == null) return StubServer.javaReply("1", "酒店不存在", null);
			List<String> nights = nights(d.getString("startDate"), d.getString("endDate"));
			if (nights == null) return StubServer.javaReply("1", "入住日期有误", null);
			List<Map<String, Object>> rooms = new ArrayList<Map<String, Object>>();
			for (Object r : h.getJSONArray("rooms")) rooms.add(roomVO(h, (JSONArray) r, nights));
			int index = Math.max(0, d.getIntValue("pageIndex"));
			int size = d.getIntValue("pageSize") > 0 ? d.getIntValue("pageSize") : 10;
			int from = Math.min(rooms.size(), index * size);
			return StubServer.javaReply("0", "成功", map("data", rooms.subList(from, Math.min(rooms.size(), from + size))));
		});
		Routes.java(s, "/member/hotel/createOrder", d -> createHotelOrder(s, d));
	}

	private static JSONObject city(String citycode) {
		for (Object o : HOTELS.getJSONArray("cities")) {
			if (((JSONObject) o).getString("citycode").equals(citycode)) return (JSONObject) o;
		}
		return null;
	}

	private static JSONObject hotel(String citycode, String hotelCode) {
		for (Object o : HOTELS.getJSONArray("hotels")) {
			JSONObject h = (JSONObject) o;
			if (h.getString("hotelCode").equals(hotelCode) && h.getString("citycode").equals(citycode)) return h;
		}
		return null;
	}

	/** The nights of a stay (check-in day up to the day before check-out), or null when the dates don't make a stay. */
	private static List<String> nights(String start, String end) {
		LocalDate in = day(start);
		LocalDate out = day(end);
		if (in == null || out == null || in.isBefore(LocalDate.now()) || !out.isAfter(in)) return null;
		List<String> list = new ArrayList<String>();
		for (LocalDate n = in; n.isBefore(out); n = n.plusDays(1)) list.add(n.format(DAY));
		return list;
	}

	/** Rooms of a type still free on every one of the nights. */
	private static int roomsLeft(JSONObject h, JSONArray room, List<String> nights) {
		int left = room.getIntValue(6);
		for (String night : nights) {
			int booked = 0;
			for (Order o : ORDERS.values()) {
				if (o.type == 12 && o.key.equals(h.getString("hotelCode") + "/" + room.getString(0)) && o.nights.contains(night)) {
					booked += o.count;
				}
			}
			left = Math.min(left, room.getIntValue(6) - booked);
		}
		return left;
	}

	/** room: [roomId, name, bedTypeCode, breakfast, guests, price, count] */
	private static Map<String, Object> roomVO(JSONObject h, JSONArray room, List<String> nights) {
		int price = room.getIntValue(5);
		return map("RoomId", room.getString(0), "RoomTypeName", room.getString(1), "ImgUrl", "",
				"BedTypeCode", room.getString(2), "BedTypeName", "3".equals(room.getString(2)) ? "大床" : "双床",
				"Breakfast", room.getString(3), "NumberOfGuests", room.getString(4),
				"Status", roomsLeft(h, room, nights) > 0 ? "Open" : "Close", "AmountBeforeTax", String.valueOf(price),
				"TotalPrice", String.valueOf(price * nights.size()), "CityCode", h.getString("citycode"),
				"HotelInfoId", h.getString("hotelCode"), "MarketCode", "", "RoomAmenity", "");
	}

	private static Object getHotels(JSONObject d) {
		JSONObject city = city(d.getString("citycode"));
		if (city == null) return StubServer.javaReply("1", "城市不存在", null);
		List<String> nights = nights(d.getString("startdate"), d.getString("enddate"));
		if (nights == null) return StubServer.javaReply("1", "入住日期有误", null);
		String star = d.getString("starGrade");
		String area = d.getString("areaId");
		String brand = d.getString("brandCode");
		String min = d.getString("minPrice");
		String max = d.getString("maxPrice");
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Object o : HOTELS.getJSONArray("hotels")) {
			JSONObject h = (JSONObject) o;
			if (!h.getString("citycode").equals(city.getString("citycode"))) continue;
			if (!blank(star) && Double.parseDouble(star) != h.getDoubleValue("star")) continue;
			if (!blank(area) && !area.equals(h.getString("areaId"))) continue;
			if (!blank(brand) && !brand.equals(h.getString("brandCode"))) continue;
			// 起价: 这几晚还有空房的房型中最便宜的 (满房时按全部房型)
			int minPrice = Integer.MAX_VALUE;
			int minAll = Integer.MAX_VALUE;
			for (Object r : h.getJSONArray("rooms")) {
				JSONArray room = (JSONArray) r;
				minAll = Math.min(minAll, room.getIntValue(5));
				if (roomsLeft(h, room, nights) > 0) minPrice = Math.min(minPrice, room.getIntValue(5));
			}
			if (minPrice == Integer.MAX_VALUE) minPrice = minAll;
			if (!blank(min) && minPrice < Integer.parseInt(min)) continue;
			if (!blank(max) && minPrice > Integer.parseInt(max)) continue;
			found.add(map("HotelCode", h.getString("hotelCode"), "HotelName", h.getString("name"),
					"StarRate", h.getString("star"), "Address", h.getString("address"),
					"MinPrice", String.valueOf(minPrice), "HotelImage", ""));
		}
		int index = Math.max(0, d.getIntValue("pageindex"));
		int size = d.getIntValue("pagesize") > 0 ? d.getIntValue("pagesize") : 10;
		int from = Math.min(found.size(), index * size);
		return StubServer.javaReply("0", "成功", map("TotalCount", found.size(),
				"HotelInfos", found.subList(from, Math.min(found.size(), from + size))));
	}

	private static Map<String, Object> hotelDetail(JSONObject h) {
		String areaName = "";
		for (Object a : city(h.getString("citycode")).getJSONArray("areas")) {
			if (((JSONObject) a).getString("areaid").equals(h.getString("areaId"))) areaName = ((JSONObject) a).getString("areaname");
		}
		String brandName = "";
		for (Object b : HOTELS.getJSONArray("brands")) {
			if (((JSONObject) b).getString("brandCode").equals(h.getString("brandCode"))) brandName = ((JSONObject) b).getString("value");
		}
		List<Map<String, Object>> services = new ArrayList<Map<String, Object>>();
		services.add(map("DescriptiveText", "免费WiFi", "ServiceCode", "WIFI"));
		services.add(map("DescriptiveText", "24小时前台", "ServiceCode", "DESK"));
		if (h.getDoubleValue("star") >= 3) services.add(map("DescriptiveText", "餐厅", "ServiceCode", "REST"));
		if (h.getDoubleValue("star") >= 5) services.add(map("DescriptiveText", "游泳池", "ServiceCode", "POOL"));
		List<Map<String, Object>> refPoints = new ArrayList<Map<String, Object>>();
		refPoints.add(map("Name", areaName, "DescriptiveText", "酒店位于" + areaName));
		return map("CityCode", h.getString("citycode"), "Name", h.getString("name"), "AddressLine", h.getString("address"),
				"StarRate", h.getString("star"), "IconUrl", "", "UserHotelAward", "",
				"HotelDescription", h.getString("name") + "是" + brandName + "旗下酒店,地址:" + h.getString("address") + "。",
				"HotelImage", new ArrayList<Object>(), "HotelRefPoints", refPoints, "HotelServices", services);
	}

	private static Object createHotelOrder(StubServer s, JSONObject d) {
		State.Member m = s.state.member(d.getString("memberId"));
		if (m == null) return StubServer.javaReply("1", "请先登录", null);
		JSONObject h = hotel(d.getString("cityCode"), d.getString("hotelCode"));
		JSONArray room = null;
		if (h != null) {
			for (Object r : h.getJSONArray("rooms")) {
				if (((JSONArray) r).getString(0).equals(d.getString("roomTypeId"))) room = (JSONArray) r;
			}
		}
		if (room == null) return StubServer.javaReply("1", "房型不存在", null);
		List<String> nights = nights(d.getString("startDate"), d.getString("endDate"));
		if (nights == null) return StubServer.javaReply("1", "入住日期有误", null);
		int quantity = d.getIntValue("quantity");
		JSONArray guests = d.getJSONArray("hotelGuests");
		if (quantity < 1 || guests == null || guests.size() != quantity) return StubServer.javaReply("1", "每间客房需一位入住人", null);
		Set<String> ids = new LinkedHashSet<String>();
		for (Object g : guests) {
			JSONObject guest = (JSONObject) g;
			if (blank(guest.getString("guestName")) || blank(guest.getString("guestIdNo"))) {
				return StubServer.javaReply("1", "入住人信息不完整", null);
			}
			if (!ids.add(guest.getString("guestIdNo"))) return StubServer.javaReply("1", "入住人身份证重复", null);
		}
		if (blank(d.getString("contactName")) || !String.valueOf(d.getString("contactPhone")).matches("1\\d{10}")) {
			return StubServer.javaReply("1", "请填写联系人和正确的手机号", null);
		}
		if (blank(d.getString("arrivalTime")) || blank(d.getString("lateArrivalTime"))) {
			return StubServer.javaReply("1", "请选择到店时间", null);
		}
		int amount = room.getIntValue(5) * quantity * nights.size();
		if (amount != d.getDoubleValue("totalAmount")) return StubServer.javaReply("1", "订单金额有误", null);
		synchronized (TravelRoutes.class) {
			if (roomsLeft(h, room, nights) < quantity) return StubServer.javaReply("1", "房间已满，请选择其他房型", null);
			Order o = new Order();
			o.id = s.state.newId("H");
			o.memberId = m.id;
			o.type = 12;
			o.amount = amount;
			o.status = "3";
			o.createTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
			o.key = h.getString("hotelCode") + "/" + room.getString(0);
			o.count = quantity;
			o.nights.addAll(nights);
			o.detail.putAll(map("cityCode", h.getString("citycode"), "hotelCode", h.getString("hotelCode"),
					"hotelName", h.getString("name"), "hotelLevel", h.getString("star"), "address", h.getString("address"),
					"contact", d.getString("contactName"), "contactMobile", d.getString("contactPhone"),
					"commonDate", d.getString("startDate") + "T12:00:00", "goDate", d.getString("endDate") + "T12:00:00",
					"toHotelTimeStart", d.getString("arrivalTime"), "toHotelTimeEnd", d.getString("lateArrivalTime"),
					"roomType", room.getString(1), "orderDate", o.createTime, "passengers", guests));
			ORDERS.put(o.id, o);
			// 到店支付: 订单列表里是预订成功, 不经收银台
			JSONObject listed = OrderRoutes.add(m.id, o.id, 12, "酒店预订", amount, amount, "酒店：" + h.getString("name")
					+ "\n入住日期：" + d.getString("startDate") + " 12:00");
			listed.put("orderStatus", "5");
			listed.put("orderStatusName", "预订成功");
			listed.put("detail", map("hotelDetailsDTO", JSON.toJSONString(Collections.singletonList(o.detail))));
			return StubServer.javaReply("0", "预订成功", map("orderId", o.id));
		}
	}

	// ---------------------------------------------------------------- air

	private static void air(StubServer s) {
		Routes.java(s, "/member/airTicket/getHotCities", d -> {
			List<Object> hot = new ArrayList<Object>();
			for (Object c : AIR.getJSONArray("cities")) {
				if (((JSONObject) c).getBooleanValue("Hot")) hot.add(c);
			}
			return StubServer.javaReply("0", "成功", map("hotCities", hot));
		});
		Routes.java(s, "/member/airTicket/getCities", d -> StubServer.javaReply("0", "成功", map("cities", AIR.getJSONArray("cities"))));
		Routes.java(s, "/member/airTicket/getAirList", d -> {
			LocalDate date = day(d.getString("date"));
			if (blank(d.getString("from")) || blank(d.getString("to")) || date == null || date.isBefore(LocalDate.now())) {
				return StubServer.javaReply("1", "请选择出发城市、到达城市和日期", null);
			}
			List<Object> flights = new ArrayList<Object>();
			for (Object o : AIR.getJSONArray("flights")) {
				JSONObject f = (JSONObject) o;
				String dept = f.getString("DepartTime");
				if (f.getString("DepartCity").equals(d.getString("from")) && f.getString("ArrivalCity").equals(d.getString("to"))
						&& inBand(dept, d.getString("deptTimeStrat"), d.getString("deptTimeEnd"))
						&& inBand(f.getString("ArrivalTime"), d.getString("arrivalTimeStrat"), d.getString("arrivalTimeEnd"))) {
					JSONObject copy = (JSONObject) f.clone();
					copy.put("DepartDate", date.format(DAY));
					flights.add(copy);
				}
			}
			return StubServer.javaReply("0", "成功", map("airList", flights));
		});
		Routes.java(s, "/member/airTicket/getCabinRule", d -> {
			for (Object o : AIR.getJSONArray("flights")) {
				JSONObject f = (JSONObject) o;
				if (!f.getString("Airways").equals(d.getString("airLineCode")) || !f.getString("DepartCity").equals(d.getString("depCode"))
						|| !f.getString("ArrivalCity").equals(d.getString("arrCode"))) continue;
				for (Object c : f.getJSONArray("CarbinInfos")) {
					if (((JSONObject) c).getString("Cabin").equals(d.getString("classCode"))) {
						return StubServer.javaReply("0", "成功", ((JSONObject) c).getJSONObject("AdultRule"));
					}
				}
			}
			return StubServer.javaReply("1", "舱位不存在", null);
		});
		Routes.java(s, "/member/airTicket/createOrder", d -> {
			State.Member m = s.state.member(d.getString("memberId"));
			if (m == null) return StubServer.javaReply("1", "请先登录", null);
			JSONArray passengers = d.getJSONArray("passengersInfo");
			if (passengers == null || passengers.isEmpty() || blank(d.getString("contactName")) || blank(d.getString("telephone"))) {
				return StubServer.javaReply("1", "请填写乘机人和联系人", null);
			}
			Order o = new Order();
			o.amount = d.getDoubleValue("totalAmount");
			o.id = PayRoutes.newOrder(m.id, o.amount, "机票" + d.getString("flightNo") + " " + d.getString("takeOffDate"));
			o.memberId = m.id;
			o.type = 2;
			o.status = "0";
			o.createTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
			o.key = d.getString("flightNo");
			o.date = d.getString("takeOffDate");
			o.count = passengers.size();
			ORDERS.put(o.id, o);
			return StubServer.javaReply("0", "成功", map("orderId", o.id, "orderAmount", o.amount));
		});
	}

	// ---------------------------------------------------------------- helpers

	private static LocalDate day(String s) {
		if (blank(s)) return null;
		try {
			return LocalDate.parse(s, DAY);
		} catch (DateTimeParseException e) {
			return null;
		}
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}
}

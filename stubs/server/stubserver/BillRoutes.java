/*
 * Keeps its state in static in-memory maps (orders by number, saved bill accounts and cars by
 * member) and parses the JSON data files once, when the class loads. No bill or fine is marked as
 * settled: owed() and settled() work it out again on each call from PayRoutes.isPaid for the
 * orders made here. The order-creating routes work out the amount themselves and refuse the
 * request unless the app's balance or totalAmount equals it. They then call newOrder, which takes
 * its number from PayRoutes and uses it as the key both here and in OrderRoutes.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stand-in server's utility bills (water, electricity, gas), UnionPay bank transfers, collection payments,
 * traffic fines and the member's cars. Locations, pay units, bill accounts, collection accounts and the fines of
 * each car come from stubs/server/data/bill-*.json, banks from the wallet (WalletRoutes.bankOf). The orders made
 * here are registered with the cashier (PayRoutes.newOrder, whose number the app gets) and listed with the member's
 * orders (OrderRoutes.add); a bill or a fine counts as settled once the cashier has paid its order.
 */
public class BillRoutes {

	private static final JSONObject UTILITIES = JSON.parseObject(StubServer.data("bill-utilities.json"));
	private static final JSONObject TRANSFER = JSON.parseObject(StubServer.data("bill-transfer.json"));
	private static final JSONObject COLLECTION = JSON.parseObject(StubServer.data("bill-collection.json"));
	private static final JSONArray FINES = JSON.parseArray(StubServer.data("bill-fines.json"));

	/** An order made here: what the server itself reads back (bills settled, fines dealt with, transfer payees). */
	static class Order {
		String no;
		String memberId;
		/** Eenum.OrderType key: 16 water, 17 electricity, 18 gas, 15 bank transfer, 23 collection, 6 traffic. */
		int type;
		/** The order's own fields, as the app's order detail lists them. */
		final JSONObject detail = new JSONObject();
	}

	private static final Map<String, Order> orders = new ConcurrentHashMap<>();
	/** Saved bill accounts per member (searchUserRateInfo rows). */
	private static final Map<String, List<JSONObject>> rateInfos = new ConcurrentHashMap<>();
	/** Cars per member. */
	private static final Map<String, List<JSONObject>> cars = new ConcurrentHashMap<>();

	static void install(StubServer s) {
		utilities(s);
		transfer(s);
		collection(s);
		traffic(s);
	}

	// ---------------------------------------------------------------- 订单

	/** The order made here under this number as the orders part lists it (OrderRoutes.order), or null. */
	public static JSONObject order(String no) {
		return no != null && orders.containsKey(no) ? OrderRoutes.order(no) : null;
	}

	/**
	 * A new unpaid order: the cashier takes total (PayRoutes.newOrder gives its number) and the member's orders list
	 * it (OrderRoutes.add, productDesc as "name：value" lines) with its detail where the detail screen of its type
	 * reads it: in the order for a transfer or a collection, as the newer detail VO's JSON text for bills (one
	 * entry) and fines (one entry per violation, in items).
	 */
	private static Order newOrder(State.Member m, int type, String typeName, BigDecimal price, BigDecimal total, String desc,
			JSONObject detail, JSONArray items) {
		Order o = new Order();
		o.no = PayRoutes.newOrder(m.id, total.doubleValue(), typeName);
		o.memberId = m.id;
		o.type = type;
		o.detail.putAll(detail);
		orders.put(o.no, o);
		JSONObject listed = OrderRoutes.add(m.id, o.no, type, typeName, price.doubleValue(), total.doubleValue(), desc);
		if (type == 15) {
			listed.put("transferOrderDetailVOsList", one(o.detail));
		} else if (type == 23) {
			listed.put("collectionOrderDetailVOsList", one(o.detail));
		} else if (type == 6) {
			listed.put("detail", oneKey("trafficDetailDTOs", items.toJSONString()));
		} else {
			listed.put("detail", oneKey("utilitiesDetailDTOs", one(o.detail).toJSONString()));
		}
		System.out.println("stand-in server: order " + o.no + " for member " + m.id + ": " + typeName + ", " + total.toPlainString() + "元");
		return o;
	}

	private static boolean paid(Order o) {
		return PayRoutes.isPaid(o.no);
	}

	// ---------------------------------------------------------------- 水电煤

	private static void utilities(StubServer s) {
		// 省 (ProvId 为空) 或某省的市
		Routes.java(s, "/member/utilities/getLocations", d -> {
			String prov = d.getString("ProvId");
			JSONArray list = new JSONArray();
			for (Object p : UTILITIES.getJSONArray("locations")) {
				JSONObject province = (JSONObject) p;
				if (blank(prov)) {
					list.add(location(province));
				} else if (prov.equals(province.getString("locationId"))) {
					for (Object c : province.getJSONArray("cities")) list.add(location((JSONObject) c));
				}
			}
			return StubServer.javaReply("0", "成功", oneKey("locations", list));
		});
		// 本市有缴费单位的项目
		Routes.java(s, "/member/utilities/getPayProject", d -> {
			JSONArray list = new JSONArray();
			for (Map.Entry<String, Object> p : UTILITIES.getJSONObject("projects").entrySet()) {
				if (units(d.getString("CityId"), (String) p.getValue()).isEmpty()) continue;
				JSONObject vo = new JSONObject();
				vo.put("PayProjectId", p.getValue());
				vo.put("PayProjectName", p.getKey());
				list.add(vo);
			}
			return StubServer.javaReply("0", "成功", oneKey("payProjects", list));
		});
		Routes.java(s, "/member/utilities/getPayUnit", d -> {
			JSONArray list = new JSONArray();
			for (JSONObject u : units(d.getString("CityId"), d.getString("PayProjectId"))) {
				JSONObject vo = new JSONObject();
				vo.put("PayUnitId", u.getString("PayUnitId"));
				vo.put("payUnitName", u.getString("payUnitName"));
				list.add(vo);
			}
			return StubServer.javaReply("0", "成功", oneKey("payUnits", list));
		});
		// 账单: 未缴的余额; 查不到的编号没有账单
		Routes.java(s, "/member/utilities/getBalance", d -> {
			JSONObject unit = unit(d.getString("CityId"), d.getString("PayProjectId"), d.getString("PayUnitId"));
			if (unit == null) return StubServer.javaReply("1", "缴费单位不存在", new JSONObject());
			JSONArray balances = new JSONArray();
			JSONObject account = account(unit, d.getString("account"));
			if (account != null) {
				JSONObject b = new JSONObject();
				b.put("accountName", account.getString("accountName"));
				b.put("contractNo", account.getString("contractNo"));
				b.put("balance", owed(account).stripTrailingZeros().toPlainString());
				b.put("date", account.getString("date"));
				b.put("Service_fee", "1.00");
				balances.add(b);
			}
			return StubServer.javaReply("0", "成功", oneKey("balances", balances));
		});
		Routes.java(s, "/member/utilities/createLocalOrder", d -> {
			State.Member m = s.state.member(d.getString("memberId"));
			if (m == null) return StubServer.javaReply("1", "用户不存在", null);
			String[] kind = wegKind(d.getString("type"));
			if (kind == null) return StubServer.javaReply("1", "缴费类型不正确", null);
			JSONObject unit = unit(d.getString("cityId"), d.getString("payProjectId"), d.getString("unitsNo"));
			if (unit == null) return StubServer.javaReply("1", "缴费单位不存在", null);
			JSONObject account = account(unit, d.getString("account"));
			if (account == null) return StubServer.javaReply("1", "用户编号不存在", null);
			BigDecimal owed = owed(account);
			if (owed.signum() <= 0) return StubServer.javaReply("1", "该账户没有待缴账单", null);
			if (!same(owed, d.getString("balance"))) return StubServer.javaReply("1", "账单金额已变动，请重新查询", null);
			BigDecimal fee = new BigDecimal("1.00");
			if (!same(owed.add(fee), d.getString("totalAmount"))) return StubServer.javaReply("1", "订单金额不正确", null);
			JSONObject detail = new JSONObject();
			detail.put("unitsNo", unit.getString("PayUnitId"));
			detail.put("unitName", unit.getString("payUnitName"));
			detail.put("payProjectId", d.getString("payProjectId"));
			detail.put("payProjectName", d.getString("payProjectName"));
			detail.put("rateUsercode", account.getString("account"));
			detail.put("rateUsername", account.getString("accountName"));
			detail.put("receiptMob", d.getString("mobile"));
			detail.put("rateMoney", owed.toPlainString());
			detail.put("rateForfeit", "0.00");
			detail.put("serviceFee", fee.toPlainString());
			detail.put("rateTotal", owed.add(fee).toPlainString());
			detail.put("memberId", m.id);
			Order o = newOrder(m, Integer.parseInt(kind[0]), kind[1], owed, owed.add(fee), "账号：" + account.getString("account"), detail, null);
			Map<String, Object> data = oneKey("orderId", o.no);
			data.put("memberId", m.id);
			return StubServer.javaReply("0", "下单成功", data);
		});
		// 会员的缴费账户: 同一单位同一编号只存一条
		Routes.java(s, "/member/utilities/saveUserRateInfo", d -> {
			State.Member m = s.state.member(d.getString("memberId"));
			if (m == null) return StubServer.javaReply("1", "用户不存在", null);
			if (blank(d.getString("rateNumber")) || blank(d.getString("unitsNo"))) return StubServer.javaReply("1", "用户编号不能为空", null);
			List<JSONObject> list = rateInfos.computeIfAbsent(m.id, k -> new CopyOnWriteArrayList<>());
			JSONObject row = null;
			for (JSONObject r : list) {
				if (r.getString("UNITS_NO").equals(d.getString("unitsNo")) && r.getString("RATE_NUMBER").equals(d.getString("rateNumber"))) row = r;
			}
			if (row == null) {
				row = new JSONObject();
				row.put("MEMBER_RATE_ID", s.state.newId("R"));
				list.add(row);
			}
			row.put("RATE_TYPE", d.getString("rateType"));
			row.put("RATE_NUMBER", d.getString("rateNumber"));
			row.put("RATE_USERNAME", d.getString("userName"));
			row.put("RATE_ADDRESS", d.getString("address"));
			row.put("RECEIPT_MOB", d.getString("mobile"));
			row.put("UNITS_NO", d.getString("unitsNo"));
			row.put("UNITS_NAME", d.getString("unitsName"));
			row.put("LOCATION_ID", d.getString("cityCode"));
			JSONObject c = new JSONObject();
			c.put("provCode", d.getString("provCode"));
			c.put("provName", d.getString("provName"));
			c.put("cityCode", d.getString("cityCode"));
			c.put("cityName", d.getString("cityName"));
			c.put("usercode", d.getString("rateNumber"));
			c.put("payProjectId", d.getString("payProjectId"));
			c.put("payProjectName", d.getString("payProjectName"));
			c.put("unitsno", d.getString("unitsNo"));
			c.put("unitname", d.getString("unitsName"));
			c.put("bizType", d.getString("bizType"));
			c.put("remark", d.getString("remark") == null ? "" : d.getString("remark"));
			row.put("CONTENTS", c.toJSONString());
			return StubServer.javaReply("0", "保存成功", oneKey("memberId", m.id));
		});
		Routes.java(s, "/member/utilities/searchUserRateInfo", d -> {
			State.Member m = s.state.member(d.getString("memberId"));
			if (m == null) return StubServer.javaReply("1", "用户不存在", null);
			return StubServer.javaReply("0", "成功", oneKey("userRateInfo", new ArrayList<>(rateInfos.getOrDefault(m.id, new ArrayList<>()))));
		});
		Routes.java(s, "/member/utilities/deleteUserRateInfo", d -> {
			State.Member m = s.state.member(d.getString("memberId"));
			if (m == null) return StubServer.javaReply("1", "用户不存在", null);
			List<JSONObject> list = rateInfos.getOrDefault(m.id, new ArrayList<>());
			for (JSONObject r : list) {
				if (r.getString("MEMBER_RATE_ID").equals(d.getString("id"))) {
					list.remove(r);
					return StubServer.javaReply("0", "删除成功", oneKey("memberId", m.id));
				}
			}
			return StubServer.javaReply("1", "缴费账户不存在", null);
		});
	}

	/** The saved rows of the member's bill accounts (for tests and other parts). */
	public static List<JSONObject> rateInfos(String memberId) {
		return rateInfos.getOrDefault(memberId, new ArrayList<>());
	}

	private static JSONObject location(JSONObject l) {
		JSONObject vo = new JSONObject();
		vo.put("locationId", l.getString("locationId"));
		vo.put("locationName", l.getString("locationName"));
		return vo;
	}

	/** The units of a city for a pay project id. */
	private static List<JSONObject> units(String cityId, String projectId) {
		List<JSONObject> list = new ArrayList<>();
		for (Object u : UTILITIES.getJSONArray("units")) {
			JSONObject unit = (JSONObject) u;
			if (unit.getString("cityId").equals(cityId) && UTILITIES.getJSONObject("projects").getString(unit.getString("project")).equals(projectId)) {
				list.add(unit);
			}
		}
		return list;
	}

	private static JSONObject unit(String cityId, String projectId, String unitId) {
		for (JSONObject u : units(cityId, projectId)) {
			if (u.getString("PayUnitId").equals(unitId)) return u;
		}
		return null;
	}

	private static JSONObject account(JSONObject unit, String account) {
		for (Object a : UTILITIES.getJSONArray("accounts")) {
			JSONObject acc = (JSONObject) a;
			if (acc.getString("PayUnitId").equals(unit.getString("PayUnitId")) && acc.getString("account").equals(account)) return acc;
		}
		return null;
	}

	/** What the account still owes: its bill less what paid orders settled. */
	private static BigDecimal owed(JSONObject account) {
		BigDecimal owed = new BigDecimal(account.getString("balance"));
		for (Order o : orders.values()) {
			if (account.getString("PayUnitId").equals(o.detail.getString("unitsNo"))
					&& account.getString("account").equals(o.detail.getString("rateUsercode")) && paid(o)) {
				owed = owed.subtract(new BigDecimal(o.detail.getString("rateMoney")));
			}
		}
		return owed.max(BigDecimal.ZERO);
	}

	/** Order type key and name for the app's type "001"/"002"/"003" (or its digit alone); null if unknown. */
	private static String[] wegKind(String type) {
		String t = type == null ? "" : type.replaceAll("0", "");
		switch (t) {
		case "1":
			return new String[] { "16", "水费" };
		case "2":
			return new String[] { "17", "电费" };
		case "3":
			return new String[] { "18", "燃气费" };
		default:
			return null;
		}
	}

	// ---------------------------------------------------------------- 银联转账

	private static void transfer(StubServer s) {
		Routes.java(s, "/transfer/getFee", d -> {
			BigDecimal amount = transferAmount(d.getString("amount"));
			if (amount == null) return StubServer.javaReply("1", transferRange(), null);
			return StubServer.javaReply("0", "成功", oneKey("feeAmount", transferFee(amount).toPlainString()));
		});
		// 转账过的收款账户, 同卡号只列一次
		Routes.java(s, "/transfer/queryHistoryAccounts", d -> {
			State.Member m = s.state.member(d.getString("memberId"));
			if (m == null) return StubServer.javaReply("1", "用户不存在", null);
			Map<String, JSONObject> cards = new HashMap<>();
			for (Order o : orders.values()) {
				if (o.type != 15 || !o.memberId.equals(m.id)) continue;
				JSONObject c = new JSONObject();
				String card = o.detail.getString("transferInCardNo");
				c.put("accountName", o.detail.getString("payeeName"));
				c.put("bankAccount", card);
				c.put("bankAccountDarkened", card.substring(0, 4) + " **** **** " + card.substring(card.length() - 4));
				c.put("bankName", WalletRoutes.bankOf(card).getString("bankName"));
				c.put("bankProvince", o.detail.getString("province"));
				c.put("bankCity", o.detail.getString("city"));
				String type = debit(card) ? "储蓄卡" : "信用卡";
				c.put("cardTypeName", type);
				c.put("cardType", type);
				cards.put(card, c);
			}
			return StubServer.javaReply("0", "成功", oneKey("bankCardList", new ArrayList<>(cards.values())));
		});
		Routes.java(s, "/transfer/createOrder", d -> {
			State.Member m = s.state.member(d.getString("memberId"));
			if (m == null) return StubServer.javaReply("1", "用户不存在", null);
			String card = d.getString("cardNo");
			if (card == null || !card.matches("\\d{16}|\\d{19}") || WalletRoutes.bankOf(card) == null) {
				return StubServer.javaReply("1", "收款银行卡信息有误", null);
			}
			if (!debit(card)) return StubServer.javaReply("1", "只能转账到储蓄卡", null);
			if (blank(d.getString("payeeName"))) return StubServer.javaReply("1", "请输入收款人姓名", null);
			if (blank(d.getString("province"))) return StubServer.javaReply("1", "请选择开户银行所在地", null);
			BigDecimal amount = transferAmount(d.getString("amount"));
			if (amount == null) return StubServer.javaReply("1", transferRange(), null);
			BigDecimal fee = transferFee(amount);
			JSONObject detail = new JSONObject();
			detail.put("transferInCardNo", card);
			detail.put("transferAmount", amount.toPlainString());
			detail.put("transferFee", fee.toPlainString());
			detail.put("payeeName", d.getString("payeeName"));
			detail.put("payeeMobile", d.getString("payeeMobile"));
			detail.put("province", d.getString("province"));
			detail.put("city", d.getString("city"));
			Order o = newOrder(m, 15, "银行转账", amount, amount.add(fee), "收款方：" + d.getString("payeeName"), detail, null);
			return StubServer.javaReply("0", "下单成功", oneKey("orderId", o.no));
		});
	}

	/** Whether the card (of a bank the wallet knows, WalletRoutes.bankOf) is a debit card. */
	private static boolean debit(String card) {
		return WalletRoutes.bankOf(card).getJSONArray("debitBins").contains(card.substring(0, 6));
	}

	/** The transfer amount when it is a number within the allowed range, else null. */
	private static BigDecimal transferAmount(String amount) {
		try {
			BigDecimal a = new BigDecimal(amount.trim());
			if (a.compareTo(new BigDecimal(TRANSFER.getString("minAmount"))) < 0 || a.compareTo(new BigDecimal(TRANSFER.getString("maxAmount"))) > 0) return null;
			return a;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String transferRange() {
		return "单笔转账金额为" + TRANSFER.getString("minAmount") + "-" + TRANSFER.getString("maxAmount") + "元";
	}

	/** The fee: a rate of the amount, within its minimum and maximum. */
	private static BigDecimal transferFee(BigDecimal amount) {
		JSONObject fee = TRANSFER.getJSONObject("fee");
		BigDecimal f = amount.multiply(new BigDecimal(fee.getString("rate"))).setScale(2, RoundingMode.HALF_UP);
		return f.max(new BigDecimal(fee.getString("min"))).min(new BigDecimal(fee.getString("max")));
	}

	// ---------------------------------------------------------------- 代收缴费

	private static void collection(StubServer s) {
		// 按账户名或收款方名称搜索, 分页
		Routes.java(s, "/collectionPayment/getCollectionAccounts", d -> {
			String key = d.getString("accountName") == null ? "" : d.getString("accountName").trim();
			String typeId = d.getString("typeId");
			JSONArray all = new JSONArray();
			for (Object a : COLLECTION.getJSONArray("accounts")) {
				JSONObject acc = (JSONObject) a;
				if (!acc.getString("accountName").contains(key) && !acc.getString("realName").contains(key)) continue;
				if (!blank(typeId) && !acc.getJSONArray("typeIds").contains(typeId)) continue;
				JSONObject vo = new JSONObject();
				vo.put("accountId", acc.getString("accountId"));
				vo.put("accountName", acc.getString("accountName"));
				vo.put("realName", acc.getString("realName"));
				String main = acc.getJSONArray("typeIds").getString(0);
				vo.put("typeId", main);
				vo.put("status", 1);
				vo.put("collectionTypesVO", collectionType(main));
				all.add(vo);
			}
			Map<String, Object> page = Routes.page(all, d, "collectionAccountList");
			page.put("totalPage", ((Map<?, ?>) page.get("page")).get("totalPage"));
			return StubServer.javaReply("0", "成功", page);
		});
		Routes.java(s, "/collectionPayment/getCollectionTypes", d -> {
			JSONObject acc = collectionAccount(d.getString("accountId"));
			if (acc == null) return StubServer.javaReply("1", "收款账户不存在", null);
			JSONArray list = new JSONArray();
			for (Object t : acc.getJSONArray("typeIds")) list.add(collectionType((String) t));
			return StubServer.javaReply("0", "成功", oneKey("collectionTypeList", list));
		});
		Routes.java(s, "/collectionPayment/createOrder", d -> {
			State.Member m = s.state.member(d.getString("memberId"));
			if (m == null) return StubServer.javaReply("1", "用户不存在", null);
			JSONObject acc = collectionAccount(d.getString("accountId"));
			if (acc == null) return StubServer.javaReply("1", "收款账户不存在", null);
			if (!acc.getJSONArray("typeIds").contains(d.getString("typeId"))) return StubServer.javaReply("1", "该账户不收取此类费用", null);
			JSONObject type = collectionType(d.getString("typeId"));
			String mobile = d.getString("payerMobile");
			if (mobile == null || !mobile.matches("1\\d{10}")) return StubServer.javaReply("1", "请输入正确的手机号", null);
			BigDecimal amount;
			try {
				amount = new BigDecimal(d.getString("amount").trim());
			} catch (RuntimeException e) {
				return StubServer.javaReply("1", "请输入缴费金额", null);
			}
			if (amount.compareTo(BigDecimal.TEN) < 0 || amount.compareTo(new BigDecimal("20000")) > 0) return StubServer.javaReply("1", "单笔10-20000元", null);
			boolean traffic = "违章代缴".equals(type.getString("name"));
			if (traffic && (blank(d.getString("plateNumber")) || blank(d.getString("carframeNumber")) || blank(d.getString("engineNumber")))) {
				return StubServer.javaReply("1", "请填写车辆信息", null);
			}
			JSONObject detail = new JSONObject();
			detail.put("accountName", acc.getString("accountName"));
			detail.put("realName", acc.getString("realName"));
			detail.put("payerMobile", mobile);
			detail.put("collectionTypesVO", type);
			if (traffic) {
				JSONObject car = new JSONObject();
				car.put("vehiclePlate", d.getString("plateNumber"));
				car.put("carframeNumber", d.getString("carframeNumber"));
				car.put("engineNumber", d.getString("engineNumber"));
				detail.put("collectionManualTrafficVO", car.toJSONString());
			}
			Order o = newOrder(m, 23, "代收缴费", amount, amount, "收款账户：" + acc.getString("accountName") + "\n类型：" + type.getString("name"),
					detail, null);
			Map<String, Object> data = oneKey("orderId", o.no);
			data.put("memberId", m.id);
			return StubServer.javaReply("0", "下单成功", data);
		});
	}

	private static JSONObject collectionAccount(String id) {
		for (Object a : COLLECTION.getJSONArray("accounts")) {
			if (((JSONObject) a).getString("accountId").equals(id)) return (JSONObject) a;
		}
		return null;
	}

	private static JSONObject collectionType(String typeId) {
		for (Object t : COLLECTION.getJSONArray("types")) {
			if (((JSONObject) t).getString("typeId").equals(typeId)) return (JSONObject) t;
		}
		return null;
	}

	// ---------------------------------------------------------------- 违章、我的车辆

	private static void traffic(StubServer s) {
		Routes.java(s, "/member/traffic/isLenGreatThanSix", d -> {
			String plate = d.getString("plateNumber");
			if (plate == null || plate.trim().length() <= 6) return StubServer.javaReply("1", "请输入正确的车牌号码", null);
			return StubServer.javaReply("0", "成功", null);
		});
		// 车辆信息与交管登记一致才查得到; 已缴的违章不再列出
		Routes.java(s, "/member/traffic/trafficGetList", d -> {
			String plate = d.getString("plateNumber");
			JSONObject car = fineCar(plate);
			if (car != null && !sameCar(car, d)) return StubServer.javaReply("1", "车辆信息不正确", null);
			JSONArray list = new JSONArray();
			if (car != null) {
				for (Object v : car.getJSONArray("violations")) {
					JSONObject vo = (JSONObject) v;
					if (settled(plate, vo.getString("ViolationId"))) continue;
					list.add(fine(vo));
				}
			}
			// 没有违章时不带列表
			Map<String, Object> data = oneKey("memberId", d.getString("memberId"));
			if (!list.isEmpty()) data.put("trafficList", list);
			return StubServer.javaReply("0", "成功", data);
		});
		Routes.java(s, "/member/traffic/createOrder", d -> {
			State.Member m = s.state.member(d.getString("memberId"));
			if (m == null) return StubServer.javaReply("1", "用户不存在", null);
			String plate = d.getString("plateNumber");
			JSONObject car = fineCar(plate);
			if (car == null || !sameCar(car, d)) return StubServer.javaReply("1", "车辆信息不正确", null);
			JSONArray details = d.getJSONArray("orderDetails");
			if (details == null || details.isEmpty()) return StubServer.javaReply("1", "请选择要办理的违章", null);
			BigDecimal total = BigDecimal.ZERO;
			List<JSONObject> chosen = new ArrayList<>();
			for (Object x : details) {
				String id = ((JSONObject) x).getString("violationId");
				JSONObject v = null;
				for (Object y : car.getJSONArray("violations")) {
					if (((JSONObject) y).getString("ViolationId").equals(id)) v = (JSONObject) y;
				}
				if (v == null) return StubServer.javaReply("1", "违章记录不存在", null);
				if (settled(plate, id)) return StubServer.javaReply("1", "违章已办理", null);
				if (!"1".equals(v.getString("onLineIsCheck")) && !"1".equals(v.getString("offLineIsCheck"))) {
					return StubServer.javaReply("1", "该违章暂不能办理", null);
				}
				total = total.add(new BigDecimal(fine(v).getString("ETMFee")));
				chosen.add(v);
			}
			BigDecimal yuan = total.movePointLeft(2);
			if (!same(yuan, d.getString("totalAmount"))) return StubServer.javaReply("1", "订单金额不正确", null);
			JSONObject detail = new JSONObject();
			// 每条违章一项, 金额为元
			StringBuilder ids = new StringBuilder();
			JSONArray items = new JSONArray();
			for (JSONObject v : chosen) {
				ids.append(ids.length() == 0 ? "" : ",").append(v.getString("ViolationId"));
				JSONObject item = new JSONObject();
				item.put("carNo", plate);
				item.put("vin", car.getString("carframeNumber"));
				item.put("engineNo", car.getString("engineNumber"));
				item.put("mobile", d.getString("mobile"));
				item.put("violationIdStr", v.getString("ViolationId"));
				item.put("fmtViolationDateStr", v.getString("ViolationTime"));
				item.put("violationAddressStr", v.getString("ViloationLocation"));
				item.put("violationActionStr", v.getString("ViloationDetail"));
				item.put("deductPoints", v.getString("DeductPoints"));
				item.put("fineFee", yuan(v.getString("FineFee")));
				item.put("violationlateFeeStr", yuan(v.getString("LateFee")));
				item.put("violationdealFee", yuan(v.getString("DealFee")));
				item.put("dealTimes", v.getString("DealTime"));
				item.put("isOnline", v.getString("DealFlag"));
				items.add(item);
			}
			detail.put("carNo", plate);
			detail.put("violationIdStr", ids.toString());
			Order o = newOrder(m, 6, "交通违章", yuan, yuan, "车牌号码：" + plate + "\n罚单数量：" + chosen.size() + "\n办理类型：在线办理",
					detail, items);
			JSONObject vo = new JSONObject();
			vo.put("orderId", o.no);
			vo.put("orderAmount", yuan.toPlainString());
			JSONArray list = new JSONArray();
			list.add(vo);
			return StubServer.javaReply("0", "下单成功", oneKey("orderCommonVOs", list));
		});

		Routes.java(s, "/member/traffic/getTraffics", d -> {
			State.Member m = s.state.member(d.getString("memberId"));
			if (m == null) return StubServer.javaReply("1", "用户不存在", null);
			JSONArray all = new JSONArray();
			all.addAll(cars(m.id));
			Map<String, Object> page = Routes.page(all, d, "trafficList");
			page.put("itemNum", String.valueOf(all.size()));
			page.put("memberId", m.id);
			return StubServer.javaReply("0", "成功", page);
		});
		Routes.java(s, "/member/traffic/getTrafficInfo", d -> {
			State.Member m = s.state.member(d.getString("memberId"));
			if (m == null) return StubServer.javaReply("1", "用户不存在", null);
			JSONObject car = car(m.id, d.getString("id"));
			if (car == null) return StubServer.javaReply("1", "车辆不存在", null);
			return StubServer.javaReply("0", "成功", car);
		});
		Routes.java(s, "/member/traffic/addTraffic", d -> {
			State.Member m = s.state.member(d.getString("memberId"));
			if (m == null) return StubServer.javaReply("1", "用户不存在", null);
			String refused = carRefusal(m.id, null, d);
			if (refused != null) return StubServer.javaReply("1", refused, null);
			JSONObject car = new JSONObject();
			car.put("id", s.state.newId("C"));
			putCar(car, d);
			cars(m.id).add(car);
			return StubServer.javaReply("0", "保存成功", null);
		});
		Routes.java(s, "/member/traffic/updateTraffic", d -> {
			State.Member m = s.state.member(d.getString("memberId"));
			if (m == null) return StubServer.javaReply("1", "用户不存在", null);
			JSONObject car = car(m.id, d.getString("id"));
			if (car == null) return StubServer.javaReply("1", "车辆不存在", null);
			String refused = carRefusal(m.id, car.getString("id"), d);
			if (refused != null) return StubServer.javaReply("1", refused, null);
			putCar(car, d);
			return StubServer.javaReply("0", "保存成功", null);
		});
		Routes.java(s, "/member/traffic/deleteTraffic", d -> {
			State.Member m = s.state.member(d.getString("memberId"));
			if (m == null) return StubServer.javaReply("1", "用户不存在", null);
			JSONObject car = car(m.id, d.getString("id"));
			if (car == null) return StubServer.javaReply("1", "车辆不存在", null);
			cars(m.id).remove(car);
			return StubServer.javaReply("0", "删除成功", null);
		});
	}

	/** The member's cars (id, plateNumber, carType, carframeNumber, engineNumber, mobile). */
	public static List<JSONObject> cars(String memberId) {
		return cars.computeIfAbsent(memberId, k -> new CopyOnWriteArrayList<>());
	}

	private static JSONObject car(String memberId, String id) {
		for (JSONObject c : cars(memberId)) {
			if (c.getString("id").equals(id)) return c;
		}
		return null;
	}

	/** Why the car can't be saved (a blank field, a short plate, a plate the member has already), or null. */
	private static String carRefusal(String memberId, String id, JSONObject d) {
		String plate = d.getString("plateNumber");
		if (blank(plate) || plate.trim().length() <= 6) return "请输入正确的车牌号码";
		if (blank(d.getString("carType"))) return "请选择车辆类型";
		if (blank(d.getString("carframeNumber"))) return "请输入车架号";
		if (blank(d.getString("engineNumber"))) return "请输入发动机号";
		for (JSONObject c : cars(memberId)) {
			if (c.getString("plateNumber").equalsIgnoreCase(plate.trim()) && !c.getString("id").equals(id)) return "该车辆已添加";
		}
		return null;
	}

	private static void putCar(JSONObject car, JSONObject d) {
		car.put("plateNumber", d.getString("plateNumber").trim());
		car.put("carType", d.getString("carType"));
		car.put("carframeNumber", d.getString("carframeNumber"));
		car.put("engineNumber", d.getString("engineNumber"));
		car.put("mobile", d.getString("mobile"));
	}

	private static JSONObject fineCar(String plate) {
		for (Object c : FINES) {
			if (((JSONObject) c).getString("plateNumber").equalsIgnoreCase(plate == null ? "" : plate.trim())) return (JSONObject) c;
		}
		return null;
	}

	/** Type, frame and engine number as registered (letters in either case). */
	private static boolean sameCar(JSONObject car, JSONObject d) {
		return car.getString("carType").equals(d.getString("carType"))
				&& car.getString("carframeNumber").equalsIgnoreCase(d.getString("carframeNumber"))
				&& car.getString("engineNumber").equalsIgnoreCase(d.getString("engineNumber"));
	}

	/** A violation as the app lists it: fees in fen, the totals worked out from its parts. */
	private static JSONObject fine(JSONObject v) {
		JSONObject vo = new JSONObject();
		vo.putAll(v);
		long fine = v.getLongValue("FineFee"), late = v.getLongValue("LateFee"), deal = v.getLongValue("DealFee"), et = v.getLongValue("ET_Fee");
		vo.put("TotalFee", String.valueOf(fine + late));
		vo.put("TotalDealFee", String.valueOf(fine + late + deal));
		vo.put("ETMFee", String.valueOf(fine + late + deal + et));
		vo.put("onLineIsCheckText", "1".equals(v.getString("onLineIsCheck")) ? "可在线办理" : "");
		vo.put("offLineIsCheckText", "1".equals(v.getString("offLineIsCheck")) ? "需线下办理" : "");
		return vo;
	}

	/** Whether a paid traffic order holds the violation. */
	private static boolean settled(String plate, String violationId) {
		for (Order o : orders.values()) {
			if (o.type != 6 || !plate.equalsIgnoreCase(o.detail.getString("carNo")) || !paid(o)) continue;
			for (String id : o.detail.getString("violationIdStr").split(",")) {
				if (id.equals(violationId)) return true;
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- 工具

	private static String yuan(String fen) {
		return new BigDecimal(fen).movePointLeft(2).toPlainString();
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static boolean same(BigDecimal expected, String given) {
		try {
			return given != null && expected.compareTo(new BigDecimal(given.trim())) == 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static Map<String, Object> oneKey(String key, Object value) {
		Map<String, Object> m = new HashMap<>();
		m.put(key, value);
		return m;
	}

	private static JSONArray one(Object o) {
		JSONArray a = new JSONArray();
		a.add(o);
		return a;
	}
}

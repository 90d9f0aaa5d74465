package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in server's convenience payments: mobile top-up (the .NET carrier check and the order), data top-up,
 * fixed-line/broadband, Sinopec oil card and credit-card repayment. Carriers, areas, plans and oil cards come
 * from stubs/server/data/convenience-*.json, banks from the wallet's wallet-banks.json; the orders it creates wait
 * for the cashier (PayRoutes) to pay them and are listed with the member's orders (OrderRoutes.add).
 */
public class ConvenienceRoutes {

	/** The .NET mobile API host (EtConfig.FOMER_DNET_URL_Mobile). */
	static final String MOBILE_API = "mobileapi.shop.example";

	/** An order created here; the cashier pays it by its number (IxdarelPayVo.orderGroupId). */
	public static class Order {
		public String no;
		public String memberId;
		/** Eenum.OrderType key: 4 mobile, 19 data, 21 fixed-line/broadband, 22 oil card, 14 credit card. */
		public int type;
		public String desc;
		/** What the cashier must take, in yuan (fees included). */
		public BigDecimal amount;
		public final JSONObject detail = new JSONObject();
		public volatile boolean paid;
	}

	private static final Map<String, Order> orders = new ConcurrentHashMap<>();
	/** The order types' names as the order list shows them. */
	private static final Map<Integer, String> TYPE_NAMES = new HashMap<>();
	static {
		TYPE_NAMES.put(4, "手机充值");
		TYPE_NAMES.put(19, "流量充值");
		TYPE_NAMES.put(21, "固话宽带充值");
		TYPE_NAMES.put(22, "油卡充值");
		TYPE_NAMES.put(14, "信用卡还款");
	}

	private static final JSONObject MOBILE = JSON.parseObject(StubServer.data("convenience-mobile.json"));
	private static final JSONObject FIXED = JSON.parseObject(StubServer.data("convenience-fixedline.json"));
	private static final JSONObject CARDS = JSON.parseObject(StubServer.data("convenience-cards.json"));
	/** The banks and their card numbers' first six digits: the same list the wallet knows cards by. */
	private static final JSONArray BANKS = JSON.parseArray(StubServer.data("wallet-banks.json"));

	private static final Pattern MOBILE_NO = Pattern.compile("1\\d{10}");
	private static final Pattern FIXED_NO = Pattern.compile("(0\\d{2,3})-(\\d{7,8})");
	private static final Pattern SINOPEC_NO = Pattern.compile("100011\\d{13}");

	/** The order the app handed to the cashier under this number, or null. */
	public static Order order(String orderNo) {
		return orderNo == null ? null : orders.get(orderNo);
	}

	static void install(StubServer s) {
		mobile(s);
		flow(s);
		fixedLine(s);
		oilCard(s);
		creditCard(s);
	}

	// ---------------------------------------------------------------- 手机充值

	private static void mobile(StubServer s) {
		// .NET: GET ?mobile=&amount=, answered without an envelope
		s.on(MOBILE_API, "/api/MobileRecharge/Validate", r -> {
			Map<String, Object> m = new HashMap<>();
			JSONObject n = number(r.query.get("mobile"));
			String face = r.query.get("amount");
			m.put("CompanyName", n == null ? "" : n.getString("company"));
			if (n == null || !n.getJSONArray("faceValues").contains(face)) {
				m.put("CanRecharged", "false");
				m.put("Amount", "0");
			} else {
				m.put("CanRecharged", "true");
				m.put("Amount", salePrice(n, face).toPlainString());
			}
			return m;
		});
		Routes.java(s, "/mobile/createLocalOrder", d -> {
			State.Member m = s.state.member(d.getString("memberId"));
			if (m == null) return StubServer.javaReply("1", "用户不存在", null);
			JSONObject n = number(d.getString("mobile"));
			String face = d.getString("amount");
			if (n == null) return StubServer.javaReply("1", "该号码暂不支持充值", null);
			if (!n.getJSONArray("faceValues").contains(face)) return StubServer.javaReply("1", "该地区不支持" + face + "元充值", null);
			BigDecimal price = salePrice(n, face);
			if (!sameAmount(price, d.getString("salePrice"))) return StubServer.javaReply("1", "价格已变动，请重新选择面额", null);
			Order o = newOrder(s, m, 4, n.getString("company") + "话费" + face + "元", price);
			o.detail.put("mobile", d.getString("mobile"));
			o.detail.put("faceValue", face);
			o.detail.put("lat", d.getString("lat"));
			o.detail.put("lon", d.getString("lon"));
			listed(o, price, "充值号码：" + d.getString("mobile") + "\n面值：" + face, "chargeOrderDetailVOsList", false,
					"accountNo", d.getString("mobile"), "amount", face);
			Map<String, Object> item = new HashMap<>();
			item.put("ItemName", n.getString("company") + "话费");
			Map<String, Object> result = new HashMap<>();
			result.put("GroupId", o.no);
			result.put("TotalAmount", price.toPlainString());
			result.put("Items", new Object[] { item });
			return StubServer.javaReply("0", "下单成功", one("resultMap", result));
		});
	}

	/** Carrier, area and face values of a mobile number: by its first 3 digits and its 7-digit segment. */
	private static JSONObject number(String mobile) {
		if (mobile == null || !MOBILE_NO.matcher(mobile).matches()) return null;
		JSONObject seg = MOBILE.getJSONObject("segments").getJSONObject(mobile.substring(0, 7));
		if (seg == null) return null;
		for (Map.Entry<String, Object> c : MOBILE.getJSONObject("carriers").entrySet()) {
			JSONObject carrier = (JSONObject) c.getValue();
			if (!carrier.getJSONArray("prefixes").contains(mobile.substring(0, 3))) continue;
			JSONObject n = new JSONObject();
			n.put("carrier", c.getKey());
			n.put("province", seg.getString("province"));
			n.put("company", seg.getString("province") + c.getKey());
			n.put("discount", carrier.getString("discount"));
			n.put("faceValues", seg.containsKey("faceValues") ? seg.getJSONArray("faceValues") : MOBILE.getJSONArray("faceValues"));
			return n;
		}
		return null;
	}

	private static BigDecimal salePrice(JSONObject n, String face) {
		return new BigDecimal(face).multiply(new BigDecimal(n.getString("discount"))).setScale(2, RoundingMode.HALF_UP);
	}

	// ---------------------------------------------------------------- 流量充值

	private static void flow(StubServer s) {
		Routes.java(s, "/mobileflux/getMobileLocation", d -> {
			JSONObject n = number(d.getString("mobile"));
			Map<String, Object> m = new HashMap<>();
			m.put("description", n == null ? "" : n.getString("company"));
			m.put("resultMessage", n == null ? new JSONArray() : MOBILE.getJSONObject("flowProducts").getJSONArray(n.getString("carrier")));
			return StubServer.javaReply("0", "成功", m);
		});
		Routes.java(s, "/mobileflux/takeDate", d -> {
			LocalDate today = LocalDate.now();
			LocalDate start;
			if ("2".equals(d.getString("type"))) {
				start = today;
			} else if ("3".equals(d.getString("type"))) {
				start = today.plusMonths(1).withDayOfMonth(1);
			} else {
				return StubServer.javaReply("1", "生效类型不正确", null);
			}
			Map<String, Object> dates = new HashMap<>();
			dates.put("Start", start.toString());
			dates.put("End", start.withDayOfMonth(start.lengthOfMonth()).toString());
			return StubServer.javaReply("0", "成功", one("resultMessage", dates));
		});
		Routes.java(s, "/mobileflux/createLocalOrder", d -> {
			State.Member m = s.state.member(d.getString("memberId"));
			if (m == null) return StubServer.javaReply("1", "用户不存在", null);
			JSONObject n = number(d.getString("mobile"));
			if (n == null) return StubServer.javaReply("1", "该号码暂不支持流量充值", null);
			JSONObject product = null;
			for (Object p : MOBILE.getJSONObject("flowProducts").getJSONArray(n.getString("carrier"))) {
				if (((JSONObject) p).getString("productCode").equals(d.getString("productCode"))) product = (JSONObject) p;
			}
			if (product == null) return StubServer.javaReply("1", "该号码不能充值所选流量包", null);
			String active = d.getString("activeType");
			boolean nextMonth = "3".equals(active);
			if (!"2".equals(active) && !nextMonth) return StubServer.javaReply("1", "生效类型不正确", null);
			if (nextMonth && !MOBILE.getJSONArray("nextMonthActive").contains(n.getString("company"))) {
				return StubServer.javaReply("1", "该号码不支持次月生效", null);
			}
			Order o = newOrder(s, m, 19, "流量充值" + product.getString("name"), new BigDecimal(product.getString("amount")));
			o.detail.put("mobile", d.getString("mobile"));
			o.detail.put("productCode", product.getString("productCode"));
			o.detail.put("activeType", active);
			LocalDate start = nextMonth ? LocalDate.now().plusMonths(1).withDayOfMonth(1) : LocalDate.now();
			String end = start.withDayOfMonth(start.lengthOfMonth()).toString();
			listed(o, o.amount, "充值号码：" + d.getString("mobile") + "\n流量：" + product.getString("name") + "\n有效期至：" + end,
					"flowOrderDetailVOsList", false, "mobile", d.getString("mobile"), "prdName", n.getString("carrier") + "-"
					+ product.getString("name"), "effRange", start.toString().replace('-', '.') + "到" + end.replace('-', '.'));
			Map<String, Object> result = new HashMap<>();
			result.put("Success", true);
			result.put("Amount", o.amount.intValue());
			result.put("OrderId", o.no);
			result.put("GroupId", o.no);
			Map<String, Object> data = one("resultMap", result);
			data.put("memberId", m.id);
			return StubServer.javaReply("0", "下单成功", data);
		});
	}

	// ---------------------------------------------------------------- 固话宽带

	private static void fixedLine(StubServer s) {
		Routes.java(s, "/member/broanband/validateFixTel", d -> {
			String carrier = "1".equals(d.getString("telType")) ? "中国电信" : "中国联通";
			boolean fixed = "1".equals(d.getString("chargeType"));
			String refused = fixedLineRefusal(carrier, fixed, d.getString("phoneNo"), d.getString("perValue"));
			Map<String, Object> data = new HashMap<>();
			data.put("success", refused == null ? "true" : "false");
			data.put("message", refused == null ? "可以充值" : refused);
			if (refused == null) {
				Matcher no = FIXED_NO.matcher(d.getString("phoneNo"));
				no.matches();
				data.put("location", FIXED.getJSONObject("areas").getString(no.group(1)) + carrier + (fixed ? "固话" : "宽带"));
			}
			return StubServer.javaReply("0", "成功", one("data", data));
		});
		Routes.java(s, "/member/broanband/createOrder", d -> {
			State.Member m = s.state.member(d.getString("memberId"));
			if (m == null) return StubServer.javaReply("1", "用户不存在", null);
			String carrier = "1".equals(d.getString("operateShop")) ? "中国电信" : "中国联通";
			boolean fixed = "1".equals(d.getString("rechargeType"));
			String face = d.getString("rechargeAmount");
			String refused = fixedLineRefusal(carrier, fixed, d.getString("rechargeNumber"), face);
			if (refused != null) return StubServer.javaReply("1", refused, null);
			if (!sameAmount(new BigDecimal(face), d.getString("totalAmount"))) return StubServer.javaReply("1", "订单金额不正确", null);
			Order o = newOrder(s, m, 21, fixed ? "固话充值" : "宽带充值", new BigDecimal(face));
			o.detail.put("rechargeNumber", d.getString("rechargeNumber"));
			o.detail.put("operateShop", carrier);
			listed(o, o.amount, "充值类型：" + (fixed ? "固话" : "宽带") + "\n充值账号：" + d.getString("rechargeNumber") + "\n面值："
					+ face, "broanbandDetailDTOs", true, "rechargeNumber", d.getString("rechargeNumber"), "rechargeType",
					fixed ? "1" : "0", "operateShop", d.getString("operateShop"), "rechargeAmount", face);
			return StubServer.javaReply("0", "下单成功", one("orderId", o.no));
		});
	}

	/** Why this number can't take this amount from this carrier, or null when it can. */
	private static String fixedLineRefusal(String carrier, boolean fixed, String phoneNo, String face) {
		Matcher no = FIXED_NO.matcher(phoneNo == null ? "" : phoneNo);
		if (!no.matches()) return "请输入正确的区号和号码";
		if (!FIXED.getJSONObject("areas").containsKey(no.group(1))) return "区号不存在";
		JSONObject c = FIXED.getJSONObject("carriers").getJSONObject(carrier);
		String kind = fixed ? "固话" : "宽带";
		if (!c.getJSONArray(fixed ? "fixed" : "broadband").contains(no.group(1))) {
			return FIXED.getJSONObject("areas").getString(no.group(1)) + "暂不支持" + carrier + kind + "充值";
		}
		if (!c.getJSONArray("faceValues").contains(face)) return carrier + kind + "不支持" + face + "元充值";
		return null;
	}

	// ---------------------------------------------------------------- 加油卡

	private static void oilCard(StubServer s) {
		Routes.java(s, "/member/oil/getSinopecHolderName", d -> {
			String card = d.getString("cardId");
			if (card == null || !SINOPEC_NO.matcher(card).matches()) return StubServer.javaReply("1", "请输入正确的中石化加油卡卡号", null);
			// 查不到的卡, 持卡人为空
			String holder = CARDS.getJSONObject("sinopecCards").getString(card);
			return StubServer.javaReply("0", "成功", one("holderName", holder == null ? "" : holder));
		});
		Routes.java(s, "/member/oil/createOrder", d -> {
			State.Member m = s.state.member(d.getString("memberId"));
			if (m == null) return StubServer.javaReply("1", "用户不存在", null);
			if (!"0".equals(d.getString("cardType"))) return StubServer.javaReply("1", "暂只支持中石化加油卡", null);
			String holder = CARDS.getJSONObject("sinopecCards").getString(d.getString("cardId"));
			if (holder == null || !holder.equals(d.getString("holderName"))) return StubServer.javaReply("1", "加油卡持卡人信息不符", null);
			String phone = d.getString("phone");
			if (phone == null || !MOBILE_NO.matcher(phone).matches()) return StubServer.javaReply("1", "请输入正确的手机号码", null);
			String face = d.getString("faceValue");
			if (!CARDS.getJSONArray("oilFaceValues").contains(face)) return StubServer.javaReply("1", "不支持" + face + "元充值", null);
			if (!sameAmount(new BigDecimal(face), d.getString("amount"))) return StubServer.javaReply("1", "订单金额不正确", null);
			Order o = newOrder(s, m, 22, "油卡充值", new BigDecimal(face));
			o.detail.put("cardNumber", d.getString("cardId"));
			o.detail.put("cardHolderName", holder);
			o.detail.put("cardHolderPhone", phone);
			String card = d.getString("cardId");
			listed(o, o.amount, "卡号后8位：" + card.substring(card.length() - 8) + "\n面值：" + face + "元", "oilOrderDetailVOsList",
					false, "cardNumber", card, "cardType", "0", "cardHolderName", holder, "cardHolderPhone", phone);
			return StubServer.javaReply("0", "下单成功", one("orderId", o.no));
		});
	}

	// ---------------------------------------------------------------- 信用卡还款

	private static void creditCard(StubServer s) {
		Routes.java(s, "/member/credit/getBank", d -> {
			JSONObject bin = bin(d.getString("cardNo"));
			if (bin == null) return StubServer.javaReply("1", "无法识别该卡的发卡银行", null);
			return StubServer.javaReply("0", "成功", one("bankName", bin.getString("bank")));
		});
		Routes.java(s, "/transfer/validateBankCard", d ->
				StubServer.javaReply("0", "成功", one("isValid", String.valueOf(validCard(d.getString("cardNo"))))));
		Routes.java(s, "/member/credit/getFee", d -> {
			BigDecimal amount = repayAmount(d.getString("amount"));
			if (amount == null) return StubServer.javaReply("1", repayRange(), null);
			return StubServer.javaReply("0", "成功", one("feeAmount", creditFee(amount).toPlainString()));
		});
		Routes.java(s, "/member/credit/createOrder", d -> {
			State.Member m = s.state.member(d.getString("memberId"));
			if (m == null) return StubServer.javaReply("1", "用户不存在", null);
			String card = d.getString("cardNo");
			if (!validCard(card)) return StubServer.javaReply("1", "还款信用卡信息有误", null);
			JSONObject bin = bin(card);
			if (!bin.getBooleanValue("credit")) return StubServer.javaReply("1", "请输入信用卡卡号", null);
			if (!bin.getString("bank").equals(d.getString("bankName"))) return StubServer.javaReply("1", "卡号与所选银行不符", null);
			String payee = d.getString("payeeName");
			if (payee == null || payee.trim().isEmpty()) return StubServer.javaReply("1", "请填写持卡人姓名", null);
			BigDecimal amount = repayAmount(d.getString("amount"));
			if (amount == null) return StubServer.javaReply("1", repayRange(), null);
			BigDecimal fee = creditFee(amount);
			Order o = newOrder(s, m, 14, "信用卡还款", amount.add(fee));
			o.detail.put("creditCardNumber", card);
			o.detail.put("creditCardAccount", payee.trim());
			o.detail.put("repaymentAmount", amount.toPlainString());
			o.detail.put("repaymentFee", fee.toPlainString());
			listed(o, amount, "信用卡：" + card, "creditOrderDetailVOs", true, "creditCardNumber", card, "creditCardAccount",
					payee.trim(), "repaymentAmount", amount.toPlainString(), "repaymentFee", fee.toPlainString());
			return StubServer.javaReply("0", "下单成功", one("orderId", o.no));
		});
	}

	/** The bank of a card by its first six digits (the wallet's bank list), with "credit" telling its kind; or null. */
	private static JSONObject bin(String card) {
		if (card == null || card.length() < 6) return null;
		for (Object b : BANKS) {
			JSONObject bank = (JSONObject) b;
			boolean credit = bank.getJSONArray("creditBins").contains(card.substring(0, 6));
			if (credit || bank.getJSONArray("debitBins").contains(card.substring(0, 6))) {
				JSONObject r = new JSONObject();
				r.put("bank", bank.getString("bankName"));
				r.put("credit", credit);
				return r;
			}
		}
		return null;
	}

	/** A known bank's card of 16 or 19 digits whose last digit is the Luhn check digit. */
	private static boolean validCard(String card) {
		if (bin(card) == null || !card.matches("\\d{16}|\\d{19}")) return false;
		int sum = 0;
		for (int i = 0; i < card.length(); i++) {
			int digit = card.charAt(card.length() - 1 - i) - '0';
			if (i % 2 == 1) digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
			sum += digit;
		}
		return sum % 10 == 0;
	}

	/** The repayment amount when it is a number within the allowed range, else null. */
	private static BigDecimal repayAmount(String amount) {
		JSONObject fee = CARDS.getJSONObject("creditFee");
		try {
			BigDecimal a = new BigDecimal(amount.trim());
			if (a.compareTo(new BigDecimal(fee.getString("minAmount"))) < 0 || a.compareTo(new BigDecimal(fee.getString("maxAmount"))) > 0) return null;
			return a;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String repayRange() {
		JSONObject fee = CARDS.getJSONObject("creditFee");
		return "单笔还款金额为" + fee.getString("minAmount") + "-" + fee.getString("maxAmount") + "元";
	}

	/** The fee: a rate of the amount, never below the minimum. */
	private static BigDecimal creditFee(BigDecimal amount) {
		JSONObject fee = CARDS.getJSONObject("creditFee");
		BigDecimal f = amount.multiply(new BigDecimal(fee.getString("rate"))).setScale(2, RoundingMode.HALF_UP);
		return f.max(new BigDecimal(fee.getString("min")));
	}

	// ---------------------------------------------------------------- 订单

	private static Order newOrder(StubServer s, State.Member m, int type, String desc, BigDecimal amount) {
		Order o = new Order();
		// 订单号: 日期加服务器的流水号
		o.no = s.state.newId(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
		o.memberId = m.id;
		o.type = type;
		o.desc = desc;
		o.amount = amount;
		orders.put(o.no, o);
		System.out.println("stand-in server: order " + o.no + " for member " + m.id + ": " + desc + ", " + amount.toPlainString() + "元");
		return o;
	}

	/**
	 * Lists the order with the member's orders (productDesc as "name：value" lines the order list reads) with the one
	 * detail row its detail screen reads: under key in the order, or (newer, for the screens that read the newer
	 * detail query) as JSON text under the detail's key.
	 */
	private static void listed(Order o, BigDecimal orderAmount, String productDesc, String key, boolean newer, String... row) {
		JSONObject r = new JSONObject(true);
		for (int i = 0; i < row.length; i += 2) r.put(row[i], row[i + 1]);
		JSONArray rows = new JSONArray();
		rows.add(r);
		JSONObject listed = OrderRoutes.add(o.memberId, o.no, o.type, TYPE_NAMES.get(o.type), orderAmount.doubleValue(),
				o.amount.doubleValue(), productDesc);
		if (newer) {
			listed.put("detail", one(key, rows.toJSONString()));
		} else {
			listed.put(key, rows);
		}
	}

	private static boolean sameAmount(BigDecimal expected, String given) {
		try {
			return given != null && expected.compareTo(new BigDecimal(given.trim())) == 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static Map<String, Object> one(String key, Object value) {
		Map<String, Object> m = new HashMap<>();
		m.put(key, value);
		return m;
	}
}

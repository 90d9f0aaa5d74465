package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixdarel.pay.security.DigestUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The stand-in server's pay step: an order the server created is paid from the member's wallet balance
 * (/wallet/pay/walletPay: pay password + SMS code) or with a bank card bound to the wallet (/wallet/pay/pay, quick
 * pay: card + SMS code + pay password; the bank behind the card is not rebuilt, the server's answer stands in).
 * The wallet itself (accounts, balances, pay passwords, cards, SMS sending) is WalletRoutes'.
 */
public class PayRoutes {

	/** An order waiting for its payment; amount is what the member pays (goods, fees, service fee). */
	public static class Order {
		public String id;
		public String memberId;
		public double amount;
		public String desc;
		/** "" while unpaid, then "wallet" or the bank card id. */
		public String paidBy = "";
		/** The wallet record's order type: "4" shopping, "5" convenience. */
		String recordType = "4";
		/** Tells the part that created the order that it is paid (null for the orders kept here). */
		Runnable whenPaid;
	}

	static final Map<String, Order> orders = new ConcurrentHashMap<>();
	private static final AtomicLong ids = new AtomicLong(20160000);

	/**
	 * A new unpaid order of the member, kept for the pay step; returns its number. Every part that creates an
	 * order (convenience, mall, travel) registers it here and hands the number to the app.
	 */
	public static String newOrder(String memberId, double amount, String desc) {
		Order o = new Order();
		o.id = String.valueOf(ids.incrementAndGet());
		o.memberId = memberId;
		o.amount = amount;
		o.desc = desc;
		orders.put(o.id, o);
		return o.id;
	}

	public static boolean isPaid(String orderId) {
		Order o = find(orderId);
		return o != null && !o.paidBy.isEmpty();
	}

	/** The order under this number, whichever part created it, or null. */
	public static Order find(String no) {
		if (no == null) return null;
		Order o = orders.get(no);
		if (o != null) return o;
		ConvenienceRoutes.Order c = ConvenienceRoutes.order(no);
		if (c == null) return null;
		o = new Order();
		o.id = c.no;
		o.memberId = c.memberId;
		o.amount = c.amount.doubleValue();
		o.desc = c.desc;
		o.paidBy = c.paid ? "paid" : "";
		o.recordType = "5";
		o.whenPaid = () -> c.paid = true;
		return o;
	}

	/**
	 * Test setup: the member's wallet account (opened as the wallet's createAccount opens it, when missing) holding
	 * this balance and pay password; returns the account id.
	 */
	public static String wallet(State.Member m, String balance, String payPassword) {
		WalletRoutes.Account a = WalletRoutes.accounts.get(m.id);
		if (a == null) {
			a = new WalletRoutes.Account();
			a.id = StubServer.start().state.newId("A");
			a.memberId = m.id;
			a.accountName = m.mobile;
			a.mobile = m.mobile;
			a.key = DigestUtils.md5Hex(UUID.randomUUID().toString()).toUpperCase();
			WalletRoutes.accounts.put(m.id, a);
		}
		a.balance = new BigDecimal(balance);
		a.payPwd = payPassword;
		return a.id;
	}

	/** Test setup: a debit card bound for quick pay (as the real-name check binds one) to the member's wallet; returns its id. */
	public static String card(State.Member m, String bankName, String bankAccount) {
		State st = StubServer.start().state;
		JSONObject c = new JSONObject(true);
		c.put("id", st.newId("C"));
		c.put("accountName", m.userName);
		c.put("bankAccount", bankAccount);
		c.put("bankName", bankName);
		c.put("cardType", "0");
		c.put("cardTypeName", "借记卡");
		c.put("payType", "2");
		c.put("bindCardId", st.newId("BC"));
		c.put("mobileNum", m.mobile);
		WalletRoutes.accounts.get(m.id).cards.add(c);
		return c.getString("id");
	}

	/** The member's wallet balance, or null without a wallet account. */
	public static BigDecimal balance(String memberId) {
		return WalletRoutes.balance(memberId);
	}

	static void install(StubServer s) {
		State st = s.state;
		// 钱包余额支付: 订单号数组、金额、支付密码（md5 后按会员号与 reqTime 加密）、发到钱包手机的短信验证码
		Routes.java(s, "/wallet/pay/walletPay", d -> {
			String memberId = d.getString("memberId");
			WalletRoutes.Account a = WalletRoutes.accounts.get(String.valueOf(memberId));
			if (a == null) return StubServer.javaReply("6", "钱包账户不存在", null);
			List<Order> list = new ArrayList<>();
			Object refused = checkOrders(memberId, d.getJSONArray("orderNo"), d.getString("amount"), list);
			if (refused != null) return refused;
			if (!st.checkSms(a.mobile, d.getString("valiCode"))) return StubServer.javaReply("1", "短信验证码错误", null);
			if (!WalletRoutes.payPasswordOk(memberId, d.getString("payPassword"), memberId, d.getString("reqTime"))) {
				return StubServer.javaReply("1", "支付密码错误", null);
			}
			StringBuilder nos = new StringBuilder();
			for (Order o : list) {
				nos.append(nos.length() > 0 ? "," : "").append(o.id);
			}
			String why = WalletRoutes.debit(memberId, total(list), list.get(0).recordType, nos.toString(), descs(list));
			if (why != null) return StubServer.javaReply("1", why, null);
			st.sms.remove(a.mobile);
			Map<String, Object> r = StubServer.javaReply("0", "支付成功", null);
			r.put("result_list", paid(st, list, "wallet"));
			return r;
		});
		// 快捷支付: 用钱包绑定的银行卡付款, 验证码发到会员手机, 支付密码为原文; 银行扣款不重建, 钱包余额不动
		Routes.java(s, "/wallet/pay/pay", d -> {
			String memberId = d.getString("memberId");
			State.Member m = st.member(memberId);
			if (m == null) return StubServer.javaReply("1", "会员不存在", null);
			List<Order> list = new ArrayList<>();
			Object refused = checkOrders(memberId, d.getJSONArray("orderId"), d.getString("tradeAmount"), list);
			if (refused != null) return refused;
			String card = d.getString("bankCardId");
			if (!WalletRoutes.hasCard(memberId, card)) return StubServer.javaReply("1", "银行卡未绑定", null);
			if (!st.checkSms(m.mobile, d.getString("yzmcode"))) return StubServer.javaReply("1", "短信验证码错误", null);
			if (!WalletRoutes.payPasswordOk(memberId, d.getString("payPassword"))) return StubServer.javaReply("1", "支付密码错误", null);
			st.sms.remove(m.mobile);
			Map<String, Object> dataMap = new HashMap<>();
			dataMap.put("result_list", paid(st, list, card));
			return StubServer.javaReply("0", "支付成功", dataMap);
		});
	}

	/**
	 * Collects the orders into list; the refusal when one is not this member's unpaid, uncancelled order or their
	 * total is not the amount, else null.
	 */
	private static Object checkOrders(String memberId, JSONArray nos, String amount, List<Order> list) {
		if (nos == null || nos.isEmpty()) return StubServer.javaReply("1", "订单号不能为空", null);
		for (int i = 0; i < nos.size(); i++) {
			Order o = find(nos.getString(i));
			if (o == null || !o.memberId.equals(memberId)) return StubServer.javaReply("1", "订单不存在", null);
			if (!o.paidBy.isEmpty()) return StubServer.javaReply("1", "订单已支付", null);
			JSONObject listed = OrderRoutes.order(o.id);
			if (listed != null && OrderRoutes.STATUS_CANCELLED.equals(listed.getString("orderStatus"))) {
				return StubServer.javaReply("1", "订单已取消", null);
			}
			list.add(o);
		}
		try {
			// 客户端按 double 相加后转成文本, 允许分以下的误差
			if (total(list).subtract(new BigDecimal(amount.trim())).abs().compareTo(new BigDecimal("0.005")) < 0) return null;
		} catch (RuntimeException e) {
			// 金额不是数字
		}
		return StubServer.javaReply("1", "支付金额与订单金额不符", null);
	}

	private static BigDecimal total(List<Order> list) {
		BigDecimal t = BigDecimal.ZERO;
		for (Order o : list) {
			t = t.add(BigDecimal.valueOf(o.amount));
		}
		return t.setScale(2, RoundingMode.HALF_UP);
	}

	private static String descs(List<Order> list) {
		StringBuilder b = new StringBuilder();
		for (Order o : list) {
			if (o.desc == null || o.desc.isEmpty()) continue;
			if (b.length() > 0) b.append('|');
			b.append(o.desc);
		}
		return b.toString();
	}

	/** Marks the orders paid in one batch and lists them as the reply's result_list. */
	private static List<Map<String, Object>> paid(State st, List<Order> list, String by) {
		String batch = st.newId("B");
		List<Map<String, Object>> out = new ArrayList<>();
		for (Order o : list) {
			o.paidBy = by;
			if (o.whenPaid != null) o.whenPaid.run();
			JSONObject r = new JSONObject();
			r.put("paymentBatchId", batch);
			r.put("orderNo", o.id);
			r.put("paymentOrderId", st.newId("PO"));
			r.put("totalAmount", BigDecimal.valueOf(o.amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
			out.add(r);
		}
		return out;
	}
}

package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixdarel.pay.security.DigestUtils;
import com.ixdarel.pay.security.PasswordSecurityUtils;
import com.ixdarel.pay.security.SignUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

/**
 * The stand-in server's wallet: one wallet account per member, opened on request, with its real-name state, pay
 * password, bank cards, balance, records and recent payees. Two faces: the wallet API on www.wallet.example (flat
 * JSON; a request is signed with the member's login password before the account is known and with the account's
 * key after, and every reply is signed with the account's key, as IxdarelPayHttpStateJsonCallBack checks it) and
 * the Java open API endpoints under /account, /bankCard, /accountHist and /bank. The banks behind a recharge, a
 * withdrawal or a transfer to a card are not rebuilt: the server's answer stands in for them and moves the balance.
 * Card numbers are known by their first six digits (stubs/server/data/wallet-banks.json).
 * For the pay part: balance, payPasswordOk, hasCard and debit.
 */
class WalletRoutes {

	static final String HOST = "www.wallet.example";
	static final String API = "/webservices/api";
	/** The names the older pay classes (pay/, mall/old/pay) write this same wallet under; each is served as HOST. */
	static final String[] OLD_HOSTS = { "pay.example", "api.example", "www.pay.example", "www.paygate.example",
			"www.pay-service.example", "www.pay-gateway.example" };

	/** A wallet account. payPwd is the pay password as typed (null until set); key signs the wallet API. */
	static class Account {
		String id;
		String memberId;
		String accountName;
		String mobile;
		String key;
		String payPwd;
		int pwdFails;
		/** Set by a card check with an SMS code: allows one pay password reset without the old one. */
		boolean resetAllowed;
		String realName = "";
		String idCard = "";
		BigDecimal balance = BigDecimal.ZERO;
		final List<JSONObject> cards = new ArrayList<>();
		/** Newest first. */
		final List<JSONObject> records = new ArrayList<>();
		/** Recent payees, newest first: type "0" recharged account, "1" account, "2" bank card. */
		final List<JSONObject> hist = new ArrayList<>();

		boolean certified() {
			return !realName.isEmpty();
		}
	}

	static final Map<String, Account> accounts = new ConcurrentHashMap<>();
	/** reqMsgid of an SMS sent by /account/sendMessage → the mobile it went to. */
	private static final Map<String, String> smsIds = new ConcurrentHashMap<>();
	private static final JSONArray banks = JSON.parseArray(StubServer.data("wallet-banks.json"));
	private static StubServer server;

	static void install(StubServer s) {
		server = s;
		State st = s.state;

		// ---- 钱包接口（www.wallet.example）----
		// 钱包登录: 没有钱包账户时 respCode "6"
		wallet(s, "/user/login", true, (p, a) -> a == null ? reply("6", "钱包账户不存在") : login(a));
		// 开户: 每个会员一个钱包账户, 账户名为会员手机号
		wallet(s, "/createAccount", true, (p, a) -> {
			if (a != null) return reply("1", "钱包账户已开通");
			a = open(st.member(p.getString("memberID")));
			String pwd = p.getString("payPassword");
			if (pwd != null && pwd.length() >= 6) a.payPwd = pwd;
			Map<String, Object> r = reply("0", "钱包开通成功");
			r.put("accountID", a.id);
			return r;
		});
		// 交易记录: orderType 为空时全部, 按页
		wallet(s, "/transRecord/getRds", false, (p, a) -> {
			List<JSONObject> list = new ArrayList<>();
			String type = p.getString("orderType");
			for (JSONObject r : a.records) {
				if (type == null || type.isEmpty() || type.equals(r.getString("orderType"))) list.add(r);
			}
			int size = Math.max(1, toInt(p.getString("pageSize"), 20));
			int from = Math.min(list.size(), (Math.max(1, toInt(p.getString("currentPage"), 1)) - 1) * size);
			Map<String, Object> r = reply("0", "成功");
			r.put("totalCount", String.valueOf(list.size()));
			r.put("records", list.subList(from, Math.min(list.size(), from + size)));
			return r;
		});
		BiFunction<JSONObject, Account, Map<String, Object>> detail = (p, a) -> {
			JSONObject rec = find(a.records, "orderID", p.getString("orderID"));
			if (rec == null) return reply("1", "交易记录不存在");
			Map<String, Object> r = reply("0", "成功");
			// 旧版的账单详情 (IxdarelPayRecordDetailActivity, fragment/OrdersFragment) 逐个读这些字段: 记录没有的为空
			for (String k : new String[] { "bankAccoount", "bankAccountName", "bankName", "name", "payBankAccount", "payBankName",
					"payeeAccountID", "payeeAccountName", "payeeName", "rPayeeAccountID", "txnTime", "bankPro", "bankCity" }) r.put(k, "");
			r.putAll(rec);
			return r;
		};
		wallet(s, "/order/getorderDetail", false, detail);
		// 旧版账单详情 (pay/activity/IxdarelPayRecordDetailActivity) 写作 order/getOrderDetail: 同一回答
		wallet(s, "/order/getOrderDetail", false, detail);
		// 网银充值: 银行不重建, 服务器的回答代替银行页面, 充值即到账; 带 orderID 时为补付一笔待付款的充值
		wallet(s, "/onlineRecharge", false, (p, a) -> {
			JSONObject pending = null;
			if (p.getString("orderID") != null) {
				pending = find(a.records, "orderID", p.getString("orderID"));
				if (pending == null || !"0".equals(pending.getString("tradeStatus"))) return reply("1", "该充值订单无需付款");
			}
			Account payee = pending != null ? a : byAccountId(p.getString("payeeAccountId"));
			if (payee == null) return reply("1", "充值账户不存在");
			BigDecimal amount = money(p.getString("amount"));
			if (amount == null) return reply("1", "充值金额不正确");
			if (amount.compareTo(new BigDecimal(50)) < 0) return reply("1", "充值金额不能少于50元");
			if (card(a, p.getString("bankAccount")) == null) return reply("1", "银行卡未绑定");
			payee.balance = payee.balance.add(amount);
			JSONObject rec = pending != null ? pending : record(payee, "0", "0", amount, "网银充值");
			rec.put("tradeStatus", "1");
			rec.put("payBankName", p.getString("bankName"));
			rec.put("payBankAccount", p.getString("bankAccount"));
			rec.put("name", p.getString("name"));
			if (pending == null) {
				JSONObject h = hist(a, "0", payee.accountName);
				h.put("payAccountId", payee.id);
				h.put("accountname", payee.accountName);
				h.put("realname", payee.realName);
			}
			Map<String, Object> r = reply("0", "成功");
			r.put("date", "<html><body><h3>充值成功</h3><p>" + money(amount) + "元已存入钱包账户" + payee.accountName
					+ "</p><p><a href=\"https://" + HOST + "/webservices/bank/return?to=%2Faccount%2Fmain\">返回钱包</a></p></body></html>");
			return r;
		});
		// 按账户名找收款账户
		wallet(s, "/validate/validateUser", false, (p, a) -> {
			Account payee = byAccountName(p.getString("accountName"));
			if (payee == null) return reply("1", "账户不存在");
			Map<String, Object> r = reply("0", "成功");
			r.put("payeeAccountID", payee.id);
			r.put("payeeAccountName", payee.accountName);
			r.put("payeeRealName", payee.realName);
			return r;
		});
		// 提现到本人的储蓄卡
		wallet(s, "/withdraw/withdrawToBankCard", false, (p, a) -> {
			BigDecimal amount = money(p.getString("amount"));
			if (amount == null) return reply("1", "提现金额不正确");
			JSONObject c = card(a, p.getString("cardNo"));
			if (c == null || !isAuthCard(a, c)) return reply("1", "请选择本人的储蓄卡");
			Map<String, Object> refused = checkPay(a, p, amount);
			if (refused != null) return refused;
			a.balance = a.balance.subtract(amount);
			JSONObject rec = record(a, "2", "1", amount, "提现");
			rec.put("bankName", c.getString("bankName"));
			rec.put("bankAccoount", c.getString("bankAccount"));
			return reply("0", "提现成功");
		});
		wallet(s, "/transfer/transferToAccount", false, (p, a) -> {
			Account payee = byAccountId(p.getString("payeeAccountID"));
			if (payee == null) return reply("1", "收款账户不存在");
			if (payee == a) return reply("1", "不能转账给自己");
			BigDecimal amount = money(p.getString("amount"));
			if (amount == null || amount.compareTo(BigDecimal.TEN) < 0 || amount.compareTo(new BigDecimal(20000)) > 0) {
				return reply("1", "单笔10-20000元");
			}
			Map<String, Object> refused = checkPay(a, p, amount);
			if (refused != null) return refused;
			a.balance = a.balance.subtract(amount);
			payee.balance = payee.balance.add(amount);
			String payeeName = payee.certified() ? payee.realName : payee.accountName;
			JSONObject sent = record(a, "1", "1", amount, p.getString("remark"));
			sent.put("payeeName", payeeName);
			// 旧版转账页的最近转账 (transferRecd/getRecords) 读收款账户与通知手机
			sent.put("payeeAccountId", payee.id);
			sent.put("payeeAccountName", payee.accountName);
			sent.put("noticeMobile", p.getString("payeeMobileNo"));
			record(payee, "1", "0", amount, p.getString("remark")).put("payeeName", payeeName);
			JSONObject h = hist(a, "1", payee.accountName);
			h.put("accountName", payee.accountName);
			h.put("accountname", payee.accountName);
			h.put("realName", payee.realName);
			h.put("realname", payee.realName);
			h.put("payeeName", payeeName);
			h.put("payAccountId", payee.id);
			return reply("0", "转账成功");
		});
		// 转账到银行卡: 短信验证码发到本账户手机
		wallet(s, "/transferToBank/transferToBankCard", false, (p, a) -> {
			if (!st.checkSms(a.mobile, p.getString("verificationCode"))) return reply("1", "短信验证码错误");
			String cardNo = p.getString("cardNo");
			JSONObject bank = bankOf(cardNo);
			if (bank == null) return reply("1", "暂不支持该银行卡");
			if ("1".equals(cardType(bank, cardNo))) return reply("1", "不支持转账到信用卡");
			BigDecimal amount = money(p.getString("amount"));
			if (amount == null || amount.compareTo(new BigDecimal(50)) < 0 || amount.compareTo(new BigDecimal(20000)) > 0) {
				return reply("1", "单笔50-20000元");
			}
			Map<String, Object> refused = checkPay(a, p, amount);
			if (refused != null) return refused;
			st.sms.remove(a.mobile);
			a.balance = a.balance.subtract(amount);
			JSONObject rec = record(a, "1", "1", amount, p.getString("remark"));
			rec.put("payeeName", p.getString("payeeRealName"));
			rec.put("bankName", p.getString("bankName"));
			rec.put("bankAccoount", cardNo);
			rec.put("noticeMobile", p.getString("payeeMobileNo"));
			JSONObject h = hist(a, "2", cardNo);
			h.put("payeeName", p.getString("payeeRealName"));
			h.put("payeeBankAccount", cardNo);
			h.put("payeeBankName", p.getString("bankName"));
			h.put("payeeBankProv", p.getString("bankPro"));
			h.put("payeeBankCity", p.getString("bankCity"));
			h.put("payBankProv", p.getString("bankPro"));
			h.put("payBankCity", p.getString("bankCity"));
			return reply("0", "转账成功");
		});
		// 旧版转账页的最近转账: 本账户转出的转账记录, 新的在前; transferType "0" 转到钱包账户, "1" 转到银行卡
		wallet(s, "/transferRecd/getRecords", false, (p, a) -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (JSONObject rec : a.records) {
				if (!"1".equals(rec.getString("orderType")) || !"1".equals(rec.getString("payType"))) continue;
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("orderID", rec.getString("orderID"));
				m.put("transferType", rec.containsKey("bankAccoount") ? "1" : "0");
				for (String k : new String[] { "payeeName", "payeeAccountId", "payeeAccountName", "noticeMobile" }) {
					m.put(k, rec.getString(k) == null ? "" : rec.getString(k));
				}
				m.put("payeeBankAccount", rec.containsKey("bankAccoount") ? rec.getString("bankAccoount") : "");
				list.add(m);
			}
			Map<String, Object> r = reply("0", "成功");
			r.put("records", list);
			return r;
		});
		// 旧版银行转账的开户地址 (pay/Widget/ChooseBankAddressDialog): 省份与城市取自 stubs/server/data/store-areas.json
		JSONArray areas = JSON.parseArray(StubServer.data("store-areas.json"));
		BiFunction<JSONArray, String, List<Map<String, Object>>> places = (list, pid) -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (int i = 0; i < list.size(); i++) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("locationID", list.getJSONObject(i).getString("LOCATION_ID"));
				m.put("code", list.getJSONObject(i).getString("LOCATION_ID"));
				m.put("name", list.getJSONObject(i).getString("NAME"));
				m.put("pid", pid);
				out.add(m);
			}
			return out;
		};
		wallet(s, "/location/getProvinces", false, (p, a) -> {
			Map<String, Object> r = reply("0", "成功");
			r.put("provinces", places.apply(areas, "0"));
			return r;
		});
		// 某省的城市; 不认识的省份没有城市
		wallet(s, "/location/queryCity", false, (p, a) -> {
			JSONArray cities = new JSONArray();
			for (int i = 0; i < areas.size(); i++) {
				if (areas.getJSONObject(i).getString("LOCATION_ID").equals(p.getString("locationID"))) {
					cities = areas.getJSONObject(i).getJSONArray("cities");
				}
			}
			Map<String, Object> r = reply("0", "成功");
			r.put("cities", places.apply(cities, p.getString("locationID")));
			return r;
		});
		wallet(s, "/send/mobileCode", false, (p, a) -> {
			st.sendSms(a.mobile);
			return reply("0", "验证码已发送");
		});
		wallet(s, "/bankType/getCardType", false, (p, a) -> {
			String no = p.getString("bankAccount");
			JSONObject bank = bankOf(no);
			if (bank == null) return reply("1", "暂不支持该银行卡");
			Map<String, Object> r = reply("0", "成功");
			r.put("cardType", cardType(bank, no));
			r.put("bankName", bank.getString("bankName"));
			return r;
		});
		wallet(s, "/bank/getSupportBanks", false, (p, a) -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (int i = 0; i < banks.size(); i++) {
				JSONObject b = banks.getJSONObject(i);
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("bankCode", b.getString("bankCode"));
				m.put("bankID", b.getString("bankID"));
				m.put("bankName", b.getString("bankName"));
				m.put("seqence", b.getString("seqence"));
				list.add(m);
			}
			Map<String, Object> r = reply("0", "成功");
			r.put("banks", list);
			return r;
		});
		// 绑卡（不经短信）: 卡号须属于所选银行; 已实名的账户只能绑本人的卡
		wallet(s, "/bankCard/bindBankCard", false, (p, a) -> {
			String no = p.getString("bankAccount");
			JSONObject bank = bankOf(no);
			if (bank == null) return reply("1", "暂不支持该银行卡");
			if (!bank.getString("bankID").equals(p.getString("bankID"))) return reply("1", "卡号与开户银行不符");
			if (card(a, no) != null) return reply("1", "该银行卡已绑定");
			if (a.certified() && !a.realName.equals(p.getString("accountName"))) return reply("1", "持卡人须与实名认证信息一致");
			addCard(a, no, bank, p.getString("accountName"), p.getString("bankPro"), p.getString("bankCity"), "1", "", a.mobile);
			return reply("0", "绑定成功");
		});
		// 旧版充值页的已绑定银行卡
		wallet(s, "/bankCard/getBoundBankCards", false, (p, a) -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (JSONObject c : a.cards) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("bankAccount", c.getString("bankAccount"));
				m.put("bankCode", bankOf(c.getString("bankAccount")).getString("bankCode"));
				m.put("bankCardID", c.getString("id"));
				m.put("bankName", c.getString("bankName"));
				m.put("cardType", c.getString("cardTypeName"));
				m.put("bankPro", c.getString("bankProvince"));
				m.put("bankCity", c.getString("bankCity"));
				m.put("name", c.getString("accountName"));
				list.add(m);
			}
			Map<String, Object> r = reply("0", "成功");
			r.put("bankCards", list);
			return r;
		});
		// 旧版银行卡页的删除: 按 bankCardID 解绑本账户的卡
		wallet(s, "/bankCard/delBankCard", false, (p, a) -> {
			JSONObject c = find(a.cards, "id", p.getString("bankCardID"));
			if (c == null) return reply("1", "银行卡未绑定");
			a.cards.remove(c);
			return reply("0", "删除成功");
		});
		// 旧的修改支付密码: 只带原密码时只校验原密码
		wallet(s, "/account/updatePayPassword", false, (p, a) -> {
			if (a.payPwd == null || !a.payPwd.equals(p.getString("oldPayPsw"))) return reply("1", "原支付密码错误");
			String pwd = p.getString("newPayPsw");
			if (pwd == null) return reply("0", "原支付密码正确");
			if (!st.checkSms(a.mobile, p.getString("mobileCode"))) return reply("1", "短信验证码错误");
			if (pwd.length() < 6) return reply("1", "支付密码不能少于6位");
			st.sms.remove(a.mobile);
			a.payPwd = pwd;
			return reply("0", "支付密码修改成功");
		});

		// 旧版商城订单付款 (pay/activity/IxdarelPayPayActivity): json 为所付的订单, orderNo 为旧版订单号或组号; 验证码、支付密码,
		// 从余额付, 组的待付款记录 (OldRoutes 的付款单号) 记为已付, 订单记为已付款
		wallet(s, "/pay/unionpay", false, (p, a) -> {
			if (!st.checkSms(a.mobile, p.getString("verificationCode"))) return reply("1", "短信验证码错误");
			JSONArray items;
			try {
				items = JSON.parseArray(p.getString("json"));
			} catch (RuntimeException e) {
				items = null;
			}
			List<JSONObject> orders = new ArrayList<>();
			for (Object o : items == null ? new JSONArray() : items) {
				List<JSONObject> found = OldRoutes.unpaid(a.memberId, ((JSONObject) o).getString("orderNo"));
				if (found.isEmpty()) return reply("1", "订单不存在或已支付");
				for (JSONObject f : found) {
					if (!orders.contains(f)) orders.add(f);
				}
			}
			if (orders.isEmpty()) return reply("1", "没有要支付的订单");
			BigDecimal amount = BigDecimal.ZERO;
			for (JSONObject o : orders) amount = amount.add(o.getBigDecimal("OrderPrice"));
			Map<String, Object> refused = checkPay(a, p, amount);
			if (refused != null) return refused;
			st.sms.remove(a.mobile);
			a.balance = a.balance.subtract(amount);
			JSONObject rec = pending(a, orders.get(0).getString("GroupID"));
			if (rec == null) rec = record(a, "4", "1", amount, orders.get(0).getString("ProductName"));
			rec.put("tradeStatus", "1");
			OldRoutes.paid(orders);
			return reply("0", "支付成功");
		});

		// ---- Java 开放接口 ----
		Routes.java(s, "/account/isSetPayPassword", d -> withAccount(d, a -> {
			Map<String, Object> m = new HashMap<>();
			m.put("isSetPay", a.payPwd != null);
			return StubServer.javaReply("0", "成功", m);
		}));
		Routes.java(s, "/account/isAuthName", d -> withAccount(d, a -> {
			Map<String, Object> m = new HashMap<>();
			m.put("memberId", a.memberId);
			m.put("realName", a.realName);
			m.put("idCard", a.idCard);
			m.put("authStatus", a.certified() ? "1" : "0");
			return StubServer.javaReply("0", "成功", m);
		}));
		Routes.java(s, "/account/getMobileByAccoungId", d -> withAccount(d, a -> {
			Map<String, Object> m = new HashMap<>();
			m.put("mobile", a.mobile);
			return StubServer.javaReply("0", "成功", m);
		}));
		// 银行预留手机的验证码, 回 reqMsgid
		Routes.java(s, "/account/sendMessage", d -> {
			String mobile = d.getString("mobile");
			if (mobile == null || !mobile.matches("1[3-9]\\d{9}")) return StubServer.javaReply("1", "手机号码格式不正确", null);
			String id = st.newId("MSG");
			smsIds.put(id, mobile);
			st.sendSms(mobile);
			Map<String, Object> m = new HashMap<>();
			m.put("reqMsgid", id);
			return StubServer.javaReply("0", "验证码已发送", m);
		});
		Routes.java(s, "/business/sms/sendValedateCode", d -> {
			String mobile = d.getString("mobile");
			if (mobile == null || !mobile.matches("1[3-9]\\d{9}")) return StubServer.javaReply("1", "手机号码格式不正确", null);
			st.sendSms(mobile);
			return StubServer.javaReply("0", "验证码已发送", new HashMap<>());
		});
		Routes.java(s, "/account/setPayPassword", d -> withAccount(d, a -> {
			String mobile = d.getString("mobile");
			if (!a.mobile.equals(mobile) || !st.checkSms(mobile, d.getString("mobileCode"))) {
				return StubServer.javaReply("1", "短信验证码错误", null);
			}
			Object refused = newPwd(a, d.getString("newPsw"), d.getString("newPayPFsw"));
			if (refused != null) return refused;
			st.sms.remove(mobile);
			return StubServer.javaReply("0", "设置支付密码成功", null);
		}));
		// 找回支付密码的最后一步: 须刚用短信验证过本人银行卡
		Routes.java(s, "/account/setPayPasswordNotValidate", d -> withAccount(d, a -> {
			if (!a.resetAllowed) return StubServer.javaReply("1", "请先验证本人银行卡", null);
			Object refused = newPwd(a, d.getString("newPsw"), d.getString("newPayPFsw"));
			if (refused != null) return refused;
			a.resetAllowed = false;
			return StubServer.javaReply("0", "支付密码设置成功", null);
		}));
		Routes.java(s, "/account/validatePayPassword", d -> withAccount(d, a -> {
			Map<String, Object> m = new HashMap<>();
			if (a.payPwd != null && a.payPwd.equals(d.getString("payPassword"))) {
				a.pwdFails = 0;
				m.put("successFlag", "1");
			} else {
				a.pwdFails++;
				m.put("successFlag", "0");
				m.put("leftCount", String.valueOf(Math.max(0, 5 - a.pwdFails)));
			}
			return StubServer.javaReply("0", "成功", m);
		}));
		Routes.java(s, "/account/updatePayPassword", d -> withAccount(d, a -> {
			if (a.payPwd == null || !a.payPwd.equals(d.getString("currenPayPsw"))) {
				return StubServer.javaReply("1", "原支付密码错误", null);
			}
			Object refused = newPwd(a, d.getString("newPayPsw"), d.getString("newPayFPsw"));
			if (refused != null) return refused;
			return StubServer.javaReply("0", "支付密码修改成功", null);
		}));
		// 实名认证: 用本人银行卡和预留手机的验证码, 认证卡成为快捷支付卡
		Routes.java(s, "/account/certification", d -> withAccount(d, a -> {
			if (a.certified()) return StubServer.javaReply("1", "账户已实名认证", null);
			Object refused = checkSmsId(st, d.getString("reqMsgid"), d.getString("mobile"), d.getString("yzmcode"));
			if (refused != null) return refused;
			String no = d.getString("bankAccount");
			JSONObject bank = bankOf(no);
			if (bank == null) return StubServer.javaReply("1", "暂不支持该银行卡", null);
			String name = d.getString("realname");
			String idCard = d.getString("certificateNo");
			if (name == null || name.trim().isEmpty() || idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
				return StubServer.javaReply("1", "身份信息不正确", null);
			}
			st.sms.remove(d.getString("mobile"));
			a.realName = name.trim();
			a.idCard = idCard.toUpperCase();
			JSONObject c = card(a, no);
			if (c == null) {
				addCard(a, no, bank, a.realName, d.getString("payBankProv"), d.getString("payBankCity"), "2", st.newId("BC"), d.getString("mobile"));
			}
			return StubServer.javaReply("0", "实名认证成功", null);
		}));
		Routes.java(s, "/bankCard/getBoundBankCardList", d -> withAccount(d, a -> cards(a, false)));
		// 带 payType (收银台的快捷支付) 时是会员绑定的所有卡
		Routes.java(s, "/bankCard/getAuthBankCardList", d -> withAccount(d, a -> cards(a, d.getString("payType") == null)));
		Routes.java(s, "/bankCard/isBind", d -> withAccount(d, a -> {
			Map<String, Object> m = new HashMap<>();
			m.put("isBind", card(a, d.getString("bankAccount")) != null ? "1" : "0");
			return StubServer.javaReply("0", "成功", m);
		}));
		Routes.java(s, "/unionPayCardType/getCardInfo", d -> {
			String no = d.getString("bankCardNo");
			JSONObject bank = bankOf(no);
			if (bank == null) return StubServer.javaReply("1", "暂不支持该银行卡", null);
			Map<String, Object> m = new HashMap<>();
			m.put("memberId", d.getString("memberId"));
			m.put("cardType", cardType(bank, no));
			return StubServer.javaReply("0", "成功", m);
		});
		// 经短信验证的绑卡（找回支付密码也走这里）: 已实名的账户只能绑本人的卡, 已绑定的卡只做验证
		Routes.java(s, "/bankCard/addBankCard", d -> withAccount(d, a -> {
			Object refused = checkSmsId(st, d.getString("reqMsgId"), d.getString("mobileNum"), d.getString("validateCode"));
			if (refused != null) return refused;
			String no = d.getString("bankAccount");
			JSONObject bank = bankOf(no);
			if (bank == null) return StubServer.javaReply("1", "暂不支持该银行卡", null);
			if (a.certified() && (!a.realName.equals(d.getString("accountName")) || !a.idCard.equalsIgnoreCase(d.getString("idCard")))) {
				return StubServer.javaReply("1", "持卡人须与实名认证信息一致", null);
			}
			st.sms.remove(d.getString("mobileNum"));
			if (card(a, no) == null) {
				addCard(a, no, bank, d.getString("accountName"), d.getString("bankProvince"), d.getString("bankCity"),
						d.getString("payType"), st.newId("BC"), d.getString("mobileNum"));
			}
			a.resetAllowed = true;
			return StubServer.javaReply("0", "绑定银行卡成功", null);
		}));
		// 解绑: 快捷支付卡须带预留手机的验证码
		Routes.java(s, "/bankCard/delBankCard", d -> withAccount(d, a -> {
			JSONObject c = card(a, d.getString("bankAccount"));
			if (c == null) return StubServer.javaReply("1", "银行卡不存在", null);
			if (!c.getString("bindCardId").isEmpty()) {
				Object refused = checkSmsId(st, d.getString("reqMsgId"), c.getString("mobileNum"), d.getString("validateCode"));
				if (refused != null) return refused;
				st.sms.remove(c.getString("mobileNum"));
			}
			a.cards.remove(c);
			return StubServer.javaReply("0", "解绑成功", null);
		}));
		// 快捷支付卡列表 (activity/QuickPayActivity): 同收银台的快捷支付, 会员绑定的所有卡; cardType 为文字, 同银联转账的卡
		Routes.java(s, "/transfer/getQuickBankCards", d -> withAccount(d, a -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (JSONObject c : a.cards) {
				String no = c.getString("bankAccount");
				String type = "1".equals(c.getString("cardType")) ? "信用卡" : "储蓄卡";
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("accountName", c.getString("accountName"));
				m.put("bankAccount", no);
				m.put("bankAccountDarkened", no.substring(0, 4) + " **** **** " + no.substring(no.length() - 4));
				m.put("bankName", c.getString("bankName"));
				m.put("bankProvince", c.getString("bankProvince"));
				m.put("bankCity", c.getString("bankCity"));
				m.put("cardType", type);
				m.put("cardTypeName", type);
				list.add(m);
			}
			Map<String, Object> m = new HashMap<>();
			m.put("bankCardList", list);
			return StubServer.javaReply("0", "成功", m);
		}));
		Routes.java(s, "/accountHist/getNearlyTransfer", d -> withAccount(d, a -> hists(a, "accountHistList", "1", "2")));
		Routes.java(s, "/accountHist/getRecharge", d -> withAccount(d, a -> hists(a, "rechargeAccounts", "0")));
		Routes.java(s, "/accountHist/getTransferAccount", d -> withAccount(d, a -> hists(a, "transferAccounts", "1")));
		Routes.java(s, "/accountHist/getTransferBank", d -> withAccount(d, a -> hists(a, "transferBank", "2")));
		Routes.java(s, "/accountHist/delete", d -> withAccount(d, a -> {
			JSONObject h = find(a.hist, "id", d.getString("id"));
			if (h == null) return StubServer.javaReply("1", "记录不存在", null);
			a.hist.remove(h);
			return StubServer.javaReply("0", "删除成功", null);
		}));
		Routes.java(s, "/bank/getQuickBankList", d -> {
			Map<String, Object> m = new HashMap<>();
			m.put("memberId", d.getString("memberId"));
			m.put("quickBankList", bankList(false, true));
			return StubServer.javaReply("0", "成功", m);
		});
		Routes.java(s, "/bank/getBankList", d -> {
			Map<String, Object> m = new HashMap<>();
			// 普通银行按拼音首字母排（app 的字母索引按列表顺序分组）
			List<Map<String, Object>> all = bankList(false, false);
			all.sort((x, y) -> String.valueOf(x.get("initial")).compareTo(String.valueOf(y.get("initial"))));
			m.put("bankList", all);
			m.put("hotBankList", bankList(true, false));
			return StubServer.javaReply("0", "成功", m);
		});
	}

	// ---------------------------------------------------------------- 给其它部分（支付）用

	/** The member's wallet balance, or null when the member has no wallet account. */
	static BigDecimal balance(String memberId) {
		Account a = accounts.get(memberId);
		return a == null ? null : a.balance;
	}

	/** Whether sent is the member's pay password as typed (quick pay sends it so). */
	static boolean payPasswordOk(String memberId, String sent) {
		Account a = accounts.get(memberId);
		return a != null && a.payPwd != null && a.payPwd.equals(sent);
	}

	/** Whether sent is the member's pay password as the wallet pay sends it: encrypt(md5Hex(typed), keyId, reqTime). */
	static boolean payPasswordOk(String memberId, String sent, String keyId, String reqTime) {
		Account a = accounts.get(memberId);
		return a != null && a.payPwd != null
				&& PasswordSecurityUtils.encrypt(DigestUtils.md5Hex(a.payPwd), keyId, reqTime).equals(sent);
	}

	/** Whether the card (its id as the card lists give it) is bound to the member's wallet. */
	static boolean hasCard(String memberId, String cardId) {
		Account a = accounts.get(memberId);
		return a != null && cardId != null && find(a.cards, "id", cardId) != null;
	}

	/**
	 * Pays an order from the member's balance and records it (orderType as in the app's OrderType: "4" shopping,
	 * "5" convenience...). Returns null, or the refusal message.
	 */
	static synchronized String debit(String memberId, BigDecimal amount, String orderType, String orderNo, String remark) {
		Account a = accounts.get(memberId);
		if (a == null) return "钱包账户不存在";
		if (amount == null || amount.signum() <= 0) return "支付金额有误";
		if (a.balance.compareTo(amount) < 0) return "钱包余额不足";
		a.balance = a.balance.subtract(amount);
		record(a, orderType, "1", amount, remark).put("orderNo", orderNo);
		return null;
	}

	// ---------------------------------------------------------------- 内部

	/** A new wallet account of the member: no real name, no pay password, balance 0. */
	static Account open(State.Member m) {
		Account a = new Account();
		a.id = server.state.newId("A");
		a.memberId = m.id;
		a.accountName = m.mobile;
		a.mobile = m.mobile;
		a.key = DigestUtils.md5Hex(UUID.randomUUID().toString()).toUpperCase();
		accounts.put(m.id, a);
		return a;
	}

	/**
	 * A wallet API endpoint. byMember: signed with the member's login password (md5) keyed by memberID, before
	 * the account is known (login, open account); else signed with the account's key keyed by accountID. The
	 * handler gets the parameters and the account (null if the member has none); its reply is signed when an
	 * account is known.
	 */
	private static void wallet(StubServer s, String path, boolean byMember, BiFunction<JSONObject, Account, Map<String, Object>> h) {
		s.on(HOST, API + path, r -> {
			JSONObject p = r.json == null ? new JSONObject() : r.json;
			String reqTime = p.getString("reqTime");
			Account a;
			String cipher;
			if (byMember) {
				State.Member m = s.state.member(p.getString("memberID"));
				if (m == null) return reply("1", "会员不存在");
				cipher = PasswordSecurityUtils.encrypt(m.pwdMd5(), m.id, reqTime);
				a = accounts.get(m.id);
			} else {
				a = byAccountId(p.getString("accountID"));
				if (a == null) return reply("6", "钱包账户不存在");
				cipher = PasswordSecurityUtils.encrypt(a.key, a.id, reqTime);
			}
			if (reqTime == null || !SignUtils.generateSign(p, cipher).equals(p.getString("sign"))) {
				return reply("-1", "sign校验失败");
			}
			Map<String, Object> out;
			synchronized (WalletRoutes.class) {
				out = h.apply(p, a);
				// 开户的应答用新账户签名
				if (a == null) a = accounts.get(p.getString("memberID"));
			}
			// 钱包登录的应答用会员的登录密码签名: 旧版 app 这时还没有账户的密钥 (应答里的 passWord)
			if (a != null && "/user/login".equals(path)) {
				return signWith(out, a.id, s.state.member(p.getString("memberID")).pwdMd5());
			}
			return a == null ? out : sign(out, a);
		});
		for (String old : OLD_HOSTS) s.alias(old, HOST, API + path);
	}

	private static Map<String, Object> signWith(Map<String, Object> out, String accountId, String key) {
		out.put("accountID", accountId);
		out.put("respTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		out.put("sign", SignUtils.generateSign(out, PasswordSecurityUtils.encrypt(key, accountId, (String) out.get("respTime"))));
		return out;
	}

	/** Signs a reply as the app checks it: accountID and respTime in, sign over all fields with the account's key. */
	private static Map<String, Object> sign(Map<String, Object> out, Account a) {
		out.put("accountID", a.id);
		out.put("respTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		out.put("sign", SignUtils.generateSign(out, PasswordSecurityUtils.encrypt(a.key, a.id, (String) out.get("respTime"))));
		return out;
	}

	private static Map<String, Object> reply(String code, String msg) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("respCode", code);
		m.put("respMsg", msg);
		return m;
	}

	/** The login reply: every field the app reads back from the saved login is present (as text). */
	private static Map<String, Object> login(Account a) {
		Map<String, Object> r = reply("0", "登录成功");
		r.put("accountName", a.accountName);
		r.put("mobileNum", a.mobile);
		r.put("availBalance", money(a.balance));
		r.put("blockedBalance", "0.00");
		r.put("creditBalence", "0.00");
		r.put("authStatus", a.certified() ? "1" : "0");
		r.put("authStatusName", a.certified() ? "已实名认证" : "未实名认证");
		r.put("realName", a.realName);
		r.put("idCard", a.idCard);
		r.put("email", "");
		r.put("password", a.key);
		// 旧版钱包登录 (pay/IxdarelPayHomeActivity, ConveniencePayFragmentActivity...) 读 passWord
		r.put("passWord", a.key);
		return r;
	}

	private static Object withAccount(JSONObject d, java.util.function.Function<Account, Object> h) {
		Account a = accounts.get(String.valueOf(d.getString("memberId")));
		if (a == null) return StubServer.javaReply("6", "钱包账户不存在", null);
		synchronized (WalletRoutes.class) {
			return h.apply(a);
		}
	}

	/** Pay password and balance check for a payment; null when it may go on. */
	private static Map<String, Object> checkPay(Account a, JSONObject p, BigDecimal amount) {
		if (a.payPwd == null) return reply("1", "请先设置支付密码");
		String sent = PasswordSecurityUtils.encrypt(DigestUtils.md5Hex(a.payPwd), a.id, p.getString("reqTime"));
		if (!sent.equals(p.getString("payPassword"))) return reply("1", "支付密码错误");
		if (a.balance.compareTo(amount) < 0) return reply("1", "可用余额不足");
		return null;
	}

	private static Object newPwd(Account a, String pwd, String again) {
		if (pwd == null || pwd.length() < 6) return StubServer.javaReply("1", "支付密码不能少于6位", null);
		if (!pwd.equals(again)) return StubServer.javaReply("1", "两次输入的支付密码不一致", null);
		a.payPwd = pwd;
		a.pwdFails = 0;
		return null;
	}

	/** An SMS code sent by /account/sendMessage: the reqMsgid must be of a code sent to this mobile. */
	private static Object checkSmsId(State st, String reqMsgid, String mobile, String code) {
		if (reqMsgid == null || mobile == null || !mobile.equals(smsIds.get(reqMsgid)) || !st.checkSms(mobile, code)) {
			return StubServer.javaReply("1", "短信验证码错误", null);
		}
		return null;
	}

	private static Account byAccountId(String id) {
		for (Account a : accounts.values()) {
			if (a.id.equals(id)) return a;
		}
		return null;
	}

	private static Account byAccountName(String name) {
		for (Account a : accounts.values()) {
			if (a.accountName.equals(name)) return a;
		}
		return null;
	}

	private static JSONObject find(List<JSONObject> list, String key, String value) {
		for (JSONObject o : list) {
			if (value != null && value.equals(o.getString(key))) return o;
		}
		return null;
	}

	private static JSONObject card(Account a, String bankAccount) {
		return find(a.cards, "bankAccount", bankAccount);
	}

	/** A card the owner may withdraw to: a debit card in the verified holder's name. */
	private static boolean isAuthCard(Account a, JSONObject c) {
		return a.certified() && "0".equals(c.getString("cardType")) && a.realName.equals(c.getString("accountName"));
	}

	static void addCard(Account a, String no, JSONObject bank, String holder, String prov, String city,
			String payType, String bindCardId, String mobile) {
		JSONObject c = new JSONObject(true);
		c.put("id", server.state.newId("C"));
		c.put("accountName", holder);
		c.put("bankAccount", no);
		c.put("bankName", bank.getString("bankName"));
		c.put("bankProvince", prov == null ? "" : prov);
		c.put("bankCity", city == null ? "" : city);
		c.put("cardType", cardType(bank, no));
		c.put("cardTypeName", "1".equals(cardType(bank, no)) ? "信用卡" : "借记卡");
		c.put("payType", payType == null ? "1" : payType);
		c.put("bindCardId", bindCardId);
		c.put("mobileNum", mobile == null ? "" : mobile);
		a.cards.add(c);
	}

	private static Object cards(Account a, boolean authOnly) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject c : a.cards) {
			if (!authOnly || isAuthCard(a, c)) list.add(c);
		}
		Map<String, Object> m = new HashMap<>();
		m.put("bankCardVOList", list);
		return StubServer.javaReply("0", "成功", m);
	}

	/** The seed bank a card number belongs to (by its first six digits), or null. */
	static JSONObject bankOf(String no) {
		if (no == null || !no.matches("\\d{16,19}")) return null;
		for (int i = 0; i < banks.size(); i++) {
			JSONObject b = banks.getJSONObject(i);
			if (b.getJSONArray("debitBins").contains(no.substring(0, 6)) || b.getJSONArray("creditBins").contains(no.substring(0, 6))) {
				return b;
			}
		}
		return null;
	}

	/** "1" credit card, "0" debit card. */
	private static String cardType(JSONObject bank, String no) {
		return bank.getJSONArray("creditBins").contains(no.substring(0, 6)) ? "1" : "0";
	}

	private static List<Map<String, Object>> bankList(boolean hotOnly, boolean quickOnly) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (int i = 0; i < banks.size(); i++) {
			JSONObject b = banks.getJSONObject(i);
			if (hotOnly && !b.getBooleanValue("hot") || quickOnly && !b.getBooleanValue("quick")) continue;
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("id", b.getString("bankID"));
			m.put("bankCode", b.getString("bankCode"));
			m.put("bankName", b.getString("bankName"));
			m.put("seqence", b.getString("seqence"));
			m.put("initial", b.getString("initial"));
			m.put("status", "1");
			m.put("ghtQuickCode", b.getString("bankCode"));
			list.add(m);
		}
		return list;
	}

	/** The account's record of this order number still to be paid (tradeStatus "0"), or null. */
	static JSONObject pending(Account a, String orderNo) {
		for (JSONObject r : a.records) {
			if (orderNo.equals(r.getString("orderNo")) && "0".equals(r.getString("tradeStatus"))) return r;
		}
		return null;
	}

	/** A new record of the account, newest first; tradeStatus "1" (done). */
	static JSONObject record(Account a, String orderType, String payType, BigDecimal amount, String remark) {
		Date now = new Date();
		String id = server.state.newId("");
		JSONObject r = new JSONObject(true);
		r.put("orderID", "W" + id);
		r.put("orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(now) + id);
		r.put("orderType", orderType);
		r.put("orderTypeName", typeName(orderType));
		r.put("payType", payType);
		r.put("tradeStatus", "1");
		r.put("totalAmount", money(amount));
		r.put("amount", money(amount));
		r.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
		// 旧版钱包的记录 (pay/IxdarelPayHomeActivity, pay/adapter/IxdarelPayRecordsGroupAdapter) 读 tradeDate
		r.put("tradeDate", r.getString("createDate"));
		r.put("remark", remark == null ? "" : remark);
		a.records.add(0, r);
		return r;
	}

	private static String typeName(String orderType) {
		String[] names = { "充值", "转账", "提现", "退款", "购物", "便民服务", "金融理财", "购买保险", "代收货款", "分润" };
		int i = toInt(orderType, -1);
		return i >= 0 && i < names.length ? names[i] : "其他类型";
	}

	/** A recent payee of the given type, moved to the front (one entry per key). */
	private static JSONObject hist(Account a, String type, String key) {
		for (JSONObject h : a.hist) {
			if (type.equals(h.getString("transferType")) && key.equals(h.getString("key"))) {
				a.hist.remove(h);
				a.hist.add(0, h);
				return h;
			}
		}
		JSONObject h = new JSONObject(true);
		h.put("id", server.state.newId("H"));
		h.put("transferType", type);
		h.put("key", key);
		a.hist.add(0, h);
		return h;
	}

	private static Object hists(Account a, String listKey, String... types) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject h : a.hist) {
			for (String t : types) {
				if (t.equals(h.getString("transferType"))) list.add(h);
			}
		}
		Map<String, Object> m = new HashMap<>();
		m.put(listKey, list);
		return StubServer.javaReply("0", "成功", m);
	}

	/** A positive amount with at most two decimals, or null. */
	private static BigDecimal money(String s) {
		try {
			BigDecimal v = new BigDecimal(s.trim());
			return v.signum() > 0 && v.scale() <= 2 ? v : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static int toInt(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}
}

package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.ixdarel.pay.security.DigestUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in server's endpoints for the rest of the member account (Java open API): profile (sex, birthday),
 * login password and bound mobile changes, feedback, the parent recommend code and the members recommended (three
 * levels down), ETM devices, share profit and common contacts.
 * Profit is worked out from the orders the pay step knows (PayRoutes): every order of a member up to three levels
 * below earns the member 3%, 2% or 1% of its amount; an unpaid order's profit is predicted, a paid one's is pending
 * until the order is complete, then arrived. An order of a member bound through one of my ETM devices is ETM profit.
 * For tests and other parts: person, feedback, contacts, addEtm.
 */
class AccountRoutes {

	private static final double[] RATES = { 0.03, 0.02, 0.01 };
	private static final String[] TIERS = { "一级", "二级", "三级" };

	/** Each member's person data (sex, birthday yyyyMMdd). */
	private static final Map<String, JSONObject> persons = new ConcurrentHashMap<>();
	/** Each member's feedback, oldest first. */
	private static final Map<String, List<JSONObject>> feedback = new ConcurrentHashMap<>();
	/** Each member's common contacts, in the order added. */
	private static final Map<String, List<JSONObject>> contacts = new ConcurrentHashMap<>();
	/** ETM device code -> the member who owns it. */
	private static final Map<String, String> etms = new ConcurrentHashMap<>();
	/** When the server first saw each order (orders of the pay step carry no date). */
	private static final Map<String, Long> orderTimes = new ConcurrentHashMap<>();

	static void install(StubServer s) {
		State st = s.state;

		// ---- 个人资料 ----
		// 修改性别/生日: 带上登录密码(md5)核对; 性别 0 男 1 女 2 保密, 生日 yyyyMMdd 且不晚于今天
		Routes.java(s, "/member/updateBaseInfo", d -> {
			State.Member m = st.member(d.getString("memberId"));
			if (m == null) return StubServer.javaReply("1", "用户不存在", null);
			if (!m.pwdMd5().equals(d.getString("oldPwd"))) return StubServer.javaReply("1", "登录密码已失效，请重新登录", null);
			String sex = d.getString("sex");
			String birthday = d.getString("birthday");
			if (sex != null && !sex.isEmpty() && !sex.matches("[012]")) return StubServer.javaReply("1", "性别有误", null);
			if (birthday != null && !birthday.isEmpty() && !isPastDate(birthday)) return StubServer.javaReply("1", "出生日期有误", null);
			JSONObject p = person(m.id);
			p.put("sex", sex == null ? "" : sex);
			p.put("birthday", birthday == null ? "" : birthday);
			return StubServer.javaReply("0", "修改成功", null);
		});

		// ---- 安全中心 ----
		// 同一接口: 只带原密码时校验原密码; 带新密码时凭发到本人手机的验证码改密码
		Routes.java(s, "/member/updatePwdForLogined", d -> {
			State.Member m = st.member(d.getString("memberId"));
			if (m == null) return StubServer.javaReply("1", "用户不存在", null);
			String newPwd = d.getString("newPwd");
			if (blank(newPwd)) {
				if (!m.pwdMd5().equals(d.getString("oldPwd"))) return StubServer.javaReply("1", "原登录密码错误", null);
				return StubServer.javaReply("0", "原登录密码正确", null);
			}
			if (!m.mobile.equals(d.getString("mobile")) || !st.checkSms(m.mobile, d.getString("validCode"))) {
				return StubServer.javaReply("1", "验证码错误", null);
			}
			st.sms.remove(m.mobile);
			m.password = null;
			m.pwdMd5 = newPwd;
			return StubServer.javaReply("0", "登录密码修改成功", null);
		});
		// 换绑手机: 登录密码、新手机号、发到新手机的验证码; 新号不能是别人的
		Routes.java(s, "/member/modifyMobileBind", d -> {
			State.Member m = st.member(d.getString("memberId"));
			if (m == null) return StubServer.javaReply("1", "用户不存在", null);
			String mobile = d.getString("mobile");
			if (!m.pwdMd5().equals(DigestUtils.md5Hex(String.valueOf(d.getString("oldPwd"))))) {
				return StubServer.javaReply("1", "登录密码错误", null);
			}
			if (mobile == null || !mobile.matches("1[3-9]\\d{9}")) return StubServer.javaReply("1", "手机号码格式不正确", null);
			if (mobile.equals(m.mobile)) return StubServer.javaReply("1", "新手机号与原手机号相同", null);
			State.Member other = st.memberByName(mobile);
			if (other != null && other != m) return StubServer.javaReply("1", "该手机号已被其他账号使用", null);
			if (!st.checkSms(mobile, d.getString("validCode"))) return StubServer.javaReply("1", "验证码错误", null);
			st.sms.remove(mobile);
			m.mobile = mobile;
			return StubServer.javaReply("0", "手机号换绑成功", null);
		});
		// 验证原手机: 发到本人手机的验证码
		Routes.java(s, "/member/validateMobile", d -> {
			State.Member m = st.member(d.getString("memberId"));
			if (m == null) return StubServer.javaReply("1", "用户不存在", null);
			if (!m.mobile.equals(d.getString("mobile")) || !st.checkSms(m.mobile, d.getString("validCode"))) {
				return StubServer.javaReply("1", "验证码错误", null);
			}
			st.sms.remove(m.mobile);
			return StubServer.javaReply("0", "验证成功", null);
		});

		// ---- 意见反馈 ----
		Routes.java(s, "/member/feedBack/save", d -> {
			State.Member m = st.member(d.getString("memberId"));
			if (m == null) return StubServer.javaReply("1", "用户不存在", null);
			if (blank(d.getString("content"))) return StubServer.javaReply("1", "反馈内容不能为空", null);
			JSONObject f = new JSONObject(true);
			f.put("id", st.newId("F"));
			f.put("type", d.getString("type"));
			f.put("content", d.getString("content"));
			f.put("createDate", now());
			feedback(m.id).add(f);
			return StubServer.javaReply("0", "提交成功", null);
		});

		// ---- 推荐 ----
		Routes.java(s, "/member/getParentRecomCode", d -> {
			State.Member m = st.member(d.getString("memberId"));
			if (m == null) return StubServer.javaReply("1", "用户不存在", null);
			Map<String, Object> r = new HashMap<>();
			State.Member p = st.member(m.profile.getString("pId"));
			if (p != null) {
				JSONObject vo = new JSONObject(true);
				vo.put("id", p.id);
				vo.put("userName", p.userName);
				// 经 ETM 设备绑定的, 推荐码为设备编号
				String etm = m.profile.getString("etmId");
				vo.put("recommendCode", etm != null ? etm : p.profile.getString("recommendCode"));
				r.put("parentMemberVO", vo);
			}
			return StubServer.javaReply("0", "成功", r);
		});
		// 绑定推荐人: 会员推荐码或 ETM 设备编号; 只能绑一次, 不能绑自己或自己推荐的人
		Routes.java(s, "/member/setRecomCode", d -> {
			State.Member m = st.member(d.getString("memberId"));
			if (m == null) return StubServer.javaReply("1", "用户不存在", null);
			if (st.member(m.profile.getString("pId")) != null) return StubServer.javaReply("1", "您已绑定推荐人", null);
			String code = d.getString("recomCode") == null ? "" : d.getString("recomCode").trim().toUpperCase();
			String etm = !code.isEmpty() && etms.containsKey(code) ? code : null;
			State.Member p = etm != null ? st.member(etms.get(code)) : MemberRoutes.byRecommendCode(st, code);
			if (p == null) return StubServer.javaReply("1", "推荐码不存在", null);
			if (p == m) return StubServer.javaReply("1", "不能绑定自己的推荐码", null);
			for (State.Member a = p; a != null; a = st.member(a.profile.getString("pId"))) {
				if (a == m) return StubServer.javaReply("1", "不能绑定您推荐的会员", null);
			}
			m.profile.put("pId", p.id);
			m.profile.put("pUserName", p.userName);
			if (etm != null) m.profile.put("etmId", etm);
			return StubServer.javaReply("0", "绑定成功", null);
		});
		// 我推荐的人: 三级以内, 按用户名/手机号关键词查, 按页
		Routes.java(s, "/member/getRecomMsg", d -> {
			State.Member me = st.member(d.getString("memberId"));
			if (me == null) return StubServer.javaReply("1", "用户不存在", null);
			int myLevel = level(st, me);
			int[] counts = new int[3];
			List<JSONObject> found = new ArrayList<>();
			String key = d.getString("param") == null ? "" : d.getString("param").trim();
			for (State.Member m : st.members.values()) {
				int tier = tier(st, me, m);
				if (tier == 0) continue;
				counts[tier - 1]++;
				if (!key.isEmpty() && !m.userName.contains(key) && !m.mobile.contains(key)) continue;
				JSONObject vo = new JSONObject(true);
				vo.put("userName", m.userName);
				vo.put("level", String.valueOf(myLevel + tier));
				vo.put("registerDate", m.profile.getString("gmtReg"));
				vo.put("registerSource", m.profile.containsKey("etmId") ? "ETM" : "APP");
				found.add(vo);
			}
			Collections.sort(found, (a, b) -> String.valueOf(b.getString("registerDate")).compareTo(String.valueOf(a.getString("registerDate"))));
			Map<String, Object> r = page(found, d, "memberVOList");
			r.put("totalPage", String.valueOf(r.get("totalPage")));
			r.put("level", String.valueOf(myLevel));
			r.put("totalCount", String.valueOf(counts[0] + counts[1] + counts[2]));
			r.put("firstCount", String.valueOf(counts[0]));
			r.put("secondCount", String.valueOf(counts[1]));
			r.put("thirdCount", String.valueOf(counts[2]));
			return StubServer.javaReply("0", "成功", r);
		});

		// ---- ETM 设备与分润 ----
		Routes.java(s, "/member/agentDealerDriver/getList", d -> {
			State.Member me = st.member(d.getString("memberId"));
			if (me == null) return StubServer.javaReply("1", "用户不存在", null);
			String code = d.getString("etmCode") == null ? "" : d.getString("etmCode").trim().toUpperCase();
			List<JSONObject> list = new ArrayList<>();
			for (Map.Entry<String, String> e : etms.entrySet()) {
				if (!e.getValue().equals(me.id) || !e.getKey().contains(code)) continue;
				JSONObject vo = new JSONObject(true);
				vo.put("id", e.getKey());
				list.add(vo);
			}
			Collections.sort(list, (a, b) -> a.getString("id").compareTo(b.getString("id")));
			return StubServer.javaReply("0", "成功", page(list, d, "agentDealerDriverList"));
		});
		Routes.java(s, "/profit/getProfit", d -> {
			State.Member me = st.member(d.getString("memberId"));
			if (me == null) return StubServer.javaReply("1", "用户不存在", null);
			double member = 0, etm = 0, predict = 0, pending = 0, arrived = 0;
			for (JSONObject p : profits(st, me)) {
				double amount = p.getDoubleValue("profitAmount");
				if ("1".equals(p.getString("profitScope"))) {
					predict += amount;
					continue;
				}
				if ("2".equals(p.getString("profitType"))) etm += amount;
				else member += amount;
				if ("3".equals(p.getString("profitStatus"))) arrived += amount;
				else pending += amount;
			}
			JSONObject vo = new JSONObject(true);
			vo.put("totalMemberAmount", round(member));
			vo.put("totalEtmAmount", round(etm));
			vo.put("totalAgentAmount", 0.0);
			vo.put("predictAmount", round(predict));
			vo.put("totalAmount", round(member + etm));
			vo.put("uncollectedAmount", round(pending));
			vo.put("alreadyAmount", round(arrived));
			Map<String, Object> r = new HashMap<>();
			r.put("profitAccountVO", vo);
			return StubServer.javaReply("0", "成功", r);
		});
		// 分润明细: 范围 1 预估 2 历史, 状态 1 待到账 3 已到账(空为全部), 时间段, ETM 设备, 类型
		Routes.java(s, "/profit/queryList", d -> {
			State.Member me = st.member(d.getString("memberId"));
			if (me == null) return StubServer.javaReply("1", "用户不存在", null);
			long begin = time(d.getString("beginDate"), Long.MIN_VALUE);
			// 按天比较: 截止日当天的都算
			long end = blank(d.getString("endDate")) ? Long.MAX_VALUE : time(d.getString("endDate").substring(0, 10) + " 23:59:59", Long.MAX_VALUE) + 999;
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject p : profits(st, me)) {
				if (!matches(p, "profitScope", d) || !matches(p, "profitStatus", d) || !matches(p, "profitEtmId", d)
						|| !matches(p, "profitType", d)) {
					continue;
				}
				long t = p.getLongValue("createDate");
				if (t < begin || t > end) continue;
				list.add(p);
			}
			return StubServer.javaReply("0", "成功", page(list, d, "profitList"));
		});

		// ---- 常用联系人 ----
		Routes.java(s, "/member/contact/getContacts", d -> {
			State.Member m = st.member(d.getString("memberId"));
			if (m == null) return StubServer.javaReply("1", "用户不存在", null);
			Map<String, Object> r = new HashMap<>();
			r.put("contacts", contacts(m.id));
			return StubServer.javaReply("0", "成功", r);
		});
		Routes.java(s, "/member/contact/addContact", d -> saveContact(st, d, null));
		Routes.java(s, "/member/contact/updateContact", d -> {
			State.Member m = st.member(d.getString("memberId"));
			if (m == null) return StubServer.javaReply("1", "用户不存在", null);
			JSONObject c = find(contacts(m.id), d.getString("id"));
			if (c == null) return StubServer.javaReply("1", "联系人不存在", null);
			return saveContact(st, d, c);
		});
		// 删除: id 为逗号分隔的一个或多个
		Routes.java(s, "/member/contact/deleteContacts", d -> {
			State.Member m = st.member(d.getString("memberId"));
			if (m == null) return StubServer.javaReply("1", "用户不存在", null);
			List<JSONObject> list = contacts(m.id);
			List<JSONObject> gone = new ArrayList<>();
			for (String id : String.valueOf(d.getString("id")).split(",")) {
				JSONObject c = find(list, id.trim());
				if (c == null) return StubServer.javaReply("1", "联系人不存在", null);
				gone.add(c);
			}
			list.removeAll(gone);
			return StubServer.javaReply("0", "删除成功", null);
		});
	}

	// ---------------------------------------------------------------- 给测试和其它部分用

	/** The member's person data as the profile screen sets it: sex and birthday (yyyyMMdd). */
	static JSONObject person(String memberId) {
		return persons.computeIfAbsent(memberId, k -> new JSONObject(true));
	}

	/** The member's feedback, oldest first: type, content, createDate. */
	static List<JSONObject> feedback(String memberId) {
		return feedback.computeIfAbsent(memberId, k -> Collections.synchronizedList(new ArrayList<>()));
	}

	/** The member's common contacts as the contact list returns them. */
	static List<JSONObject> contacts(String memberId) {
		return contacts.computeIfAbsent(memberId, k -> Collections.synchronizedList(new ArrayList<>()));
	}

	/** An ETM device (its code, e.g. "ETM00000478") placed with the member: its code binds recommended members. */
	static void addEtm(String memberId, String code) {
		etms.put(code, memberId);
	}

	// ---------------------------------------------------------------- 内部

	/** Adds (c null) or updates a contact; an ID card can only stand once in the member's contacts. */
	private static Object saveContact(State st, JSONObject d, JSONObject c) {
		State.Member m = st.member(d.getString("memberId"));
		if (m == null) return StubServer.javaReply("1", "用户不存在", null);
		String idCard = d.getString("idCard") == null ? "" : d.getString("idCard").trim().toUpperCase();
		if (blank(d.getString("name"))) return StubServer.javaReply("1", "联系人姓名不能为空", null);
		if (d.getString("mobile") == null || !d.getString("mobile").matches("1\\d{10}")) {
			return StubServer.javaReply("1", "手机号码格式不正确", null);
		}
		if (!idCard.matches("\\d{17}[0-9X]|\\d{15}")) return StubServer.javaReply("1", "身份证号码格式不正确", null);
		List<JSONObject> list = contacts(m.id);
		synchronized (list) {
			for (JSONObject o : list) {
				if (o != c && idCard.equals(o.getString("idCard"))) return StubServer.javaReply("1", "此身份证号已存在", null);
			}
			if (c == null) {
				c = new JSONObject(true);
				c.put("id", st.newId("C"));
				c.put("memberId", m.id);
				list.add(c);
			}
			c.put("username", d.getString("name").trim());
			c.put("mobile", d.getString("mobile"));
			c.put("idCard", idCard);
			c.put("six", d.getString("sex") == null ? "2" : d.getString("sex"));
			for (String k : new String[] { "email", "country", "province", "city", "district", "address" }) {
				c.put(k, d.getString(k) == null ? "" : d.getString(k));
			}
			// 生日取自身份证
			c.put("birthday", idCard.length() == 18 ? idCard.substring(6, 10) + "-" + idCard.substring(10, 12) + "-" + idCard.substring(12, 14) : "");
			c.put("type", 1);
			return StubServer.javaReply("0", "保存成功", null);
		}
	}

	/** The profit records of the member: one for each order of a member one to three levels below. */
	private static List<JSONObject> profits(State st, State.Member me) {
		List<JSONObject> out = new ArrayList<>();
		for (PayRoutes.Order o : new ArrayList<>(PayRoutes.orders.values())) {
			State.Member buyer = st.member(o.memberId);
			int tier = buyer == null ? 0 : tier(st, me, buyer);
			if (tier == 0) continue;
			boolean paid = PayRoutes.isPaid(o.id);
			JSONObject order = OrderRoutes.order(o.id);
			boolean done = paid && (order == null || OrderRoutes.STATUS_COMPLETE.equals(order.getString("orderStatus")));
			String etm = buyer.profile.getString("etmId");
			if (etm == null || tier != 1 || !me.id.equals(etms.get(etm))) etm = "";
			JSONObject p = new JSONObject(true);
			p.put("id", "P" + o.id + "_" + me.id);
			p.put("profitId", o.id);
			p.put("memberId", me.id);
			p.put("memberName", me.userName);
			p.put("memberTier", tier);
			p.put("grossProfit", round(o.amount));
			p.put("profitType", etm.isEmpty() ? "1" : "2");
			p.put("profitTypeText", (etm.isEmpty() ? TIERS[tier - 1] + "会员分润" : "ETM分润"));
			p.put("profitEtmId", etm);
			p.put("orderMemberName", buyer.userName);
			p.put("profitAmount", round(o.amount * RATES[tier - 1]));
			p.put("profitScope", paid ? "2" : "1");
			p.put("profitStatus", done ? "3" : "1");
			p.put("profitStatusText", !paid ? "预估" : done ? "已到账" : "待到账");
			p.put("orderStatusName", order != null ? order.getString("orderStatusName") : paid ? "已完成" : "待付款");
			p.put("remark", o.desc);
			p.put("createDate", orderTime(o.id, order));
			out.add(p);
		}
		Collections.sort(out, (a, b) -> Long.compare(b.getLongValue("createDate"), a.getLongValue("createDate")));
		return out;
	}

	/** The order's time: its creation time when the order list has it, else when the server first saw it. */
	private static long orderTime(String orderId, JSONObject order) {
		long t = order == null ? Long.MIN_VALUE : time(order.getString("fmtCreateDate"), Long.MIN_VALUE);
		if (t != Long.MIN_VALUE) return t;
		return orderTimes.computeIfAbsent(orderId, k -> System.currentTimeMillis());
	}

	/** How many levels below me m is (1 to 3), or 0 when m is not one of the members I recommended. */
	private static int tier(State st, State.Member me, State.Member m) {
		State.Member a = m;
		for (int tier = 1; tier <= 3; tier++) {
			a = st.member(a.profile.getString("pId"));
			if (a == null) return 0;
			if (a == me) return tier;
		}
		return 0;
	}

	/** A member's level in the recommend tree: 1 with no recommender. */
	private static int level(State st, State.Member m) {
		int level = 1;
		for (State.Member a = st.member(m.profile.getString("pId")); a != null && level < 100; a = st.member(a.profile.getString("pId"))) {
			level++;
		}
		return level;
	}

	/** A blank filter matches every record. */
	private static boolean matches(JSONObject p, String key, JSONObject d) {
		String want = d.getString(key);
		return blank(want) || want.equals(p.getString(key));
	}

	/** One page (curPage, pageSize: 1-based, as numbers or text) with the total page count. */
	private static Map<String, Object> page(List<JSONObject> all, JSONObject d, String listKey) {
		int cur = Math.max(1, d.getIntValue("curPage"));
		int size = d.getIntValue("pageSize") > 0 ? d.getIntValue("pageSize") : 10;
		int from = Math.min(all.size(), (cur - 1) * size);
		Map<String, Object> r = new HashMap<>();
		r.put(listKey, new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
		r.put("totalPage", (all.size() + size - 1) / size);
		return r;
	}

	private static JSONObject find(List<JSONObject> list, String id) {
		synchronized (list) {
			for (JSONObject o : list) {
				if (o.getString("id").equals(id)) return o;
			}
		}
		return null;
	}

	private static boolean isPastDate(String yyyyMMdd) {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
		f.setLenient(false);
		try {
			return yyyyMMdd.matches("\\d{8}") && !f.parse(yyyyMMdd).after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}

	private static long time(String text, long dflt) {
		if (blank(text)) return dflt;
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
		} catch (ParseException e) {
			return dflt;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	private static boolean blank(String v) {
		return v == null || v.trim().isEmpty();
	}
}

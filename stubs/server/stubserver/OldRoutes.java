package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.ixdarel.mall.utils.PingYinUtil;
import com.ixdarel.pay.security.DigestUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The older screens' .NET member API on FOMER_DNET_URL ("/api/api/Member/...", "/api/api/Account/..."): GET URLs,
 * replies {State, Message, Data}. Members are the shared State members; the password arrives as typed.
 */
class OldRoutes {

	private static final String MEMBER = "/api/api/Member/";
	private static final String ACCOUNT = "/api/api/Account/";

	/** The time stamps GetTimeStamp handed out; a code or password request must carry one of them. */
	private static final Set<String> times = ConcurrentHashMap.newKeySet();
	/** Each member's contacts (MEMBER_ID -> list, in the order added). */
	private static final Map<String, List<JSONObject>> contacts = new ConcurrentHashMap<>();
	/** The verified name of a member (MEMBER_ID -> {TRUE_NAME, ID_CARD}). */
	private static final Map<String, JSONObject> persons = new ConcurrentHashMap<>();

	static void install(StubServer s) {
		State st = s.state;
		// 旧版的更新信息: 与新版同一个更新 (state.update), 写成 xml
		s.on(Routes.DNET, "/views/apk/updateinfo.xml", r -> {
			JSONObject u = st.update;
			return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<updateinfo><version>" + u.getString("version")
					+ "</version><url>" + u.getString("url").replaceFirst("^apk/", "") + "</url><time>" + u.getString("time")
					+ "</time><volume>" + u.getString("size") + "</volume><description>" + u.getString("desc")
					+ "</description></updateinfo>";
		});
		// 登录: loginId 为用户名或手机号
		s.on(Routes.DNET, MEMBER + "Login", r -> {
			State.Member m = st.memberByName(String.valueOf(r.query.get("loginId")));
			if (m == null) return dnet(false, "用户不存在", null);
			String pwd = r.query.get("password");
			if (pwd == null || !DigestUtils.md5Hex(pwd).equals(m.pwdMd5())) return dnet(false, "用户名或密码错误", null);
			return dnet(true, "登录成功", user(m));
		});
		// 动态码: 发验证码、找回密码前先取
		s.on(Routes.DNET, MEMBER + "GetTimeStamp", r -> {
			String t = String.valueOf(System.currentTimeMillis()) + times.size();
			times.add(t);
			return dnet(true, "", t);
		});
		// 注册验证码: 新的随机码, 打印出来, 也作为 Data 交给 app 比对
		s.on(Routes.DNET, MEMBER + "SendCodeOnReg", r -> {
			String mobile = r.query.get("mobile");
			if (!timeOk(r)) return dnet(false, "请求已过期", null);
			if (mobile == null || !mobile.matches("1[3-9]\\d{9}")) return dnet(false, "手机号码格式不正确", null);
			if (st.memberByName(mobile) != null) return dnet(false, "该手机号已注册", null);
			return dnet(true, "验证码已发送", st.sendSms(mobile));
		});
		s.on(Routes.DNET, MEMBER + "SendCodeOnFindPwd", r -> {
			String mobile = r.query.get("mobile");
			if (!timeOk(r)) return dnet(false, "请求已过期", null);
			if (mobile == null || st.memberByName(mobile) == null) return dnet(false, "该手机号未注册", null);
			return dnet(true, "验证码已发送", st.sendSms(mobile));
		});
		// 手机号注册: 号码唯一
		s.on(Routes.DNET, MEMBER + "RegByMobile", r -> {
			String mobile = r.query.get("mobile");
			String pwd = r.query.get("password");
			if (mobile == null || !mobile.matches("1[3-9]\\d{9}")) return dnet(false, "手机号码格式不正确", null);
			if (st.memberByName(mobile) != null) return dnet(false, "该手机号已注册", null);
			if (pwd == null || pwd.length() < 6 || pwd.length() > 16) return dnet(false, "密码格式错误", null);
			st.sms.remove(mobile);
			State.Member m = new State.Member();
			m.id = st.newId("M");
			m.userName = mobile;
			m.mobile = mobile;
			m.password = pwd;
			st.members.put(m.id, m);
			return dnet(true, "注册成功", m.id);
		});
		// 找回密码: nPwd 为新密码
		s.on(Routes.DNET, MEMBER + "FindPwd", r -> {
			String mobile = r.query.get("mobile");
			String pwd = r.query.get("nPwd");
			if (!timeOk(r)) return dnet(false, "请求已过期", null);
			State.Member m = mobile == null ? null : st.memberByName(mobile);
			if (m == null) return dnet(false, "该手机号未注册", null);
			if (pwd == null || pwd.length() < 6 || pwd.length() > 16) return dnet(false, "密码格式错误", null);
			m.password = pwd;
			m.pwdMd5 = null;
			return dnet(true, "密码修改成功", null);
		});
		// 实名认证
		s.on(Routes.DNET, MEMBER + "AuthName", r -> {
			State.Member m = st.member(r.query.get("memberId"));
			if (m == null) return dnet(false, "用户不存在", null);
			String name = r.query.get("realName");
			String card = r.query.get("idCard");
			if (name == null || name.trim().isEmpty()) return dnet(false, "请填写真实姓名", null);
			if (card == null || !card.matches("\\d{17}[\\dXx]|\\d{15}")) return dnet(false, "身份证号码不正确", null);
			JSONObject p = new JSONObject(true);
			p.put("TRUE_NAME", name.trim());
			p.put("ID_CARD", card);
			persons.put(m.id, p);
			return dnet(true, "认证成功", null);
		});
		// 银行列表 (网页选银行): 转入、转出按拼音首字母分组, 信用卡还款为数组; 银行取自钱包的银行种子数据
		s.on(Routes.DNET, "/api/api/Bank/GetBankIn", r -> dnet(true, "", banksByInitial()));
		s.on(Routes.DNET, "/api/api/Bank/GetBankOut", r -> dnet(true, "", banksByInitial()));
		s.on(Routes.DNET, "/api/api/CreditCard/SupportBank", r -> {
			JSONArray out = new JSONArray();
			for (Object o : JSON.parseArray(StubServer.data("wallet-banks.json"))) {
				JSONObject b = (JSONObject) o;
				JSONObject c = new JSONObject(true);
				c.put("BankCode", b.getString("bankCode"));
				c.put("BankName", b.getString("bankName"));
				out.add(c);
			}
			return dnet(true, "", out);
		});
		// 联系人
		s.on(Routes.DNET, ACCOUNT + "GetContacts", r -> {
			if (st.member(r.query.get("memberId")) == null) return dnet(false, "用户不存在", null);
			List<JSONObject> list = contactsOf(r.query.get("memberId"));
			String mcId = r.query.get("mcId");
			List<JSONObject> out = new ArrayList<>();
			synchronized (list) {
				for (JSONObject c : list) {
					if (mcId == null || mcId.isEmpty() || mcId.equals(c.getString("MC_ID"))) out.add(c);
				}
			}
			return dnet(true, "", out);
		});
		// data 为联系人 JSON (小写键); mc_id 由服务器分配
		s.on(Routes.DNET, ACCOUNT + "AddContacts", r -> {
			JSONObject in;
			try {
				in = JSON.parseObject(r.query.get("data"));
			} catch (RuntimeException e) {
				in = null;
			}
			if (in == null) return dnet(false, "参数错误", null);
			State.Member m = st.member(in.getString("member_id"));
			if (m == null) return dnet(false, "用户不存在", null);
			String name = in.getString("username");
			String mobile = in.getString("mobile");
			if (name == null || name.trim().isEmpty()) return dnet(false, "请填写联系人姓名", null);
			if (mobile == null || !mobile.matches("1\\d{10}")) return dnet(false, "手机号码不正确", null);
			JSONObject c = saveContact(st, m.id, name.trim(), mobile, in.getString("id_card"));
			c.put("SIX", in.getString("six"));
			c.put("EMAIL", in.getString("email"));
			return dnet(true, "添加成功", c.getString("MC_ID"));
		});
		s.on(Routes.DNET, ACCOUNT + "DeleteContacts", r -> {
			if (st.member(r.query.get("memberId")) == null) return dnet(false, "用户不存在", null);
			List<JSONObject> list = contactsOf(r.query.get("memberId"));
			synchronized (list) {
				for (JSONObject c : list) {
					if (c.getString("MC_ID").equals(r.query.get("mcId"))) {
						list.remove(c);
						return dnet(true, "删除成功", null);
					}
				}
			}
			return dnet(false, "联系人不存在", null);
		});
	}

	/** The banks' names grouped by the first letter of their pinyin: {"Z": ["中国银行", ...], ...}. */
	private static JSONObject banksByInitial() {
		JSONObject out = new JSONObject(true);
		for (Object o : JSON.parseArray(StubServer.data("wallet-banks.json"))) {
			String name = ((JSONObject) o).getString("bankName");
			String key = PingYinUtil.getPingYin(name).substring(0, 1).toUpperCase();
			JSONArray group = out.getJSONArray(key);
			if (group == null) out.put(key, group = new JSONArray());
			group.add(name);
		}
		return out;
	}

	/** Keeps a new contact of the member, with an id the server gives it. */
	static JSONObject saveContact(State st, String memberId, String name, String mobile, String idCard) {
		JSONObject c = new JSONObject(true);
		c.put("MC_ID", st.newId("C"));
		c.put("MEMBER_ID", memberId);
		c.put("USERNAME", name);
		c.put("MOBILE", mobile);
		c.put("ID_CARD", idCard);
		List<JSONObject> list = contactsOf(memberId);
		synchronized (list) {
			list.add(c);
		}
		return c;
	}

	/** A member's contacts as the server keeps them (tests may read them). */
	static List<JSONObject> contactsOf(String memberId) {
		return contacts.computeIfAbsent(memberId, k -> new ArrayList<>());
	}

	/** A member's verified name {TRUE_NAME, ID_CARD}, or null. */
	static JSONObject person(String memberId) {
		return persons.get(memberId);
	}

	/** The token's signing key is a placeholder in the app (a different one per screen): only the time stamp is checked. */
	private static boolean timeOk(StubServer.Req r) {
		return r.query.get("time") != null && times.contains(r.query.get("time")) && r.query.get("token") != null;
	}

	/** The login's Data: the member row and the person rows (one, once the name is verified). */
	private static JSONObject user(State.Member m) {
		JSONObject member = new JSONObject(true);
		member.put("MEMBER_ID", m.id);
		member.put("USERNAME", m.userName);
		member.put("MOBILE", m.mobile);
		member.put("PASSWD", m.pwdMd5());
		member.put("EMAIL", "");
		member.put("STATE", "1");
		member.put("LEVEL_ID", "1");
		JSONArray person = new JSONArray();
		if (persons.containsKey(m.id)) person.add(persons.get(m.id));
		JSONObject data = new JSONObject(true);
		data.put("Member", new JSONArray(java.util.Collections.singletonList(member)));
		data.put("Persion", person);
		return data;
	}

	/** The .NET envelope; an empty Data is sent as null, as the .NET API does. */
	static String dnet(boolean state, String message, Object data) {
		JSONObject o = new JSONObject(true);
		o.put("State", state);
		o.put("Message", message);
		o.put("Data", data);
		return JSON.toJSONString(o, SerializerFeature.WriteMapNullValue);
	}
}

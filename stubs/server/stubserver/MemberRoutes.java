package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixdarel.pay.security.DigestUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** The stand-in server's member endpoints (log in, register, passwords, profile). */
class MemberRoutes {

	static void install(StubServer s) {
		State st = s.state;
		// 登录: 账号为用户名或手机号, 密码为明文, 与所存密码的 md5 比较
		Routes.java(s, "/member/login", d -> {
			State.Member m = st.memberByName(d.getString("loginName"));
			if (m == null) return StubServer.javaReply("1", "用户不存在", null);
			if (!DigestUtils.md5Hex(d.getString("loginPwd")).equals(m.pwdMd5())) {
				return StubServer.javaReply("1", "用户名或密码错误", null);
			}
			m.profile.put("loginIp", d.getString("loginIp"));
			m.profile.put("gmtLogin", now());
			return StubServer.javaReply("0", "登录成功", loginResult(m));
		});
		// 发送验证码: 每次一个新的随机码, 打印出来
		Routes.java(s, "/member/sendSMS", d -> {
			String mobile = d.getString("mobile");
			if (mobile == null || !mobile.matches("1[3-9]\\d{9}")) return StubServer.javaReply("1", "手机号码格式不正确", null);
			st.sendSms(mobile);
			return StubServer.javaReply("0", "验证码已发送", new HashMap<>());
		});
		// 注册: 手机号唯一, 验证码须是发给该手机的最后一个; 成功即登录
		Routes.java(s, "/member/register", d -> {
			String mobile = d.getString("mobile");
			if (!st.checkSms(mobile, d.getString("validCode"))) return StubServer.javaReply("1", "验证码错误", null);
			if (st.memberByName(mobile) != null) return StubServer.javaReply("1", "该手机号已注册", null);
			State.Member parent = null;
			String code = d.getString("recommendCode");
			if (code != null && !code.trim().isEmpty()) {
				parent = byRecommendCode(st, code.trim());
				if (parent == null) return StubServer.javaReply("1", "推荐码不存在", null);
			}
			st.sms.remove(mobile);
			State.Member m = st.addMember(mobile, d.getString("password"));
			m.profile.put("recommendCode", m.id.substring(1));
			m.profile.put("regIp", d.getString("regIp"));
			m.profile.put("gmtReg", now());
			if (parent != null) {
				m.profile.put("pId", parent.id);
				m.profile.put("pUserName", parent.userName);
			}
			return StubServer.javaReply("0", "注册成功", loginResult(m));
		});
		// 找回密码: 验证码对上后换成新密码 (app 发来的是 md5)
		Routes.java(s, "/member/updatePassword", d -> {
			String mobile = d.getString("mobile");
			State.Member m = st.memberByName(mobile);
			if (m == null || !mobile.equals(m.mobile)) return StubServer.javaReply("1", "该手机号未注册", null);
			if (!st.checkSms(mobile, d.getString("validCode"))) return StubServer.javaReply("1", "验证码错误", null);
			st.sms.remove(mobile);
			m.password = null;
			m.pwdMd5 = d.getString("newPwd");
			return StubServer.javaReply("0", "密码修改成功", null);
		});
	}

	/** The member whose own recommend code this is, or null. */
	static State.Member byRecommendCode(State st, String code) {
		for (State.Member m : st.members.values()) {
			if (code.equals(m.profile.getString("recommendCode"))) return m;
		}
		return null;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The login reply's dataMap: the member and the person (with its profile) as JSON text, as LoginResult keeps them. */
	static Map<String, Object> loginResult(State.Member m) {
		JSONObject vo = new JSONObject();
		vo.put("id", m.id);
		vo.put("userName", m.userName);
		vo.put("mobile", m.mobile);
		vo.put("bindMobile", m.mobile);
		vo.putAll(m.profile);
		Map<String, Object> r = new HashMap<>();
		r.put("memberVO", JSON.toJSONString(vo));
		// 个人资料 (性别、生日) 随登录返回
		JSONObject person = new JSONObject();
		person.putAll(AccountRoutes.person(m.id));
		person.put("memberId", m.id);
		r.put("personVO", JSON.toJSONString(person));
		return r;
	}
}

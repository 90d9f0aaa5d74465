package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** The stand-in server's member endpoints (log in, register, passwords, profile). */
class MemberRoutes {

	static void install(StubServer s) {
		Routes.java(s, "/member/login", d -> {
			State.Member m = s.state.memberByName(d.getString("loginName"));
			if (m == null) return StubServer.javaReply("1", "用户不存在", null);
			if (!m.password.equals(d.getString("loginPwd"))) return StubServer.javaReply("1", "用户名或密码错误", null);
			return StubServer.javaReply("0", "登录成功", loginResult(m));
		});
	}

	/** The login reply's dataMap: the member and the person as JSON text, as LoginResult keeps them. */
	static Map<String, Object> loginResult(State.Member m) {
		JSONObject vo = new JSONObject();
		vo.put("id", m.id);
		vo.put("userName", m.userName);
		vo.put("mobile", m.mobile);
		vo.put("bindMobile", m.mobile);
		vo.putAll(m.profile);
		Map<String, Object> r = new HashMap<>();
		r.put("memberVO", JSON.toJSONString(vo));
		JSONObject person = new JSONObject();
		person.put("memberId", m.id);
		r.put("personVO", JSON.toJSONString(person));
		return r;
	}
}

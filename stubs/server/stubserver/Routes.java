package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixdarel.pay.security.PasswordSecurityUtils;
import com.ixdarel.pay.security.SignUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/** The endpoints of the remote services, by host as the app's config names them. */
class Routes {

	static final String DNET = "mobile.shop.example";
	static final String JAVA = "open.shop.example";
	static final String JAVA_PATH = "/open-web/webservices/rest";

	static void install(StubServer s) {
		s.on(DNET, "/views/update/updateinfo.json", r -> s.state.update);
		// 各业务的接口, 每块一个类
		MemberRoutes.install(s);
		AccountRoutes.install(s);
		WalletRoutes.install(s);
		PayRoutes.install(s);
		ConvenienceRoutes.install(s);
		BillRoutes.install(s);
		StoreRoutes.install(s);
		OrderRoutes.install(s);
		TravelRoutes.install(s);
		WebRoutes.install(s);
		OldRoutes.install(s);
		MallCategoryRoutes.install(s);
		java(s, "/product/farmer/farArea/queryFarAreaPage", d -> {
			JSONArray all = JSON.parseArray(StubServer.data("farmer_areas.json"));
			return StubServer.javaReply("0", "成功", page(all, d, "resultList"));
		});
	}

	/**
	 * A Java open API endpoint: the handler gets the request's dataMap. A signed request (a logged-in member's) is
	 * checked with the app's rule: sign over dataMap plus reqTime, keyed by the member's password, member id and
	 * reqTime; a wrong sign gets the reply the app treats as an invalid sign.
	 */
	static void java(StubServer s, String path, Function<JSONObject, Object> handler) {
		s.on(JAVA, JAVA_PATH + path, r -> {
			JSONObject body = r.json == null ? new JSONObject() : r.json;
			JSONObject d = body.getJSONObject("dataMap");
			if (d == null) d = new JSONObject();
			if (body.containsKey("sign") && !signOk(s, d, body.getString("reqTime"), body.getString("sign"))) {
				return StubServer.javaReply("-1", "sign校验失败", null);
			}
			return handler.apply(d);
		});
	}

	private static boolean signOk(StubServer s, JSONObject d, String reqTime, String sign) {
		State.Member m = s.state.member(d.getString("memberId"));
		if (m == null) return false;
		Map<String, Object> signed = new HashMap<>(d);
		for (Object v : signed.values()) {
			// Nested values are signed as the client's JSON text, whose key order the parsed copy lost.
			if (v instanceof JSONObject || v instanceof JSONArray) return true;
		}
		signed.put("reqTime", reqTime);
		String cipher = PasswordSecurityUtils.encrypt(m.pwdMd5(), m.id, reqTime);
		return SignUtils.generateSign(signed, cipher).equals(sign);
	}

	/** One page of a list, by the request's curPage and pageSize (strings, 1-based), with the page VO. */
	static Map<String, Object> page(JSONArray all, JSONObject d, String listKey) {
		int cur = Math.max(1, d.getIntValue("curPage"));
		int size = d.getIntValue("pageSize") > 0 ? d.getIntValue("pageSize") : 10;
		int from = Math.min(all.size(), (cur - 1) * size);
		Map<String, Object> m = new HashMap<>();
		m.put(listKey, all.subList(from, Math.min(all.size(), from + size)));
		Map<String, Object> p = new HashMap<>();
		p.put("curPage", String.valueOf(cur));
		p.put("pageSize", String.valueOf(size));
		p.put("itemNum", String.valueOf(all.size()));
		p.put("totalPage", String.valueOf((all.size() + size - 1) / size));
		m.put("page", p);
		return m;
	}
}

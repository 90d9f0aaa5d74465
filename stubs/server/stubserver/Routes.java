package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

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
		java(s, "/product/farmer/farArea/queryFarAreaPage", d -> {
			JSONArray all = JSON.parseArray(StubServer.data("farmer_areas.json"));
			return StubServer.javaReply("0", "成功", page(all, d, "resultList"));
		});
	}

	/** A Java open API endpoint: the handler gets the request's dataMap. */
	static void java(StubServer s, String path, Function<JSONObject, Object> handler) {
		s.on(JAVA, JAVA_PATH + path, r -> {
			JSONObject body = r.json == null ? new JSONObject() : r.json;
			JSONObject d = body.getJSONObject("dataMap");
			return handler.apply(d == null ? new JSONObject() : d);
		});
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

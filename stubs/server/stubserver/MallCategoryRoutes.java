package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The multi-mall category screens' .NET API on FOMER_DNET_URL (mall/activity/CategoryActivity and the screens it
 * leads to), replies {State, Message, Data}: "/api/api/<mall>/Cate?id=" the categories under a category (no id: the
 * first level), "/api/api/<mall>/Search" one page of a category's products, "/api/api/Product/Detail?productId=" a
 * product's detail. The malls JD and DangDang show their stores' catalogue (store-categories.json,
 * store-products.json), Yhd its own (mall-yhd.json).
 */
class MallCategoryRoutes {

	static void install(StubServer s) {
		JSONObject cats = JSON.parseObject(StubServer.data("store-categories.json"));
		JSONObject products = JSON.parseObject(StubServer.data("store-products.json"));
		JSONObject yhd = JSON.parseObject(StubServer.data("mall-yhd.json"));
		cats.put("yhd", yhd.getJSONArray("categories"));
		products.put("yhd", yhd.getJSONArray("products"));
		String[][] malls = {{"JD", "jd", "京东商城"}, {"DangDang", "dd", "当当网"}, {"Yhd", "yhd", "一号店"}};
		List<JSONObject> all = new ArrayList<>();
		for (String[] m : malls) {
			JSONArray c = cats.getJSONArray(m[1]);
			s.on(Routes.DNET, "/api/api/" + m[0] + "/Cate", r -> {
				JSONArray out = new JSONArray();
				for (JSONObject k : under(c, r.query.getOrDefault("id", ""))) {
					StringBuilder sons = new StringBuilder();
					for (JSONObject son : under(c, k.getString("Id"))) sons.append(sons.length() > 0 ? "、" : "").append(son.getString("Name"));
					JSONObject o = new JSONObject();
					o.put("categoryId", k.getString("Id"));
					o.put("categoryName", k.getString("Name"));
					o.put("imageUrl", s.baseUrl() + "/" + Routes.DNET + "/img/" + k.getString("Id") + ".png");
					o.put("sonCategoryStr", sons.toString());
					out.add(o);
				}
				return OldRoutes.dnet(true, "", out);
			});
			List<JSONObject> mine = new ArrayList<>();
			for (Object o : products.getJSONArray(m[1])) {
				JSONObject p = product(s, (JSONObject) o, m);
				mine.add(p);
				all.add(p);
			}
			s.on(Routes.DNET, "/api/api/" + m[0] + "/Search", r -> {
				String keyword = r.query.getOrDefault("keyword", "");
				List<JSONObject> found = new ArrayList<>();
				for (JSONObject p : mine) {
					if (p.getString("categoryId").equals(r.query.get("cateId")) && p.getString("name").contains(keyword)) found.add(p);
				}
				int size = Integer.parseInt(r.query.get("pageSize"));
				int from = Math.min(found.size(), (Integer.parseInt(r.query.get("pageIndex")) - 1) * size);
				return OldRoutes.dnet(true, "", found.subList(from, Math.min(found.size(), from + size)));
			});
		}
		s.on(Routes.DNET, "/api/api/Product/Detail", r -> {
			for (JSONObject p : all) {
				if (p.getString("productId").equals(r.query.get("productId"))) return OldRoutes.dnet(true, "", p);
			}
			return OldRoutes.dnet(false, "商品不存在", null);
		});
	}

	private static List<JSONObject> under(JSONArray cats, String parentId) {
		List<JSONObject> out = new ArrayList<>();
		for (Object o : cats) {
			if (parentId.equals(((JSONObject) o).getString("ParentId"))) out.add((JSONObject) o);
		}
		return out;
	}

	/** A product as the list rows and the detail screen read it (the list reads the fields it knows). */
	private static JSONObject product(StubServer s, JSONObject p, String[] mall) {
		String img = s.baseUrl() + "/" + Routes.DNET + "/img/" + p.getString("Id") + ".png";
		int qty = p.getIntValue("StoreQty");
		JSONObject o = new JSONObject();
		o.put("productId", p.getString("Id"));
		o.put("name", p.getString("Name"));
		o.put("productName", p.getString("Name"));
		o.put("productTitle", "原价 ￥" + String.format("%.2f", p.getDoubleValue("OriginPrice")));
		o.put("productTag", "已售 " + p.getIntValue("Sales") + " 件");
		o.put("categoryId", p.getString("CategoryId"));
		o.put("catgID", p.getString("CategoryId"));
		o.put("shopID", mall[1]);
		o.put("venderInfo", mall[2]);
		o.put("saleprice", String.format("%.2f", p.getDoubleValue("SalePrice")));
		o.put("unitPrice", String.format("%.2f", p.getDoubleValue("OriginPrice")));
		o.put("storeQty", qty > 0 ? "1" : "0");
		o.put("shippingInfo", qty > 0 ? "有货，库存 " + qty + " 件" : "无货");
		o.put("imageUrl", img);
		o.put("bigInmageUrls", new String[] {img});
		o.put("detail", "<p>" + p.getString("Name") + "</p>");
		return o;
	}
}

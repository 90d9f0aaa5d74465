package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stores: the JD, Dangdang and ETPF catalogue APIs (envelope {ExecuteState, BusinessState, ..., Value1}), the
 * farmer store and freight templates on the Java open API, the .NET province/city/district lists and the Wuxianji item
 * and fee API. All answers come from the seed catalogue in data/store-*.json.
 */
class StoreRoutes {

	private static final String JD = "jdapi.shop.example";
	private static final String DD = "ddapi.shop.example";
	private static final String ETPF = "pfapi.shop.example";
	private static final String WUXIANJI = "sj.shop.example";
	private static final String WUXIANJI_API = "/support-web/webservices/api";
	/** The Wuxianji store's id (old/wujixian/Config/WuxianjiConfig.shopID). */
	private static final String WUXIANJI_STORE = "40288ae64c259526014d7660d8903648";

	/** ShopId of each catalogue store, as order/Store names them. */
	private static final Map<String, String> SHOP_IDS = new HashMap<>();

	static {
		SHOP_IDS.put("jd", "SJ00011006");
		SHOP_IDS.put("dd", "SJ00011007");
		SHOP_IDS.put("etpf", "SJ00011037");
	}

	private static final JSONObject CATEGORIES = JSON.parseObject(StubServer.data("store-categories.json"));
	private static final JSONObject PRODUCTS = JSON.parseObject(StubServer.data("store-products.json"));
	private static final JSONArray FARMER = JSON.parseArray(StubServer.data("store-farmer.json"));
	/** The freight templates, shared with the order's freight (OrderRoutes). */
	private static final JSONObject TEMPLATES = JSON.parseObject(StubServer.data("freight-templates.json"));
	/** The template of products that name none. */
	private static final String DEFAULT_TEMPLATE = "T-ETPF-1";
	private static final JSONArray AREAS = JSON.parseArray(StubServer.data("store-areas.json"));
	private static final JSONArray WUXIANJI_ITEMS = JSON.parseArray(StubServer.data("store-wuxianji.json"));

	static void install(StubServer s) {
		catalogue(s, JD, "jd", false);
		catalogue(s, DD, "dd", false);
		// 批发的顶层请求连同下级一起返回（分类页用它拼子类名称）
		catalogue(s, ETPF, "etpf", true);
		farmer(s);
		freight(s);
		areas(s);
		wuxianji(s);
		// 首页轮播与热销单品：无限极的商品
		s.on(Routes.DNET, "/views/shop/banner.json", r -> showcase(s));
		s.on(Routes.DNET, "/views/shop/danpin.json", r -> showcase(s));
	}

	/** The home page's showcase items {items: [{id, storeId, imgUrl}]}, one per Wuxianji item. */
	private static Map<String, Object> showcase(StubServer s) {
		JSONArray items = new JSONArray();
		for (Object o : WUXIANJI_ITEMS) {
			JSONObject item = (JSONObject) o;
			Map<String, Object> vo = new LinkedHashMap<>();
			vo.put("id", item.getString("id"));
			vo.put("storeId", WUXIANJI_STORE);
			vo.put("imgUrl", s.baseUrl() + "/" + Routes.DNET + "/img/" + item.getString("id") + ".png");
			items.add(vo);
		}
		Map<String, Object> m = new HashMap<>();
		m.put("items", items);
		return m;
	}

	// ---- JD / 当当 / 易通批发 ----

	private static void catalogue(StubServer s, String host, String store, boolean wholeTreeAtTop) {
		JSONArray cats = CATEGORIES.getJSONArray(store);
		JSONArray products = PRODUCTS.getJSONArray(store);
		s.on(host, "/api/Category/List", r -> {
			JSONArray out = new JSONArray();
			for (Object o : cats) {
				JSONObject c = (JSONObject) o;
				if (wholeTreeAtTop || c.getString("ParentId").isEmpty()) out.add(category(store, c));
			}
			return storeReply(out);
		});
		// 分类 id 在路径上：返回其下各级分类
		for (Object o : cats) {
			String id = ((JSONObject) o).getString("Id");
			s.on(host, "/api/Category/List/" + id, r -> {
				JSONArray out = new JSONArray();
				for (Object c : cats) {
					if (isUnder(cats, ((JSONObject) c).getString("Id"), id)) out.add(category(store, (JSONObject) c));
				}
				return storeReply(out);
			});
		}
		s.on(host, "/api/Product/List", r -> {
			String catId = r.query.get("categoryId");
			List<JSONObject> found = new ArrayList<>();
			for (Object o : products) {
				JSONObject p = (JSONObject) o;
				String c = p.getString("CategoryId");
				if (c.equals(catId) || isUnder(cats, c, catId)) found.add(p);
			}
			return productPage(store, found, r.query);
		});
		s.on(host, "/api/Product/Search", r -> {
			String keyword = r.query.getOrDefault("keyword", "").trim();
			List<JSONObject> found = new ArrayList<>();
			for (Object o : products) {
				JSONObject p = (JSONObject) o;
				if (!keyword.isEmpty() && p.getString("Name").contains(keyword)) found.add(p);
			}
			return productPage(store, found, r.query);
		});
		for (Object o : products) {
			JSONObject p = (JSONObject) o;
			s.on(host, "/api/Product/Detail/" + p.getString("Id"), r -> storeReply(product(store, p)));
		}
	}

	/** Whether category id lies below ancestorId (at any depth). */
	private static boolean isUnder(JSONArray cats, String id, String ancestorId) {
		String parent = parentOf(cats, id);
		while (parent != null && !parent.isEmpty()) {
			if (parent.equals(ancestorId)) return true;
			parent = parentOf(cats, parent);
		}
		return false;
	}

	private static String parentOf(JSONArray cats, String id) {
		for (Object o : cats) {
			JSONObject c = (JSONObject) o;
			if (c.getString("Id").equals(id)) return c.getString("ParentId");
		}
		return null;
	}

	private static JSONObject category(String store, JSONObject c) {
		JSONObject out = new JSONObject(new LinkedHashMap<>());
		out.putAll(c);
		out.put("ShopId", SHOP_IDS.get(store));
		out.put("StoreId", SHOP_IDS.get(store));
		return out;
	}

	/** One page of products sorted by sortName (销量 or 价格) and sortType (0 ascending, 1 descending). */
	private static Map<String, Object> productPage(String store, List<JSONObject> found, Map<String, String> q) {
		String key = "价格".equals(q.get("sortName")) ? "SalePrice" : "Sales";
		Comparator<JSONObject> order = Comparator.comparingDouble(p -> p.getDoubleValue(key));
		if ("1".equals(q.get("sortType"))) order = order.reversed();
		found.sort(order);
		int size = parseInt(q.get("pageSize"), 20);
		int no = Math.max(1, parseInt(q.get("pageNo"), 1));
		int from = Math.min(found.size(), (no - 1) * size);
		JSONArray page = new JSONArray();
		for (JSONObject p : found.subList(from, Math.min(found.size(), from + size))) page.add(product(store, p));
		JSONObject value = new JSONObject(new LinkedHashMap<>());
		value.put("TotalCount", found.size());
		value.put("Products", page);
		return storeReply(value);
	}

	/** A catalogue product in the reply's shape; the images are plain paths (placeholders). */
	private static JSONObject product(String store, JSONObject p) {
		JSONObject out = new JSONObject(new LinkedHashMap<>());
		out.putAll(p);
		String id = p.getString("Id");
		String img = "/img/" + id;
		out.put("ShopId", SHOP_IDS.get(store));
		out.put("Title", p.getString("Name"));
		out.put("ImgUrl", img + ".png");
		out.put("BigImgUrls", img + "-1.png^" + img + "-2.png");
		out.put("SmallImgUrls", img + ".png");
		out.put("MarketPrice", p.getDoubleValue("OriginPrice"));
		out.put("Detail", "<p>" + p.getString("Name") + "</p>");
		out.put("SearchKeyWord", p.getString("Name"));
		return out;
	}

	/** The store APIs' envelope; Value1 holds the payload as JSON text. */
	private static Map<String, Object> storeReply(Object value) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("ExecuteState", true);
		m.put("BusinessState", true);
		m.put("ErrorType", 0);
		m.put("ErrorMessage", "");
		m.put("DisplayMessage", "");
		m.put("Value1", JSON.toJSONString(value));
		return m;
	}

	private static int parseInt(String s, int dflt) {
		try {
			return Integer.parseInt(s);
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	// ---- 农特产（Java 开放接口） ----

	private static void farmer(StubServer s) {
		Routes.java(s, "/product/farmer/farProduct/queryProductPage", d -> {
			String areaId = d.getString("areaId");
			String name = d.getString("productName");
			JSONArray found = new JSONArray();
			for (Object o : FARMER) {
				JSONObject p = (JSONObject) o;
				if (areaId != null && !areaId.isEmpty() && !areaId.equals(p.getString("areaId"))) continue;
				if (name != null && !name.isEmpty() && !p.getString("productName").contains(name)) continue;
				JSONObject row = new JSONObject(new LinkedHashMap<>());
				row.put("id", p.getString("productId"));
				row.put("productId", p.getString("productId"));
				row.put("productName", p.getString("productName"));
				row.put("areaId", p.getString("areaId"));
				row.put("imgUrl", "/img/" + p.getString("productId") + ".png");
				row.put("salePrice", p.getString("salePrice"));
				row.put("marketPrice", p.getString("marketPrice"));
				found.add(row);
			}
			return StubServer.javaReply("0", "成功", Routes.page(found, d, "farProductList"));
		});
		// 已下架（不存在）的商品：成功而无 productDetail
		Routes.java(s, "/product/common/queryProductDetail", d -> {
			Map<String, Object> data = new HashMap<>();
			for (Object o : FARMER) {
				JSONObject p = (JSONObject) o;
				if (p.getString("productId").equals(d.getString("productId"))) {
					JSONObject detail = new JSONObject(new LinkedHashMap<>());
					detail.putAll(p);
					detail.put("id", p.getString("productId"));
					String img = "/img/" + p.getString("productId");
					detail.put("smallImage", new JSONArray(java.util.Arrays.asList(img + "-1.png", img + "-2.png")));
					detail.put("bigImage", img + ".png");
					detail.put("detail", "<p>" + p.getString("productName") + "</p>");
					detail.put("describe", p.getString("productName"));
					detail.put("freight", "0");
					data.put("productDetail", detail);
				}
			}
			return StubServer.javaReply("0", "成功", data);
		});
	}

	// ---- 运费模板 ----

	private static void freight(StubServer s) {
		Routes.java(s, "/product/template/freightTemplate/getDefaultTemplate", d -> {
			Map<String, Object> data = new HashMap<>();
			data.put("result_key", DEFAULT_TEMPLATE);
			return StubServer.javaReply("0", "成功", data);
		});
		Routes.java(s, "/product/template/freightTemplate/getFreightTypeByTemplateIdAndArea", d -> {
			List<Map<String, Object>> types = freightTypes(d.getString("templateId"), d.getString("area"));
			if (types == null) return StubServer.javaReply("1", "运费模板不存在", null);
			Map<String, Object> data = new HashMap<>();
			data.put("result_list", types);
			return StubServer.javaReply("0", "成功", data);
		});
	}

	/**
	 * The freight types of a template that deliver to the area (a province name), each with its first and next
	 * piece's price; empty when none delivers there, null for an unknown template. A type listed twice keeps the
	 * first entry that covers the area.
	 */
	private static List<Map<String, Object>> freightTypes(String templateId, String area) {
		JSONObject template = templateId == null ? null : TEMPLATES.getJSONObject(templateId);
		if (template == null) return null;
		Map<String, Map<String, Object>> out = new LinkedHashMap<>();
		for (Object o : template.getJSONArray("freightTypes")) {
			JSONObject type = (JSONObject) o;
			if (out.containsKey(type.getString("freightTypeId")) || !covers(type.getJSONArray("areas"), area)) continue;
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("freightTypeId", type.getString("freightTypeId"));
			m.put("freightTypeName", type.getString("freightTypeName"));
			m.put("firstPrice", type.getString("firstPrice"));
			m.put("nextPrice", type.getString("nextPrice"));
			m.put("totalPrice", money(type.getDoubleValue("firstPrice")));
			m.put("freightAreaNames", String.join(",", type.getJSONArray("areas").toJavaList(String.class)));
			out.put(type.getString("freightTypeId"), m);
		}
		return new ArrayList<>(out.values());
	}

	private static boolean covers(JSONArray names, String area) {
		if (area == null || area.isEmpty()) return false;
		for (Object n : names) {
			if (area.startsWith((String) n)) return true;
		}
		return false;
	}

	private static String money(double v) {
		return String.format("%.2f", v);
	}

	// ---- 省市区（.NET 接口） ----

	private static void areas(StubServer s) {
		String base = "/api/api/Location/";
		s.on(Routes.DNET, base + "GetProvince", r -> dnetReply(AREAS));
		s.on(Routes.DNET, base + "GetCityByPro", r -> {
			JSONObject p = byName(AREAS, r.query.get("province"));
			return dnetReply(p == null ? new JSONArray() : p.getJSONArray("cities"));
		});
		s.on(Routes.DNET, base + "GetArea", r -> {
			JSONObject p = byName(AREAS, r.query.get("province"));
			JSONObject c = p == null ? null : byName(p.getJSONArray("cities"), r.query.get("city"));
			return dnetReply(c == null ? new JSONArray() : c.getJSONArray("areas"));
		});
	}

	private static JSONObject byName(JSONArray list, String name) {
		for (Object o : list) {
			if (((JSONObject) o).getString("NAME").equals(name)) return (JSONObject) o;
		}
		return null;
	}

	/** The .NET envelope {State, Message, Data}; each entry keeps only LOCATION_ID and NAME. */
	private static Map<String, Object> dnetReply(JSONArray list) {
		JSONArray data = new JSONArray();
		for (Object o : list) {
			JSONObject a = new JSONObject(new LinkedHashMap<>());
			a.put("LOCATION_ID", ((JSONObject) o).getString("LOCATION_ID"));
			a.put("NAME", ((JSONObject) o).getString("NAME"));
			data.add(a);
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("State", true);
		m.put("Message", "");
		m.put("Data", data);
		return m;
	}

	// ---- 无限极商品与运费 ----

	private static void wuxianji(StubServer s) {
		s.on(WUXIANJI, WUXIANJI_API + "/item/queryItem", r -> {
			JSONObject item = wuxianjiItem(r.json == null ? null : r.json.getString("itemId"));
			if (item == null) return wuxianjiReply(false, null);
			return wuxianjiReply(true, itemModels(item, r.json.getString("storeId")));
		});
		s.on(WUXIANJI, WUXIANJI_API + "/fee/batchQueryFee", r -> {
			String province = null;
			for (Object o : AREAS) {
				if (((JSONObject) o).getString("LOCATION_ID").equals(r.json.getString("provinceId"))) {
					province = ((JSONObject) o).getString("NAME");
				}
			}
			JSONArray results = new JSONArray();
			for (Object q : r.json.getJSONArray("qFeeList")) {
				JSONObject item = itemOfSku(((JSONObject) q).getString("skuItemId"));
				if (item == null) continue;
				int quantity = Math.max(1, ((JSONObject) q).getIntValue("quantity"));
				for (Object f : item.getJSONArray("fees")) {
					JSONObject type = (JSONObject) f;
					for (Object a : type.getJSONArray("areas")) {
						JSONObject rule = (JSONObject) a;
						if (!covers(rule.getJSONArray("names"), province)) continue;
						Map<String, Object> m = new LinkedHashMap<>();
						m.put("deliveryTypeId", type.getString("deliveryTypeId"));
						m.put("deliveryTypeName", type.getString("deliveryTypeName"));
						m.put("deliveryFee", rule.getIntValue("fee") * quantity);
						results.add(m);
						break;
					}
				}
			}
			Map<String, Object> container = new HashMap<>();
			container.put("feeResultList", results);
			Map<String, Object> models = new HashMap<>();
			models.put("feeContainerList", java.util.Collections.singletonList(container));
			return wuxianjiReply(true, models);
		});
	}

	private static JSONObject wuxianjiItem(String id) {
		for (Object o : WUXIANJI_ITEMS) {
			if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
		}
		return null;
	}

	private static JSONObject itemOfSku(String skuId) {
		for (Object o : WUXIANJI_ITEMS) {
			for (Object k : ((JSONObject) o).getJSONArray("skus")) {
				if (((JSONObject) k).getString("skuId").equals(skuId)) return (JSONObject) o;
			}
		}
		return null;
	}

	/** models of queryItem: itemVO with its SKUs (prices in fen), spec groups, postage by area and services. */
	private static Map<String, Object> itemModels(JSONObject item, String storeId) {
		String store = storeId == null || storeId.isEmpty() ? WUXIANJI_STORE : storeId;
		JSONObject vo = new JSONObject(new LinkedHashMap<>());
		vo.put("id", item.getString("id"));
		vo.put("name", item.getString("name"));
		vo.put("storeId", store);
		vo.put("categoryId", item.getString("categoryId"));
		vo.put("introduction", item.getString("introduction"));
		vo.put("imagesUrl", "[/img/" + item.getString("id") + "-1.png,/img/" + item.getString("id") + "-2.png]");
		vo.put("salePrice", item.getIntValue("salePrice"));
		vo.put("marketPrice", item.getIntValue("marketPrice"));
		vo.put("salePriceYuan", item.getIntValue("salePrice") / 100.0);
		vo.put("marketPriceYuan", item.getIntValue("marketPrice") / 100.0);
		int stock = 0;
		JSONArray skus = new JSONArray();
		for (Object o : item.getJSONArray("skus")) {
			JSONObject k = new JSONObject(new LinkedHashMap<>());
			k.putAll((JSONObject) o);
			k.put("itemId", item.getString("id"));
			k.put("salePriceYuan", k.getIntValue("salePrice") / 100);
			k.put("marketPriceYuan", k.getIntValue("marketPrice") / 100);
			stock += k.getIntValue("storeQuantity");
			skus.add(k);
		}
		vo.put("storeQuantity", stock);
		vo.put("skuItemVOList", skus);
		Map<String, Object> storeVO = new LinkedHashMap<>();
		storeVO.put("id", store);
		storeVO.put("name", "无限极官方店");
		vo.put("storeVO", storeVO);

		JSONArray postage = new JSONArray();
		JSONArray deliveryTypes = new JSONArray();
		for (Object f : item.getJSONArray("fees")) {
			JSONObject type = (JSONObject) f;
			Map<String, Object> dt = new LinkedHashMap<>();
			dt.put("id", type.getString("deliveryTypeId"));
			dt.put("name", type.getString("deliveryTypeName"));
			deliveryTypes.add(dt);
			for (Object a : type.getJSONArray("areas")) {
				JSONObject rule = (JSONObject) a;
				Map<String, Object> loc = new LinkedHashMap<>();
				loc.put("areaName", String.join(",", rule.getJSONArray("names").toJavaList(String.class)));
				loc.put("deliveryFee", String.valueOf(rule.getIntValue("fee")));
				loc.put("deliveryTypeId", type.getString("deliveryTypeId"));
				postage.add(loc);
			}
		}
		Map<String, Object> template = new HashMap<>();
		template.put("postageLocationList", postage);
		Map<String, Object> service = new HashMap<>();
		service.put("content", "正品保证，七天无理由退换");

		Map<String, Object> models = new LinkedHashMap<>();
		models.put("itemVO", vo);
		models.put("specifyVOList", item.containsKey("specifyVOList") ? item.getJSONArray("specifyVOList") : new JSONArray());
		models.put("feeTemplateVOList", java.util.Collections.singletonList(template));
		models.put("salesServiceVOList", java.util.Collections.singletonList(service));
		models.put("deliveryTypeVOList", deliveryTypes);
		return models;
	}

	/** The Wuxianji envelope {success, error, models}. */
	private static Map<String, Object> wuxianjiReply(boolean ok, Object models) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("success", ok);
		m.put("error", ok ? new JSONArray() : new JSONArray(java.util.Collections.singletonList("商品不存在")));
		m.put("models", models);
		return m;
	}
}

package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in server's shipping addresses (.NET /api/api/Account/*Deliv, {State, Message, Data}), the cart's
 * freight (templates in stubs/server/data/freight-templates.json) and the orders: generateOrder makes one order per
 * store, queryOrders lists a member's orders by type and status with paging, queryOrdersById/queryOrderDetail give
 * one, cancelOrder cancels an unpaid one. Order numbers come from PayRoutes.newOrder, so the cashier pays them;
 * an order the cashier has paid moves on (mall orders to "to deliver", others to "complete").
 */
public class OrderRoutes {

	static final String SHOP_ORDER_TYPE = "31";
	static final String STATUS_WAIT_PAY = "1";
	static final String STATUS_WAIT_DELIVER = "2";
	static final String STATUS_COMPLETE = "5";
	static final String STATUS_CANCELLED = "6";
	private static final Map<String, String> STATUS_NAMES = new HashMap<>();
	static {
		STATUS_NAMES.put(STATUS_WAIT_PAY, "待付款");
		STATUS_NAMES.put(STATUS_WAIT_DELIVER, "待发货");
		STATUS_NAMES.put("4", "待收货");
		STATUS_NAMES.put(STATUS_COMPLETE, "已完成");
		STATUS_NAMES.put(STATUS_CANCELLED, "已取消");
	}

	private static final JSONObject TEMPLATES = JSON.parseObject(StubServer.data("freight-templates.json"));

	/** Each member's addresses, in the order they were added. */
	private static final Map<String, List<JSONObject>> addresses = new ConcurrentHashMap<>();
	/** Every order by number, oldest first. */
	private static final Map<String, JSONObject> orders = new LinkedHashMap<>();

	/** The order with this number (the JSON the order list and detail return), or null. */
	public static synchronized JSONObject order(String orderId) {
		JSONObject o = orderId == null ? null : orders.get(orderId);
		if (o != null) refresh(o);
		return o;
	}

	/**
	 * Lists an order another part created (its number from PayRoutes.newOrder) among the member's orders, unpaid;
	 * the caller may add the fields its detail screen reads to the returned JSON.
	 */
	public static synchronized JSONObject add(String memberId, String orderId, int orderType, String orderTypeName,
			double orderAmount, double totalAmount, String productDesc) {
		JSONObject o = new JSONObject(true);
		o.put("orderId", orderId);
		o.put("memberId", memberId);
		o.put("orderType", orderType);
		o.put("orderTypeName", orderTypeName);
		o.put("orderFrom", 4);
		o.put("orderFromName", "APP");
		o.put("fmtCreateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		o.put("orderAmount", round(orderAmount));
		o.put("deliveryFee", round(totalAmount - orderAmount));
		o.put("totalAmount", round(totalAmount));
		o.put("productDesc", productDesc);
		setStatus(o, STATUS_WAIT_PAY);
		orders.put(orderId, o);
		return o;
	}

	static void install(StubServer s) {
		addresses(s);
		Routes.java(s, "/product/template/freightTemplate/countAllTemplateTypeCharge", d -> {
			String area = d.getString("areaName");
			if (area == null || area.isEmpty()) return StubServer.javaReply("1", "请选择收货地区", null);
			List<Object> infos = new ArrayList<>();
			JSONArray stores = d.getJSONArray("storeInfos");
			for (int i = 0; stores != null && i < stores.size(); i++) {
				JSONObject store = stores.getJSONObject(i);
				JSONArray ids = store.getJSONArray("templateIds");
				JSONObject info = new JSONObject(true);
				info.put("storeId", store.getString("id"));
				info.put("templateId", ids == null || ids.isEmpty() ? "" : ids.getString(0));
				info.put("freightTypes", freightTypes(ids, area, store.getIntValue("qty")));
				infos.add(info);
			}
			return StubServer.javaReply("0", "成功", one("templateInfos", infos));
		});
		Routes.java(s, "/orders/generateOrder", d -> generateOrder(s, d));
		Routes.java(s, "/orders/queryOrders", d -> {
			if (s.state.member(d.getString("memberId")) == null) return StubServer.javaReply("1", "用户不存在", null);
			JSONArray found = new JSONArray();
			synchronized (OrderRoutes.class) {
				List<JSONObject> all = new ArrayList<>(orders.values());
				for (int i = all.size() - 1; i >= 0; i--) {
					JSONObject o = all.get(i);
					refresh(o);
					if (!o.getString("memberId").equals(d.getString("memberId"))) continue;
					if (!blank(d.getString("orderStatus")) && !d.getString("orderStatus").equals(o.getString("orderStatus"))) continue;
					if (!blank(d.getString("orderType")) && !d.getString("orderType").equals(o.getString("orderType"))) continue;
					if (!blank(d.getString("orderId")) && !d.getString("orderId").equals(o.getString("orderId"))) continue;
					String day = o.getString("fmtCreateDate").substring(0, 10);
					if (!blank(d.getString("createStartDate")) && day.compareTo(d.getString("createStartDate")) < 0) continue;
					if (!blank(d.getString("createEndDate")) && day.compareTo(d.getString("createEndDate")) > 0) continue;
					found.add(listed(o));
				}
			}
			Map<String, Object> page = Routes.page(found, d, "orderList");
			page.put("pageInfo", page.remove("page"));
			return StubServer.javaReply("0", "成功", page);
		});
		Routes.java(s, "/orders/queryOrdersById", d -> {
			JSONObject o = memberOrder(d);
			if (o == null) return StubServer.javaReply("1", "订单不存在", null);
			Map<String, Object> data = new HashMap<>();
			data.put("memberId", d.getString("memberId"));
			data.put("result_VO", listed(o));
			data.put("result_detail", o);
			return StubServer.javaReply("0", "成功", data);
		});
		Routes.java(s, "/orders/queryOrderDetail", d -> {
			JSONObject o = memberOrder(d);
			if (o == null) return StubServer.javaReply("1", "订单不存在", null);
			Map<String, Object> data = new HashMap<>();
			data.put("memberId", d.getString("memberId"));
			// result_VO without the detail: one object written twice would go out as {"$ref": ...}
			data.put("result_VO", listed(o));
			data.put("result_detail", o.containsKey("detail") ? o.get("detail") : new JSONObject());
			return StubServer.javaReply("0", "成功", data);
		});
		Routes.java(s, "/orders/cancelOrder", d -> {
			synchronized (OrderRoutes.class) {
				JSONObject o = memberOrder(d);
				if (o == null) return StubServer.javaReply("1", "订单不存在", null);
				if (!STATUS_WAIT_PAY.equals(o.getString("orderStatus"))) {
					return StubServer.javaReply("1", "订单" + o.getString("orderStatusName") + "，不能取消", null);
				}
				setStatus(o, STATUS_CANCELLED);
				// 取消后收银台不再收这笔款
				PayRoutes.orders.remove(o.getString("orderId"));
				return StubServer.javaReply("0", "取消成功", null);
			}
		});
	}

	// ---------------------------------------------------------------- 收货地址 (.NET)

	private static void addresses(StubServer s) {
		String account = "/api/api/Account/";
		s.on(Routes.DNET, account + "GetDeliv", r -> {
			List<JSONObject> list = memberAddresses(s, r.query.get("memberId"));
			return list == null ? dnet(false, "用户不存在", null) : dnet(true, "", list);
		});
		s.on(Routes.DNET, account + "GetDefDeliv", r -> {
			List<JSONObject> list = memberAddresses(s, r.query.get("memberId"));
			if (list == null) return dnet(false, "用户不存在", null);
			List<JSONObject> def = new ArrayList<>();
			for (JSONObject a : list) {
				if (a.getIntValue("DEFAULTD") == 1) def.add(a);
			}
			return dnet(true, "", def);
		});
		s.on(Routes.DNET, account + "AddDeliv", r -> saveAddress(s, r.query.get("data"), false));
		s.on(Routes.DNET, account + "UpdateDeliv", r -> saveAddress(s, r.query.get("data"), true));
		s.on(Routes.DNET, account + "RemoveDeliv", r -> {
			List<JSONObject> list = memberAddresses(s, r.query.get("memberId"));
			if (list == null) return dnet(false, "用户不存在", null);
			synchronized (list) {
				JSONObject a = find(list, r.query.get("delivId"));
				if (a == null) return dnet(false, "地址不存在", null);
				list.remove(a);
				// 删除默认地址后, 第一条成为默认
				if (a.getIntValue("DEFAULTD") == 1 && !list.isEmpty()) list.get(0).put("DEFAULTD", 1);
			}
			return dnet(true, "删除成功", r.query.get("delivId"));
		});
	}

	/** AddDeliv/UpdateDeliv: data is the address as JSON with lower-case keys. */
	private static Object saveAddress(StubServer s, String data, boolean update) {
		JSONObject in;
		try {
			in = JSON.parseObject(data);
		} catch (RuntimeException e) {
			in = null;
		}
		if (in == null) return dnet(false, "参数错误", null);
		List<JSONObject> list = memberAddresses(s, in.getString("member_id"));
		if (list == null) return dnet(false, "用户不存在", null);
		if (blank(in.getString("true_name"))) return dnet(false, "请填写收货人", null);
		if (in.getString("mobile") == null || !in.getString("mobile").matches("1\\d{10}")) return dnet(false, "请填写正确的手机号码", null);
		if (blank(in.getString("province")) || blank(in.getString("address"))) return dnet(false, "请填写收货地址", null);
		synchronized (list) {
			JSONObject a;
			if (update) {
				a = find(list, in.getString("deliv_id"));
				if (a == null) return dnet(false, "地址不存在", null);
			} else {
				a = new JSONObject(true);
				a.put("DELIV_ID", s.state.newId("D"));
				a.put("MEMBER_ID", in.getString("member_id"));
				list.add(a);
			}
			for (String k : new String[] { "true_name", "mobile", "tel", "country", "province", "city", "district",
					"address", "zipcode", "location_path" }) {
				a.put(k.toUpperCase(), in.getString(k) == null ? "" : in.getString(k));
			}
			a.put("GMT_MODIFY", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			// 只有一个默认地址; 第一条地址总是默认
			boolean def = in.getIntValue("defaultd") == 1 || list.size() == 1;
			if (def) {
				for (JSONObject o : list) o.put("DEFAULTD", 0);
			}
			a.put("DEFAULTD", def ? 1 : 0);
			return dnet(true, update ? "修改成功" : "添加成功", a.getString("DELIV_ID"));
		}
	}

	/** The member's address list, or null for an unknown member. */
	private static List<JSONObject> memberAddresses(StubServer s, String memberId) {
		if (s.state.member(memberId) == null) return null;
		return addresses.computeIfAbsent(memberId, k -> new ArrayList<>());
	}

	private static JSONObject find(List<JSONObject> list, String delivId) {
		for (JSONObject a : list) {
			if (a.getString("DELIV_ID").equals(delivId)) return a;
		}
		return null;
	}

	/** The .NET envelope. */
	private static Map<String, Object> dnet(boolean state, String message, Object data) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("State", state);
		m.put("Message", message);
		m.put("Data", data == null ? "" : data);
		return m;
	}

	// ---------------------------------------------------------------- 运费

	/**
	 * A store's freight types for the area and quantity: those every one of its templates offers there, each at
	 * the highest of the templates' prices (first piece + each further piece). None when a template does not
	 * deliver there or is unknown.
	 */
	private static List<Object> freightTypes(JSONArray templateIds, String area, int qty) {
		Map<String, JSONObject> common = null;
		for (int i = 0; templateIds != null && i < templateIds.size(); i++) {
			Map<String, JSONObject> types = new LinkedHashMap<>();
			JSONObject t = TEMPLATES.getJSONObject(templateIds.getString(i));
			JSONArray all = t == null ? new JSONArray() : t.getJSONArray("freightTypes");
			for (int j = 0; j < all.size(); j++) {
				JSONObject ft = all.getJSONObject(j);
				if (types.containsKey(ft.getString("freightTypeId")) || !inArea(ft.getJSONArray("areas"), area)) continue;
				double price = ft.getDoubleValue("firstPrice") + Math.max(0, qty - 1) * ft.getDoubleValue("nextPrice");
				JSONObject type = new JSONObject(true);
				type.put("freightTypeId", ft.getString("freightTypeId"));
				type.put("freightTypeName", ft.getString("freightTypeName"));
				type.put("totalPrice", String.format("%.2f", price));
				types.put(ft.getString("freightTypeId"), type);
			}
			if (common == null) {
				common = types;
			} else {
				Map<String, JSONObject> both = new LinkedHashMap<>();
				for (Map.Entry<String, JSONObject> e : common.entrySet()) {
					JSONObject other = types.get(e.getKey());
					if (other == null) continue;
					both.put(e.getKey(), other.getDoubleValue("totalPrice") > e.getValue().getDoubleValue("totalPrice") ? other : e.getValue());
				}
				common = both;
			}
		}
		return common == null ? new ArrayList<>() : new ArrayList<>(common.values());
	}

	/** The area names are short province names ("广东"); the app sends e.g. "广东省". */
	private static boolean inArea(JSONArray areas, String area) {
		for (int i = 0; i < areas.size(); i++) {
			if (area.startsWith(areas.getString(i))) return true;
		}
		return false;
	}

	// ---------------------------------------------------------------- 订单

	/** One order per store of the request; refuses the whole request when one order is not right. */
	private static Object generateOrder(StubServer s, JSONObject d) {
		State.Member m = s.state.member(d.getString("memberId"));
		if (m == null) return StubServer.javaReply("1", "用户不存在", null);
		JSONArray list = d.getJSONArray("orderList");
		if (list == null || list.isEmpty()) return StubServer.javaReply("1", "订单不能为空", null);
		for (int i = 0; i < list.size(); i++) {
			String refused = refusal(list.getJSONObject(i));
			if (refused != null) return StubServer.javaReply("1", refused, null);
		}
		JSONObject ids = new JSONObject(true);
		for (int i = 0; i < list.size(); i++) {
			JSONObject in = list.getJSONObject(i);
			JSONArray items = in.getJSONArray("orderItemList");
			StringBuilder names = new StringBuilder();
			JSONArray vos = new JSONArray();
			for (int j = 0; j < items.size(); j++) {
				JSONObject it = items.getJSONObject(j);
				names.append(j == 0 ? "" : "\n").append(it.getString("goodsName"));
				JSONObject vo = new JSONObject(true);
				for (String k : new String[] { "goodsId", "productId", "productName", "goodsImagePath", "productPrice",
						"productQuantity", "skuText" }) {
					vo.put(k, it.get(k));
				}
				vos.add(vo);
			}
			double total = in.getDoubleValue("totalAmount");
			String orderId = PayRoutes.newOrder(m.id, total, names.toString());
			JSONObject o;
			synchronized (OrderRoutes.class) {
				o = add(m.id, orderId, in.getIntValue("orderType"), "商城订单", in.getDoubleValue("orderAmount"), total,
						names.toString());
				o.put("storeId", in.getString("storeId"));
				o.put("storeName", in.getString("storeName"));
				o.put("imgUrl", items.getJSONObject(0).getString("goodsImagePath"));
				o.put("freightTypeId", in.getString("freightTypeId"));
				o.put("freightTemplateId", in.getString("freightTemplateId"));
				JSONObject delivery = in.getJSONObject("orderDelivery");
				JSONObject vo = new JSONObject(true);
				vo.put("trueName", delivery.getString("trueName"));
				vo.put("mobile", delivery.getString("mobile"));
				vo.put("address", delivery.getString("address"));
				o.put("orderDeliveryVo", vo.toJSONString());
				o.put("orderItemVoList", vos);
				o.put("orderItemVOsList", vos);
			}
			ids.put(in.getString("storeId"), orderId);
		}
		return StubServer.javaReply("0", "下单成功", one("orderIds", ids.toJSONString()));
	}

	/** Why the server would not take this store's order, or null. */
	private static String refusal(JSONObject in) {
		JSONObject delivery = in.getJSONObject("orderDelivery");
		if (delivery == null || blank(delivery.getString("trueName")) || blank(delivery.getString("mobile"))
				|| blank(delivery.getString("address"))) {
			return "收货信息不完整";
		}
		if (blank(in.getString("storeId"))) return "店铺不能为空";
		JSONArray items = in.getJSONArray("orderItemList");
		if (items == null || items.isEmpty()) return in.getString("storeName") + "：订单商品不能为空";
		double sum = 0;
		for (int j = 0; j < items.size(); j++) {
			JSONObject it = items.getJSONObject(j);
			if (it.getIntValue("productQuantity") < 1) return it.getString("goodsName") + "：购买数量有误";
			sum += it.getDoubleValue("productPrice") * it.getIntValue("productQuantity");
		}
		if (Math.abs(sum - in.getDoubleValue("orderAmount")) > 0.005) return in.getString("storeName") + "：订单金额有误";
		double fee = in.getDoubleValue("deleiveryFee");
		if (fee < 0 || Math.abs(in.getDoubleValue("orderAmount") + fee - in.getDoubleValue("totalAmount")) > 0.005) {
			return in.getString("storeName") + "：订单总额有误";
		}
		return null;
	}

	/** The request's order when it is the requesting member's; else null. */
	private static synchronized JSONObject memberOrder(JSONObject d) {
		JSONObject o = order(d.getString("orderId"));
		return o != null && o.getString("memberId").equals(d.getString("memberId")) ? o : null;
	}

	/** An unpaid order the cashier has paid since moves on: a mall order waits for delivery, others are done. */
	private static void refresh(JSONObject o) {
		if (STATUS_WAIT_PAY.equals(o.getString("orderStatus")) && PayRoutes.isPaid(o.getString("orderId"))) {
			setStatus(o, SHOP_ORDER_TYPE.equals(o.getString("orderType")) ? STATUS_WAIT_DELIVER : STATUS_COMPLETE);
			o.put("paymentTypeName", "易通富支付");
		}
	}

	private static void setStatus(JSONObject o, String status) {
		o.put("orderStatus", status);
		o.put("orderStatusName", STATUS_NAMES.get(status));
	}

	/** The order as the list shows it: without the detail's item list. */
	private static JSONObject listed(JSONObject o) {
		JSONObject l = new JSONObject(true);
		l.putAll(o);
		l.remove("orderItemVOsList");
		l.remove("detail");
		return l;
	}

	private static Map<String, Object> one(String key, Object value) {
		Map<String, Object> m = new HashMap<>();
		m.put(key, value);
		return m;
	}

	private static boolean blank(String v) {
		return v == null || v.trim().isEmpty();
	}

	private static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}
}

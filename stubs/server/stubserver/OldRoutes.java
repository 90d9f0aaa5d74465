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
	/** 旧版商城订单 (ShopLocalOrder 所下), 按下单先后 */
	private static final List<JSONObject> orders = new ArrayList<>();

	static void install(StubServer s) {
		State st = s.state;
		installOrders(s);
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
			return dnet(true, "注册成功", st.addMember(mobile, pwd).id);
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
			return dnet(true, "", rowsById(contactsOf(r.query.get("memberId")), "MC_ID", r.query.get("mcId")));
		});
		// data 为联系人 JSON (小写键); mc_id 由服务器分配
		s.on(Routes.DNET, ACCOUNT + "AddContacts", r -> {
			JSONObject in = dataParam(r);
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
			if (removeById(contactsOf(r.query.get("memberId")), "MC_ID", r.query.get("mcId"))) return dnet(true, "删除成功", null);
			return dnet(false, "联系人不存在", null);
		});
		// 我的车辆: 每个会员的车辆 (MEMBER_ID -> 列表, 按添加先后)
		Map<String, List<JSONObject>> cars = new ConcurrentHashMap<>();
		s.on(Routes.DNET, ACCOUNT + "GetCars", r -> {
			if (st.member(r.query.get("memberId")) == null) return dnet(false, "用户不存在", null);
			List<JSONObject> list = cars.computeIfAbsent(r.query.get("memberId"), k -> new ArrayList<>());
			return dnet(true, "", rowsById(list, "MTRA_ID", r.query.get("mtraId")));
		});
		// data 为车辆 JSON (小写键, 车牌含省份简称); mtra_id 由服务器分配
		s.on(Routes.DNET, ACCOUNT + "AddCars", r -> {
			JSONObject in = dataParam(r);
			if (in == null) return dnet(false, "参数错误", null);
			State.Member m = st.member(in.getString("member_id"));
			if (m == null) return dnet(false, "用户不存在", null);
			String plate = in.getString("plate_number");
			if (plate == null || !plate.matches("\\p{IsHan}[A-Z][A-Z0-9\\p{IsHan}]{5,6}")) return dnet(false, "车牌号码不正确", null);
			if (com.ixdarel.mall.data.manager.CarManager.instance().getCarType(in.getIntValue("car_type")).isEmpty()) {
				return dnet(false, "车辆类型不正确", null);
			}
			JSONObject c = new JSONObject(true);
			c.put("MTRA_ID", st.newId("T"));
			c.put("MEMBER_ID", m.id);
			c.put("PLATE_NUMBER", plate);
			c.put("CAR_TYPE", in.getIntValue("car_type"));
			c.put("CARFRAME_NUMBER", in.getString("carframe_number") == null ? "" : in.getString("carframe_number"));
			c.put("ENGINE_NUMBER", in.getString("engine_number") == null ? "" : in.getString("engine_number"));
			c.put("IS_DEFAULT", in.getIntValue("is_default"));
			List<JSONObject> list = cars.computeIfAbsent(m.id, k -> new ArrayList<>());
			synchronized (list) {
				list.add(c);
			}
			return dnet(true, "添加成功", c.getString("MTRA_ID"));
		});
		// 删除会员的一辆车 (mtraId)
		s.on(Routes.DNET, ACCOUNT + "DeleteCar", r -> {
			if (st.member(r.query.get("memberId")) == null) return dnet(false, "用户不存在", null);
			List<JSONObject> list = cars.computeIfAbsent(r.query.get("memberId"), k -> new ArrayList<>());
			if (removeById(list, "MTRA_ID", r.query.get("mtraId"))) return dnet(true, "删除成功", null);
			return dnet(false, "车辆不存在", null);
		});
		// 旧版无限极商城: wujixian/api 写死的 mall.example 与 old/wujixian/api 的 EtConfig.WUXIANJI_URL 是同一个店
		wuxianji(s, "mall.example");
		wuxianji(s, "sj.shop.example");
	}

	// ---- 无限极商城 (旧版): 分类、首页模块、商品搜索、ETM 服务点; 商品详情与运费在 StoreRoutes ----

	private static final String WX_API = "/support-web/webservices/api";
	/** old/wujixian/Config/WuxianjiConfig.shopID: the one store the stand-in keeps. */
	static final String WX_STORE = "40288ae64c259526014d7660d8903648";
	private static final JSONArray WX_ITEMS = JSON.parseArray(StubServer.data("store-wuxianji.json"));
	private static final JSONObject WX = JSON.parseObject(StubServer.data("old-wuxianji.json"));

	private static void wuxianji(StubServer s, String host) {
		s.on(host, WX_API + "/store/queryAllStoreCategory", r -> {
			if (!WX_STORE.equals(r.form.get("storeId"))) return wx(false, "店铺不存在", null);
			JSONArray tree = new JSONArray();
			int i = 0;
			for (Object o : WX.getJSONArray("categories")) {
				JSONObject c = (JSONObject) o;
				JSONObject t = new JSONObject(true);
				t.put("id", c.getString("id"));
				t.put("name", c.getString("name"));
				t.put("parentId", "0");
				t.put("path", "0," + c.getString("id"));
				t.put("children", "[]");
				t.put("deleted", "false");
				t.put("display", "true");
				t.put("orderList", String.valueOf(++i));
				t.put("storeId", WX_STORE);
				t.put("gmtCreate", "1433124000000");
				t.put("gmtModify", "1433124000000");
				tree.add(t);
			}
			return wx(true, null, models("treeList", tree));
		});
		s.on(host, WX_API + "/store/getShopIndexModules", r -> {
			if (!WX_STORE.equals(r.form.get("storeId"))) return wx(false, "店铺不存在", null);
			JSONArray modules = new JSONArray();
			int i = 0;
			for (Object o : WX.getJSONArray("modules")) {
				JSONObject m = (JSONObject) o;
				JSONArray items = new JSONArray();
				for (Object id : m.getJSONArray("items")) items.add(indexItem(s, host, wxItem((String) id)));
				JSONObject g = new JSONObject(true);
				g.put("id", m.getString("id"));
				g.put("title", m.getString("title"));
				g.put("storeId", WX_STORE);
				g.put("sort", String.valueOf(++i));
				g.put("sortType", "0");
				g.put("showNum", String.valueOf(items.size()));
				g.put("itemChange", "0");
				g.put("version", "1");
				g.put("gmtCreate", "1433124000000");
				g.put("itemList", items);
				modules.add(g);
			}
			return wx(true, null, models("shopModuleList", modules));
		});
		// 商品搜索: 关键字、分类、模块、价格区间 (元) 过滤, 按页
		s.on(host, WX_API + "/item/queryItemForStation", r -> {
			JSONObject q = r.json == null ? null : r.json.getJSONObject("queryStationVO");
			if (q == null || !WX_STORE.equals(q.getString("storeId"))) return wx(false, "店铺不存在", null);
			String key = q.getString("keyWord");
			String module = q.getString("moduleId");
			List<JSONObject> found = new ArrayList<>();
			for (Object o : WX_ITEMS) {
				JSONObject it = (JSONObject) o;
				double yuan = it.getIntValue("salePrice") / 100.0;
				if (key != null && !key.trim().isEmpty() && !it.getString("name").contains(key.trim())) continue;
				if (q.getString("storeCategory") != null && !q.getString("storeCategory").equals(it.getString("categoryId"))) continue;
				if (q.getString("minPrice") != null && yuan < q.getDoubleValue("minPrice")) continue;
				if (q.getString("maxPrice") != null && yuan > q.getDoubleValue("maxPrice")) continue;
				if (module != null && !moduleItems(module).contains(it.getString("id"))) continue;
				found.add(it);
			}
			// 按价格或库存排序 ("true" 为由高到低); 销量不记, 按销量时保持原序
			JSONObject sort = r.json.getJSONObject("stationSortVO");
			String by = sort == null ? null : sort.getString("name");
			if ("SalePrice".equals(by) || "GoodsStores".equals(by)) {
				java.util.Comparator<JSONObject> c = java.util.Comparator.comparingInt(
						it -> "SalePrice".equals(by) ? it.getIntValue("salePrice") : stock(it));
				found.sort("true".equals(sort.getString("sort")) ? c.reversed() : c);
			}
			int size = Math.max(1, r.json.getIntValue("pageSize"));
			int from = Math.min(found.size(), (Math.max(1, r.json.getIntValue("currentPage")) - 1) * size);
			JSONArray list = new JSONArray();
			for (JSONObject it : found.subList(from, Math.min(found.size(), from + size))) {
				JSONObject row = new JSONObject(true);
				row.put("id", it.getString("id"));
				row.put("name", it.getString("name"));
				row.put("imageUrl", image(s, host, it));
				row.put("salePrice", yuan(it.getIntValue("salePrice")));
				row.put("orgPrice", yuan(it.getIntValue("marketPrice")));
				list.add(row);
			}
			return wx(true, null, models("itemList", list));
		});
		// ETM 服务点: 按编号或名称查找 (须有关键字), 按页
		s.on(host, WX_API + "/etm/queryEtm", r -> {
			String key = r.json == null ? null : r.json.getString("keyword");
			if (key == null || key.trim().isEmpty()) return wx(false, "请输入ETM编号或名称", null);
			List<JSONObject> found = new ArrayList<>();
			for (Object o : WX.getJSONArray("etms")) {
				JSONObject e = (JSONObject) o;
				if (e.getString("etmSerial").toUpperCase().contains(key.trim().toUpperCase()) || e.getString("name").contains(key.trim())) {
					found.add(etm(e));
				}
			}
			int size = Math.max(1, r.json.getIntValue("pageSize"));
			int from = Math.min(found.size(), (Math.max(1, r.json.getIntValue("currentPage")) - 1) * size);
			return wx(true, null, models("etmList", found.subList(from, Math.min(found.size(), from + size))));
		});
		// 附近的 ETM 服务点: raidus 米以内, 由近到远, juli 为公里
		s.on(host, WX_API + "/etm/queryNearbyEtMByStoreID", r -> {
			double lat;
			double lon;
			double radius;
			try {
				lat = Double.parseDouble(r.json.getString("lat"));
				lon = Double.parseDouble(r.json.getString("lon"));
				radius = Double.parseDouble(r.json.getString("raidus"));
			} catch (RuntimeException e) {
				return wx(false, "位置参数错误", null);
			}
			List<JSONObject> near = new ArrayList<>();
			for (Object o : WX.getJSONArray("etms")) {
				JSONObject e = (JSONObject) o;
				double km = km(lat, lon, e.getDoubleValue("lat"), e.getDoubleValue("lon"));
				if (km * 1000 > radius) continue;
				JSONObject v = etm(e);
				v.put("juli", Math.round(km * 100) / 100.0);
				near.add(v);
			}
			near.sort(java.util.Comparator.comparingDouble(v -> v.getDoubleValue("juli")));
			return wx(true, null, models("etmVos", near));
		});
	}

	private static JSONObject wxItem(String id) {
		for (Object o : WX_ITEMS) {
			if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
		}
		return null;
	}

	private static List<String> moduleItems(String moduleId) {
		for (Object o : WX.getJSONArray("modules")) {
			JSONObject m = (JSONObject) o;
			if (m.getString("id").equals(moduleId)) return m.getJSONArray("items").toJavaList(String.class);
		}
		return new ArrayList<>();
	}

	private static int stock(JSONObject item) {
		int n = 0;
		for (Object k : item.getJSONArray("skus")) n += ((JSONObject) k).getIntValue("storeQuantity");
		return n;
	}

	/** A product of a home module; the prices the list shows are in yuan. */
	private static JSONObject indexItem(StubServer s, String host, JSONObject it) {
		JSONObject c = new JSONObject(true);
		c.put("id", it.getString("id"));
		c.put("name", it.getString("name"));
		c.put("imagesUrl", "[" + image(s, host, it) + "]");
		c.put("salePrice", yuan(it.getIntValue("salePrice")));
		c.put("salePriceYuan", yuan(it.getIntValue("salePrice")));
		c.put("marketPrice", yuan(it.getIntValue("marketPrice")));
		c.put("marketPriceYuan", yuan(it.getIntValue("marketPrice")));
		c.put("storeQuantity", String.valueOf(stock(it)));
		c.put("remainStoreQuantity", String.valueOf(stock(it)));
		c.put("storeWarnNum", "0");
		c.put("specifyEnabled", String.valueOf(it.getJSONArray("skus").size() > 1));
		c.put("marketable", "true");
		c.put("deleted", "false");
		c.put("feeType", "0");
		c.put("freeStore", "false");
		c.put("integral", "0");
		return c;
	}

	private static String image(StubServer s, String host, JSONObject it) {
		return s.baseUrl() + "/" + host + "/img/" + it.getString("id") + ".png";
	}

	private static JSONObject etm(JSONObject e) {
		JSONObject v = new JSONObject(true);
		v.put("etmSerial", e.getString("etmSerial"));
		v.put("name", e.getString("name"));
		v.put("storeId", WX_STORE);
		v.put("gmtCreate", e.getString("gmtCreate"));
		return v;
	}

	/** Great-circle distance in km. */
	private static double km(double lat1, double lon1, double lat2, double lon2) {
		double p = Math.PI / 180;
		double a = Math.pow(Math.sin((lat2 - lat1) * p / 2), 2)
				+ Math.cos(lat1 * p) * Math.cos(lat2 * p) * Math.pow(Math.sin((lon2 - lon1) * p / 2), 2);
		return 12742 * Math.asin(Math.sqrt(a));
	}

	private static String yuan(int fen) {
		return new java.math.BigDecimal(fen).movePointLeft(2).toPlainString();
	}

	private static JSONObject models(String key, Object value) {
		JSONObject m = new JSONObject(true);
		m.put(key, value);
		return m;
	}

	/** The Wuxianji envelope {success, error, models}. */
	private static String wx(boolean ok, String error, Object models) {
		JSONObject o = new JSONObject(true);
		o.put("success", ok);
		o.put("error", ok ? new JSONArray() : new JSONArray(java.util.Collections.singletonList(error)));
		o.put("models", models);
		return JSON.toJSONString(o, SerializerFeature.WriteMapNullValue);
	}

	/**
	 * 旧版订单接口: 提交在 ETMAPI (storeapi) 的 ShopLocalOrder, 请求体为订单数组, 每件商品一单, 同一次提交同一 GroupId,
	 * 答复为所下订单的数组; 查询在 ORDERAPI (orderapi) 的 Order, pageNo 从 0 起, 答复 {Items}. 状态: PayStatus 0 待付款、
	 * 2 已付款, OrderStatus 9 已完成. 不合要求的提交 (无此会员、没有商品、数量不对) 答 500, app 当作失败.
	 */
	private static void installOrders(StubServer s) {
		State st = s.state;
		s.on("storeapi.shop.example", "/api/ShopLocalOrder", r -> {
			JSONArray in = JSON.parseArray(r.body);
			if (in == null || in.isEmpty()) throw new IllegalArgumentException("没有订单");
			String group = st.newId("G");
			String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
			List<JSONObject> made = new ArrayList<>();
			for (Object o : in) {
				JSONObject common = ((JSONObject) o).getJSONObject("OrderCommon");
				JSONObject extend = ((JSONObject) o).getJSONObject("OrderExtend");
				JSONObject product = common.getJSONObject("ProductInfo");
				if (st.member(common.getString("MemberId")) == null) throw new IllegalArgumentException("用户不存在");
				int qty = common.getIntValue("Quantity");
				if (qty <= 0) throw new IllegalArgumentException("商品数量不正确");
				java.math.BigDecimal fee = extend.getBigDecimal("DeliveryFee");
				java.math.BigDecimal price = product.getBigDecimal("ProductPrice").multiply(java.math.BigDecimal.valueOf(qty))
						.add(fee == null ? java.math.BigDecimal.ZERO : fee).setScale(2, java.math.RoundingMode.HALF_UP);
				JSONObject order = new JSONObject(true);
				order.put("GroupID", group);
				order.put("OrderNum", st.newId("MO"));
				order.put("OrderPrice", price.toPlainString());
				order.put("OrderState", "待付款");
				order.put("OrderTime", time);
				order.put("ProductsUrl", new JSONArray(java.util.Collections.singletonList(product.getString("ImgUrl"))));
				order.put("MemberId", common.getString("MemberId"));
				order.put("ProductName", product.getString("ProductName"));
				order.put("OrderStatus", 0);
				order.put("PayStatus", 0);
				order.put("ShippingStatus", 0);
				made.add(order);
			}
			JSONArray out = new JSONArray();
			synchronized (orders) {
				orders.addAll(made);
			}
			for (JSONObject order : made) {
				JSONObject o = new JSONObject(true);
				o.put("GroupId", group);
				o.put("OrderNum", order.getString("OrderNum"));
				o.put("OrderPrice", order.getString("OrderPrice"));
				out.add(o);
			}
			return out.toJSONString();
		});
		// 订单列表: 新的在前; orderQueryStatusTag -1 全部、1 待付款、2 待收货、3 已完成, 或按 orderStatus/payStatus/shippingStatus (-1 不限)
		s.on("orderapi.shop.example", "/api/Order", r -> {
			String memberId = r.query.get("memberId");
			if (st.member(memberId) == null) throw new IllegalArgumentException("用户不存在");
			String tag = r.query.get("orderQueryStatusTag");
			String word = r.query.get("keyWord");
			List<JSONObject> found = new ArrayList<>();
			synchronized (orders) {
				for (JSONObject o : orders) {
					if (!memberId.equals(o.getString("MemberId"))) continue;
					if (word != null && !word.isEmpty() && !o.getString("ProductName").contains(word)
							&& !o.getString("OrderNum").equals(word)) continue;
					int pay = o.getIntValue("PayStatus");
					int status = o.getIntValue("OrderStatus");
					if (tag != null) {
						if ("1".equals(tag) && pay != 0 || "2".equals(tag) && (pay != 2 || status == 9) || "3".equals(tag) && status != 9) continue;
					} else if (!matches(r.query.get("orderStatus"), status) || !matches(r.query.get("payStatus"), pay)
							|| !matches(r.query.get("shippingStatus"), o.getIntValue("ShippingStatus"))) {
						continue;
					}
					found.add(0, o);
				}
			}
			int size = Integer.parseInt(r.query.getOrDefault("pageSize", "10"));
			int from = Math.min(found.size(), Integer.parseInt(r.query.getOrDefault("pageNo", "0")) * size);
			JSONObject out = new JSONObject(true);
			out.put("Items", new JSONArray(new ArrayList<Object>(found.subList(from, Math.min(found.size(), from + size)))));
			return out.toJSONString();
		});
		// 付款单号 (OrdersFragment 付款): 每组的付款单号是钱包里一笔待付款的购物记录; 组内已没有待付款的订单时 reList 为空
		s.on("mall.example", WX_API + "/shopOrder/queryOrderPayNo", r -> payOrders(st, r, false));
		// 提交后付款 (OrderAffrimActivity 现在支付): 组内待付款的订单, 各带付款单号
		s.on("mall.example", WX_API + "/shopOrder/handleOrder", r -> payOrders(st, r, true));
		// 订单确认 (OrderAffrimActivity) 的运费: wujixian/api 写作 mall.example, 同一个店 (StoreRoutes 在 sj.shop.example 答)
		s.alias("mall.example", "sj.shop.example", WX_API + "/fee/batchQueryFee");
	}

	/** queryOrderPayNo / handleOrder: paymentReq 为 [{orderGroupId}]; 钱包付款后 (WalletRoutes pay/unionpay) 组内订单为已付款. */
	private static String payOrders(State st, StubServer.Req r, boolean rows) {
		String memberId = r.json == null ? null : r.json.getString("memberId");
		if (memberId == null || st.member(memberId) == null) return wx(false, "用户不存在", null);
		JSONArray batches = new JSONArray();
		JSONArray list = new JSONArray();
		java.math.BigDecimal total = java.math.BigDecimal.ZERO;
		JSONArray req = r.json.getJSONArray("paymentReq");
		for (Object g : req == null ? new JSONArray() : req) {
			List<JSONObject> group = unpaid(memberId, ((JSONObject) g).getString("orderGroupId"));
			if (group.isEmpty()) continue;
			java.math.BigDecimal sum = java.math.BigDecimal.ZERO;
			StringBuilder names = new StringBuilder();
			for (JSONObject o : group) {
				sum = sum.add(o.getBigDecimal("OrderPrice"));
				names.append(names.length() == 0 ? "" : "|").append(o.getString("ProductName"));
			}
			String payNo = payNo(memberId, group.get(0).getString("GroupID"), sum, names.toString());
			if (payNo == null) return wx(false, "钱包账户不存在", null);
			JSONObject pay = new JSONObject(true);
			pay.put("id", payNo);
			pay.put("tradeAmount", sum.toPlainString());
			batches.add(models("tradeOrderList", new JSONArray(java.util.Collections.singletonList(pay))));
			for (JSONObject o : group) {
				JSONObject row = new JSONObject(true);
				row.put("orderNo", o.getString("OrderNum"));
				row.put("payNo", payNo);
				row.put("tradeAmount", o.getString("OrderPrice"));
				row.put("feeAmount", "0.00");
				row.put("payTotalAmount", o.getString("OrderPrice"));
				row.put("remark", o.getString("ProductName"));
				list.add(row);
			}
			total = total.add(sum);
		}
		JSONObject m = models("reList", list);
		if (rows) m.put("tradeAmount", total.toPlainString());
		else if (!batches.isEmpty()) m = models("tradeBatchDTOList", batches);
		return wx(true, null, m);
	}

	/** 组的付款单号: 钱包里这组待付款的购物记录 (orderType "4", tradeStatus "0", orderNo 为组号), 没有时记一笔; 会员没有钱包时 null. */
	private static String payNo(String memberId, String group, java.math.BigDecimal amount, String remark) {
		synchronized (WalletRoutes.class) {
			WalletRoutes.Account a = WalletRoutes.accounts.get(memberId);
			if (a == null) return null;
			JSONObject rec = WalletRoutes.pending(a, group);
			if (rec != null) return rec.getString("orderID");
			rec = WalletRoutes.record(a, "4", "1", amount, remark);
			rec.put("orderNo", group);
			rec.put("tradeStatus", "0");
			return rec.getString("orderID");
		}
	}

	/** 会员待付款的旧版订单: orderNo 为订单号 (OrderNum) 或组号 (GroupID). */
	static List<JSONObject> unpaid(String memberId, String orderNo) {
		List<JSONObject> out = new ArrayList<>();
		synchronized (orders) {
			for (JSONObject o : orders) {
				if (memberId.equals(o.getString("MemberId")) && o.getIntValue("PayStatus") == 0
						&& (o.getString("OrderNum").equals(orderNo) || o.getString("GroupID").equals(orderNo))) out.add(o);
			}
		}
		return out;
	}

	/** 钱包付款成功: 订单记为已付款, 待付款不再列出. */
	static void paid(List<JSONObject> list) {
		synchronized (orders) {
			for (JSONObject o : list) {
				o.put("PayStatus", 2);
				o.put("OrderState", "已付款");
			}
		}
	}

	/** A status filter: "-1" (or none) takes every value. */
	private static boolean matches(String filter, int value) {
		return filter == null || "-1".equals(filter) || Integer.parseInt(filter) == value;
	}

	/** A member's older mall orders, oldest first (tests may read them). */
	static List<JSONObject> ordersOf(String memberId) {
		List<JSONObject> out = new ArrayList<>();
		synchronized (orders) {
			for (JSONObject o : orders) {
				if (memberId.equals(o.getString("MemberId"))) out.add(o);
			}
		}
		return out;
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

	/** A member's rows (contacts, cars) whose idKey is id; all of them when no id is given. */
	private static List<JSONObject> rowsById(List<JSONObject> list, String idKey, String id) {
		List<JSONObject> out = new ArrayList<>();
		synchronized (list) {
			for (JSONObject c : list) {
				if (id == null || id.isEmpty() || id.equals(c.getString(idKey))) out.add(c);
			}
		}
		return out;
	}

	/** Removes the member's row whose idKey is id; false when there is none. */
	private static boolean removeById(List<JSONObject> list, String idKey, String id) {
		synchronized (list) {
			for (JSONObject c : list) {
				if (c.getString(idKey).equals(id)) return list.remove(c);
			}
		}
		return false;
	}

	/** The JSON a .NET save sends as its data parameter, or null when it can't be read. */
	private static JSONObject dataParam(StubServer.Req r) {
		try {
			return JSON.parseObject(r.query.get("data"));
		} catch (RuntimeException e) {
			return null;
		}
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

/*
 * Wraps calls to a set of remote support-web endpoints, each formed by appending a path to the
 * base URL EtConfig.WUXIANJI_URL. Every method fills a HashMap with request fields and passes it,
 * with an endpoint and "utf-8", to one of three ETPayHttpsTool methods, then handles the returned
 * string with org.json. Some methods hand the raw string or parsed JSONObject back to the caller.
 * Others walk an array under "models" and copy each row into a model object. All methods are
 * static and the class holds no mutable state, so calls need no particular order.
 */
package com.ixdarel.mall.old.wujixian.api;

import com.ixdarel.mall.common.EtConfig;
import com.ixdarel.mall.database.ProductTableModel;
import com.ixdarel.mall.old.data.order.DelevFeeModle;
import com.ixdarel.pay.http.ETPayHttpsTool;
import com.ixdarel.mall.old.wujixian.modle.WuxianjiETMModle;
import com.ixdarel.mall.old.wujixian.modle.WuxianjiHomeProductModle;
import com.ixdarel.mall.old.wujixian.modle.WuxianjiSearchParams;
import com.ixdarel.mall.old.wujixian.modle.WuxianjiShaixuanModle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 无极限接口
 */
public class ApiRestWuxianji
{

	/**
	 * Concatenation happens at class initialisation, so every endpoint constant keeps whatever
	 * value WUXIANJI_URL had at that moment.
	 */
	private static final String serviceurl = EtConfig.WUXIANJI_URL;

	private static final String queryEtm = serviceurl
			+ "/support-web/webservices/api/etm/queryEtm";

	private static final String queryAllStoreCategory = serviceurl
			+ "/support-web/webservices/api/store/queryAllStoreCategory";

	private static final String queryItemForStation = serviceurl
			+ "/support-web/webservices/api/item/queryItemForStation";

	private static final String getShopIndexModules = serviceurl
			+ "/support-web/webservices/api/store/getShopIndexModules";

	private static final String queryItem = serviceurl
			+ "/support-web/webservices/api/item/queryItem";

	private static final String queryPrivice = serviceurl
			+ "/support-web/webservices/api/fee/queryProvinceList";

	private static final String queryNearbyEtMByStoreID = serviceurl
			+ "/support-web/webservices/api/etm/queryNearbyEtMByStoreID";

	private static final String batchQueryFee = serviceurl
			+ "/support-web/webservices/api/fee/batchQueryFee";

	private static final String queryProvinceList = serviceurl
			+ "/support-web/webservices/api/fee/queryProvinceList";
	
	/**
	 * Only this constant and queryOrderPayNo are public, so code outside the class can read these
	 * two URLs; each shares its name with the method that posts to it.
	 */
	public static final String handleOrder=serviceurl
            + "/support-web/webservices/api/shopOrder/handleOrder";
	
	public static final String queryOrderPayNo=serviceurl
            + "/support-web/webservices/api/shopOrder/queryOrderPayNo";

	/**
	 * 查询订单支付单号，返回接口原始响应
	 */
	public static String queryOrderPayNo(String accountId,
			String accountName, String memberId, JSONArray paymentReq)
			throws Exception
	{
		// The map is Object-typed so the JSONArray paymentReq can go in unchanged; handleOrder
		// sends the same four fields to a different endpoint, and the response string is returned
		// unparsed, leaving any success check to the caller.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("accountId", accountId);
		map.put("accountName", accountName);
		map.put("memberId", memberId);
		map.put("paymentReq", paymentReq);
		return ETPayHttpsTool.SynPostrequestJsonDataObject(
				queryOrderPayNo, map, "utf-8");
	}

	/**
	 * 提交订单处理，返回接口原始响应
	 */
	public static String handleOrder(String accountId, String accountName,
			String memberId, JSONArray paymentReq) throws Exception
	{
		// Same request body as queryOrderPayNo; the caller receives the unparsed response string.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("accountId", accountId);
		map.put("accountName", accountName);
		map.put("memberId", memberId);
		map.put("paymentReq", paymentReq);
		return ETPayHttpsTool.SynPostrequestJsonDataObject(
				handleOrder, map, "utf-8");
	}

	/**
	 * /etm/queryEtM: 查询所有自提点 POST application/json; charset=UTF-8
	 * keyword：关键字 currentPage：当前页 pageSize：页面容量
	 * 
	 * @param currentPage
	 * @param keyword
	 * @param pageSize
	 * @throws Exception
	 */
	public static List<WuxianjiETMModle> queryEtm(String currentPage,
			String keyword, String pageSize) throws Exception
	{
		// The paging values are passed through as strings with no range check.
		HashMap<String, String> map = new HashMap<String, String>();

		map.put("currentPage", currentPage);
		map.put("pageSize", pageSize);
		map.put("keyword", keyword);
		String str = ETPayHttpsTool.SynPostrequestJsonData(queryEtm, map,
				"utf-8");
		JSONObject jb = new JSONObject(str);
		// Of the methods that parse a list, only this one checks the success flag; on failure, the
		// first entry of the "error" array becomes the exception message.
		if (!jb.getBoolean("success"))
		{
			throw new Exception((String) jb.getJSONArray("error").get(0));
		}
		// A row missing any of the four keys makes getString throw a JSONException, so one
		// incomplete row fails the whole call rather than being skipped.
		JSONArray array = jb.getJSONObject("models").getJSONArray("etmList");
		List<WuxianjiETMModle> modles = new ArrayList<WuxianjiETMModle>();
		for (int i = 0; i < array.length(); i++)
		{
			WuxianjiETMModle modle = new WuxianjiETMModle();
			JSONObject row = array.getJSONObject(i);
			modle.setEtmSerial(row.getString("etmSerial"));
			modle.setGmtCreate(row.getString("gmtCreate"));
			modle.setName(row.getString("name"));
			modle.setStoreId(row.getString("storeId"));
			modles.add(modle);
		}

		return modles;
	}

	/**
	 * 调用外部接口：查询商品分类信息
	 * storeId：所属自提点编号
	 * 
	 * @return path：树型结构路径 id：分类编号 name：分类名称 deleted：是否被删除 orderList：排序 parentId：父节点
	 *         display：是否启用 storeId：所属自提点编号 gmtCreate：创建时间 gmtModify：修改时间
	 * @throws Exception
	 */
	public static List<WuxianjiShaixuanModle> queryAllStoreCategory(
			String storeId) throws Exception
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("storeId", storeId);
		// Unlike queryEtm, this call uses SynPostrequestParamData and does not check a success
		// flag, so a response without "models" surfaces as a JSONException from getJSONObject.
		String str = ETPayHttpsTool.SynPostrequestParamData(
				queryAllStoreCategory, map, "utf-8");
		List<WuxianjiShaixuanModle> modles = new ArrayList<WuxianjiShaixuanModle>();
		JSONArray array = new JSONObject(str).getJSONObject("models")
				.getJSONArray("treeList");
		for (int i = 0; i < array.length(); i++)
		{
			WuxianjiShaixuanModle modle = new WuxianjiShaixuanModle();
			JSONObject row = array.getJSONObject(i);
			// All eleven fields are required in every row, and the list keeps the order of
			// treeList in the response.
			modle.setChildren(row.getString("children"));
			modle.setDeleted(row.getString("deleted"));
			modle.setDisplay(row.getString("display"));
			modle.setGmtCreate(row.getString("gmtCreate"));
			modle.setGmtModify(row.getString("gmtModify"));
			modle.setId(row.getString("id"));
			modle.setOrderList(row.getString("orderList"));
			modle.setParentId(row.getString("parentId"));
			modle.setPath(row.getString("path"));
			modle.setName(row.getString("name"));
			modle.setStoreId(row.getString("storeId"));
			modles.add(modle);
		}
		return modles;
	}

	/**
	 * 调用外部接口：模糊查询商品POST application/json; charset=UTF-8
	 * 
	 * @return itemList：商品集合 id：商品编号 name:商品名称
	 */
	public static List<WuxianjiHomeProductModle> queryItemForStation(
			WuxianjiSearchParams params, String storeId, int page, int size)
			throws Exception
	{
		HashMap<String, Object> map = new HashMap<String, Object>();

		// Page numbers are turned into strings, while the two search objects are put in as
		// JSONObjects, which is why the map is Object-typed.
		map.put("currentPage", page + "");
		map.put("pageSize", size + "");
		JSONObject queryStationVO = new JSONObject();
		queryStationVO.put("storeId", storeId);
		// Each filter is added only when it is non-null, so an unset criterion is absent from
		// queryStationVO rather than sent as null.
		if (params.getMaxPrice() != null)
		{
			queryStationVO.put("maxPrice", params.getMaxPrice());
		}
		if (params.getMinPrice() != null)
		{
			queryStationVO.put("minPrice", params.getMinPrice());
		}
		if (params.getKeyWord() != null)
		{
			queryStationVO.put("keyWord", params.getKeyWord());
		}
		if (params.getStoreCategory() != null)
		{
			queryStationVO.put("storeCategory", params.getStoreCategory());
		}
		if (params.getModuleId() != null)
		{
			queryStationVO.put("moduleId", params.getModuleId());
		}
		// Name and sort are put without a null check; org.json's put removes the key when the
		// value is null, so an unset sort field is simply left out.
		JSONObject stationSortVO = new JSONObject();
		stationSortVO.put("name", params.getName());
		stationSortVO.put("sort", params.getSort());
		map.put("stationSortVO", stationSortVO);
		map.put("queryStationVO", queryStationVO);
		String str = ETPayHttpsTool.SynPostrequestJsonDataObject(
				queryItemForStation, map, "utf-8");
		List<WuxianjiHomeProductModle> modles = new ArrayList<WuxianjiHomeProductModle>();
		JSONArray array = new JSONObject(str).getJSONObject("models")
				.getJSONArray("itemList");
		for (int i = 0; i < array.length(); i++)
		{
			WuxianjiHomeProductModle modle = new WuxianjiHomeProductModle();
			JSONObject row = array.getJSONObject(i);
			modle.setId(row.getString("id"));
			modle.setName(row.getString("name"));
			modle.setImageUrl(row.getString("imageUrl"));
			modle.setSalePrice(row.getString("salePrice"));
			// The response's "orgPrice" is what gets stored as the model's market price.
			modle.setMarketPrice(row.getString("orgPrice"));
			modles.add(modle);
		}
		return modles;
	}

	/**
	 * 调用外部接口：查询店铺主题 获取首页商品信息
	 * 
	 * @return models 对象
	 * @param storeId
	 * 
	 * @throws Exception
	 */
	public static JSONObject getShopIndexModules(String storeId)
			throws Exception
	{

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("storeId", storeId);
		// Only the "models" object is returned, and the caller must interpret its structure.
		String str = ETPayHttpsTool.SynPostrequestParamData(getShopIndexModules
				, map, "utf-8");
		return new JSONObject(str).getJSONObject("models");
	}

	/**
	 * 调用外部接口：查询商品信息POST application/json; charset=UTF-8
	 * 
	 * @param itemId
	 * @param storeId
	 * @throws Exception
	 */
	public static JSONObject queryItem(String itemId, String storeId)
			throws Exception
	{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("itemId", itemId);
		map.put("storeId", storeId);
		String str = ETPayHttpsTool.SynPostrequestJsonData(queryItem, map,
				"utf-8");
		// The whole parsed response is returned, not just "models", so the caller decides how to
		// read it.
		return new JSONObject(str);
	}
	
	/**
	 * 查询所有省份
	 */
	public static JSONObject queryProvince() throws Exception
	{
		HashMap<String, String> map = new HashMap<String, String>();
		// An empty map is sent, because this call takes no parameters.
		String str = ETPayHttpsTool.SynPostrequestJsonData(queryPrivice, map,
				"utf-8");
		return new JSONObject(str);
	}

	/**
	 * 调用外部接口：查询附近自提点信息
	 * 
	 * @param lon
	 * @param lat
	 * @param raidus
	 * @param storeId
	 * @throws Exception
	 */
	public static List<WuxianjiETMModle> queryNearbyEtMByStoreID(double lon,
			double lat, String raidus, String storeId) throws Exception
	{
		HashMap<String, String> map = new HashMap<String, String>();
		// Coordinates are converted with Double.toString, so a value of 116.4 is sent as "116.4";
		// the raidus argument is passed through as given.
		map.put("lat", Double.toString(lat));
		map.put("lon", Double.toString(lon));
		map.put("raidus", raidus);
		map.put("storeId", storeId);

		String str = ETPayHttpsTool.SynPostrequestJsonData(
				queryNearbyEtMByStoreID, map, "utf-8");
		JSONArray array = new JSONObject(str).getJSONObject("models")
				.getJSONArray("etmVos");
		List<WuxianjiETMModle> modles = new ArrayList<WuxianjiETMModle>();
		for (int i = 0; i < array.length(); i++)
		{
			WuxianjiETMModle modle = new WuxianjiETMModle();
			JSONObject row = array.getJSONObject(i);
			modle.setEtmSerial(row.getString("etmSerial"));
			modle.setGmtCreate(row.getString("gmtCreate"));
			modle.setName(row.getString("name"));
			modle.setStoreId(row.getString("storeId"));
			// "juli" is read as a double and is the only numeric field set here; queryEtm never
			// sets it on its models.
			modle.setJuli(row.getDouble("juli"));
			modles.add(modle);
		}
		return modles;
	}

	/**
	 * 查询配送费接口（数量固定为1）
	 * @param skuid
	 * @param provinceId 省id
	 * @throws Exception
	 */
	public static List<DelevFeeModle> batchQueryFee(String skuid,
			String provinceId) throws Exception
	{
		// fees stays null when feeContainerList is missing or empty. It becomes an empty list when
		// the first container has an empty feeResultList, so callers must handle both null and
		// empty.
		List<DelevFeeModle> fees = null;
		HashMap<String, Object> map = new HashMap<String, Object>();
		JSONArray array = new JSONArray();
		JSONObject jb = new JSONObject();
		jb.put("skuItemId", skuid);
		// The quantity is fixed at 1, so the returned fees are for a single unit of this SKU.
		jb.put("quantity", 1);
		array.put(jb);
		map.put("provinceId", provinceId);
		map.put("qFeeList", array);
		// isNewLocation is sent as the string "1", the same in both overloads.
		map.put("isNewLocation", "1");
		String str = ETPayHttpsTool.SynPostrequestJsonDataObject(batchQueryFee,
				map, "utf-8");
		JSONArray carray = new JSONObject(str).getJSONObject("models")
				.optJSONArray("feeContainerList");
		if (carray != null && carray.length() > 0)
		{
			fees = new ArrayList<DelevFeeModle>();
			// Only the first container is read; any further containers in the response are
			// ignored.
			JSONArray feeResultList = carray.getJSONObject(0).getJSONArray(
					"feeResultList");
			if (feeResultList.length() > 0)
			{
				for (int i = 0; i < feeResultList.length(); i++)
				{
					DelevFeeModle modle = new DelevFeeModle();
					JSONObject feeResult = feeResultList.getJSONObject(i);
					// The cast binds before the division, so the double becomes a float and is
					// then divided by 100; for example, 1250 gives 12.5.
					modle.setDeliveryFee((float) feeResult
							.getDouble("deliveryFee") / 100);
					 modle.setDeliveryTypeId(feeResult.getString("deliveryTypeId"));
					 modle.setDeliveryTypeName(feeResult.getString("deliveryTypeName"));
					fees.add(modle);
				}
			}
		}
		return fees;
	}

	/**
	 * This overload parses the response exactly like the single-SKU version, but it sends one
	 * qFeeList entry per product, each with its own quantity.
	 */
	public static List<DelevFeeModle> batchQueryFee(
			String provinceId, List<ProductTableModel>productlist) throws Exception
	{
		List<DelevFeeModle> fees = null;
		HashMap<String, Object> map = new HashMap<String, Object>();
		JSONArray array = new JSONArray();
		// Entries follow the order of productlist. An empty list sends an empty qFeeList, and a
		// null list throws a NullPointerException before any request is made.
		for (int i=0;i<productlist.size();i++){
			ProductTableModel info=productlist.get(i);
			JSONObject jb = new JSONObject();
			jb.put("skuItemId", info.getProductId());
			jb.put("quantity", info.getNum());
			array.put(jb);
		}
		map.put("provinceId", provinceId);
		map.put("qFeeList", array);
		map.put("isNewLocation", "1");
		String str = ETPayHttpsTool.SynPostrequestJsonDataObject(batchQueryFee,
				map, "utf-8");
		JSONArray carray = new JSONObject(str).getJSONObject("models")
				.optJSONArray("feeContainerList");
		if (carray != null && carray.length() > 0)
		{
			fees = new ArrayList<DelevFeeModle>();
			JSONArray feeResultList = carray.getJSONObject(0).getJSONArray(
					"feeResultList");
			if (feeResultList.length() > 0)
			{
				for (int i = 0; i < feeResultList.length(); i++)
				{
					DelevFeeModle modle = new DelevFeeModle();
					JSONObject feeResult = feeResultList.getJSONObject(i);
					modle.setDeliveryFee((float) feeResult
							.getDouble("deliveryFee") / 100);
					 modle.setDeliveryTypeId(feeResult.getString("deliveryTypeId"));
					 modle.setDeliveryTypeName(feeResult.getString("deliveryTypeName"));
					fees.add(modle);
				}
			}
		}
		return fees;
	}
	
	/**
	 * 省id查询接口
	 * @param provinceId 
	 * @throws Exception
	 */
	public static String queryProvinceList(String provinceId)
			throws Exception
	{
		// The raw response string is returned without being parsed.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("provinceId", provinceId);
		return ETPayHttpsTool.SynPostrequestJsonDataObject(
				queryProvinceList, map, "utf-8");
	}
}

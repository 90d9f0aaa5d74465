/*
 * A stateless client for the mall's REST endpoints. Each method fills a HashMap of request fields
 * and posts it through ETPayHttpsTool to one of the endpoint constants, all built from one shared
 * base address. It then either returns the raw response text or parses it with org.json. The
 * list-returning methods read an array under the response's "models" object and copy fixed fields
 * into model objects. Every method declares Exception and catches nothing, so any failure in
 * posting or parsing reaches the caller, and calls can be made in any order.
 */
package com.ixdarel.wujixian.api;

import com.ixdarel.mall.data.cart.CartExpandbleProductInfo;
import com.ixdarel.mall.data.order.DelevFeeModle;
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

public class ApiRestWuxianji {

	/**
	 * Base address shared by every endpoint constant below; changing it repoints all of them at
	 * once.
	 */
	private static final String serviceurl="http://mall.example";
	private static final String queryAllStoreCategory=serviceurl+"/support-web/webservices/api/store/queryAllStoreCategory";
	private static final String getShopIndexModules=serviceurl+"/support-web/webservices/api/store/getShopIndexModules";
	private static final String queryItemForStation=serviceurl+"/support-web/webservices/api/item/queryItemForStation";
	private static final String queryItem=serviceurl+"/support-web/webservices/api/item/queryItem";
	private static final String queryNearbyEtMByStoreID=serviceurl+"/support-web/webservices/api/etm/queryNearbyEtMByStoreID";
	private static final String batchQueryFee=serviceurl+"/support-web/webservices/api/fee/batchQueryFee";
	private static final String queryEtm=serviceurl+"/support-web/webservices/api/etm/queryEtm";
	private static final String queryProvinceList=serviceurl+"/support-web/webservices/api/fee/queryProvinceList";
	/**
	 * Public, so code outside this class can reach the two order endpoints; the other endpoint
	 * constants are private.
	 */
	public static final String queryOrderPayNo=serviceurl+"/support-web/webservices/api/shopOrder/queryOrderPayNo";
	public static final String handleOrder=serviceurl+"/support-web/webservices/api/shopOrder/handleOrder";
	private static final String queryPrivice=serviceurl+"/support-web/webservices/api/fee/queryProvinceList";
	
	/**
	 * 编辑订单接口：获取订单提交后要支付的paymentNo
	 * */
	public static String  queryOrderPayNo(String accountId,String accountName,String memberId,JSONArray paymentReq) throws Exception {
		 // The map holds Object values because paymentReq is a JSONArray; handleOrder sends
		 // exactly the same four fields, so the pay-number query and the order submission take
		 // identical payloads.
		 HashMap<String, Object> params = new HashMap<String, Object>();
		 params.put("accountId", accountId);
		 params.put("accountName", accountName);
		 params.put("memberId", memberId);
		 params.put("paymentReq", paymentReq);
		 return ETPayHttpsTool.SynPostrequestJsonDataObject(queryOrderPayNo, params, "utf-8");
	}
	/**
	 * 执行订单：提交订单接口
	 * */
	public static String  handleOrder(String accountId,String accountName,String memberId,JSONArray paymentReq) throws Exception {
		 HashMap<String, Object> params = new HashMap<String, Object>();
		 params.put("accountId", accountId);
		 params.put("accountName", accountName);
		 params.put("memberId", memberId);
		 params.put("paymentReq", paymentReq);
		 // Same request as queryOrderPayNo, sent to the submit endpoint; the response string is
		 // returned as is, without parsing.
		 return ETPayHttpsTool.SynPostrequestJsonDataObject(handleOrder, params, "utf-8");
	}
	/**
	 * 获取自提点
	 * */
	public static List<WuxianjiETMModle> queryEtm(String currentPage,String keyword,String pagesize) throws Exception {
		 HashMap<String, String> params = new HashMap<String, String>();
		 params.put("currentPage", currentPage);
		 params.put("pageSize", pagesize);
		 params.put("keyword", keyword);
		 String result = ETPayHttpsTool.SynPostrequestJsonData(queryEtm, params, "utf-8");
			JSONObject jb = new JSONObject(result);
			// Only this method checks the success flag; getBoolean throws JSONException if the
			// field is absent.
			if(jb.getBoolean("success")){
				// Records sit under models.etmList; each of the four fields is required, and one
				// missing key throws and aborts the whole list.
				JSONArray temparray=jb.getJSONObject("models").getJSONArray("etmList");
				List<WuxianjiETMModle> modles=new ArrayList<WuxianjiETMModle>();
				
				for(int i=0;i<temparray.length();i++){
					WuxianjiETMModle model=new WuxianjiETMModle();
					JSONObject temp=temparray.getJSONObject(i);
					model.setEtmSerial(temp.getString("etmSerial"));
					model.setGmtCreate(temp.getString("gmtCreate"));
					model.setName(temp.getString("name"));
					model.setStoreId(temp.getString("storeId"));
					modles.add(model);
				}

				return modles;
			} else {
				// On failure the first entry of the error array becomes the exception message; an
				// empty or missing array makes this line throw JSONException instead.
				throw new Exception((String) jb.getJSONArray("error").get(0));

			}
	}

	/**
	 * 获取全部商品分类和筛选信息
	 * */
	public static List<WuxianjiShaixuanModle> queryAllStoreCategory(String storeId) throws Exception {
		 HashMap<String, String> params = new HashMap<String, String>();
		 params.put("storeId", storeId);
		 String result = ETPayHttpsTool.SynPostrequestParamData(queryAllStoreCategory, params, "utf-8");
		 List<WuxianjiShaixuanModle> modles=new ArrayList<WuxianjiShaixuanModle>();
		 // There is no success check here: a response without models.treeList makes getJSONObject
		 // or getJSONArray throw JSONException.
		 JSONObject jb = new JSONObject(result);
		 JSONArray temparray=jb.getJSONObject("models").getJSONArray("treeList");
		// Each category node becomes one model with eleven fields copied as strings; parentId and
		// path are kept as sent, so the returned list is flat and any hierarchy is rebuilt by the
		// caller.
		for(int i=0;i<temparray.length();i++){
			WuxianjiShaixuanModle model=new WuxianjiShaixuanModle();
			JSONObject temp=temparray.getJSONObject(i);
			model.setChildren(temp.getString("children"));
			model.setDeleted(temp.getString("deleted"));
			model.setDisplay(temp.getString("display"));
			model.setGmtCreate(temp.getString("gmtCreate"));
			model.setGmtModify(temp.getString("gmtModify"));
			model.setId(temp.getString("id"));
			model.setOrderList(temp.getString("orderList"));
			model.setParentId(temp.getString("parentId"));
			model.setPath(temp.getString("path"));
			model.setName(temp.getString("name"));
			model.setStoreId(temp.getString("storeId"));
			modles.add(model);
		}

			return modles;
			
	}
	/**
	 * 根据店铺id及筛选条件，分页获取商品列表
	 * */
	public static List<WuxianjiHomeProductModle> queryItemForStation( WuxianjiSearchParams params,String storeId,int currentPage,int pageSize) throws Exception {
	
		 // params must be non-null because its getters are called unconditionally; storeId is
		 // always sent.
		 HashMap<String, Object> mparams = new HashMap<String, Object>();
		 // Paging values go as strings, e.g. currentPage 2 and pageSize 20 become "2" and "20".
		 mparams.put("currentPage", currentPage+"");
		 mparams.put("pageSize", pageSize+"");
		 JSONObject queryStationVO=new JSONObject();
		 queryStationVO.put("storeId", storeId);
		 // Each filter is added only when set, so an unset filter is absent from the request
		 // rather than sent as null.
		 if(params.getMaxPrice()!=null){
			 queryStationVO.put("maxPrice", params.getMaxPrice());
		 }
		 if(params.getMinPrice()!=null){
			 queryStationVO.put("minPrice", params.getMinPrice());
		 }
		 if(params.getKeyWord()!=null){
			 queryStationVO.put("keyWord", params.getKeyWord());
		 }
		 if(params.getStoreCategory()!=null){
			 queryStationVO.put("storeCategory", params.getStoreCategory());
		 }

		 if(params.getModuleId()!=null){
			 queryStationVO.put("moduleId", params.getModuleId());
		 }
		
		 
		 // Sort name and direction are put unconditionally; org.json's put drops a key whose value
		 // is null, so an unset sort sends an empty stationSortVO.
		 JSONObject stationSortVO=new JSONObject();
		 stationSortVO.put("name", params.getName());
		 stationSortVO.put("sort", params.getSort());

		 // The two nested JSONObjects are why this call uses the Object-valued map and the
		 // JsonDataObject post.
		 mparams.put("stationSortVO", stationSortVO);
		 mparams.put("queryStationVO", queryStationVO);
		 String result = ETPayHttpsTool.SynPostrequestJsonDataObject(queryItemForStation, mparams, "utf-8");


		 List<WuxianjiHomeProductModle> modles=new ArrayList<WuxianjiHomeProductModle>();
		 JSONObject jb = new JSONObject(result);
		 JSONArray temparray=jb.getJSONObject("models").getJSONArray("itemList");
		for(int i=0;i<temparray.length();i++){
			WuxianjiHomeProductModle model=new WuxianjiHomeProductModle();
			JSONObject temp=temparray.getJSONObject(i);
			model.setId(temp.getString("id"));
			model.setName(temp.getString("name"));
			model.setImageUrl(temp.getString("imageUrl"));
			model.setSalePrice(temp.getString("salePrice"));
			// The server's orgPrice is stored as the model's market price.
			model.setMarketPrice(temp.getString("orgPrice"));
			modles.add(model);
		}

		return modles;
	}
	/**
	 * 查询商户首页模块(首页先要获取模块)
	 */
	public static JSONObject getShopIndexModules(String storeId) throws Exception {
		 HashMap<String, String> params = new HashMap<String, String>();
		 params.put("storeId", storeId);
		 // Only the models object is returned, leaving the module layout to the caller; a response
		 // without models throws JSONException.
		 String result = ETPayHttpsTool.SynPostrequestParamData(getShopIndexModules, params, "utf-8");
			JSONObject jb = new JSONObject(result);
			return jb.getJSONObject("models");
	}
	/**
	 * 获取商品详情
	 */
	public static JSONObject queryItem(String itemId,String storeId) throws Exception {
		 HashMap<String, String> params = new HashMap<String, String>();
		 params.put("itemId", itemId);
		 params.put("storeId", storeId);
		 String result = ETPayHttpsTool.SynPostrequestJsonData(queryItem, params, "utf-8");
			// The whole response comes back as a JSONObject, including any success flag, so
			// checking it is left to the caller.
			return new JSONObject(result);
	}
	/**
	 * 获取省份列表
	 */
	public static JSONObject queryProvince() throws Exception {
		 HashMap<String, String> params = new HashMap<String, String>();
		
		 // Posts an empty parameter map and parses the reply.
		 String result = ETPayHttpsTool.SynPostrequestJsonData(queryProvinceList, params, "utf-8");
			return new JSONObject(result);
	}
	/**
	 * 获取附近自提点列表
	 */
	public static List<WuxianjiETMModle> queryNearbyEtMByStoreID(double longitude ,double latitude,String radius,String storeId) throws Exception {
		 HashMap<String, String> params = new HashMap<String, String>();
		 // Latitude goes under lat and longitude under lon, each as a Double.toString string
		 // (31.23 becomes "31.23"); the signature takes longitude first, and swapped arguments are
		 // not detected.
		 params.put("lat", Double.toString(latitude));
		 params.put("lon", Double.toString(longitude));
		 params.put("raidus", radius);
		 params.put("storeId", storeId);
		 String result = ETPayHttpsTool.SynPostrequestJsonData(queryNearbyEtMByStoreID, params, "utf-8");
		 JSONObject jb = new JSONObject(result);
		 JSONArray temparray=jb.getJSONObject("models").getJSONArray("etmVos");
			List<WuxianjiETMModle> modles=new ArrayList<WuxianjiETMModle>();
			for(int i=0;i<temparray.length();i++){
				WuxianjiETMModle model=new WuxianjiETMModle();
				JSONObject temp=temparray.getJSONObject(i);
				model.setEtmSerial(temp.getString("etmSerial"));
				model.setGmtCreate(temp.getString("gmtCreate"));
				model.setName(temp.getString("name"));
				model.setStoreId(temp.getString("storeId"));
				// Unlike queryEtm, each record also carries juli as a number, read with getDouble.
				model.setJuli(temp.getDouble("juli"));
				modles.add(model);
			}
			return modles;
	}
	/**
	 * 获取运费
	 */
	public static List<DelevFeeModle> batchQueryFee( String provinceId,List<CartExpandbleProductInfo> productlist) throws Exception {
		 HashMap<String, Object> params = new HashMap<String, Object>();
		 // Stays null unless the response holds at least one fee container, so callers can get
		 // null as well as an empty list.
		 List<DelevFeeModle> delevfees=null;
		 JSONArray qFeeList=new JSONArray();//skuItemId,勾选的product的id+收获市id
		 // One qFeeList entry per cart product: its product id as skuItemId and its count as
		 // quantity.
		 for(int i=0;i<productlist.size();i++){
			CartExpandbleProductInfo product=productlist.get(i) ;
			 JSONObject temp=new JSONObject();
			 temp.put("skuItemId", product.getProductId());
			 temp.put("quantity", product.getNum());
			 qFeeList.put(temp);
		 }
		
		 params.put("provinceId", provinceId);
		 params.put("qFeeList", qFeeList);
		 params.put("isNewLocation", "1");
		
		 String result = ETPayHttpsTool.SynPostrequestJsonDataObject(batchQueryFee, params, "utf-8");
			JSONObject jb = new JSONObject(result);
		 // optJSONArray returns null instead of throwing when feeContainerList is missing, which
		 // leads to the null result.
		 JSONArray temparray=jb.getJSONObject("models").optJSONArray("feeContainerList");
		 if(temparray!=null&&temparray.length()>0){
			 delevfees=new ArrayList<DelevFeeModle>();
			// Only the first container is read and its feeResultList is required; any later
			// containers are ignored.
			temparray=temparray.getJSONObject(0).getJSONArray("feeResultList");
			
			if(temparray.length()>0){
				for(int i=0;i<temparray.length();i++){
					DelevFeeModle delevfeemodle=new DelevFeeModle();
					JSONObject temp=temparray.getJSONObject(i);
					// The cast to float happens before the division by 100, e.g. a deliveryFee of
					// 1250 gives 12.5f.
					delevfeemodle.setDeliveryFee((float)temp.getDouble("deliveryFee")/100);
					delevfeemodle.setDeliveryTypeId(temp.getString("deliveryTypeId"));
					delevfeemodle.setDeliveryTypeName(temp.getString("deliveryTypeName"));
					delevfees.add(delevfeemodle);
				}
			}
		}
		 return delevfees;
		 
	}
	/**
	 * 获取运费（商品详情）
	 */
	public static List<DelevFeeModle> batchQueryFee(String skuItemId,String provinceId) throws Exception {
		 HashMap<String, Object> params = new HashMap<String, Object>();
		 List<DelevFeeModle> delevfees=null;
		 JSONArray qFeeList=new JSONArray();//skuItemId,勾选的product的id+收获市id
	
		 // Builds the same request as the cart overload, but with a single entry whose quantity is
		 // always 1.
		 JSONObject temp=new JSONObject();
		 temp.put("skuItemId", skuItemId);
		 temp.put("quantity", 1);
		 qFeeList.put(temp);
		
 
		 params.put("provinceId", provinceId);
		 params.put("qFeeList", qFeeList);
		 params.put("isNewLocation", "1");
		
		 String result = ETPayHttpsTool.SynPostrequestJsonDataObject(batchQueryFee, params, "utf-8");
			JSONObject jb = new JSONObject(result);
		 // Response handling matches the cart overload: null without containers, an empty list
		 // when the first container has no results, and fees divided by 100.
		 JSONArray temparray=jb.getJSONObject("models").optJSONArray("feeContainerList");
		 if(temparray!=null&&temparray.length()>0){
			 delevfees=new ArrayList<DelevFeeModle>();
			temparray=temparray.getJSONObject(0).getJSONArray("feeResultList");
			
			if(temparray.length()>0){
				for(int i=0;i<temparray.length();i++){
					DelevFeeModle delevfeemodle=new DelevFeeModle();
					JSONObject feeResult=temparray.getJSONObject(i);
					delevfeemodle.setDeliveryFee((float)feeResult.getDouble("deliveryFee")/100);
					delevfeemodle.setDeliveryTypeId(feeResult.getString("deliveryTypeId"));
					delevfeemodle.setDeliveryTypeName(feeResult.getString("deliveryTypeName"));
					delevfees.add(delevfeemodle);
				}
			}
		}
		 return delevfees;
		 
	}
	/**
	 * Posts only provinceId to the province-list endpoint and returns the raw text, whereas
	 * queryProvince sends no fields and parses the reply.
	 */
	public static String queryProvinceList(String provinceId) throws Exception {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("provinceId", provinceId);
		 return ETPayHttpsTool.SynPostrequestJsonDataObject(queryProvinceList, params, "utf-8");
	}

}

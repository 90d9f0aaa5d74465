/*
 * Fetches mall order lists and submits cart items as orders. The two list queries build a paged
 * parameter map, fetch the response text with HttpTool and pass it to MallOrderListToJson, which
 * decodes each element of its Items array with Gson. PostMallOrder runs the upload as an
 * ETAsynTask: taskRun builds one order object per cart item through getMallOrderJson and posts the
 * array as JSON, and the task's Success or Failure forwards to the caller's callback.
 * PostFormerMallOrder sends the older form-encoded format from getMallOrderJsonFormer through
 * BaseApi's HTTP client and response filter.
 */
package com.ixdarel.mall.data.api;

import com.ixdarel.mall.old.bindEtm.BindETMManager;
import com.ixdarel.mall.Config;
import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.data.AdressInfo;
import com.ixdarel.mall.data.cart.CartExpandbleProductInfo;
import com.ixdarel.mall.data.manager.OrderAffirmSubmitManager;
import com.ixdarel.mall.data.order.MallOrderInfo;
import com.ixdarel.mall.data.order.OrderInfo;
import com.ixdarel.mall.data.order.ShopOrderCommon;
import com.ixdarel.mall.old.exception.StatusFalseException;
import com.ixdarel.mall.http.HttpTool;
import com.ixdarel.mall.old.http.RequestParams;
import com.ixdarel.mall.old.http.StateUICallback;
import com.ixdarel.mall.utils.LogUtil;
import com.ixdarel.pay.http.ETPayHttpTool;
import com.ixdarel.mall.utils.IPTool;
import com.ixdarel.mall.old.wujixian.Config.WuxianjiManager;
import com.ixdarel.wujixian.http.ETAsynTask;
import com.ixdarel.wujixian.http.ETAsynTaskClient;
import com.ixdarel.mall.old.wuxianjimember.WuxianjiMember;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiOrder extends BaseApi {

	private static final String TAG = "ApiOrder";
	private static final String GetOrderList = Config.ORDERAPI + "Order";
	
	private static final String PostOrder = Config.ETMAPI + "ShopLocalOrder";

	private static final String PostOrderFormer =API_PATH+ "/api/Order/PostOrder";

	/**
	 * Created lazily by instance(); the private constructor leaves instance() as the only way to
	 * obtain an ApiOrder.
	 */
	private static ApiOrder sApiOrder = null;

	private ApiOrder() {
	}

	public static ApiOrder instance() {
		if(sApiOrder==null){
			sApiOrder=new ApiOrder();
		}
		return sApiOrder;
	}

	/**
	 * Queries orders filtered by a status tag. pageIndex counts from 1 while pageNo counts from 0,
	 * so pageIndex 1 is sent as pageNo "0". keyWord is always sent empty. Any exception from the
	 * request or from parsing is passed to the caller.
	 */
	public List<MallOrderInfo> getMallOrderList(String orderType,String memberId,String orderQueryStatusTag,int pageIndex,int pageSize) throws Exception {
		HashMap<String,String> rp =new HashMap<String, String>();
		rp.put("pageNo",Integer.toString(pageIndex-1));
		rp.put("pageSize",Integer.toString(pageSize));
		rp.put("orderType",orderType);
		rp.put("memberId",memberId);
		rp.put("keyWord","");
		rp.put("orderQueryStatusTag",orderQueryStatusTag);
		String resultdata = HttpTool.SynGetrequestData(GetOrderList, rp, "utf-8");
		return MallOrderListToJson(resultdata);
	}
	
	/**
	 * 按订单状态、付款状态、发货状态（-1 为不限）查询商城订单，页码同上从 1 开始
	 */
	public List<MallOrderInfo> getMallOrderList(String orderType,String memberId,int orderStatus,int payStatus,int shippingStatus,int pageIndex,int pageSize) throws Exception {
		HashMap<String,String> rp =new HashMap<String, String>();
		rp.put("pageNo",Integer.toString(pageIndex-1));
		rp.put("pageSize",Integer.toString(pageSize));
		rp.put("orderType",orderType);
		rp.put("memberId",memberId);
		rp.put("keyWord","");
		// Status filters go out as decimal strings, so the no-limit value -1 is sent as "-1".
		rp.put("orderStatus",Integer.toString(orderStatus));
		rp.put("payStatus",Integer.toString(payStatus));
		rp.put("shippingStatus",Integer.toString(shippingStatus));
		String resultdata = HttpTool.SynGetrequestData(GetOrderList, rp, "utf-8");
		return MallOrderListToJson(resultdata);
	}

	/**
	 * Reads the Items array of the response object and decodes each element's text into a
	 * MallOrderInfo, keeping the server's order. An empty Items array yields an empty list. A
	 * missing Items key or non-JSON text raises a JSONException, which is logged and rethrown.
	 */
	private  List<MallOrderInfo> MallOrderListToJson(String resultdata) throws StatusFalseException, JSONException {
		List<MallOrderInfo> list=new ArrayList<MallOrderInfo>();
		try {
			JSONArray array = new JSONObject(resultdata).getJSONArray("Items");
			for (int i = 0; i < array.length(); i++) {
				MallOrderInfo jsonBean=null;
				Gson gson=new Gson();
				Type type=new TypeToken<MallOrderInfo>(){}.getType();
				jsonBean=gson.fromJson(array.getString(i), type);
				list.add(jsonBean);
			}
		} catch (JSONException e) {
			LogUtil.d(TAG, e.toString());
			throw e;
		}
		return list;
	}
	
	/**
	 * 本地零售订单提交
	 * 
	 * @param list
	 * @param menberid
	 * @param menberName
	 * @param address
	 * @param callBack
	 */
	public void PostMallOrder(final List<CartExpandbleProductInfo> list,
			final String menberid, final String menberName,
			final AdressInfo address,final StateUICallback<String> callBack) {
		// The callback is optional: Success and Failure forward only when callBack is non-null.
		// taskRun declares Exception, so assembly errors such as a JSONException leave it by
		// throwing rather than by returning a value.
		ETAsynTaskClient.getInstacne().startTask(
				new ETAsynTask<String>() {

					@Override
					public void Success(String t, String tag) {//第二步
						if (callBack != null) {
							callBack.onCompleted(t);
						}
					}

					@Override
					public void Failure(Exception e, String tag) {//第二步
						if (callBack != null) {
							callBack.onFailed(e);
						}
					}

					@Override
					public String taskRun() throws Exception {//第一步异步

						// The whole order array is serialized to JSON text and posted in one
						// request to the ShopLocalOrder endpoint. The raw response string is the
						// task's result.
						String reString = ETPayHttpTool.SynPostrequestJsonData(
								PostOrder, getMallOrderJson(list, menberid,
										menberName,address).toString(), "utf-8");
						return reString;
					}
				}, null);
	}

	public void Postbm(final String menberid,final StateUICallback<String> callBack) {
	}
    /**
     * 组装订单json
     * @param list
     * @param menberid
     * @param menberName
     * @param address
     * @return
     * @throws JSONException
     */
	private JSONArray getMallOrderJson(List<CartExpandbleProductInfo> list,
			String menberid, String menberName, AdressInfo address)throws JSONException {
		// Builds one element per cart item, each with OrderCommon, OrderExtend and an empty
		// OrderDetail object. An empty list gives an empty array. list and address must be
		// non-null, and each item needs a non-null getDeleFee(), because all of them are
		// dereferenced for every item.
		JSONArray array=new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			JSONObject jb = new JSONObject();
			JSONObject OrderCommon = new JSONObject();
			JSONObject ProductInfo = new JSONObject();
			ProductInfo.put("ItemType", "1");
			ProductInfo.put("ProductID", list.get(i).getProductId());
			ProductInfo.put("ProductName", list.get(i).getName());
			ProductInfo.put("ProductPrice", list.get(i).getRealUsePrice());
			ProductInfo.put("ImgUrl", list.get(i).getImageUrl());
			ProductInfo.put("ProductDescription",list.get(i).getProductDescription());
			// GoodsID is looked up from the shop name, not from the product.
			ProductInfo.put("GoodsID", OrderAffirmSubmitManager.getGoodIdByShopname(list.get(i).getShopName()));
			ProductInfo.put("GoodsName", list.get(i).getName());
			ProductInfo.put("GoodsCategroySetID", list.get(i).getCategoryId());
			ProductInfo.put("BrandName", "");
			OrderCommon.put("ProductInfo", ProductInfo);
			JSONObject DeliveryInfo = new JSONObject();
			DeliveryInfo.put("ShipProvince", address.getProvince());
			DeliveryInfo.put("ShipCity", address.getCity());
			DeliveryInfo.put("ShipRegion", address.getDistrict());
			DeliveryInfo.put("ShipAddress", address.getAddress());
			DeliveryInfo.put("DeliveryTypeId", list.get(i).getDeleFee().getDeliveryTypeId());
			DeliveryInfo.put("DeliveryTypeName", list.get(i).getDeleFee().getDeliveryTypeName());
			OrderCommon.put("DeliveryInfo",DeliveryInfo);
			JSONObject StoreInfo = new JSONObject();
			StoreInfo.put("StoreId", list.get(i).getShopId());
			StoreInfo.put("StoreName", list.get(i).getShopName());
			OrderCommon.put("StoreInfo", StoreInfo);
			// OrderFrom and OrderClassify are fixed at 4 and 0 for every order built here.
			OrderCommon.put("OrderFrom", 4);
			// OrderETMID is the serial of the saved ETM binding. The result of getSavedETM() is
			// dereferenced without a null check.
			OrderCommon.put("OrderETMID",
					BindETMManager.getInstance(MyApplication.getInstance())
							.getSavedETM().getEtmSerial());
			OrderCommon.put("OrderClassify", 0);
			OrderCommon.put("Quantity", list.get(i).getNum());
			OrderCommon.put("TotalAmount", list.get(i).getNumRealUsePrice());
			OrderCommon.put("MemberId", menberid);
			OrderCommon.put("MemberName", menberName);

			OrderCommon.put("CreateIP",	IPTool.getIpAddress(MyApplication.getInstance()));
			jb.put("OrderCommon", OrderCommon);
			JSONObject OrderExtend = new JSONObject();
			OrderExtend.put("PaymentConfigName", "");
			OrderExtend.put("ReceiverDateType", "");
			OrderExtend.put("ReceiverStarTime", "");
			OrderExtend.put("ReceiverEndTime", "");
			OrderExtend.put("CostIntegral", "");
			OrderExtend.put("TotalIntegral", "");
			// AreaId is the first comma-separated segment of the location path, but only when the
			// path has at least two segments. For example, "11,1101,110101" gives "11", while a
			// single-segment "11" gives "". A null path throws NullPointerException.
			OrderExtend.put("AreaId", address.getLocationpath().split(",").length>1?address.getLocationpath().split(",")[0]:"");
			OrderExtend.put("ShipAreaPath", address.getLocationpath());
			OrderExtend.put("ShipMobile", address.getMobile());
			OrderExtend.put("ShipName", address.getTruename());
			OrderExtend.put("ShipPhone", address.getMobile());
			OrderExtend.put("ShipZipCode", address.getZipcode());
			OrderExtend.put("PreferentialAmount", "");
			// Any delivery type name other than the literal seller-pays-freight name sets
			// BearDeliveryFeeType to "1". A null name throws NullPointerException on equals.
			if(list.get(i).getDeleFee().getDeliveryTypeName().equals("卖家承担运费")){
				OrderExtend.put("BearDeliveryFeeType", "0");
			}else{
				OrderExtend.put("BearDeliveryFeeType", "1");
			}

			OrderExtend.put("DeliveryFee", list.get(i).getDeleFee().getDeliveryFee());
			OrderExtend.put("PaidAmount", "");
			OrderExtend.put("BankName", "");
			OrderExtend.put("TotalProductCost", "");
			// The service branch, delivery branch, ShopId and StoreId2 all reuse the item's shop
			// id.
			OrderExtend.put("ServiceBranchStoreId", list.get(i).getShopId());
			OrderExtend.put("DeliveryBranchStoreId", list.get(i).getShopId());
			OrderExtend.put("IsStockout", "");
			OrderExtend.put("ProductSN", "");
			OrderExtend.put("ShopId", list.get(i).getShopId());
			OrderExtend.put("ShopName", list.get(i).getShopName());
			OrderExtend.put("GoodsUrl", list.get(i).getLinkUrl());
			OrderExtend.put("StoreId2", list.get(i).getShopId());
			OrderExtend.put("OrderInfo", "");
			
			// OrderRemark is set only for shops that WuxianjiManager recognises, and only when a
			// saved member string exists; otherwise the key is absent.
			if(WuxianjiManager.testIsWuxianjiShop(list.get(i).getShopId()) && WuxianjiMember.getInstance(MyApplication.getInstance()).getSavedMemberString()!=null){
				OrderExtend.put("OrderRemark", WuxianjiMember.getInstance(MyApplication.getInstance()).getSavedMemberString());
			}

			jb.put("OrderExtend", OrderExtend);
			JSONObject OrderDetail = new JSONObject();
			jb.put("OrderDetail", OrderDetail);

			array.put(jb);// 给每个商品建一个独立的订单
		}
		return array;
	}

	/**
	 * Submits through the older endpoint: the whole cart is Gson-serialized into one orderJson
	 * form field and posted with BaseApi's client. When the response's State is true, the filter
	 * calls DataReady and then DataArrayReady. A non-null callBack therefore receives onCompleted
	 * twice, first with the whole response and then with its Data string.
	 */
	public void PostFormerMallOrder(final List<CartExpandbleProductInfo> list,
									final String menberid, final String menberName,
									final AdressInfo address, final StateUICallback<String> callBack) {
		LogUtil.d(TAG, "PostMallOrder=====");
		RequestParams rp = new RequestParams();
		rp.put("orderJson", getMallOrderJsonFormer(list, menberid,
				menberName,address));

		getHttpClient().post(PostOrderFormer, rp,
				new ResponseStateFilterhandler(false) {

					@Override
					public void DataReady(String responseMsg) {
						if (callBack != null) {
							callBack.onCompleted(responseMsg);
						}

					}

					@Override
					public void JSONerror(JSONException e) {
						if (callBack != null) {
							callBack.JSONError(e);
						}

					}

					@Override
					public void StateFalse(String Message) {
						if (callBack != null) {
							callBack.StateFalse(Message);
						}

					}

					@Override
					public void responseFailure(Throwable error) {
						if (callBack != null) {
							callBack.onFailed(error);
						}

					}

					@Override
					public void DataArrayReady(String data) throws JSONException {
						if (callBack != null) {
							callBack.onCompleted(data.toString());
						}
					}


				});
	}
	/*订单提交（旧接口）的json格式*/
	private String getMallOrderJsonFormer(List<CartExpandbleProductInfo> list,
			String menberid, String menberName, AdressInfo address) {
		// Collects one ShopOrderCommon per cart item into an OrderInfo with order type 0 and
		// serializes it with Gson. The JSON shape comes from how Gson maps OrderInfo and
		// ShopOrderCommon, not from the keys used in getMallOrderJson.
		OrderInfo info = new OrderInfo();
		info.setMemberId(menberid);
		info.setMemberName(menberName);
		info.setOrderType(0);
		List<Object> orderList = new ArrayList<Object>();
		for (int i = 0; i < list.size(); i++) {
			ShopOrderCommon common = new ShopOrderCommon();
			common.setProductDescription(list.get(i).getProductDescription());
			common.setImgUrl(list.get(i).getImageUrl());
			common.setProductName(list.get(i).getName());
			common.setGoodsId(OrderAffirmSubmitManager.getGoodIdByShopname(list.get(i).getShopName()));
			common.setGoodsName(list.get(i).getName());
			common.setGoodsCategoryId(list.get(i).getCategoryId());
			// Prices are narrowed to float, so amounts keep only about seven significant digits.
			common.setTotalAmount((float) list.get(i).getNumRealUsePrice());
			common.setProductPrice((float) list.get(i).getDoubleRealUsePrice());
			common.setStoreId(list.get(i).getShopId());
			common.setStoreName(list.get(i).getShopName());
			common.setShipProvinces(address.getProvince());
			common.setShipCity(address.getCity());
			// Hashtable rejects null values, so a null value from any of these getters throws
			// NullPointerException here.
			Hashtable<String, Object> extendInfo = new Hashtable<String, Object>();
			extendInfo.put("shipmobile", address.getMobile());
			extendInfo.put("shipname", address.getTruename());
			extendInfo.put("shipzipcode", address.getZipcode());
			extendInfo.put("deliveryfee", list.get(i).getDeleFee().getDeliveryFee());
			common.setExtendInfo(extendInfo);
			common.setShipRegion(address.getDistrict());
			common.setShipAddress(address.getAddress());
			common.setDeliverytypeId(list.get(i).getDeleFee()
					.getDeliveryTypeId());
			common.setDeliveryTypeName(list.get(i).getDeleFee()
					.getDeliveryTypeName());
			common.setProductQty(list.get(i).getNum());
			common.setProductId(list.get(i).getProductId());
			orderList.add(common);

		}
		info.setOrderCommons(orderList);
		Gson gsonTool = new Gson();
		return gsonTool.toJson(info);
	}
	
}

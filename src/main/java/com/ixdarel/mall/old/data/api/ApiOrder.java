/*
 * Fetches a member's mall orders and submits new mall orders to backend services, all through the
 * single object returned by instance(). The order list is requested synchronously, and its "Items"
 * array is deserialized with Gson into MallOrderInfo objects. Both submission paths build their
 * payload from cart rows (ProductTableModel) plus one shipping address. PostMallOrder posts a
 * hand-built JSON array of per-product orders from an ETAsynTask, while PostFormerMallOrder sends
 * a Gson-serialized OrderInfo as a form field through the shared HttpClient. Each path reports
 * back only through the StateUICallback it is given, and skips it when it is null.
 */
package com.ixdarel.mall.old.data.api;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.common.EtConfig;
import com.ixdarel.mall.database.ProductTableModel;
import com.ixdarel.mall.old.bindEtm.BindETMManager;
import com.ixdarel.mall.old.data.AddressInfo;
import com.ixdarel.mall.data.manager.OrderAffirmSubmitManager;
import com.ixdarel.mall.old.data.order.MallOrderInfo;
import com.ixdarel.mall.old.data.order.OrderInfo;
import com.ixdarel.mall.old.data.order.ShopOrderCommon;
import com.ixdarel.mall.old.exception.StatusFalseException;
import com.ixdarel.mall.http.HttpTool;
import com.ixdarel.mall.old.http.RequestParams;
import com.ixdarel.mall.old.http.StateUICallback;
import com.ixdarel.pay.http.ETPayHttpTool;
import com.ixdarel.mall.utils.IPTool;
import com.ixdarel.mall.utils.LogUtil;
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
    private static final String      TAG              = "ApiOrder";

    private static ApiOrder          sApiOrder        = null;

    /**
     * The three endpoints sit on different bases: the order list under EtConfig.ORDERAPI, the JSON
     * submission under EtConfig.ETMAPI, and the form submission under API_PATH.
     */
    private static final String      GetOrderList     = EtConfig.ORDERAPI + "Order";

    private static final String      PostOrder        = EtConfig.ETMAPI+ "ShopLocalOrder";

    private static final String      PostOrderFormer  = API_PATH + "/api/Order/PostOrder";

    private ApiOrder() {
    }

    /**
     * The instance is created lazily on the first call, and every later call returns that same
     * object.
     */
    public static ApiOrder instance() {
        if (sApiOrder == null) {
            sApiOrder = new ApiOrder();
        }
        return sApiOrder;
    }

    /**
     * 
     * 获取订单列表
     * 
     * @param orderType
     * @param memberId
     * @param orderQueryStatusTag
     * @param pageIndex
     * @param pageSize
     * @return
     * @throws Exception List<MallOrderInfo>
     */
    public List<MallOrderInfo> getMallOrderList(String orderType, String memberId, String orderQueryStatusTag, int pageIndex,
            int pageSize) throws Exception {
        // The request runs on the calling thread, and the method returns only once the response
        // text has been received and parsed.
        HashMap<String, String> rp = new HashMap<String, String>();
        // Callers pass a one-based page, but the service receives a zero-based one: pageIndex 1 is
        // sent as pageNo "0", and pageIndex 3 as "2".
        rp.put("pageNo", Integer.toString(pageIndex-1));
        rp.put("pageSize", Integer.toString(pageSize));
        rp.put("orderType", orderType);
        rp.put("memberId", memberId);
        // keyWord is always sent as an empty string.
        rp.put("keyWord", "");
        rp.put("orderQueryStatusTag", orderQueryStatusTag);
        String resultdata=HttpTool.SynGetrequestData(GetOrderList, rp,"utf-8");
        return MallOrderListToJson(resultdata);
        
        
    }

    /**
     * 
     * 商城-解析获取的订单列表
     * 
     * @param resultdata
     * @return
     * @throws StatusFalseException
     * @throws JSONException List<MallOrderInfo>
     */
    private List<MallOrderInfo> MallOrderListToJson(String resultdata) throws StatusFalseException, JSONException {
        // Reads the top-level "Items" array and turns each element, taken as its JSON text, into a
        // MallOrderInfo with Gson. An empty array gives an empty list. A missing "Items" key or a
        // response that is not a JSON object raises JSONException, which is logged and rethrown.
        JSONArray array;
        List<MallOrderInfo> list = new ArrayList<MallOrderInfo>();
        try {
            array = new JSONObject(resultdata).getJSONArray("Items");
            for (int i = 0; i < array.length(); i++) {
                Gson gson = new Gson();
                Type type = new TypeToken<MallOrderInfo>() {
                }.getType();
                MallOrderInfo jsonBean = gson.fromJson(array.getString(i), type);
                list.add(jsonBean);
            }
        } catch (JSONException e) {
            LogUtil.d(TAG, e.toString());
            throw e;
        }
        return list;

    }

    /**
     * The request runs as a background task. Success hands the raw response text to onCompleted,
     * and Failure hands the exception it receives to onFailed.
     */
    public void PostMallOrder(final List<ProductTableModel> list,final String menberid,final String menberName,final AddressInfo address,
            final StateUICallback<String> callBack) {
        ETAsynTaskClient.getInstacne().startTask((new ETAsynTask<String>() {

            @Override
            public void Success(String result, String tag) {
                if (callBack != null) {
                    callBack.onCompleted(result);

                }
            }

            @Override
            public void Failure(Exception e, String tag) {
                if (callBack != null) {
                    callBack.onFailed(e);
                }
            }

            @Override
            public String taskRun() throws Exception {

                // The payload is built inside taskRun, so getMallOrderJson runs on the task rather
                // than on the caller, and its array is sent as a JSON string body.
                return ETPayHttpTool.SynPostrequestJsonData(PostOrder,getMallOrderJson(list,menberid,menberName,address).toString(),"utf-8");

            }
        }), null);

    }

    public void Postbm(String menberid,final StateUICallback<String> callBack){
        

    }
   
    /**
     * Builds one order object per cart row, so a cart of three products yields a three-element
     * array, each element holding OrderCommon, OrderExtend and an empty OrderDetail. Every element
     * shares the same address, member and ETM serial. The address, its location path and each
     * row's getDeleFee() must be non-null, or a NullPointerException is thrown.
     */
    public JSONArray getMallOrderJson(List<ProductTableModel> list,String menberid,String menberName,AddressInfo address) throws JSONException{
        JSONArray array=new JSONArray();
        for(int i=0;i<list.size();i++){
            JSONObject jb=new JSONObject();
            JSONObject OrderCommon=new JSONObject();
            JSONObject  ProductInfo=new JSONObject();
            // ItemType is fixed at "1" and BrandName is left empty for every product.
            ProductInfo.put("ItemType", "1");
            ProductInfo.put("ProductID", list.get(i).getProductId());
            ProductInfo.put("ProductName", list.get(i).getName());
            ProductInfo.put("ProductPrice", list.get(i).getRealUsePrice());
            ProductInfo.put("ImgUrl", list.get(i).getImageUrl());
            ProductInfo.put("ProductDescription", list.get(i).getProductDescription());
            // GoodsID is looked up from the row's shop name through OrderAffirmSubmitManager, not
            // read from the row itself.
            ProductInfo.put("GoodsID", OrderAffirmSubmitManager.getGoodIdByShopname(list.get(i).getShopName()));
            ProductInfo.put("GoodsName", list.get(i).getName());
            ProductInfo.put("GoodsCategroySetID", list.get(i).getCategoryId());
            ProductInfo.put("BrandName", "");
            OrderCommon.put("ProductInfo", ProductInfo);
            JSONObject DeliveryInfo=new JSONObject();
            DeliveryInfo.put("ShipProvince", address.getProvince());
            DeliveryInfo.put("ShipCity",address.getCity());
            DeliveryInfo.put("ShipRegion", address.getDistrict());
            DeliveryInfo.put("ShipAddress", address.getAddress());
            DeliveryInfo.put("DeliveryTypeId", list.get(i).getDeleFee().getDeliveryTypeId());
            DeliveryInfo.put("DeliveryTypeName", list.get(i).getDeleFee().getDeliveryTypeName());
            OrderCommon.put("DeliveryInfo",DeliveryInfo);
            JSONObject StoreInfo=new JSONObject();
            StoreInfo.put("StoreId", list.get(i).getShopId());
            StoreInfo.put("StoreName", list.get(i).getShopName());
            OrderCommon.put("StoreInfo", StoreInfo);
            // OrderFrom is fixed at 4 and OrderClassify at 0 for every order built here.
            OrderCommon.put("OrderFrom", 4);
            // Uses the serial of the saved bound ETM when one exists; otherwise OrderETMID is sent
            // as an empty string.
            String bindEtmId = "";
            if (BindETMManager.getInstance(MyApplication.getInstance_2()).getSavedETM() != null) {
                bindEtmId = BindETMManager.getInstance(MyApplication.getInstance_2()).getSavedETM().getEtmSerial();
            }
            OrderCommon.put("OrderETMID", bindEtmId);
            OrderCommon.put("OrderClassify", 0);
            OrderCommon.put("Quantity", list.get(i).getNum());
            OrderCommon.put("TotalAmount", list.get(i).getNumRealUsePrice());
            OrderCommon.put("MemberId", menberid);
            OrderCommon.put("MemberName", menberName);
            // CreateIP is the device address that IPTool reports when the payload is built.
            OrderCommon.put("CreateIP", IPTool.getIpAddress(MyApplication.getInstance_2()));
            jb.put("OrderCommon", OrderCommon);
            JSONObject OrderExtend=new JSONObject();
            OrderExtend.put("PaymentConfigName", "");
            OrderExtend.put("ReceiverDateType", "");
            OrderExtend.put("ReceiverStarTime", "");
            OrderExtend.put("ReceiverEndTime", "");
            OrderExtend.put("CostIntegral", "");
            OrderExtend.put("TotalIntegral", "");
            // AreaId is the first comma-separated part of the location path, but only when the
            // path has at least two parts. For example, "11,1101,110101" gives "11", while "11"
            // alone gives an empty string.
            OrderExtend.put("AreaId", address.getLocationpath().split(",").length>1?address.getLocationpath().split(",")[0]:"");
            OrderExtend.put("ShipAreaPath", address.getLocationpath());
            OrderExtend.put("ShipMobile", address.getMobile());
            OrderExtend.put("ShipName", address.getTruename());
            OrderExtend.put("ShipPhone", address.getMobile());
            OrderExtend.put("ShipZipCode", address.getZipcode());
            OrderExtend.put("PreferentialAmount", "");
            // BearDeliveryFeeType is "0" only when the delivery type name is exactly 卖家承担运费
            // (seller pays shipping); any other name gives "1", and a null name throws
            // NullPointerException.
            if(list.get(i).getDeleFee().getDeliveryTypeName().equals("卖家承担运费")){
                OrderExtend.put("BearDeliveryFeeType", "0");
                
            }else{
                OrderExtend.put("BearDeliveryFeeType", "1");
            }
            OrderExtend.put("DeliveryFee", list.get(i).getDeleFee().getDeliveryFee());
            OrderExtend.put("PaidAmount", "");
            OrderExtend.put("BankName", "");
            
            
            OrderExtend.put("TotalProductCost", "");
            // The row's shop id is reused for ServiceBranchStoreId, DeliveryBranchStoreId, ShopId
            // and StoreId2.
            OrderExtend.put("ServiceBranchStoreId", list.get(i).getShopId());
            OrderExtend.put("DeliveryBranchStoreId", list.get(i).getShopId());
            OrderExtend.put("IsStockout", "");
            OrderExtend.put("ProductSN", "");
            OrderExtend.put("ShopId", list.get(i).getShopId());
            OrderExtend.put("ShopName", list.get(i).getShopName());
            OrderExtend.put("GoodsUrl", list.get(i).getLinkUrl());
            OrderExtend.put("StoreId2", list.get(i).getShopId());
            OrderExtend.put("OrderInfo","");    

            // OrderRemark carries the saved member string only when
            // WuxianjiManager.testIsWuxianjiShop accepts the row's shop and that string is
            // non-null; otherwise it stays empty.
            String orderRemark = "";
            if (WuxianjiManager.testIsWuxianjiShop(list.get(i).getShopId())) {
                if (WuxianjiMember.getInstance(MyApplication.getInstance_2()).getSavedMemberString() != null) {
                    orderRemark = WuxianjiMember.getInstance(MyApplication.getInstance_2()).getSavedMemberString();
                }
            }
            OrderExtend.put("OrderRemark",  orderRemark);
            jb.put("OrderExtend", OrderExtend);
            JSONObject OrderDetail=new JSONObject();
            jb.put("OrderDetail", OrderDetail);
            array.put(jb);          
        }       
        return array;
        
    }
    /**
     * Serializes the cart with getMallOrderJsonFormer and sends it as the "orderJson" form
     * parameter to PostOrderFormer. Through BaseApi's handler, a true State calls onCompleted
     * twice: first with the full response, then with the Data text. A false State goes to
     * StateFalse, parse errors go to JSONError, and transport errors go to onFailed.
     */
    public void PostFormerMallOrder(List<ProductTableModel> list,String menberid,String menberName,AddressInfo address,final StateUICallback<String> callBack) {
        LogUtil.d("ApiOrder", "PostMallOrder=====");
        RequestParams rp = new RequestParams();
        rp.put("orderJson", getMallOrderJsonFormer(list, menberid, menberName, address));
        getHttpClient().post(PostOrderFormer, rp, new ResponseStateFilterhandler(false) {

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
            public void StateFalse(String message) {

                if (callBack != null) {
                    callBack.StateFalse(message);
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
    /**
     * Builds the cart as an OrderInfo with OrderType 0 and one ShopOrderCommon per row, then
     * serializes it with Gson. The JSON keys therefore come from how Gson maps those classes, not
     * from the literal names used in getMallOrderJson.
     */
    private String getMallOrderJsonFormer(List<ProductTableModel> list,String menberid,String menberName,AddressInfo address){
        OrderInfo info=new OrderInfo();
        info.setMemberId(menberid);
        info.setMemberName(menberName);
        info.setOrderType(0);
        List<Object> orderList = new ArrayList<Object>();
        for(int i=0;i<list.size();i++){
            ShopOrderCommon common=new ShopOrderCommon();
            
            common.setProductDescription(list.get(i).getProductDescription());         
            common.setImgUrl(list.get(i).getImageUrl());
            common.setProductName(list.get(i).getName());   
            common.setGoodsId(OrderAffirmSubmitManager.getGoodIdByShopname(list.get(i).getShopName()));
            common.setGoodsName(list.get(i).getName());
            common.setGoodsCategoryId(list.get(i).getCategoryId());
            // Amounts are narrowed to float, so a value such as 19.99 is stored as the nearest
            // float rather than exactly.
            common.setTotalAmount((float) list.get(i).getNumRealUsePrice());
            common.setProductPrice((float) list.get(i).getDoubleRealUsePrice());            
            common.setStoreId(list.get(i).getShopId());
            common.setStoreName(list.get(i).getShopName());
            common.setShipProvinces(address.getProvince());
            common.setShipCity(address.getCity());
            // Hashtable rejects null values, so a null mobile, true name, zip code or delivery fee
            // here throws NullPointerException. These keys are lower-case, unlike those in
            // getMallOrderJson.
            Hashtable<String, Object> extendInfo = new Hashtable<String, Object>();
            extendInfo.put("shipmobile",address.getMobile());
            extendInfo.put("shipname", address.getTruename());
            extendInfo.put("shipzipcode", address.getZipcode());
            extendInfo.put("deliveryfee", list.get(i).getDeleFee().getDeliveryFee());
            common.setExtendInfo(extendInfo);
            common.setShipRegion(address.getDistrict());
            common.setShipAddress(address.getAddress());
            common.setDeliverytypeId(list.get(i).getDeleFee().getDeliveryTypeId());
            common.setDeliveryTypeName(list.get(i).getDeleFee().getDeliveryTypeName());
            common.setProductQty(list.get(i).getNum());
            common.setProductId(list.get(i).getProductId());
            orderList.add(common);     
        }
        info.setOrderCommons(orderList);
        Gson gsonTool = new Gson();
        return gsonTool.toJson(info);
        
    }
    
}

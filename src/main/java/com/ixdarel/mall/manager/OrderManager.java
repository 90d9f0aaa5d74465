/*
 * Builds order requests and sends each one asynchronously: regrouping and pay-number lookup for
 * the pay-login account, paged order lists, order submission, detail lookup and cancellation. The
 * two account calls post with LiteRestHttpClient.executeJson to EtConfig.WUXIANJI_URL and report
 * through an OnLiteHttpResultListener. The other calls use CubeRestHttpClient.executeJsonWithSign
 * against BASE_URL and report through an OnCubeHttpResultListener. Every call creates a new client
 * from the given Context and passes null for the loading argument. Only queryOrders returns the
 * SimpleRequest the client gives back.
 */
package com.ixdarel.mall.manager;

import android.content.Context;

import com.ixdarel.mall.client.CubeRestHttpClient;
import com.ixdarel.mall.client.LiteRestHttpClient;
import com.ixdarel.mall.common.EtConfig;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.domain.OrderForSubmit;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.listener.OnLiteHttpResultListener;
import com.ixdarel.mall.old.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.mall.request.order.CancelOrderRequest;
import com.ixdarel.mall.request.order.GenerateOrderRequest;
import com.ixdarel.mall.request.order.JavaApiHandleOrderRequest;
import com.ixdarel.mall.request.order.JavaApiQueryOrderPayNoRequest;
import com.ixdarel.mall.request.order.JavaApiQueryOrdersRequest;
import com.ixdarel.mall.request.order.JavaQueryOrdersByIdRequest;
import com.ixdarel.mall.request.order.QueryOrdersByIdRequest;
import com.ixdarel.mall.response.JavaOldResponse;
import com.ixdarel.mall.response.order.CancelOrderResponse;
import com.ixdarel.mall.response.order.GenerateOrderResponse;
import com.ixdarel.mall.response.order.JavaApiQueryOrdersResponse;
import com.ixdarel.mall.response.order.JavaQueryOrdersByIdResponse;
import com.ixdarel.mall.response.order.QueryOrdersByIdResponse;

import in.srain.cube.request.SimpleRequest;

import java.util.ArrayList;
import java.util.List;

public class OrderManager {

    /**
     * Created lazily by getInstance, and nothing here resets it.
     */
    private static OrderManager mOrderManager;
    /**
     * Copied once when the class is initialized, so every Cube call here uses the value
     * EtConfig.JAVA_API_BASE_URL had at that moment.
     */
    private static final String BASE_URL = EtConfig.JAVA_API_BASE_URL;

    private OrderManager() {
    }

    public static OrderManager getInstance() {
        if (mOrderManager == null) {
            mOrderManager = new OrderManager();
        }
        return mOrderManager;
    }

    /**
     * 订单处理（重组分组编号）
     * 
     * @param context
     *            上下文环境
     * @param memberId
     *            会员ID
     * @param modle
     *            登录对象
     * @param ixdarelPayVos
     *            会员账户信息类表
     * @param onResultListener
     *            监听器
     */
    public void handleOrderPayBactchCode(Context context, String memberId, IxdarelPayLoginModle modle,
            List<IxdarelPayVo> ixdarelPayVos, OnLiteHttpResultListener<JavaOldResponse> onResultListener) {
        // Account name and id come from the login object, and the member id is sent with them. The
        // payment list is attached only when ixdarelPayVos holds at least one entry; with a null
        // or empty list the request carries only the account and member fields.
        JavaApiHandleOrderRequest orderRequest = new JavaApiHandleOrderRequest();
        orderRequest.setAccountName(modle.getAccountName());
        orderRequest.setAccountId(modle.getAccountID());
        orderRequest.setMemberId(memberId);
        if (ixdarelPayVos != null && ixdarelPayVos.size() > 0 && modle != null) {
            List<JavaApiHandleOrderRequest.PaymentReq> paymentReq = new ArrayList<>();
            // One PaymentReq per IxdarelPayVo in list order; only the order group id is copied, and
            // duplicate ids are sent as given.
            for (IxdarelPayVo ixdarelPayVo : ixdarelPayVos) {
                JavaApiHandleOrderRequest.PaymentReq vo = new JavaApiHandleOrderRequest.PaymentReq();
                vo.setOrderGroupId(ixdarelPayVo.getOrderGroupId());
                paymentReq.add(vo);
            }
            orderRequest.setPaymentReq(paymentReq);
        }
        // Uses executeJson rather than executeJsonWithSign, posts to WUXIANJI_URL instead of
        // BASE_URL, and reports a JavaOldResponse to the Lite listener.
        LiteRestHttpClient client = new LiteRestHttpClient(context);
        client.executeJson(EtConfig.WUXIANJI_URL + orderRequest.getApiMethod(),
                null,
                orderRequest, JavaOldResponse.class, onResultListener);
    }

    /**
     * 查询订单PayNo
     * 
     * @param context
     *            上下文环境
     * @param memberId
     *            会员ID
     * @param modle
     *            登录对象
     * @param ixdarelPayVos
     *            会员账户信息类表
     * @param onResultListener
     *            监听器
     */

    public void queryOrderPayNo(Context context, String memberId, IxdarelPayLoginModle modle,
            List<IxdarelPayVo> ixdarelPayVos, OnLiteHttpResultListener<JavaOldResponse> onResultListener) {
        // Fills the same account, member and order-group fields as handleOrderPayBactchCode, but
        // in JavaApiQueryOrderPayNoRequest, so the endpoint comes from that class's getApiMethod.
        JavaApiQueryOrderPayNoRequest orderPayNoRequest = new JavaApiQueryOrderPayNoRequest();
        orderPayNoRequest.setAccountName(modle.getAccountName());
        orderPayNoRequest.setAccountId(modle.getAccountID());
        orderPayNoRequest.setMemberId(memberId);
        if (ixdarelPayVos != null && ixdarelPayVos.size() > 0 && modle != null) {
            List<JavaApiQueryOrderPayNoRequest.PaymentReq> paymentReq = new ArrayList<>();
            // One PaymentReq per IxdarelPayVo, in list order, holding only its order group id.
            for (IxdarelPayVo ixdarelPayVo : ixdarelPayVos) {
                JavaApiQueryOrderPayNoRequest.PaymentReq vo = new JavaApiQueryOrderPayNoRequest.PaymentReq();
                vo.setOrderGroupId(ixdarelPayVo.getOrderGroupId());
                paymentReq.add(vo);
            }
            orderPayNoRequest.setPaymentReq(paymentReq);
        }
        LiteRestHttpClient client = new LiteRestHttpClient(context);
        client.executeJson(EtConfig.WUXIANJI_URL + orderPayNoRequest.getApiMethod(),
                null,
                orderPayNoRequest, JavaOldResponse.class, onResultListener);
    }

    /**
     * 查询我的订单列表
     * 
     * @param context
     *            上下文环境
     * @param curPage
     *            当前页码
     * @param pageSize
     *            每页显示的条数
     * @param orderId
     *            主订单号
     * @param orderStatus
     *            订单状态
     * @param orderType
     *            订单类型
     * @param createStartDate
     *            生成订单开始时间
     * @param createEndDate
     *            生成订单结束时间
     * @param memberId
     *            用户号
     * @param onCubeHttpResultListener
     *            监听器
     */
    public SimpleRequest<JavaApiQueryOrdersResponse> queryOrders(Context context, long curPage, long pageSize,
            String orderId, String orderStatus, String orderType, String createStartDate, String createEndDate,
            String memberId,
            OnCubeHttpResultListener<JavaApiQueryOrdersResponse> onCubeHttpResultListener) {

        // Paging values become decimal strings, e.g. curPage 2 and pageSize 20 are sent as "2" and
        // "20". The filter strings go to their setters as given.
        JavaApiQueryOrdersRequest.RequestParam requestParam = new JavaApiQueryOrdersRequest.RequestParam();
        requestParam.setCurPage(Long.toString(curPage));
        requestParam.setPageSize(Long.toString(pageSize));
        requestParam.setOrderId(orderId);
        requestParam.setOrderStatus(orderStatus);
        requestParam.setOrderType(orderType);
        requestParam.setCreateStartDate(createStartDate);
        requestParam.setCreateEndDate(createEndDate);
        requestParam.setMemberId(memberId);

        JavaApiQueryOrdersRequest request = new JavaApiQueryOrdersRequest();
        request.setRequestParam(requestParam);

        CubeRestHttpClient client = new CubeRestHttpClient(context);
        // The SimpleRequest from the client is returned unchanged to the caller, while the parsed
        // response still arrives through onCubeHttpResultListener.
        SimpleRequest<JavaApiQueryOrdersResponse> simpleRequest = client.executeJsonWithSign(BASE_URL
                + request.getApiMethod(), null,
                request, JavaApiQueryOrdersResponse.class, onCubeHttpResultListener);
        return simpleRequest;
    }

    /**
     * 订单提交（生成多个订单）
     * 
     * @param context
     *            上下文环境
     * @param memberId
     *            会员ID
     * @param orderForSubmitList
     *            订单商品对象列表
     * @param onCubeHttpResultListener
     *            监听器
     */
    public void generateOrder(Context context, String memberId, List<OrderForSubmit> orderForSubmitList,
            OnCubeHttpResultListener<GenerateOrderResponse> onCubeHttpResultListener) {
        // The member id and the submitted list go into the DataMap without checks, so a null or
        // empty list reaches the request as passed.
        GenerateOrderRequest.DataMap dataMap = new GenerateOrderRequest.DataMap();
        dataMap.setMemberId(memberId);
        dataMap.setOrderList(orderForSubmitList);

        GenerateOrderRequest request = new GenerateOrderRequest();
        request.setDataMap(dataMap);
        CubeRestHttpClient client = new CubeRestHttpClient(context);
        client.executeJsonWithSign(BASE_URL + request.getApiMethod(),
                null,
                request, GenerateOrderResponse.class, onCubeHttpResultListener);
    }

    /**
     * 查询订单详情
     * 
     * @param context
     *            上下文环境
     * @param memberId
     *            会员ID
     * @param orderId
     *            订单号
     * @param onCubeHttpResultListener
     *            监听器
     */
    public void queryOrdersById(Context context, String orderId, String memberId,
            OnCubeHttpResultListener<QueryOrdersByIdResponse> onCubeHttpResultListener) {
        // Sends only order id and member id. queryOrdersByIdV2 sends the same pair through
        // JavaQueryOrdersByIdRequest and parses a different response type.
        QueryOrdersByIdRequest.RequestParam requestParam = new QueryOrdersByIdRequest.RequestParam();
        requestParam.setOrderId(orderId);
        requestParam.setMemberId(memberId);

        QueryOrdersByIdRequest request = new QueryOrdersByIdRequest();
        request.setRequestParam(requestParam);

        CubeRestHttpClient client = new CubeRestHttpClient(context);
        client.executeJsonWithSign(BASE_URL + request.getApiMethod(),
                null,
                request, QueryOrdersByIdResponse.class, onCubeHttpResultListener);
    }

    /**
     * 查询订单详情新接口
     * 
     * @param context
     *            上下文环境
     * @param memberId
     *            会员ID
     * @param orderId
     *            订单号
     * @param isJava
     *            为false时附带appOrderDetailFlag参数
     * @param onCubeHttpResultListener
     *            监听器
     */
    public void queryOrdersByIdV2(Context context, String orderId, String memberId, boolean isJava,
            OnCubeHttpResultListener<JavaQueryOrdersByIdResponse> onCubeHttpResultListener) {
        JavaQueryOrdersByIdRequest.RequestParam requestParam = new JavaQueryOrdersByIdRequest.RequestParam();
        requestParam.setOrderId(orderId);
        requestParam.setMemberId(memberId);
        // Added only when isJava is false, with the literal string "appOrderDetailFlag" as its
        // value. When isJava is true, only order id and member id are sent.
        if (!isJava) {
            requestParam.setAppOrderDetailFlag("appOrderDetailFlag");
        }
        JavaQueryOrdersByIdRequest request = new JavaQueryOrdersByIdRequest();
        request.setRequestParam(requestParam);

        CubeRestHttpClient client = new CubeRestHttpClient(context);
        client.executeJsonWithSign(
                BASE_URL
                        + request.getApiMethod(), null, request, JavaQueryOrdersByIdResponse.class,
                onCubeHttpResultListener
        );
    }

    /**
     * 取消订单
     * 
     * @param context
     *            上下文环境
     * @param memberId
     *            会员ID
     * @param orderId
     *            订单号
     * @param onCubeHttpResultListener
     *            监听器
     */
    public void cancelOrder(Context context, String orderId, String memberId,
            OnCubeHttpResultListener<CancelOrderResponse> onCubeHttpResultListener) {
        // Unlike the query calls, the ids are set directly on CancelOrderRequest rather than on a
        // nested parameter object.
        CancelOrderRequest request = new CancelOrderRequest();
        request.setOrderId(orderId);
        request.setMemberId(memberId);

        CubeRestHttpClient client = new CubeRestHttpClient(context);
        client.executeJsonWithSign(BASE_URL + request.getApiMethod(),
                null,
                request, CancelOrderResponse.class, onCubeHttpResultListener);
    }
}

/*
 * Builds the query for one collection-payment order's details. The caller sets orderId and
 * memberId in a GetCollectionPaymentOrderDetailVO, and getRequestParams turns that object into the
 * parameter map. The framework uses getApiMethod and getResponseClass to route the call and type
 * the reply.
 */
package com.ixdarel.mall.request.collectiondelivery;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.collectionondelivery.JavaGetCollectionPaymentOrderDetailResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

public class JavaGetCollectionPaymentOrderDetailRequest extends JavaAbstractRequest implements
        RequestInterface<JavaGetCollectionPaymentOrderDetailResponse> {

    private static final long serialVersionUID = 1L;

    public GetCollectionPaymentOrderDetailVO dataMap;

    public static class GetCollectionPaymentOrderDetailVO {

        /**
         * Both ids are primitive longs, so an id that is never set is 0, not null.
         */
        public long orderId; //订单标识
        public long memberId; //会员标识
    }

    @Override
    public String getApiMethod() {
        return "/collectionPayment/queryDetail";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        return Utils.convertObjToMap(dataMap);
    }

    @Override
    public Class<JavaGetCollectionPaymentOrderDetailResponse> getResponseClass() {
        return JavaGetCollectionPaymentOrderDetailResponse.class;
    }
}

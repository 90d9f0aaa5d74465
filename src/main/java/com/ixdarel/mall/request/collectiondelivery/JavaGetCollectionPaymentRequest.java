/*
 * Asks for the collection payment types available to one account. The accountId in dataMap is the
 * only parameter and getRequestParams converts it to a map, while getApiMethod and
 * getResponseClass give the endpoint and reply type.
 */
package com.ixdarel.mall.request.collectiondelivery;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.collectionondelivery.JavaGetCollectionPaymentResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

/**
 * 代办付款类型模式
 *
 */
public class JavaGetCollectionPaymentRequest extends JavaAbstractRequest implements
        RequestInterface<JavaGetCollectionPaymentResponse> {

    private static final long serialVersionUID = 1L;

    /**
     * Null until a caller assigns it; getRequestParams passes it to the converter without
     * checking.
     */
    public GetCollectionPaymentVO dataMap;

    public static class GetCollectionPaymentVO {

        public String accountId; //账户id
    }

    @Override
    public String getApiMethod() {
        return "/collectionPayment/getCollectionTypes";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        return Utils.convertObjToMap(dataMap);
    }

    @Override
    public Class<JavaGetCollectionPaymentResponse> getResponseClass() {
        return JavaGetCollectionPaymentResponse.class;
    }
}

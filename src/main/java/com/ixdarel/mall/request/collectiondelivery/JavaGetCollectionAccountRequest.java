/*
 * Describes the request that lists collection accounts page by page. Callers put a
 * GetCollectionAccountVO into dataMap. getRequestParams flattens it into the parameter map,
 * getApiMethod supplies the endpoint path, and getResponseClass tells the framework which type to
 * parse the reply into.
 */
package com.ixdarel.mall.request.collectiondelivery;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.collectionondelivery.JavaGetCollectionAccountResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

public class JavaGetCollectionAccountRequest extends JavaAbstractRequest implements
        RequestInterface<JavaGetCollectionAccountResponse> {

    private static final long serialVersionUID = 1L;

    /**
     * Public and null until a caller assigns it; getRequestParams reads it as it is, with no
     * check.
     */
    public GetCollectionAccountVO dataMap;

    public static class GetCollectionAccountVO {

        public String accountName; //账户名称
        /**
         * The int fields default to 0 when left unset, unlike the String fields, which stay null.
         */
        public int curPage; //当前页(必填)
        public int pageSize; //每页数量
        public String typeId; //账户类型
    }

    @Override
    public String getApiMethod() {
        return "/collectionPayment/getCollectionAccounts";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        return Utils.convertObjToMap(dataMap);
    }

    @Override
    public Class<JavaGetCollectionAccountResponse> getResponseClass() {
        return JavaGetCollectionAccountResponse.class;
    }
}

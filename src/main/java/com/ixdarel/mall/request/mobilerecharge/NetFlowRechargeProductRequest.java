/*
 * Builds the parameterless query for data-flow package information on top of NetAbstractRequest.
 * The reply is read as NetFlowRecharProductResponse.
 */
package com.ixdarel.mall.request.mobilerecharge;

import com.ixdarel.mall.request.NetAbstractRequest;
import com.ixdarel.mall.response.mobilerecharge.NetFlowRecharProductResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

/**
 * dotnet 流量充值流量包查询接口
 */
public class NetFlowRechargeProductRequest extends NetAbstractRequest implements RequestInterface<NetFlowRecharProductResponse> {
    private static final long serialVersionUID = 1L;
    @Override
    public String getApiMethod ( ) {
        return "/DataFlow/GetPackageInfos";
    }

    /**
     * Returns null, so this class supplies no JSON body text of its own.
     */
    @Override
    public String getJsonParams ( ) {
        return null;
    }

    @Override
    public Map<String, Object> getRequestParams ( ) {
        // The class declares no instance fields, so the conversion sees only what this object
        // inherits from its superclass.
        return Utils.convertObjToMap(this);
    }

    @Override
    public Class<com.ixdarel.mall.response.mobilerecharge.NetFlowRecharProductResponse> getResponseClass ( ) {
        return NetFlowRecharProductResponse.class;
    }
}

/*
 * Builds the request that creates a local mobile top-up order. It is sent to a fixed path with the
 * order details held in a MobileRecharVO, and the reply is read as
 * JavaMobileRechargCreateOrderResponse.
 */
package com.ixdarel.mall.request.mobilerecharge;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.domain.MobileRecharVO;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.mobilerecharge.JavaMobileRechargCreateOrderResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

/**
 * java 下单的请求类
 */
public class JavaMobileRechargCreateOrderRequest extends JavaAbstractRequest implements RequestInterface<JavaMobileRechargCreateOrderResponse> {
    private static final long serialVersionUID = 1L;

    /**
     * This field has a setter but no getter. The annotation names it dataMap for fastjson.
     */
    @JSONField(name = "dataMap")
    private MobileRecharVO mobileRecharVO;

    @Override
    public String getApiMethod ( ) {
        return "/mobile/createLocalOrder";
    }

    @Override
    public Map<String, Object> getRequestParams ( ) {
        // setMobileRecharVO must run first; otherwise null is what gets converted.
        return Utils.convertObjToMap(mobileRecharVO);
    }

    @Override
    public Class<JavaMobileRechargCreateOrderResponse> getResponseClass ( ) {
        return JavaMobileRechargCreateOrderResponse.class;
    }

    public void setMobileRecharVO ( MobileRecharVO mobileRecharVO ) {
        this.mobileRecharVO = mobileRecharVO;
    }
}

/*
 * Sends an existing order to "/member/trainTicket/submitTrainOrder" and names
 * JavaPostThirdCreateLocalOrderResponse as the reply type. The only parameter is the orderId held
 * in PostThirdCreateLocalOrderVO.
 */
package com.ixdarel.mall.request.trainticketcharge;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.trainticketcharge.JavaPostThirdCreateLocalOrderResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

/**
 * 
 * @Description 生成第三方订单
 *
 */
public class JavaPostThirdCreateLocalOrderRequest extends JavaAbstractRequest implements RequestInterface<JavaPostThirdCreateLocalOrderResponse>{
    
    private static final long serialVersionUID = 1L;
    
    public PostThirdCreateLocalOrderVO dataMap;

    @Override
    public String getApiMethod() {
        return "/member/trainTicket/submitTrainOrder";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        return Utils.convertObjToMap(dataMap);
    }

    @Override
    public Class<JavaPostThirdCreateLocalOrderResponse> getResponseClass() {
        return JavaPostThirdCreateLocalOrderResponse.class;
    }
    
    public static class PostThirdCreateLocalOrderVO implements Serializable{
        
        private static final long serialVersionUID = 1L;
        
        /**
         * The single value this request carries. It is converted into the parameter map by
         * Utils.convertObjToMap.
         */
        public String orderId;
        
    }


}

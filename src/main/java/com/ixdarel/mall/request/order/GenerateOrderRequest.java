/*
 * Builds the order-generation request: a member id plus a list of OrderForSubmit entries, wrapped
 * in DataMap. It is sent to a fixed path, and the reply is read as GenerateOrderResponse.
 * setDataMap must be called before getRequestParams, which reads the wrapper directly.
 */
package com.ixdarel.mall.request.order;

import com.ixdarel.mall.domain.OrderForSubmit;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.order.GenerateOrderResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * java 下单的请求类
 */
public class GenerateOrderRequest extends JavaAbstractRequest implements RequestInterface<GenerateOrderResponse> {
    private static final long serialVersionUID = 1L;

    /**
     * No JSONField annotation is used here; the field name itself is dataMap.
     */
    private DataMap dataMap;


    public DataMap getDataMap ( ) {
        return dataMap;
    }

    public void setDataMap ( DataMap dataMap ) {
        this.dataMap = dataMap;
    }

    public static class DataMap{
        private String memberId;
        private List< OrderForSubmit  > orderList;

        public List<OrderForSubmit> getOrderList ( ) {
            return orderList;
        }

        public void setOrderList ( List<OrderForSubmit> orderList ) {
            this.orderList = orderList;
        }

        public String getMemberId ( ) {
            return memberId;
        }

        public void setMemberId ( String memberId ) {
            this.memberId = memberId;
        }
    }

    @Override
    public String getApiMethod ( ) {
        return "/orders/generateOrder";
    }



    @Override
    public Map<String, Object> getRequestParams ( ) {
        // The raw orderList goes in first and the converted bean is merged on top of it. If the
        // conversion yields an orderList entry, that entry replaces the list put here, and
        // memberId comes only from the conversion. A null dataMap fails at getOrderList before
        // anything is converted.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("orderList",dataMap.getOrderList());
        map.putAll( Utils.convertObjToMap(dataMap));
        return map;
    }

    @Override
    public Class<GenerateOrderResponse> getResponseClass ( ) {
        return GenerateOrderResponse.class;
    }


}

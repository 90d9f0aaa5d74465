/*
 * Sends the minimal ticket search to "/member/trainTicket/getTicket", using only the date, the two
 * stations and the high-speed flag. Its reply is parsed as JavaGetTicketInfoResponse, the same as
 * the full search in JavaGetTicketRequest. GetTicketInfoVO.getSimpledVO produces the value object
 * this class sends.
 */
package com.ixdarel.mall.request.trainticketcharge;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.trainticketcharge.JavaGetTicketInfoResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

public class JavaGetTicketSimpleRequest extends JavaAbstractRequest implements RequestInterface<JavaGetTicketInfoResponse>{
    private static final long serialVersionUID = 1L;
    
    public GetTicketSimpleVO dataMap;

    @Override
    public String getApiMethod() {
        // Uses the same endpoint and response class as JavaGetTicketRequest. Only the smaller
        // parameter set differs.
        return "/member/trainTicket/getTicket";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        return Utils.convertObjToMap(dataMap);
    }

    @Override
    public Class<JavaGetTicketInfoResponse> getResponseClass() {
        return JavaGetTicketInfoResponse.class;
    }
    
    /**
     * The four fields match the first four of GetTicketInfoVO by name and meaning. This lets
     * getSimpledVO copy them one to one.
     */
    public static class GetTicketSimpleVO implements Serializable{

        private static final long serialVersionUID = 1L;
        
        /**
         * 乘车日期 
         */
        public String trainDate;
        /**
         * 出发城市 
         */
        public String fromStation;
        /**
         * 目的城市 
         */
        public String toStation;
        /**
         * 是否高铁 
         */
        public String isGC;

        
    }
    
    
}

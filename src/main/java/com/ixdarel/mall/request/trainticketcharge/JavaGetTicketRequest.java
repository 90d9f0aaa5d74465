/*
 * Builds the full ticket search sent to "/member/trainTicket/getTicket". It holds the date,
 * stations, high-speed flag, time-of-day filters, trade type and seating. The reply type is
 * JavaGetTicketInfoResponse. GetTicketInfoVO can shrink itself into the four-field query of
 * JavaGetTicketSimpleRequest, which targets the same endpoint.
 */
package com.ixdarel.mall.request.trainticketcharge;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.trainticketcharge.JavaGetTicketInfoResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

public class JavaGetTicketRequest extends JavaAbstractRequest implements RequestInterface<JavaGetTicketInfoResponse>{

    private static final long serialVersionUID = 1L;
    
    /**
     * Every public field of this object, filters included, is handed to Utils.convertObjToMap when
     * the request is sent.
     */
    public GetTicketInfoVO dataMap;

    @Override
    public String getApiMethod() {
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
     * All fields are strings, even the 0/1 flags, so callers pass values such as "0" or "1" rather
     * than numbers.
     */
    public static class GetTicketInfoVO implements Serializable{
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
        /**
         * 出发时间 （上午0）  （下午1）
         */
        public String startTimeHead;
        /** 
         * 出发时间 首次查询不要传 load获取数据时才需要传
         */
        public String startTimeOffal;
        /** 
         * 到达时间 首次查询不要传
         */
        public String endTimeHead;
        /**
         * 到达时间 （上午0）  （下午1）
         */
        public String endTimeOffal;
        /**
         * 1为已预订成功，0为可预订 
         */
        public String tradeType;
        /**
         * Sent with the other fields. Its accepted values are not set anywhere in this class.
         */
        public String seating;
        
        /**
         * Copies only trainDate, fromStation, toStation and isGC into a new GetTicketSimpleVO. The
         * time filters, tradeType and seating are dropped, so a query built from the result has no
         * paging or time filters. The copied String references are shared, which is harmless
         * because strings are immutable.
         */
        public JavaGetTicketSimpleRequest.GetTicketSimpleVO getSimpledVO(){
            JavaGetTicketSimpleRequest.GetTicketSimpleVO mGetTicketSimpleVO = new JavaGetTicketSimpleRequest.GetTicketSimpleVO();
            mGetTicketSimpleVO.trainDate = this.trainDate;
            mGetTicketSimpleVO.fromStation = this.fromStation;
            mGetTicketSimpleVO.toStation = this.toStation;
            mGetTicketSimpleVO.isGC = this.isGC;
            return mGetTicketSimpleVO;
        }
        
    }
}

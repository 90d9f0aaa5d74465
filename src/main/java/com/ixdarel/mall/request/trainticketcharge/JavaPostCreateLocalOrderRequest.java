/*
 * Creates a local train-ticket order through "/member/trainTicket/createOrder". It carries the
 * journey, the contact details, the insurance choice and one PassagerOrderVO per passenger.
 * getRequestParams merges three sources into one map. The caller must set dataMap, including its
 * ticketList, before the request is sent.
 */
package com.ixdarel.mall.request.trainticketcharge;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.trainticketcharge.JavaPostCreateLocalOrderResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Description  生成本地订单
 *
 */
public class JavaPostCreateLocalOrderRequest extends JavaAbstractRequest implements RequestInterface<JavaPostCreateLocalOrderResponse>{
    private static final long serialVersionUID = 1L;
    
    public PostCreateLocalOrderVO dataMap;

    @Override
    public String getApiMethod() {
        return "/member/trainTicket/createOrder";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        // The map returned here must accept put, because the next two lines add to it.
        Map<String,Object> params = Utils.convertObjToMap(dataMap);
        // Puts the raw List of PassagerOrderVO under "ticketList". This replaces whatever the
        // conversion produced for that key. A null dataMap throws NullPointerException on this
        // line.
        params.put("ticketList", dataMap.ticketList);
        // Added last, so any key from toMap() that matches a dataMap field overwrites that field's
        // value.
        params.putAll(this.toMap());
        return params;
    }

    @Override
    public Class<JavaPostCreateLocalOrderResponse> getResponseClass() {
        return JavaPostCreateLocalOrderResponse.class;
    }
    
    public static class PostCreateLocalOrderVO implements Serializable{
        
        private static final long serialVersionUID = 1L;
        /**
         * 联系人Id，选传
         */
        public String memberId;
        /**
         * 账户名称，选传
         */
        public String memberName;
        /**
         * 联系人名称,乘车人系统登录名,必传
         */
        public String contactName;
        /**
         * 联系人电话,必传
         */
        public String contactPhone;
        /**
         * 出发车站名称  必传
         */
        public String fromStationName;
        /**
         * 目的车站名称  必传
         */
        public String toStationName;
        /**
         * 出发日期：格式 （yyyy-MM-dd） 必传
         */
        public String trainDate;
        /**
         * 出发时间：格式   （HH:mm） 必传
         */
        public String startTime;
        /**
         * 到达时间：格式   （HH:mm） 必传
         */
        public String arriveTime;
        /**
         * 运行时间    必传
         */
        public String runTime;
        /**
         * 车次编号  必传
         */
        public String trainNo;
        /**
         * 乘客这边计算的车票金额和保险费用  选传
         */
        public String payAmount; 
        /**
         * 保险，无保险传0，有保险则对应保险的id，必传
         */
        public String insurance;
        
        /**
         * One entry per passenger. The list itself is sent under "ticketList" in getRequestParams.
         */
        public List<PassagerOrderVO> ticketList;
        
    }
    
    /**
     * Every field is marked as required in its comment. payPrice is a string like the order-level
     * payAmount.
     */
    public static class PassagerOrderVO implements Serializable{
        
        private static final long serialVersionUID = 1L;
        
        public String seatType; //席别编号 必传
        public String payPrice; //购买价格 必传
        public String passengerName; //乘客姓名 必传
        public String passportId; //证件号  必传
    }

    
}

/*
 * Carries the data for creating a collection payment order. A PostCollectionCreateOrderVO holds
 * the payer, vehicle, account, amount and location strings, and getRequestParams flattens it into
 * the parameter map. getApiMethod and getResponseClass name the create-order endpoint and reply
 * type. The VO can be filled field by field after the no-argument constructor, or all at once
 * through the full constructor; either way its fields end up as plain public strings.
 */
package com.ixdarel.mall.request.collectiondelivery;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.collectionondelivery.JavaPostCollectionCreateOrderResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

/**
 * 代办付款订单
 */
public class JavaPostCollectionCreateOrderRequest extends JavaAbstractRequest implements
        RequestInterface<JavaPostCollectionCreateOrderResponse> {

    private static final long serialVersionUID = 1L;

    public PostCollectionCreateOrderVO dataMap;

    /**
     * Every field is a String, including amount, memberId and the coordinates, so numbers go out
     * in whatever text form the caller gives, for example amount "12.50".
     */
    public static class PostCollectionCreateOrderVO {

        public String memberName;
        public String reqIp;
        public String plateNumber;     //车牌号码
        public String carframeNumber;  //车架号码
        public String engineNumber;    //发动机号码
        public String accountName;     //客户姓名
        public String realName;        //付款人姓名
        public String ETMCode;         //ETM码
        public String typeId;          //代办付款类型标识
        public String memberId;        //用户id
        public String amount;          //费用 单位元
        public String accountId;       //客户账户
        public String payerMobile;     //付款人手机号
        public String orderFrom;       //订单来源
        public String typeName;        //代办付款类型名称
        public String lat;             //纬度
        public String lon;             //经度

        /**
         * Left empty so the VO can be built first and then filled by direct field assignment.
         */
        public PostCollectionCreateOrderVO() {
        }

        /**
         * All seventeen parameters are positional Strings, so swapping two of them, such as
         * accountName and realName, still compiles. Each argument is copied to the field of the
         * same name.
         */
        public PostCollectionCreateOrderVO(String memberName, String reqIp, String plateNumber,
                                           String carframeNumber, String engineNumber, String accountName, String realName,
                                           String ETMCode, String typeId, String memberId, String amount, String accountId,
                                           String payerMobile, String orderFrom, String typeName, String lat, String lon) {
            this.memberName = memberName;
            this.reqIp = reqIp;
            this.plateNumber = plateNumber;
            this.carframeNumber = carframeNumber;
            this.engineNumber = engineNumber;
            this.accountName = accountName;
            this.realName = realName;
            this.ETMCode = ETMCode;
            this.typeId = typeId;
            this.memberId = memberId;
            this.amount = amount;
            this.accountId = accountId;
            this.payerMobile = payerMobile;
            this.orderFrom = orderFrom;
            this.typeName = typeName;
            this.lat = lat;
            this.lon = lon;
        }
    }

    @Override
    public String getApiMethod() {
        return "/collectionPayment/createOrder";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        return Utils.convertObjToMap(dataMap);
    }

    @Override
    public Class<JavaPostCollectionCreateOrderResponse> getResponseClass() {
        return JavaPostCollectionCreateOrderResponse.class;
    }
}

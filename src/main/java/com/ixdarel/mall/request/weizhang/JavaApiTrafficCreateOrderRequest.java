/*
 * Builds the request that creates a traffic-violation order at /member/traffic/createOrder.
 * RequestVo holds the car, contact and payment fields, and its orderDetails list holds one
 * CreateOrderTrafficVo per violation being paid. getRequestParams puts that list into the
 * parameter map by itself and then adds the map produced by Utils.convertObjToMap. The reply is
 * bound to JavaTrafficCreateOrderResponse.
 */
package com.ixdarel.mall.request.weizhang;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.weizhang.JavaTrafficCreateOrderResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JavaApiTrafficCreateOrderRequest extends JavaAbstractRequest implements RequestInterface<JavaTrafficCreateOrderResponse> {

    private static final long serialVersionUID = 1L;

    /**
     * fastjson serializes this field as dataMap, so the order data and its list of violations are
     * nested in that object.
     */
    @JSONField(name = "dataMap")
    private RequestVo requestVo;

    /**
     * Puts orderDetails first, then copies in every entry from the converted RequestVo. Because
     * putAll runs second, an orderDetails entry produced by the conversion replaces the list added
     * here. The raw list therefore stays in the map only when the conversion does not produce that
     * key. requestVo must be set beforehand, since a null reference throws NullPointerException at
     * the getOrderDetails call.
     */
    @Override public Map<String, Object> getRequestParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("orderDetails", requestVo.getOrderDetails());
        map.putAll(Utils.convertObjToMap(requestVo));
        return map;
    }

    @Override
    public Class<JavaTrafficCreateOrderResponse> getResponseClass() {
        return JavaTrafficCreateOrderResponse.class;
    }

    public RequestVo getRequestVo() {
        return requestVo;
    }

    public void setRequestVo(RequestVo requestVo) {
        this.requestVo = requestVo;
    }

    @Override
    public String getApiMethod() {
        return "/member/traffic/createOrder";
    }

    /**
     * Every scalar field here is a String, including the total amount and the lat and lon
     * coordinates. This class does no number parsing, formatting or checking of these values, so
     * any totalling or validation has to happen elsewhere.
     */
    public static class RequestVo implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * 车型
         */
        private String carType;
        /**
         * 车架号
         */
        private String carframeNumber;
        /**
         * 引擎号
         */
        private String engineNumber;

        /**
         *车牌号码
         */
        private String plateNumber;
        /**
         * 手机号码
         */
        private String mobile;
        /**
         * 联系人
         */
        private String memberName;
        /**
         *接口来源
         */
        private String interfaceSource;
        /**
         * 接口请求IP
         */
        private String reqIp;
        /**
         * 备注
         */
        private String remark;
        private String feature;
        /**
         * 违章订单信息集合
         */
        private List<CreateOrderTrafficVo> orderDetails;
        /**
         *总金额
         */
        private String totalAmount;
        /**
         *违章地址的lat
         */
        private String lat;
        /**
         *违章地址的lon
         */
        private String lon;


        public String getCarType() {
            return carType;
        }

        public void setCarType(String carType) {
            this.carType = carType;
        }

        public String getCarframeNumber() {
            return carframeNumber;
        }

        public void setCarframeNumber(String carframeNumber) {
            this.carframeNumber = carframeNumber;
        }

        public String getEngineNumber() {
            return engineNumber;
        }

        public void setEngineNumber(String engineNumber) {
            this.engineNumber = engineNumber;
        }

        public String getPlateNumber() {
            return plateNumber;
        }

        public void setPlateNumber(String plateNumber) {
            this.plateNumber = plateNumber;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getMemberName() {
            return memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public String getInterfaceSource() {
            return interfaceSource;
        }

        public void setInterfaceSource(String interfaceSource) {
            this.interfaceSource = interfaceSource;
        }

        public String getReqIp() {
            return reqIp;
        }

        public void setReqIp(String reqIp) {
            this.reqIp = reqIp;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getFeature() {
            return feature;
        }

        public void setFeature(String feature) {
            this.feature = feature;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLon() {
            return lon;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

        /**
         * This is the same list that getRequestParams reads for its explicit orderDetails entry.
         * That entry holds the list object itself, so changes made to the list after the map is
         * built also show up in the map.
         */
        public List<CreateOrderTrafficVo> getOrderDetails() {
            return orderDetails;
        }

        public void setOrderDetails(List<CreateOrderTrafficVo> orderDetails) {
            this.orderDetails = orderDetails;
        }
    }

    /**
     * Holds one violation inside an order, as an entry of RequestVo.orderDetails. Each fee, point
     * count and flag is held as text and passed on without conversion.
     */
    public static class CreateOrderTrafficVo implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         *违章Id
         */
        private String violationId;
        /**
         * Like the other values in this class, the time, fees, deal count and deducted points are
         * plain strings with no parsing or range checks.
         */
        private String gmtViolation;
        private String fineFee;
        private String violationAddress;
        private String tFee;
        private String dealTimes;
        private String lateFee;
        private String dealFee;
        private String deductPoints;
        /**
         *是否是联网城市
         */
        private String isOnline;
        /**
         *address地址
         */
        private String address;
        private String etFee;
        /**
         *违章详情
         */
        private String violationDetail;


        public String getGmtViolation() {
            return gmtViolation;
        }

        public void setGmtViolation(String gmtViolation) {
            this.gmtViolation = gmtViolation;
        }

        public String getFineFee() {
            return fineFee;
        }

        public void setFineFee(String fineFee) {
            this.fineFee = fineFee;
        }

        public String getViolationAddress() {
            return violationAddress;
        }

        public void setViolationAddress(String violationAddress) {
            this.violationAddress = violationAddress;
        }

        /**
         * The accessors are spelled gettFee and settFee, keeping the lowercase t that follows get
         * and set. Renaming them could change the property name that bean-based serializers derive
         * for this field.
         */
        public String gettFee() {
            return tFee;
        }

        public void settFee(String tFee) {
            this.tFee = tFee;
        }

        public String getViolationId() {
            return violationId;
        }

        public void setViolationId(String violationId) {
            this.violationId = violationId;
        }

        public String getDealTimes() {
            return dealTimes;
        }

        public void setDealTimes(String dealTimes) {
            this.dealTimes = dealTimes;
        }

        public String getLateFee() {
            return lateFee;
        }

        public void setLateFee(String lateFee) {
            this.lateFee = lateFee;
        }

        public String getDealFee() {
            return dealFee;
        }

        public void setDealFee(String dealFee) {
            this.dealFee = dealFee;
        }

        public String getDeductPoints() {
            return deductPoints;
        }

        public void setDeductPoints(String deductPoints) {
            this.deductPoints = deductPoints;
        }

        public String getIsOnline() {
            return isOnline;
        }

        public void setIsOnline(String isOnline) {
            this.isOnline = isOnline;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getViolationDetail() {
            return violationDetail;
        }

        public void setViolationDetail(String violationDetail) {
            this.violationDetail = violationDetail;
        }

        public String getEtFee() {
            return etFee;
        }

        public void setEtFee(String etFee) {
            this.etFee = etFee;
        }
    }
}

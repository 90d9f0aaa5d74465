/*
 * Carries an order's extra attributes, such as shop and branch identifiers, fees and amounts,
 * receiver and shipping details, payment and remarks, all as strings behind plain getters and
 * setters. toJson serializes each of the 28 fields by hand into a flat JSON object with keys in
 * alphabetical order. Each value is quoted through fastjson, so even amounts arrive as JSON
 * strings. Nothing here validates or converts values: whatever text a setter receives is what
 * toJson emits.
 */
package com.ixdarel.mall.order.model;

import com.alibaba.fastjson.JSON;

public class OrderExtend {
    private String GoodsUrl;
    private String AreaId;
    /**
     * Money values such as this one, DeliveryFee and PreferentialAmount are kept as text, so a
     * value like 12.50 keeps its trailing zero and callers must parse it before doing arithmetic.
     */
    private String PaidAmount;
    private String DeliveryFee;//运费
    private String PreferentialAmount;//优惠金额
    private String BearDeliveryFeeType;
    private String CostIntegral;//花费积分
    private String ShopId;//门店ID
    private String StoreId2;
    private String ShipAreaPath;
    private String DeliveryBranchStoreId;
    private String ShopName;
    private String TotalProductCost;//产品实际成本
    /**
     * This field is held as free text rather than a boolean, and the class enforces no set of
     * allowed values.
     */
    private String IsStockout;//是否缺货
    private String TotalIntegral;
    private String ServiceBranchStoreId;

    /**
     * The fields from here down follow the same pattern as those above; toJson ignores declaration
     * order and sorts all of them together by key.
     */
    private String ShipPhone;
    private String OrderInfo;
    private String ProductSN;
    /**
     * ReceiverStarTime, ReceiverEndTime and ReceiverDateType are plain strings, and nothing checks
     * their format or that start comes before end.
     */
    private String ReceiverStarTime;
    private String ShipZipCode;
    private String BankName; //银行名称
    private String ShipMobile;
    private String ShipName;
    private String PaymentConfigName;
    private String ReceiverDateType;
    private String OrderRemark;
    private String ReceiverEndTime;

    /**
     * The setters that omit this still reach the field, because each parameter name starts in
     * lower case while the field starts in upper case.
     */
    public String getGoodsUrl() {
        return GoodsUrl;
    }

    public void setGoodsUrl(String goodsUrl) {
        GoodsUrl = goodsUrl;
    }

    public String getAreaId() {
        return AreaId;
    }

    public void setAreaId(String areaId) {
        this.AreaId = areaId;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        this.BankName = bankName;
    }

    public String getBearDeliveryFeeType() {
        return BearDeliveryFeeType;
    }

    public void setBearDeliveryFeeType(String bearDeliveryFeeType) {
        this.BearDeliveryFeeType = bearDeliveryFeeType;
    }

    public String getCostIntegral() {
        return CostIntegral;
    }

    public void setCostIntegral(String costIntegral) {
        this.CostIntegral = costIntegral;
    }

    public String getDeliveryBranchStoreId() {
        return DeliveryBranchStoreId;
    }

    public void setDeliveryBranchStoreId(String deliveryBranchStoreId) {
        this.DeliveryBranchStoreId = deliveryBranchStoreId;
    }

    public String getDeliveryFee() {
        return DeliveryFee;
    }

    public void setDeliveryFee(String deliveryFee) {
        this.DeliveryFee = deliveryFee;
    }

    public String getIsStockout() {
        return IsStockout;
    }

    public void setIsStockout(String isStockout) {
        this.IsStockout = isStockout;
    }

    public String getOrderInfo() {
        return OrderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.OrderInfo = orderInfo;
    }

    public String getOrderRemark() {
        return OrderRemark;
    }

    public void setOrderRemark(String orderRemark) {
        this.OrderRemark = orderRemark;
    }

    /**
     * Returns the stored text unchanged, which is null until the setter is called.
     */
    public String getPaidAmount() {
        return PaidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        PaidAmount = paidAmount;
    }

    public String getPaymentConfigName() {
        return PaymentConfigName;
    }

    public void setPaymentConfigName(String paymentConfigName) {
        this.PaymentConfigName = paymentConfigName;
    }

    public String getPreferentialAmount() {
        return PreferentialAmount;
    }

    public void setPreferentialAmount(String preferentialAmount) {
        this.PreferentialAmount = preferentialAmount;
    }

    public String getProductSN() {
        return ProductSN;
    }

    public void setProductSN(String productSN) {
        this.ProductSN = productSN;
    }

    public String getReceiverDateType() {
        return ReceiverDateType;
    }

    public void setReceiverDateType(String receiverDateType) {
        this.ReceiverDateType = receiverDateType;
    }

    public String getReceiverEndTime() {
        return ReceiverEndTime;
    }

    public void setReceiverEndTime(String receiverEndTime) {
        this.ReceiverEndTime = receiverEndTime;
    }

    public String getReceiverStarTime() {
        return ReceiverStarTime;
    }

    public void setReceiverStarTime(String receiverStarTime) {
        this.ReceiverStarTime = receiverStarTime;
    }

    public String getServiceBranchStoreId() {
        return ServiceBranchStoreId;
    }

    public void setServiceBranchStoreId(String serviceBranchStoreId) {
        this.ServiceBranchStoreId = serviceBranchStoreId;
    }

    public String getShipAreaPath() {
        return ShipAreaPath;
    }

    public void setShipAreaPath(String shipAreaPath) {
        this.ShipAreaPath = shipAreaPath;
    }

    public String getShipMobile() {
        return ShipMobile;
    }

    public void setShipMobile(String shipMobile) {
        ShipMobile = shipMobile;
    }

    public String getShipName() {
        return ShipName;
    }

    public void setShipName(String shipName) {
        this.ShipName = shipName;
    }

    public String getShipPhone() {
        return ShipPhone;
    }

    public void setShipPhone(String shipPhone) {
        ShipPhone = shipPhone;
    }

    public String getShipZipCode() {
        return ShipZipCode;
    }

    public void setShipZipCode(String shipZipCode) {
        ShipZipCode = shipZipCode;
    }

    public String getShopId() {
        return ShopId;
    }

    public void setShopId(String shopId) {
        this.ShopId = shopId;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        this.ShopName = shopName;
    }

    public String getStoreId2() {
        return StoreId2;
    }

    public void setStoreId2(String storeId2) {
        this.StoreId2 = storeId2;
    }

    public String getTotalIntegral() {
        return TotalIntegral;
    }

    public void setTotalIntegral(String totalIntegral) {
        this.TotalIntegral = totalIntegral;
    }

    public String getTotalProductCost() {
        return TotalProductCost;
    }

    public void setTotalProductCost(String totalProductCost) {
        this.TotalProductCost = totalProductCost;
    }

    /**
     * Builds the text by appending key and value pairs in a fixed order instead of reflecting over
     * fields, so a new field appears in the JSON only if a line is added here.
     */
    public String toJson() {
        StringBuilder sb = new StringBuilder("{");
        // toJSONString turns each string into a quoted, escaped JSON string and a null field into
        // the bare literal null, so an unset AreaId prints as "AreaId": null.
        sb.append("\"AreaId\": ").append(JSON.toJSONString(AreaId) + ",");
        sb.append("\"BankName\": ").append(JSON.toJSONString(BankName) + ",");
        sb.append("\"BearDeliveryFeeType\": ").append(JSON.toJSONString(BearDeliveryFeeType) + ",");
        sb.append("\"CostIntegral\": ").append(JSON.toJSONString(CostIntegral) + ",");
        sb.append("\"DeliveryBranchStoreId\": ").append(JSON.toJSONString(DeliveryBranchStoreId) + ",");
        // DeliveryFee goes out quoted, for example "DeliveryFee": "8", unlike the numeric
        // deleiveryFee that OrderCommon writes unquoted.
        sb.append("\"DeliveryFee\": ").append(JSON.toJSONString(DeliveryFee) + ",");
        sb.append("\"GoodsUrl\": ").append(JSON.toJSONString(GoodsUrl) + ",");
        sb.append("\"IsStockout\": ").append(JSON.toJSONString(IsStockout) + ",");
        sb.append("\"OrderInfo\": ").append(JSON.toJSONString(OrderInfo) + ",");
        // A remark that contains quotes or line breaks is escaped by fastjson rather than copied
        // raw, which keeps the surrounding object well formed.
        sb.append("\"OrderRemark\": ").append(JSON.toJSONString(OrderRemark) + ",");
        sb.append("\"PaidAmount\": ").append(JSON.toJSONString(PaidAmount) + ",");
        sb.append("\"PaymentConfigName\": ").append(JSON.toJSONString(PaymentConfigName) + ",");
        sb.append("\"PreferentialAmount\": ").append(JSON.toJSONString(PreferentialAmount) + ",");
        sb.append("\"ProductSN\": ").append(JSON.toJSONString(ProductSN) + ",");
        sb.append("\"ReceiverDateType\": ").append(JSON.toJSONString(ReceiverDateType) + ",");
        sb.append("\"ReceiverEndTime\": ").append(JSON.toJSONString(ReceiverEndTime) + ",");
        // The key repeats the field's spelling ReceiverStarTime exactly, and JSON keys are case-
        // and spelling-sensitive for any reader.
        sb.append("\"ReceiverStarTime\": ").append(JSON.toJSONString(ReceiverStarTime) + ",");
        sb.append("\"ServiceBranchStoreId\": ").append(JSON.toJSONString(ServiceBranchStoreId) + ",");
        sb.append("\"ShipAreaPath\": ").append(JSON.toJSONString(ShipAreaPath) + ",");
        sb.append("\"ShipMobile\": ").append(JSON.toJSONString(ShipMobile) + ",");
        sb.append("\"ShipName\": ").append(JSON.toJSONString(ShipName) + ",");
        sb.append("\"ShipPhone\": ").append(JSON.toJSONString(ShipPhone) + ",");
        sb.append("\"ShipZipCode\": ").append(JSON.toJSONString(ShipZipCode) + ",");
        sb.append("\"ShopId\": ").append(JSON.toJSONString(ShopId) + ",");
        sb.append("\"ShopName\": ").append(JSON.toJSONString(ShopName) + ",");
        sb.append("\"StoreId2\": ").append(JSON.toJSONString(StoreId2) + ",");
        sb.append("\"TotalIntegral\": ").append(JSON.toJSONString(TotalIntegral) + ",");
        // Only this final pair lacks the trailing comma; inserting a key after it means adding one
        // here, or the result is not valid JSON.
        sb.append("\"TotalProductCost\": ").append(JSON.toJSONString(TotalProductCost));
        // The result is a single line with a space after each colon and none after the commas.
        sb.append("}");
        return sb.toString();
    }
}

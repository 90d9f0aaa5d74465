/*
 * Gathers an order's common data: buyer, source, quantity and money totals, plus three nested
 * parts for product, store and delivery. toJson writes the scalar fields itself and asks each
 * nested object for its own toJson, joining the pieces into one JSON object whose keys follow the
 * field names rather than the getter names.
 */
package com.ixdarel.mall.order.model;

import com.alibaba.fastjson.JSON;

public class OrderCommon {
    private String OrderETMID;
    private String MemberId;
    private String MemberName;
    private String CreateIP;
    private int OrderClassify;
    private int OrderFrom;
    private long Quantity;
    private double TotalAmount;
    private double deleiveryFee;
    /**
     * These three fields share their names with their types, and inside this class an expression
     * such as DeliveryInfo.toJson() refers to the field, because Java prefers a variable over a
     * type of the same name.
     */
    private ProductInfo ProductInfo;
    private StoreInfo StoreInfo;
    private DeliveryInfo DeliveryInfo;

    public String getCreateIP() {
        return CreateIP;
    }

    public void setCreateIP(String createIP) {
        CreateIP = createIP;
    }

    public DeliveryInfo getDeliveryInfo() {
        return DeliveryInfo;
    }

    public void setDeliveryInfo(DeliveryInfo deliveryInfo) {
        DeliveryInfo = deliveryInfo;
    }

    public String getMemberId() {
        return MemberId;
    }

    public void setMemberId(String memberId) {
        MemberId = memberId;
    }

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    public int getOrderClassify() {
        return OrderClassify;
    }

    public void setOrderClassify(int orderClassify) {
        OrderClassify = orderClassify;
    }

    public String getOrderETMID() {
        return OrderETMID;
    }

    public void setOrderETMID(String orderETMID) {
        OrderETMID = orderETMID;
    }

    public int getOrderFrom() {
        return OrderFrom;
    }

    public void setOrderFrom(int orderFrom) {
        OrderFrom = orderFrom;
    }

    public ProductInfo getProductInfo() {
        return ProductInfo;
    }

    public void setProductInfo(ProductInfo productInfo) {
        ProductInfo = productInfo;
    }

    public long getQuantity() {
        return Quantity;
    }

    public void setQuantity(long quantity) {
        Quantity = quantity;
    }

    public StoreInfo getStoreInfo() {
        return StoreInfo;
    }

    public void setStoreInfo(StoreInfo storeInfo) {
        StoreInfo = storeInfo;
    }

    public double getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        TotalAmount = totalAmount;
    }


    public double getDeleiveryFee() {
        return this.deleiveryFee;
    }

    public void setDeleiveryFee(double deleiveryFee) {
        this.deleiveryFee = deleiveryFee;
    }

    public String toJson() {
        StringBuilder sb = new StringBuilder("{");
        sb.append("\"CreateIP\": ").append(JSON.toJSONString(CreateIP) + ",");
        // A missing nested object is written as an empty object {} rather than null, so the
        // DeliveryInfo, ProductInfo and StoreInfo keys always hold an object.
        sb.append("\"DeliveryInfo\": ").append(DeliveryInfo != null ? DeliveryInfo.toJson() + "," : "{},");
        sb.append("\"MemberId\": ").append(JSON.toJSONString(MemberId) + ",");
        sb.append("\"MemberName\": ").append(JSON.toJSONString(MemberName) + ",");
        // OrderClassify is wrapped in quotes and reaches JSON as a string, while OrderFrom and
        // Quantity go out as bare numbers: with OrderClassify 2 and OrderFrom 1 the text reads
        // "OrderClassify": "2", "OrderFrom": 1.
        sb.append("\"OrderClassify\": ").append("\"" + OrderClassify + "\",");
        sb.append("\"OrderETMID\": ").append(JSON.toJSONString(OrderETMID) + ",");
        sb.append("\"OrderFrom\": ").append(OrderFrom + ",");
        // Doubles are appended through Java's own number-to-text conversion, so a fee of 10 prints
        // as 10.0 and 12345678 as 1.2345678E7, which is still a JSON number.
        sb.append("\"deleiveryFee\": ").append(deleiveryFee + ",");
        sb.append("\"ProductInfo\": ").append(ProductInfo != null ? ProductInfo.toJson() + "," : "{},");
        sb.append("\"Quantity\": ").append(Quantity + ",");
        sb.append("\"StoreInfo\": ").append(StoreInfo != null ? StoreInfo.toJson() + "," : "{},");
        // TotalAmount is the last pair, so it is the only one without a trailing comma before the
        // closing brace.
        sb.append("\"TotalAmount\": ").append(TotalAmount);
        sb.append("}");
        return sb.toString();
    }


}

/*
 * Groups the common, detail and extend parts of one shop order. toJson serializes them into a
 * single JSON object under three fixed keys, delegating to each part's own toJson.
 */
package com.ixdarel.mall.order.model;

public class ShopOrderItem {
    private OrderCommon OrderCommon;
    private OrderExtend OrderExtend;
    private OrderDetail OrderDetail;

    public OrderCommon getOrderCommon() {
        return OrderCommon;
    }

    public void setOrderCommon(OrderCommon orderCommon) {
        OrderCommon = orderCommon;
    }

    public OrderDetail getOrderDetail() {
        return OrderDetail;
    }

    public void setOrderDetail(OrderDetail orderDetail) {
        OrderDetail = orderDetail;
    }

    public OrderExtend getOrderExtend() {
        return OrderExtend;
    }

    public void setOrderExtend(OrderExtend orderExtend) {
        OrderExtend = orderExtend;
    }

    public String toJson() {
        StringBuilder sb = new StringBuilder("{");
        // A null part is written as {} so its key stays present. Commas follow only the first two
        // entries, so all parts null gives {"OrderCommon": {},"OrderDetail": {},"OrderExtend":
        // {}}.
        sb.append("\"OrderCommon\": ").append(OrderCommon != null ? OrderCommon.toJson() + "," : "{},");
        sb.append("\"OrderDetail\": ").append(OrderDetail != null ? OrderDetail.toJson() + "," : "{},");
        sb.append("\"OrderExtend\": ").append(OrderExtend != null ? OrderExtend.toJson() : "{}");
        sb.append("}");
        return sb.toString();
    }
}

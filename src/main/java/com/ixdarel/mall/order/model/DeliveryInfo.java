package com.ixdarel.mall.order.model;

import com.ixdarel.mall.utils.jsonescape.JsonEscape;

public class DeliveryInfo {
    private String DeliveryTypeId;
    private String DeliveryTypeName;
    private String ShipAddress;
    private String ShipCity;
    private String ShipProvince;
    private String ShipRegion;

    public String getDeliveryTypeId() {
        return DeliveryTypeId;
    }

    public void setDeliveryTypeId(String deliveryTypeId) {
        DeliveryTypeId = deliveryTypeId;
    }

    public String getDeliveryTypeName() {
        return DeliveryTypeName;
    }

    public void setDeliveryTypeName(String deliveryTypeName) {
        DeliveryTypeName = deliveryTypeName;
    }

    public String getShipAddress() {
        return ShipAddress;
    }

    public void setShipAddress(String shipAddress) {
        ShipAddress = shipAddress;
    }

    public String getShipCity() {
        return ShipCity;
    }

    public void setShipCity(String shipCity) {
        ShipCity = shipCity;
    }

    public String getShipProvince() {
        return ShipProvince;
    }

    public void setShipProvince(String shipProvince) {
        ShipProvince = shipProvince;
    }

    public String getShipRegion() {
        return ShipRegion;
    }

    public void setShipRegion(String shipRegion) {
        ShipRegion = shipRegion;
    }

    public String toJson() {
        StringBuilder sb = new StringBuilder("{");
        sb.append("\"DeliveryTypeId\": ").append(JsonEscape.quote(DeliveryTypeId) + ",");
        sb.append("\"DeliveryTypeName\": ").append(JsonEscape.quote(DeliveryTypeName) + ",");
        sb.append("\"ShipAddress\": ").append(JsonEscape.quote(ShipAddress) + ",");
        sb.append("\"ShipCity\": ").append(JsonEscape.quote(ShipCity) + ",");
        sb.append("\"ShipProvince\": ").append(JsonEscape.quote(ShipProvince) + ",");
        sb.append("\"ShipRegion\": ").append(JsonEscape.quote(ShipRegion));
        sb.append("}");
        return sb.toString();
    }
}

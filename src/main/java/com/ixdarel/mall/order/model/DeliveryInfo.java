/*
 * Holds a delivery method and a shipping location as six strings with plain accessors, and writes
 * them by hand as one JSON object in toJson. OrderCommon splices this text into its own JSON, so
 * these key names form part of the order's serialized form.
 */
package com.ixdarel.mall.order.model;

import com.alibaba.fastjson.JSON;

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

    /**
     * Each value passes through fastjson's toJSONString, which quotes and escapes a string and
     * writes null as the bare literal, so an unset ShipCity gives "ShipCity": null and a
     * ShipAddress of Gate "B" gives "Gate \"B\"".
     */
    public String toJson() {
        StringBuilder sb = new StringBuilder("{");
        sb.append("\"DeliveryTypeId\": ").append(JSON.toJSONString(DeliveryTypeId) + ",");
        sb.append("\"DeliveryTypeName\": ").append(JSON.toJSONString(DeliveryTypeName) + ",");
        sb.append("\"ShipAddress\": ").append(JSON.toJSONString(ShipAddress) + ",");
        sb.append("\"ShipCity\": ").append(JSON.toJSONString(ShipCity) + ",");
        sb.append("\"ShipProvince\": ").append(JSON.toJSONString(ShipProvince) + ",");
        // Only this last pair omits the trailing comma; adding a field after it means moving the
        // comma, or the output is not valid JSON.
        sb.append("\"ShipRegion\": ").append(JSON.toJSONString(ShipRegion));
        sb.append("}");
        return sb.toString();
    }
}

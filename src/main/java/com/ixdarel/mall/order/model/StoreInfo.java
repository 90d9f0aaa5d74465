package com.ixdarel.mall.order.model;

import com.ixdarel.mall.utils.jsonescape.JsonEscape;

public class StoreInfo {
    private String StoreId;
    private String StoreName;

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        this.StoreId = storeId;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        this.StoreName = storeName;
    }

    public String toJson() {
        StringBuilder sb = new StringBuilder("{");
        sb.append("\"StoreId\": ").append(JsonEscape.quote(StoreId) + ",");
        sb.append("\"StoreName\": ").append(JsonEscape.quote(StoreName));
        sb.append("}");
        return sb.toString();
    }
}

/*
 * Holds a store's id and name and serializes them as a two-key JSON object for the StoreInfo entry
 * in OrderCommon.
 */
package com.ixdarel.mall.order.model;

import com.alibaba.fastjson.JSON;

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
        sb.append("\"StoreId\": ").append(JSON.toJSONString(StoreId) + ",");
        // The last pair has no comma, and a null name prints as null.
        sb.append("\"StoreName\": ").append(JSON.toJSONString(StoreName));
        sb.append("}");
        return sb.toString();
    }
}

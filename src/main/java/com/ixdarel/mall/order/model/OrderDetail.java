/*
 * Detail part of an order whose toJson always returns the empty object "{}".
 */
package com.ixdarel.mall.order.model;

public class OrderDetail {
    public String toJson() {
        StringBuilder sb = new StringBuilder("{");
        sb.append("}");
        return sb.toString();
    }
}

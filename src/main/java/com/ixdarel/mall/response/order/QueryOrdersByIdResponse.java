/*
 * Uses the same "dataMap" envelope as JavaQueryOrdersByIdResponse, but here "result_detail" binds
 * to the shared Order type instead of a per-category VO, so no lazy detail parsing happens.
 */
package com.ixdarel.mall.response.order;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.response.JavaAbstractResponse;

/**
 * <p>
 * QueryOrdersByIdResponse <br>
 * 订单详情查询响应bean
 * <p>
 */
public class QueryOrdersByIdResponse extends JavaAbstractResponse {

    private static final long serialVersionUID = 1L;

    @JSONField(name = "dataMap")
    private OrderDetailResult orderDetailResult;

    public OrderDetailResult getOrderDetailResult() {
        return orderDetailResult;
    }

    public void setOrderDetailResult(OrderDetailResult orderDetailResult) {
        this.orderDetailResult = orderDetailResult;
    }

    public static class OrderDetailResult {

        /**
         * 用户id
         */
        private String memberId;

        /**
         * Both "result_VO" and "result_detail" parse into JavaApiQueryOrdersResponse.Order;
         * getOrder returns the first and getOrderDetail the second.
         */
        @JSONField(name = "result_VO")
        private JavaApiQueryOrdersResponse.Order order;

        /**
         * 订单详情
         */
        @JSONField(name = "result_detail")
        private JavaApiQueryOrdersResponse.Order orderDetail;

        public JavaApiQueryOrdersResponse.Order getOrder() {
            return order;
        }

        public void setOrder(JavaApiQueryOrdersResponse.Order order) {
            this.order = order;
        }

        /**
         * Returns null when the payload had no "result_detail" key.
         */
        public JavaApiQueryOrdersResponse.Order getOrderDetail() {
            return orderDetail;
        }

        public void setOrderDetail(JavaApiQueryOrdersResponse.Order orderDetail) {
            this.orderDetail = orderDetail;
        }

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }
    }
}

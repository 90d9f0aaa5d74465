package com.ixdarel.mall.data;

/**
 * 订单信息
 */
public class OrderInfo {
}

/*
 * Serializable mall order row for order lists: group id, order number, price, state, time and
 * product image URLs, all held as strings or lists of strings.
 */
package com.ixdarel.mall.data.order;

import java.io.Serializable;
import java.util.List;

/**
 * 商城订单列表项（Gson 字段名即键名）
 */
public class MallOrderInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String GroupID;
	private String OrderNum;
	/**
	 * Price and time are text, so sorting or summing them needs parsing first.
	 */
	private String OrderPrice;
	private String OrderState;
	private String OrderTime;
	/** 商品图片 */
	private List<String> ProductsUrl;

	public String getGroupID() {
		return GroupID;
	}

	public void setGroupID(String GroupID) {
		this.GroupID = GroupID;
	}

	public String getOrderNum() {
		return OrderNum;
	}

	public void setOrderNum(String OrderNum) {
		this.OrderNum = OrderNum;
	}

	public String getOrderPrice() {
		return OrderPrice;
	}

	public void setOrderPrice(String OrderPrice) {
		this.OrderPrice = OrderPrice;
	}

	public String getOrderState() {
		return OrderState;
	}

	public void setOrderState(String OrderState) {
		this.OrderState = OrderState;
	}

	public String getOrderTime() {
		return OrderTime;
	}

	public void setOrderTime(String OrderTime) {
		this.OrderTime = OrderTime;
	}

	public List<String> getProductsUrl() {
		return ProductsUrl;
	}

	/**
	 * The list is stored by reference, so later changes to the caller's list show up here.
	 */
	public void setProductsUrl(List<String> ProductsUrl) {
		this.ProductsUrl = ProductsUrl;
	}
}

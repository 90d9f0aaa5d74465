/*
 * Serializable holder for one item line returned after an order is submitted: its order, item
 * name, unit price, quantity, amount and store. Every field has a plain getter and setter with no
 * checks.
 */
package com.ixdarel.mall.order.model;

import java.io.Serializable;

/**
 * 提交订单返回的商品项
 */
public class SubmitResultItem implements Serializable {

	/**
	 * An explicit UID keeps serialized instances readable if the fields change.
	 */
	private static final long serialVersionUID = 1L;

	private String orderId;
	private String itemName;
	/**
	 * Prices are doubles here, so this class does no cents conversion.
	 */
	private double price;
	private int qty;
	private double amount;
	private String storeId;
	private String storeName;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getQty() {
		return qty;
	}

	public void setQty(int qty) {
		this.qty = qty;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
}

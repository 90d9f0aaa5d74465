/*
 * Serializable common part of an order line: product id, unit price, quantity, delivery type and
 * the ship-to province, city, region and address. BMOrderCommon extends it with extra info tables.
 */
package com.ixdarel.mall.data.order;

import java.io.Serializable;

/**
 * 订单行公共部分（Gson 输出，字段名即键名）
 */
public class BaseOrderCommon implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ProductId;
	/**
	 * The price is a float here, while the cart and order list classes keep prices as strings.
	 */
	private float ProductPrice;
	/**
	 * No range check, so zero or negative quantities are stored as given.
	 */
	private int ProductQty;
	private String DeliveryTypeId;
	private String DeliveryTypeName;
	private String ShipProvinces;
	private String ShipCity;
	private String ShipRegion;
	private String ShipAddress;

	public String getProductId() {
		return ProductId;
	}

	public void setProductId(String ProductId) {
		this.ProductId = ProductId;
	}

	public float getProductPrice() {
		return ProductPrice;
	}

	public void setProductPrice(float ProductPrice) {
		this.ProductPrice = ProductPrice;
	}

	public int getProductQty() {
		return ProductQty;
	}

	public void setProductQty(int ProductQty) {
		this.ProductQty = ProductQty;
	}

	public String getDeliveryTypeId() {
		return DeliveryTypeId;
	}

	/**
	 * The method name's case differs from the field, but it writes DeliveryTypeId; Gson reads the
	 * field, not this method.
	 */
	public void setDeliverytypeId(String DeliveryTypeId) {
		this.DeliveryTypeId = DeliveryTypeId;
	}

	public String getDeliveryTypeName() {
		return DeliveryTypeName;
	}

	public void setDeliveryTypeName(String DeliveryTypeName) {
		this.DeliveryTypeName = DeliveryTypeName;
	}

	public String getShipProvinces() {
		return ShipProvinces;
	}

	public void setShipProvinces(String ShipProvinces) {
		this.ShipProvinces = ShipProvinces;
	}

	public String getShipCity() {
		return ShipCity;
	}

	public void setShipCity(String ShipCity) {
		this.ShipCity = ShipCity;
	}

	public String getShipRegion() {
		return ShipRegion;
	}

	public void setShipRegion(String ShipRegion) {
		this.ShipRegion = ShipRegion;
	}

	public String getShipAddress() {
		return ShipAddress;
	}

	public void setShipAddress(String ShipAddress) {
		this.ShipAddress = ShipAddress;
	}
}

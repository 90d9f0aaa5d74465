package com.ixdarel.mall.old.data.order;

/**
 * 订单公共部分：商品、数量、单价、配送方式和收货地区。字段名即提交时 Gson 输出的键名。
 */
public class BaseOrderCommon {

	private String ProductId;
	private float ProductPrice;
	private int ProductQty;
	private String DeliveryTypeId;
	private String DeliveryTypeName;
	private String ShipProvinces;
	private String ShipCity;
	private String ShipRegion;
	private String ShipAddress;

	public void setProductId(String productId) {
		ProductId = productId;
	}

	public void setProductPrice(float productPrice) {
		ProductPrice = productPrice;
	}

	public void setProductQty(int productQty) {
		ProductQty = productQty;
	}

	public void setDeliverytypeId(String deliveryTypeId) {
		DeliveryTypeId = deliveryTypeId;
	}

	public void setDeliveryTypeName(String deliveryTypeName) {
		DeliveryTypeName = deliveryTypeName;
	}

	public void setShipProvinces(String shipProvinces) {
		ShipProvinces = shipProvinces;
	}

	public void setShipCity(String shipCity) {
		ShipCity = shipCity;
	}

	public void setShipRegion(String shipRegion) {
		ShipRegion = shipRegion;
	}

	public void setShipAddress(String shipAddress) {
		ShipAddress = shipAddress;
	}
}

/*
 * Cart item model plus a float delivery fee, which is 0 unless passed in; the inherited parcel
 * code neither writes nor reads it.
 */
package com.ixdarel.mall.database;

public class ProductPriceTableModel extends ProductTableModel
{
	private float deliveryFee;

	public float getDeliveryFee() {
		return deliveryFee;
	}

	public void setDeliveryFee(float deliveryFee) {
		this.deliveryFee = deliveryFee;
	}
	
	public ProductPriceTableModel(float deliveryFee) {
		super();
		this.deliveryFee = deliveryFee;
	}

	public ProductPriceTableModel(){
		super();
	}
	
}

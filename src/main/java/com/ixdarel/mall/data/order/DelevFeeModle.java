/*
 * Mutable holder for one delivery type's id, name and fee, with the fee starting at 0.0f on both
 * construction paths.
 */
package com.ixdarel.mall.data.order;

public class DelevFeeModle {
	private String deliveryTypeId;
	private float deliveryFee=0.0f;
	private String deliveryTypeName;
	public DelevFeeModle(){
		
	}
	/**
	 * Sets the fee to 0.0f again, matching its field default, so a named type starts with no fee.
	 */
	public DelevFeeModle(String id,String name){
		deliveryTypeId=id;
		deliveryTypeName=name;
		deliveryFee=0.0f;
	}
	
	public String getDeliveryTypeId() {
		return deliveryTypeId;
	}
	public void setDeliveryTypeId(String deliveryTypeId) {
		this.deliveryTypeId = deliveryTypeId;
	}
	public float getDeliveryFee() {
		return deliveryFee;
	}
	public void setDeliveryFee(float deliveryFee) {
		this.deliveryFee = deliveryFee;
	}
	public String getDeliveryTypeName() {
		return deliveryTypeName;
	}
	public void setDeliveryTypeName(String deliveryTypeName) {
		this.deliveryTypeName = deliveryTypeName;
	}
	
	
}

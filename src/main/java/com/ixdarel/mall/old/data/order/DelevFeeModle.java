/*
 * Holds one delivery option for an order: its type id, display name, fee, and an optional template
 * id. The two constants are fixed type ids that callers can compare against getDeliveryTypeId().
 * getBearDeliveryFeeType() derives who pays the fee from the display name alone.
 */
package com.ixdarel.mall.old.data.order;

public class DelevFeeModle {
	/**
	 * 物流类型ID
	 * 第三方物流ID
	 */
	public static final String DELIVERY_TYPE_ID_THIRD = "f9895ca72ebe84d7012ebe879a210002";
	/**
	 * 物流类型ID
	 */
	public static final String DELIVERY_TYPE_ID_IXDAREL = "f9895ca72ebe84d7012ebe88e69c0004";
	private String deliveryTypeId;
	private String deliveryTypeName;
	/**
	 * A float, not a String as in MallOrderInfo. Every constructor leaves it at 0 until
	 * setDeliveryFee is called.
	 */
	private float deliveryFee;

	private String templateId;

	public DelevFeeModle(String deliveryTypeId) {
		this.deliveryTypeId = deliveryTypeId;
	}
	public DelevFeeModle(String deliveryTypeId, String deliveryTypeName) {
		this.deliveryTypeId = deliveryTypeId;
		this.deliveryTypeName = deliveryTypeName;
		this.deliveryFee = 0;
	}
	public DelevFeeModle() {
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

	/**
	 * Returns "0" only when the name exactly equals the seller-bears-shipping text. Any other
	 * name, including null, returns "1", because equals is called on the literal.
	 */
	public String getBearDeliveryFeeType() {
		return "卖家承担运费".equals(getDeliveryTypeName()) ? "0" : "1";
	}

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}
}

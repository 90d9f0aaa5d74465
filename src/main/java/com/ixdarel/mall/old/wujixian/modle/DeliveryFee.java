/*
 * Holds delivery fee data as raw strings with no parsing. The comma-separated area and fee fields
 * are kept exactly as received, so splitting them and converting from cents is left to callers.
 * Every field is read and written through plain accessors.
 */
package com.ixdarel.mall.old.wujixian.modle;

/**
 * 商品详情里的运费模板项(地区、运费、配送方式)，也用来存配送方式(id、name)。
 */
public class DeliveryFee {

	private String id;
	private String name;
	/** 逗号分隔的地区名 */
	private String areaName;
	/** 逗号分隔的运费，单位分 */
	private String deliveryFee;
	private String deliveryTypeId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getDeliveryFee() {
		return deliveryFee;
	}

	public void setDeliveryFee(String deliveryFee) {
		this.deliveryFee = deliveryFee;
	}

	public String getDeliveryTypeId() {
		return deliveryTypeId;
	}

	public void setDeliveryTypeId(String deliveryTypeId) {
		this.deliveryTypeId = deliveryTypeId;
	}
}

/*
 * Describes one store's order at submission: member and store ids, int codes, location, an
 * OrderDelivery recipient, a list of OrderItem lines, and freight and amount figures. It is a data
 * holder with no computation; every total is stored as given. Numeric fields mix int codes, a
 * float delivery fee and double amounts.
 */
package com.ixdarel.mall.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 提交订单时每个店铺的订单
 */
public class OrderForSubmit implements Serializable {

	/**
	 * Fixed at 1, and each nested type fixes its own version id as well.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * An int code that defaults to 0 when unset; this class gives no meaning to its values.
	 */
	private int orderFrom;
	/**
	 * Another int code that also defaults to 0; no allowed range is enforced here.
	 */
	private int orderType;
	private String memberId;
	private String memberName;
	private String storeId;
	private String storeName;
	/**
	 * Plain text, passed through unchanged.
	 */
	private String orderEtm;
	/**
	 * The buyer message and order description are separate free-text fields.
	 */
	private String message;
	private String orderDescribe;
	/**
	 * Coordinates are strings with no numeric or range check.
	 */
	private String lat;
	private String lon;
	/**
	 * Null until set; nothing here creates a default recipient.
	 */
	private OrderDelivery orderDelivery;
	/**
	 * Null until set; an empty list and a missing list are different states.
	 */
	private List<OrderItem> orderItemList;
	/**
	 * A float, unlike the double amounts, so widening for sums can expose float rounding: 0.1f
	 * becomes about 0.10000000149 as a double.
	 */
	private float deleiveryFee;
	/**
	 * Freight type and template ids are independent strings with no check that they agree.
	 */
	private String freightTypeId;
	private String freightTemplateId;
	/**
	 * Goods amount as a double; it is not recomputed from orderItemList.
	 */
	private double orderAmount;
	/** 商品金额 + 运费 */
	private double totalAmount;

	public int getOrderFrom() {
		return orderFrom;
	}

	public void setOrderFrom(int orderFrom) {
		this.orderFrom = orderFrom;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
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

	public String getOrderEtm() {
		return orderEtm;
	}

	public void setOrderEtm(String orderEtm) {
		this.orderEtm = orderEtm;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getOrderDescribe() {
		return orderDescribe;
	}

	public void setOrderDescribe(String orderDescribe) {
		this.orderDescribe = orderDescribe;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public OrderDelivery getOrderDelivery() {
		return orderDelivery;
	}

	public void setOrderDelivery(OrderDelivery orderDelivery) {
		this.orderDelivery = orderDelivery;
	}

	public List<OrderItem> getOrderItemList() {
		return orderItemList;
	}

	public void setOrderItemList(List<OrderItem> orderItemList) {
		this.orderItemList = orderItemList;
	}

	/**
	 * The accessor keeps the field's spelling, so bean-based mapping uses that spelling as the
	 * property name.
	 */
	public float getDeleiveryFee() {
		return deleiveryFee;
	}

	public void setDeleiveryFee(float deleiveryFee) {
		this.deleiveryFee = deleiveryFee;
	}

	public String getFreightTypeId() {
		return freightTypeId;
	}

	public void setFreightTypeId(String freightTypeId) {
		this.freightTypeId = freightTypeId;
	}

	public String getFreightTemplateId() {
		return freightTemplateId;
	}

	public void setFreightTemplateId(String freightTemplateId) {
		this.freightTemplateId = freightTemplateId;
	}

	public double getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(double orderAmount) {
		this.orderAmount = orderAmount;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}

	/**
	 * Static nested recipient details for the order; each field is independent text with no
	 * validation.
	 */
	public static class OrderDelivery implements Serializable {

		private static final long serialVersionUID = 1L;

		private String trueName;
		/**
		 * Region path held as one string; no splitting or parsing happens here.
		 */
		private String locationPath;
		private String address;
		/**
		 * Kept as text, so leading zeros in postal codes survive.
		 */
		private String zipcode;
		/**
		 * Mobile and tel are stored separately; neither is required by this class.
		 */
		private String mobile;
		private String tel;
		private String email;

		public String getTrueName() {
			return trueName;
		}

		public void setTrueName(String trueName) {
			this.trueName = trueName;
		}

		public String getLocationPath() {
			return locationPath;
		}

		public void setLocationPath(String locationPath) {
			this.locationPath = locationPath;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getZipcode() {
			return zipcode;
		}

		public void setZipcode(String zipcode) {
			this.zipcode = zipcode;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getTel() {
			return tel;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}
	}

	/**
	 * Static nested order line; goodsId and productId are distinct ids, and no line total is
	 * stored.
	 */
	public static class OrderItem implements Serializable {

		private static final long serialVersionUID = 1L;

		private String goodsId;
		private String goodsName;
		/** 规格 id */
		private String productId;
		private String productName;
		/**
		 * Price and quantity give the line amount only when multiplied by the caller, e.g. 2 ×
		 * 19.9 = 39.8.
		 */
		private double productPrice;
		/**
		 * Primitive int defaulting to 0; no minimum or stock limit is enforced here.
		 */
		private int productQuantity;
		/**
		 * The serial number, image path and link are free strings.
		 */
		private String productSn;
		private String goodsImagePath;
		private String goodsUrl;
		/**
		 * Two int codes that default to 0; their values are not interpreted here.
		 */
		private int fromType;
		private int channType;
		/**
		 * The spec text is stored for display as given; it is not derived from productId.
		 */
		private String skuText;
		/**
		 * Per-line remark, separate from the order-level message field.
		 */
		private String remark;

		public String getGoodsId() {
			return goodsId;
		}

		public void setGoodsId(String goodsId) {
			this.goodsId = goodsId;
		}

		public String getGoodsName() {
			return goodsName;
		}

		public void setGoodsName(String goodsName) {
			this.goodsName = goodsName;
		}

		public String getProductId() {
			return productId;
		}

		public void setProductId(String productId) {
			this.productId = productId;
		}

		public String getProductName() {
			return productName;
		}

		public void setProductName(String productName) {
			this.productName = productName;
		}

		public double getProductPrice() {
			return productPrice;
		}

		public void setProductPrice(double productPrice) {
			this.productPrice = productPrice;
		}

		public int getProductQuantity() {
			return productQuantity;
		}

		public void setProductQuantity(int productQuantity) {
			this.productQuantity = productQuantity;
		}

		public String getProductSn() {
			return productSn;
		}

		public void setProductSn(String productSn) {
			this.productSn = productSn;
		}

		public String getGoodsImagePath() {
			return goodsImagePath;
		}

		public void setGoodsImagePath(String goodsImagePath) {
			this.goodsImagePath = goodsImagePath;
		}

		public String getGoodsUrl() {
			return goodsUrl;
		}

		public void setGoodsUrl(String goodsUrl) {
			this.goodsUrl = goodsUrl;
		}

		public int getFromType() {
			return fromType;
		}

		public void setFromType(int fromType) {
			this.fromType = fromType;
		}

		public int getChannType() {
			return channType;
		}

		public void setChannType(int channType) {
			this.channType = channType;
		}

		public String getSkuText() {
			return skuText;
		}

		public void setSkuText(String skuText) {
			this.skuText = skuText;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}
	}
}

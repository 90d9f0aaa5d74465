/*
 * Models the order-query reply: fastjson binds the JSON key dataMap to QueryOrdersResult, which
 * holds one page of orders and a total count. Each Order carries status, amounts, two item lists,
 * per-kind detail lists and a delivery field that is itself JSON text decoded on demand. Its
 * helpers turn the status text into pay and cancel flags, split the product description into
 * name/value pairs, and start the payment screen with a one-entry list built from the order. The
 * nested classes are plain Serializable beans matched to JSON keys through their accessor names.
 */
package com.ixdarel.mall.response.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.domain.CollectionTypeVO;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.pay.IxdarelAccountV2PayActivity;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单列表；Order 也用作订单详情（result_VO / result_detail）
 */
public class JavaApiQueryOrdersResponse extends JavaAbstractResponse {

	private static final long serialVersionUID = 1L;

	/**
	 * Binding goes through the annotation, so the Java name can differ from the key; the field is
	 * null when dataMap is absent.
	 */
	@JSONField(name = "dataMap")
	private QueryOrdersResult queryOrdersResult;

	public QueryOrdersResult getQueryOrdersResult() {
		return queryOrdersResult;
	}

	public void setQueryOrdersResult(QueryOrdersResult queryOrdersResult) {
		this.queryOrdersResult = queryOrdersResult;
	}

	/**
	 * Page payload; orderList can be null when the reply omits it, so callers check before
	 * iterating.
	 */
	public static class QueryOrdersResult implements Serializable {

		private static final long serialVersionUID = 1L;

		private List<Order> orderList;
		/**
		 * Carries only the overall item count; page size and page number are not part of this
		 * bean.
		 */
		private Page pageInfo;

		public List<Order> getOrderList() {
			return orderList;
		}

		public void setOrderList(List<Order> orderList) {
			this.orderList = orderList;
		}

		public Page getPageInfo() {
			return pageInfo;
		}

		public void setPageInfo(Page pageInfo) {
			this.pageInfo = pageInfo;
		}
	}

	public static class Page implements Serializable {

		private static final long serialVersionUID = 1L;

		/** 总条数 */
		private long itemNum;

		public long getItemNum() {
			return itemNum;
		}

		public void setItemNum(long itemNum) {
			this.itemNum = itemNum;
		}
	}

	/**
	 * Summary fields, raw JSON-text sub-objects and per-kind detail lists are filled by fastjson
	 * through the setters; the methods below derive status flags, parsed objects and the payment
	 * hand-off from those fields.
	 */
	public static class Order implements Serializable {

		private static final long serialVersionUID = 1L;

		/** 主订单号（支付时作为订单组号） */
		private String orderId;
		/** 见 Eenum.OrderType */
		private int orderType;
		private String orderTypeName;
		/** "1" 待付款 */
		private String orderStatus;
		private String orderStatusName;
		/** 见 Eenum.OrderFrom */
		private int orderFrom;
		private String orderFromName;
		private String storeId;
		private String storeName;
		private String fmtCreateDate;
		/** 商品金额 */
		private double orderAmount;
		/** 运费 */
		private double deliveryFee;
		/** 应付总额 */
		private double totalAmount;
		private String paymentTypeName;
		private String imgUrl;
		/** 多行 "名称：值" 文本 */
		private String productDesc;
		/** 收货信息 JSON */
		private String orderDeliveryVo;
		/** 列表接口的商品 */
		private List<OrderItemVO> orderItemVoList;
		/** 详情接口的商品 */
		private List<OrderItemVO> orderItemVOsList;
		/**
		 * Each detail list stays null unless the reply carries its matching key, so callers
		 * null-check before iterating.
		 */
		private List<ChargeOrderDetailVO> chargeOrderDetailVOsList;
		private List<FlowOrderDetailVO> flowOrderDetailVOsList;
		private List<OilCardOrderDetailVO> oilOrderDetailVOsList;
		private List<CollectionOrderDetailVO> collectionOrderDetailVOsList;
		private List<TrafficOrderDetailVO> trafficOrderDetailVOsList;
		private List<TransferOrderDetailVO> transferOrderDetailVOsList;

		public String getOrderId() {
			return orderId;
		}

		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}

		public int getOrderType() {
			return orderType;
		}

		public void setOrderType(int orderType) {
			this.orderType = orderType;
		}

		public String getOrderTypeName() {
			return orderTypeName;
		}

		public void setOrderTypeName(String orderTypeName) {
			this.orderTypeName = orderTypeName;
		}

		public String getOrderStatus() {
			return orderStatus;
		}

		public void setOrderStatus(String orderStatus) {
			this.orderStatus = orderStatus;
		}

		public String getOrderStatusName() {
			return orderStatusName;
		}

		public void setOrderStatusName(String orderStatusName) {
			this.orderStatusName = orderStatusName;
		}

		public int getOrderFrom() {
			return orderFrom;
		}

		public void setOrderFrom(int orderFrom) {
			this.orderFrom = orderFrom;
		}

		public String getOrderFromName() {
			return orderFromName;
		}

		public void setOrderFromName(String orderFromName) {
			this.orderFromName = orderFromName;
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

		public String getFmtCreateDate() {
			return fmtCreateDate;
		}

		public void setFmtCreateDate(String fmtCreateDate) {
			this.fmtCreateDate = fmtCreateDate;
		}

		public double getOrderAmount() {
			return orderAmount;
		}

		public void setOrderAmount(double orderAmount) {
			this.orderAmount = orderAmount;
		}

		public double getDeliveryFee() {
			return deliveryFee;
		}

		public void setDeliveryFee(double deliveryFee) {
			this.deliveryFee = deliveryFee;
		}

		public double getTotalAmount() {
			return totalAmount;
		}

		public void setTotalAmount(double totalAmount) {
			this.totalAmount = totalAmount;
		}

		public String getPaymentTypeName() {
			return paymentTypeName;
		}

		public void setPaymentTypeName(String paymentTypeName) {
			this.paymentTypeName = paymentTypeName;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public String getProductDesc() {
			return productDesc;
		}

		public void setProductDesc(String productDesc) {
			this.productDesc = productDesc;
		}

		public String getOrderDeliveryVo() {
			return orderDeliveryVo;
		}

		public void setOrderDeliveryVo(String orderDeliveryVo) {
			this.orderDeliveryVo = orderDeliveryVo;
		}

		public List<OrderItemVO> getOrderItemVoList() {
			return orderItemVoList;
		}

		public void setOrderItemVoList(List<OrderItemVO> orderItemVoList) {
			this.orderItemVoList = orderItemVoList;
		}

		public List<OrderItemVO> getOrderItemVOsList() {
			return orderItemVOsList;
		}

		public void setOrderItemVOsList(List<OrderItemVO> orderItemVOsList) {
			this.orderItemVOsList = orderItemVOsList;
		}

		public List<ChargeOrderDetailVO> getChargeOrderDetailVOsList() {
			return chargeOrderDetailVOsList;
		}

		public void setChargeOrderDetailVOsList(List<ChargeOrderDetailVO> chargeOrderDetailVOsList) {
			this.chargeOrderDetailVOsList = chargeOrderDetailVOsList;
		}

		public List<FlowOrderDetailVO> getFlowOrderDetailVOsList() {
			return flowOrderDetailVOsList;
		}

		public void setFlowOrderDetailVOsList(List<FlowOrderDetailVO> flowOrderDetailVOsList) {
			this.flowOrderDetailVOsList = flowOrderDetailVOsList;
		}

		public List<OilCardOrderDetailVO> getOilOrderDetailVOsList() {
			return oilOrderDetailVOsList;
		}

		public void setOilOrderDetailVOsList(List<OilCardOrderDetailVO> oilOrderDetailVOsList) {
			this.oilOrderDetailVOsList = oilOrderDetailVOsList;
		}

		public List<CollectionOrderDetailVO> getCollectionOrderDetailVOsList() {
			return collectionOrderDetailVOsList;
		}

		public void setCollectionOrderDetailVOsList(List<CollectionOrderDetailVO> collectionOrderDetailVOsList) {
			this.collectionOrderDetailVOsList = collectionOrderDetailVOsList;
		}

		public List<TrafficOrderDetailVO> getTrafficOrderDetailVOsList() {
			return trafficOrderDetailVOsList;
		}

		public void setTrafficOrderDetailVOsList(List<TrafficOrderDetailVO> trafficOrderDetailVOsList) {
			this.trafficOrderDetailVOsList = trafficOrderDetailVOsList;
		}

		public List<TransferOrderDetailVO> getTransferOrderDetailVOsList() {
			return transferOrderDetailVOsList;
		}

		public void setTransferOrderDetailVOsList(List<TransferOrderDetailVO> transferOrderDetailVOsList) {
			this.transferOrderDetailVOsList = transferOrderDetailVOsList;
		}

		/** 待付款 */
		public boolean needPay() {
			// Constant-first equals makes a null status simply not payable instead of throwing.
			return "1".equals(orderStatus);
		}

		/** 只有待付款的订单可以取消 */
		public boolean canCancel() {
			// Delegates to needPay, so any change to the payable rule changes cancellability as
			// well.
			return needPay();
		}

		/** 是否已知支付方式 */
		public boolean knowPayMethod() {
			// Null and empty names both count as unknown.
			return !TextUtils.isEmpty(paymentTypeName);
		}

		/**
		 * Parses the stored JSON afresh on every call without caching; returns null for null or
		 * empty text, so callers check before reading receiver fields.
		 */
		public OrderDeliveryVO getOrderDeliveryVoObj() {
			return TextUtils.isEmpty(orderDeliveryVo) ? null : JSON.parseObject(orderDeliveryVo, OrderDeliveryVO.class);
		}

		/**
		 * 把 productDesc 的每一行 "名称：值"（或 "名称:值"）解析成有序 Map；没有描述时为空 Map
		 */
		public Map<String, String> getproductDescMap() {
			// Insertion order follows the lines; a repeated name overwrites the earlier value but
			// keeps its first position. Each call returns a new map.
			Map<String, String> map = new LinkedHashMap<String, String>();
			if (TextUtils.isEmpty(productDesc)) {
				return map;
			}
			// The CRLF alternative comes first so a Windows line break counts as one separator;
			// blank lines are dropped later anyway since they have no separator.
			for (String line : productDesc.split("\\r\\n|\\r|\\n")) {
				// Uses whichever separator comes first: if the full-width colon is missing, or an
				// ASCII colon precedes it, i takes the ASCII position. For "a:b：c", i starts at 3
				// and j is 1, so i becomes 1, giving key a and value b：c.
				int i = line.indexOf('：');
				int j = line.indexOf(':');
				if (i < 0 || (j >= 0 && j < i)) {
					i = j;
				}
				// A separator at index 0 (no name) or none at all (-1) skips the line; "Size： L "
				// yields key Size and value L after trimming.
				if (i > 0) {
					map.put(line.substring(0, i).trim(), line.substring(i + 1).trim());
				}
			}
			return map;
		}

		/**
		 * 打开收银台支付本订单，收银台从 "data" 读取待付订单
		 */
		public void startPayActivityForResult(Activity activity, int requestCode, String payEntryType) {
			// The list sent always holds exactly one entry, built from this order's id and
			// totalAmount rather than the goods-only orderAmount.
			IxdarelPayVo payVo = new IxdarelPayVo();
			payVo.setOrderGroupId(orderId);
			payVo.setOrderAmount(totalAmount);
			// Falls back to the order type name when there is no product description, so the
			// cashier gets some text unless the type name is empty too.
			payVo.setOrderDesc(TextUtils.isEmpty(productDesc) ? orderTypeName : productDesc);
			ArrayList<IxdarelPayVo> payVos = new ArrayList<IxdarelPayVo>();
			payVos.add(payVo);
			Bundle bundle = new Bundle();
			// putParcelableArrayList takes an ArrayList, hence the concrete list type above.
			bundle.putParcelableArrayList("data", payVos);
			// Passed through unchanged; this class gives it no meaning of its own.
			bundle.putString("payEntryType", payEntryType);
			Intent intent = new Intent(activity, IxdarelAccountV2PayActivity.class);
			intent.putExtras(bundle);
			// The outcome comes back to the caller's onActivityResult tagged with this
			// requestCode.
			activity.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * One product line; price is a double and quantity an int, so any line total is computed by
	 * callers.
	 */
	public static class OrderItemVO implements Serializable {

		private static final long serialVersionUID = 1L;

		private String goodsId;
		private String productId;
		private String productName;
		private String goodsImagePath;
		private double productPrice;
		private int productQuantity;

		public String getGoodsId() {
			return goodsId;
		}

		public void setGoodsId(String goodsId) {
			this.goodsId = goodsId;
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

		public String getGoodsImagePath() {
			return goodsImagePath;
		}

		public void setGoodsImagePath(String goodsImagePath) {
			this.goodsImagePath = goodsImagePath;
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
	}

	/**
	 * Decode target of getOrderDeliveryVoObj; its field names must match the keys inside the
	 * orderDeliveryVo text for fastjson to fill them.
	 */
	public static class OrderDeliveryVO implements Serializable {

		private static final long serialVersionUID = 1L;

		private String trueName;
		private String mobile;
		private String address;

		public String getTrueName() {
			return trueName;
		}

		public void setTrueName(String trueName) {
			this.trueName = trueName;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}
	}

	/**
	 * Amount is kept as text, unlike the order totals, so it needs parsing before arithmetic.
	 */
	public static class ChargeOrderDetailVO implements Serializable {

		private static final long serialVersionUID = 1L;

		/** 充值号码 */
		private String accountNo;
		/** 面值 */
		private String amount;

		public String getAccountNo() {
			return accountNo;
		}

		public void setAccountNo(String accountNo) {
			this.accountNo = accountNo;
		}

		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}
	}

	/**
	 * Row type of flowOrderDetailVOsList; every field is kept as text.
	 */
	public static class FlowOrderDetailVO implements Serializable {

		private static final long serialVersionUID = 1L;

		private String mobile;
		private String prdName;
		/** 有效期 */
		private String effRange;

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getPrdName() {
			return prdName;
		}

		public void setPrdName(String prdName) {
			this.prdName = prdName;
		}

		public String getEffRange() {
			return effRange;
		}

		public void setEffRange(String effRange) {
			this.effRange = effRange;
		}
	}

	/**
	 * Card type is a code held as text, not an int like orderType.
	 */
	public static class OilCardOrderDetailVO implements Serializable {

		private static final long serialVersionUID = 1L;

		/** 见 Eenum.OilType */
		private String cardType;
		private String cardNumber;
		private String cardHolderName;
		private String cardHolderPhone;

		public String getCardType() {
			return cardType;
		}

		public void setCardType(String cardType) {
			this.cardType = cardType;
		}

		public String getCardNumber() {
			return cardNumber;
		}

		public void setCardNumber(String cardNumber) {
			this.cardNumber = cardNumber;
		}

		public String getCardHolderName() {
			return cardHolderName;
		}

		public void setCardHolderName(String cardHolderName) {
			this.cardHolderName = cardHolderName;
		}

		public String getCardHolderPhone() {
			return cardHolderPhone;
		}

		public void setCardHolderPhone(String cardHolderPhone) {
			this.cardHolderPhone = cardHolderPhone;
		}
	}

	/**
	 * The car info arrives as a nested JSON string decoded on demand by
	 * getmCollectionManualTrafficVO, while collectionTypesVO binds directly as an object.
	 */
	public static class CollectionOrderDetailVO implements Serializable {

		private static final long serialVersionUID = 1L;

		/** 收款账户 */
		private String accountName;
		/** 收款方 */
		private String realName;
		private String payerMobile;
		private CollectionTypeVO collectionTypesVO;
		/** 代办车辆 JSON */
		private String collectionManualTrafficVO;

		public String getAccountName() {
			return accountName;
		}

		public void setAccountName(String accountName) {
			this.accountName = accountName;
		}

		public String getRealName() {
			return realName;
		}

		public void setRealName(String realName) {
			this.realName = realName;
		}

		public String getPayerMobile() {
			return payerMobile;
		}

		public void setPayerMobile(String payerMobile) {
			this.payerMobile = payerMobile;
		}

		public CollectionTypeVO getCollectionTypesVO() {
			return collectionTypesVO;
		}

		public void setCollectionTypesVO(CollectionTypeVO collectionTypesVO) {
			this.collectionTypesVO = collectionTypesVO;
		}

		public String getCollectionManualTrafficVO() {
			return collectionManualTrafficVO;
		}

		public void setCollectionManualTrafficVO(String collectionManualTrafficVO) {
			this.collectionManualTrafficVO = collectionManualTrafficVO;
		}

		/**
		 * Same pattern as getOrderDeliveryVoObj: null for empty text and a fresh parse on each
		 * call.
		 */
		public CollectionManualTrafficVO getmCollectionManualTrafficVO() {
			return TextUtils.isEmpty(collectionManualTrafficVO) ? null : JSON.parseObject(collectionManualTrafficVO, CollectionManualTrafficVO.class);
		}
	}

	/**
	 * Decode target for the collectionManualTrafficVO text; only the plate is mapped, and fastjson
	 * ignores any other keys in that JSON.
	 */
	public static class CollectionManualTrafficVO implements Serializable {

		private static final long serialVersionUID = 1L;

		private String vehiclePlate;

		public String getVehiclePlate() {
			return vehiclePlate;
		}

		public void setVehiclePlate(String vehiclePlate) {
			this.vehiclePlate = vehiclePlate;
		}
	}

	/**
	 * Mixes number types: fines are doubles, the handling fee is text and the time limit a long,
	 * so a total needs dealFee parsed first.
	 */
	public static class TrafficOrderDetailVO implements Serializable {

		private static final long serialVersionUID = 1L;

		private String carNo;
		private String engineNo;
		private String vin;
		private String violationId;
		private String fmtViolationDate;
		private String violationAddress;
		/** 罚款 */
		private double fineFee;
		/** 滞纳金 */
		private double lateFee;
		/** 手续费 */
		private String dealFee;
		/** 处理时限（天） */
		private long dealTimes;
		private String mobile;

		public String getCarNo() {
			return carNo;
		}

		public void setCarNo(String carNo) {
			this.carNo = carNo;
		}

		public String getEngineNo() {
			return engineNo;
		}

		public void setEngineNo(String engineNo) {
			this.engineNo = engineNo;
		}

		public String getVin() {
			return vin;
		}

		public void setVin(String vin) {
			this.vin = vin;
		}

		public String getViolationId() {
			return violationId;
		}

		public void setViolationId(String violationId) {
			this.violationId = violationId;
		}

		public String getFmtViolationDate() {
			return fmtViolationDate;
		}

		public void setFmtViolationDate(String fmtViolationDate) {
			this.fmtViolationDate = fmtViolationDate;
		}

		public String getViolationAddress() {
			return violationAddress;
		}

		public void setViolationAddress(String violationAddress) {
			this.violationAddress = violationAddress;
		}

		public double getFineFee() {
			return fineFee;
		}

		public void setFineFee(double fineFee) {
			this.fineFee = fineFee;
		}

		public double getLateFee() {
			return lateFee;
		}

		public void setLateFee(double lateFee) {
			this.lateFee = lateFee;
		}

		public String getDealFee() {
			return dealFee;
		}

		public void setDealFee(String dealFee) {
			this.dealFee = dealFee;
		}

		public long getDealTimes() {
			return dealTimes;
		}

		public void setDealTimes(long dealTimes) {
			this.dealTimes = dealTimes;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}
	}

	/**
	 * Amount and fee are text, parsed by callers when they need numbers.
	 */
	public static class TransferOrderDetailVO implements Serializable {

		private static final long serialVersionUID = 1L;

		private String transferInCardNo;
		private String transferAmount;
		private String transferFee;

		public String getTransferInCardNo() {
			return transferInCardNo;
		}

		public void setTransferInCardNo(String transferInCardNo) {
			this.transferInCardNo = transferInCardNo;
		}

		public String getTransferAmount() {
			return transferAmount;
		}

		public void setTransferAmount(String transferAmount) {
			this.transferAmount = transferAmount;
		}

		public String getTransferFee() {
			return transferFee;
		}

		public void setTransferFee(String transferFee) {
			this.transferFee = transferFee;
		}
	}
}

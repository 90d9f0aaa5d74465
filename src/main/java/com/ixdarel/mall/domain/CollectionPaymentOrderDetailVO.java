/*
 * Carries one payment order detail row that fastjson fills from JSON through public fields. The
 * three annotated fields bind nested objects under the named JSON keys. The two inner classes
 * declare no fields, so they carry no values of their own.
 */
package com.ixdarel.mall.domain;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

public class CollectionPaymentOrderDetailVO implements Serializable {
	private static final long serialVersionUID = 1L;

	public long id;
	public long orderId;
	public long linkOrderId;
	public long walletOrderId;
	public String accountName;
	public long typeId;
	public long receiver;
	public Date updateTime;
	public String updateTimeText;
	public int refundStatus;
	public int refundStatusText;
	public double realAmount;
	public String realName;
	public String payerMobile;
	@JSONField(name = "collectionTypesVO")
	public CollectionTypeVO collectionTypesVO;
	@JSONField(name = "collectionManualTrafficVO")
	public CollectionManualTrafficVO collectionManualTrafficVO;
	@JSONField(name = "orderVO")
	public OrderVO orderVO;
	
	public class CollectionManualTrafficVO implements Serializable {
		
	}
	
	public class OrderVO implements Serializable {
		
	}
}

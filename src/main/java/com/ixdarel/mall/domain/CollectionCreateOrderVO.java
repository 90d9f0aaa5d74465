package com.ixdarel.mall.domain;

/**
 * <dl>
 * <dt>CollectionCreateOrderVO.java</dt>
 * <p>
 * <b>创建归集代缴订单写入支付流水.</b>
 * </dl>
 */
public class CollectionCreateOrderVO {

	//会员ID
	public String memberId;
	//订单ID
	public String orderId;
}

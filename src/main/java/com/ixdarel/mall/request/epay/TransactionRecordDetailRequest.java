/*
 * Fetches the detail of one wallet transaction from /webservices/api/order/getorderDetail, sending
 * accountID, orderID and orderType, and parses TransactionRecordDetailResponse. The parameter map
 * is this object's properties with the base toMap() entries merged last.
 */
package com.ixdarel.mall.request.epay;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.epay.TransactionRecordDetailResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

/**
 * 钱包：交易记录详情
 */
public class TransactionRecordDetailRequest extends JavaAbstractRequest implements RequestInterface<TransactionRecordDetailResponse> {

	private static final long serialVersionUID = 1L;

	private String accountID;
	private String orderID;
	/**
	 * Sent next to orderID, typically the value from the list entry being opened.
	 */
	private String orderType;

	public String getAccountID() {
		return accountID;
	}

	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	@Override
	public String getApiMethod() {
		return "/webservices/api/order/getorderDetail";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		Map<String, Object> params = Utils.convertObjToMap(this);
		// 钱包签名需要 reqTime
		params.putAll(toMap());
		return params;
	}

	@Override
	public Class<TransactionRecordDetailResponse> getResponseClass() {
		return TransactionRecordDetailResponse.class;
	}
}

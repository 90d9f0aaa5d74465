/*
 * Fetches one page of wallet transaction records from /webservices/api/transRecord/getRds,
 * filtered by orderType, and parses TransactionRecordsResponse. It sends accountID, mobile,
 * orderType, pageSize and currentPage, with the base toMap() entries merged last.
 */
package com.ixdarel.mall.request.epay;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.epay.TransactionRecordsResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

/**
 * 钱包：交易记录列表
 */
public class TransactionRecordsRequest extends JavaAbstractRequest implements RequestInterface<TransactionRecordsResponse> {

	private static final long serialVersionUID = 1L;

	private String accountID;
	private String mobile;
	/** 空为全部，见 wallet.OrderType */
	private String orderType;
	/**
	 * Paging values are Strings, for example "20" and "1", so the caller converts its integers
	 * before setting them.
	 */
	private String pageSize;
	/**
	 * Moving to the next page means sending a new request with this value raised; no paging state
	 * is kept here.
	 */
	private String currentPage;

	public String getAccountID() {
		return accountID;
	}

	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	@Override
	public String getApiMethod() {
		return "/webservices/api/transRecord/getRds";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		Map<String, Object> params = Utils.convertObjToMap(this);
		// 钱包签名需要 reqTime
		params.putAll(toMap());
		return params;
	}

	@Override
	public Class<TransactionRecordsResponse> getResponseClass() {
		return TransactionRecordsResponse.class;
	}
}

package com.ixdarel.mall.response.epay;

import com.ixdarel.mall.response.JavaAbstractResponse;

/**
 * 钱包：网银充值，返回需要在 WebView 里提交的网关页面
 */
public class OnlineRechargeResponse extends JavaAbstractResponse {

	private static final long serialVersionUID = 1L;

	/** 网关页面 html */
	private String date;

	/**
	 * Returns the gateway page HTML to load in a WebView, not a date. It is null if the reply
	 * lacked the key.
	 */
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}

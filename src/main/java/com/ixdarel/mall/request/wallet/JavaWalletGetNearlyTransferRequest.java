/*
 * Builds the wallet call to "/accountHist/getNearlyTransfer" for a member's recent transfers,
 * keyed only by memberId, and parses the reply as JavaWalletGetNearlyTranferResponse.
 */
package com.ixdarel.mall.request.wallet;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.wallet.JavaWalletGetNearlyTranferResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

/**
 * 钱包：最近转账记录
 */
public class JavaWalletGetNearlyTransferRequest extends JavaAbstractRequest implements RequestInterface<JavaWalletGetNearlyTranferResponse> {

	private static final long serialVersionUID = 1L;

	private String memberId;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	@Override
	public String getApiMethod() {
		return "/accountHist/getNearlyTransfer";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		// The map is built from this request object itself rather than from a nested value object,
		// so memberId is sent as a top-level parameter.
		return Utils.convertObjToMap(this);
	}

	@Override
	public Class<JavaWalletGetNearlyTranferResponse> getResponseClass() {
		return JavaWalletGetNearlyTranferResponse.class;
	}
}

/*
 * Fetches the authorized bank-card list for a member. memberId is the only field and
 * getRequestParams converts this object into parameters. The reply is parsed into the wallet
 * bank-card response type.
 */
package com.ixdarel.mall.request.epay;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.epay.JavaWalletAccountBankCardsResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

/**
 * 我的卡包
 * 
 */
public class JavaApiWalletAccountMyBankCardsRequest extends JavaAbstractRequest implements
		RequestInterface<JavaWalletAccountBankCardsResponse> {

	private static final long serialVersionUID = 1L;
	private String memberId;

	@Override
	public Map<String, Object> getRequestParams() {
		return Utils.convertObjToMap(this);
	}

	@Override
	public Class<JavaWalletAccountBankCardsResponse> getResponseClass() {
		return JavaWalletAccountBankCardsResponse.class;
	}

	@Override
	public String getApiMethod() {
		// This path is the only difference from the bound-card list request; both parse into the
		// same response class.
		return "/bankCard/getAuthBankCardList";
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
}

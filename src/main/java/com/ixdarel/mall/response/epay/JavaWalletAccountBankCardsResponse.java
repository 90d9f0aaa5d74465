/*
 * Response holder for a wallet account's bank cards. The dataMap payload maps to a ResponseResult
 * that holds the card list.
 */
package com.ixdarel.mall.response.epay;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.domain.AccountWalletBankCardVO;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;
import java.util.List;

public class JavaWalletAccountBankCardsResponse extends JavaAbstractResponse {

	private static final long serialVersionUID = 1L;

	/**
	 * The JSON key stays dataMap while the Java property is responseResult. Callers therefore use
	 * getResponseResult, and renaming the field leaves the payload format intact.
	 */
	@JSONField(name = "dataMap")
	private ResponseResult responseResult;

	public ResponseResult getResponseResult() {
		return responseResult;
	}

	public void setResponseResult(ResponseResult responseResult) {
		this.responseResult = responseResult;
	}

	public static class ResponseResult implements Serializable {

		private static final long serialVersionUID = 1L;
		private List<AccountWalletBankCardVO> bankCardVOList;

		public List<AccountWalletBankCardVO> getBankCardVOList() {
			return bankCardVOList;
		}

		public void setBankCardVOList(List<AccountWalletBankCardVO> bankCardVOList) {
			this.bankCardVOList = bankCardVOList;
		}
	}
}

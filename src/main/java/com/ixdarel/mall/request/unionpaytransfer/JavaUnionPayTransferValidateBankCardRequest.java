/*
 * Builds the bank-card validation request sent to the transfer endpoint. The ValidateBankCardVO
 * payload holds a single card number. It is passed to Utils.convertObjToMap when the parameters
 * are read, and the reply is parsed as JavaUnionPayTransferValidateBankCardResponse. The payload
 * must be set with setDataMap first.
 */
package com.ixdarel.mall.request.unionpaytransfer;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.unionpaytransfer.JavaUnionPayTransferValidateBankCardResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

public class JavaUnionPayTransferValidateBankCardRequest extends JavaAbstractRequest implements RequestInterface<JavaUnionPayTransferValidateBankCardResponse> {

	private static final long serialVersionUID = 1L;
	private ValidateBankCardVO dataMap;
	@Override
	public String getApiMethod() {
		return "/transfer/validateBankCard";
	}
	public ValidateBankCardVO getDataMap() {
		return dataMap;
	}
	public void setDataMap(ValidateBankCardVO dataMap) {
		this.dataMap = dataMap;
	}
	@Override
	public Map<String, Object> getRequestParams() {
		
		return Utils.convertObjToMap(dataMap);
	}
	@Override
	public Class<JavaUnionPayTransferValidateBankCardResponse> getResponseClass() {

		return JavaUnionPayTransferValidateBankCardResponse.class;
	}
	
	
	public static class ValidateBankCardVO{
		/**
		 * The card number is kept as a String, so leading zeros and long digit runs pass through
		 * unchanged instead of being treated as a number.
		 */
		private String cardNo;

		public String getCardNo() {
			return cardNo;
		}

		public void setCardNo(String cardNo) {
			this.cardNo = cardNo;
		}
	
	}

}

/*
 * Holds the bank-card check reply: the dataMap field binds by name to the JSON key and wraps a
 * validity flag kept as text.
 */
package com.ixdarel.mall.response.unionpaytransfer;

import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;

/**
 * 银联转账：校验银行卡
 */
public class JavaUnionPayTransferValidateBankCardResponse extends JavaAbstractResponse {

	private static final long serialVersionUID = 1L;

	private ValidateResult dataMap;

	public ValidateResult getDataMap() {
		return dataMap;
	}

	public void setDataMap(ValidateResult dataMap) {
		this.dataMap = dataMap;
	}

	public static class ValidateResult implements Serializable {

		private static final long serialVersionUID = 1L;

		/** "true" 为有效 */
		private String isValid;

		/**
		 * Returns the flag as received; compare it with equals on the constant so a null flag
		 * reads as invalid rather than throwing.
		 */
		public String getIsValid() {
			return isValid;
		}

		public void setIsValid(String isValid) {
			this.isValid = isValid;
		}
	}
}

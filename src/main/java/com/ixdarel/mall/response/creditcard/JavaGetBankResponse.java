/*
 * The reply to the bank lookup by card number. The bank name sits inside a nested ResponseResult
 * that is mapped from the reply's "dataMap" object.
 */
package com.ixdarel.mall.response.creditcard;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;

/**
 * 信用卡还款：按卡号查询开户银行
 */
public class JavaGetBankResponse extends JavaAbstractResponse {

	private static final long serialVersionUID = 1L;

	/**
	 * Without this mapping, fastjson would look for a "responseResult" key and leave the field
	 * null.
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

		private String bankName;

		public String getBankName() {
			return bankName;
		}

		public void setBankName(String bankName) {
			this.bankName = bankName;
		}
	}
}

/*
 * The repayment fee reply. The amount is a string inside a nested ResponseResult, read from the
 * "dataMap" object of the reply.
 */
package com.ixdarel.mall.response.creditcard;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;

/**
 * 信用卡还款：手续费
 */
public class JavaGetFeeResponse extends JavaAbstractResponse {

	private static final long serialVersionUID = 1L;

	/**
	 * Maps "dataMap" onto this field. It stays null if the reply has no dataMap.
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

		/** 手续费（元） */
		private String feeAmount;

		public String getFeeAmount() {
			return feeAmount;
		}

		public void setFeeAmount(String feeAmount) {
			this.feeAmount = feeAmount;
		}
	}
}

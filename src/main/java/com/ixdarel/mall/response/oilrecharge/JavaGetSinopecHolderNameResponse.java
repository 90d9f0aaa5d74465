/*
 * Holds the fuel-card holder-name reply: fastjson binds the JSON key dataMap to a nested
 * ResponseResult whose single field carries the holder name.
 */
package com.ixdarel.mall.response.oilrecharge;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;

/**
 * 加油卡：查询持卡人姓名
 */
public class JavaGetSinopecHolderNameResponse extends JavaAbstractResponse {

	private static final long serialVersionUID = 1L;

	/**
	 * The annotation, not the field name, sets the wire key, so renaming the field is harmless;
	 * the field stays null if the reply lacks the key.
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

		private String holderName;

		public String getHolderName() {
			return holderName;
		}

		public void setHolderName(String holderName) {
			this.holderName = holderName;
		}
	}
}

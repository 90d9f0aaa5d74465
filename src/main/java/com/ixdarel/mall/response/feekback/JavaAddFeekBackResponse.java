/*
 * Response holder for submitting feedback, whose dataMap payload is the shared MostResult type.
 */
package com.ixdarel.mall.response.feekback;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.response.JavaAbstractResponse;
import com.ixdarel.mall.response.MostResult;

public class JavaAddFeekBackResponse extends JavaAbstractResponse {
	private static final long serialVersionUID = 1L;

	/**
	 * Maps the JSON key dataMap onto mostResult, so Java callers use getMostResult.
	 */
	@JSONField(name = "dataMap")
	private MostResult mostResult;

	public MostResult getMostResult() {
		return mostResult;
	}

	public void setMostResult(MostResult mostResult) {
		this.mostResult = mostResult;
	}
}

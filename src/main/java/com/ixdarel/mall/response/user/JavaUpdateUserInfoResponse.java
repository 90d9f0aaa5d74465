/*
 * Reply to a user-info update. The dataMap object is read into a MostResult, the same shape used
 * by the password, mobile and contact replies.
 */
package com.ixdarel.mall.response.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.response.JavaAbstractResponse;
import com.ixdarel.mall.response.MostResult;

public class JavaUpdateUserInfoResponse extends JavaAbstractResponse {
    /**
	 * 3	dataMap	MAP	Y	返回结果集
	 */
	private static final long serialVersionUID = 1L;

	@JSONField(name = "dataMap")
	private MostResult mostResult;

	public MostResult getMostResult() {
		return mostResult;
	}

	public void setMostResult(MostResult mostResult) {
		this.mostResult = mostResult;
	}

	
    
    
}

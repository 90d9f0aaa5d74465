/*
 * Login reply where the JSON key dataMap is bound to a LoginResult. That object's getters turn the
 * member and person JSON strings into Member and PersonVO objects.
 */
package com.ixdarel.mall.response.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.response.JavaAbstractResponse;

public class JavaLoginResponse extends JavaAbstractResponse {
	/**
	 * 3	dataMap	MAP	Y	返回结果集
	 */
	private static final long serialVersionUID = 1L;

	@JSONField(name = "dataMap")
	private LoginResult loginResult;

	public LoginResult getLoginResult() {
		return loginResult;
	}

	public void setLoginResult(LoginResult loginResult) {
		this.loginResult = loginResult;
	}
	
	

}

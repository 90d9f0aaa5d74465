/*
 * Registration reply that shares LoginResult with login, so the new member's and person's data are
 * read through the same parsing getters.
 */
package com.ixdarel.mall.response.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.response.JavaAbstractResponse;

public class JavaRegistResponse extends JavaAbstractResponse {
	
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

/*
 * Reply to password recovery and change. It reuses LoginResult for dataMap, so callers read the
 * member and person data the same way they do after a login.
 */
package com.ixdarel.mall.response.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.response.JavaAbstractResponse;

/**
 * 忘记密码验证，修改密码回执
 *
 */
public class JavaFindPwdResponse extends JavaAbstractResponse {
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

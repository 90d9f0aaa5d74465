/*
 * A serializable holder for login input: login name, password and client IP. It has plain
 * accessors and does no checking or transforming of the values.
 */
package com.ixdarel.mall.request.user;

import java.io.Serializable;

/**
 * 登录参数
 */
public class LoginMember implements Serializable {

	private static final long serialVersionUID = 1L;

	private String loginName;
	private String loginPwd;
	private String loginIp;

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getLoginPwd() {
		return loginPwd;
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}

	public String getLoginIp() {
		return loginIp;
	}

	public void setLoginIp(String loginIp) {
		this.loginIp = loginIp;
	}
}

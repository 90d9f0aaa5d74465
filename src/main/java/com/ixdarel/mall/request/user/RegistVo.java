/*
 * A serializable holder for registration input: mobile number, password, registration IP,
 * verification code and recommend code. Nothing here validates the values, and each field stays
 * null until its setter is called.
 */
package com.ixdarel.mall.request.user;

import java.io.Serializable;

/**
 * 注册参数
 */
public class RegistVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mobile;
	private String password;
	private String regIp;
	private String validCode;
	private String recommendCode;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getRegIp() {
		return regIp;
	}

	public void setRegIp(String regIp) {
		this.regIp = regIp;
	}

	public String getValidCode() {
		return validCode;
	}

	public void setValidCode(String validCode) {
		this.validCode = validCode;
	}

	public String getRecommendCode() {
		return recommendCode;
	}

	public void setRecommendCode(String recommendCode) {
		this.recommendCode = recommendCode;
	}
}

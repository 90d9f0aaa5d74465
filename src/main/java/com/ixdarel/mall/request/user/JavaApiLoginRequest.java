/*
 * Builds the member login request. fastjson serializes the LoginMember payload under the name
 * dataMap, Utils.convertObjToMap turns it into parameters for the login endpoint, and the reply is
 * parsed as JavaLoginResponse. setLoginMember must be called before getRequestParams, because the
 * map is built from that field when it is called.
 */
package com.ixdarel.mall.request.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.user.JavaLoginResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

public class JavaApiLoginRequest extends JavaAbstractRequest implements RequestInterface<JavaLoginResponse> {

	private static final long serialVersionUID = 1L;

	@JSONField(name = "dataMap")
	private LoginMember loginMember;

	@Override
	public Map<String, Object> getRequestParams() {

		return Utils.convertObjToMap(loginMember);
	}

	@Override
	public Class<JavaLoginResponse> getResponseClass() {

		return JavaLoginResponse.class;
	}

	public LoginMember getLoginMember() {
		return loginMember;
	}

	public void setLoginMember(LoginMember loginMember) {
		this.loginMember = loginMember;
	}

	@Override
	public String getApiMethod() {
		return "/member/login";
	}
}

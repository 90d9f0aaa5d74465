/*
 * Builds the member registration request. fastjson serializes the RegistVo payload under the name
 * dataMap, Utils.convertObjToMap turns it into the parameter map for the register endpoint, and
 * the reply is parsed as JavaRegistResponse. setRegistVo has to be called before the parameters
 * are read.
 */
package com.ixdarel.mall.request.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.user.JavaRegistResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

public class JavaApiRegistRequest extends JavaAbstractRequest implements RequestInterface<JavaRegistResponse> {

	private static final long serialVersionUID = 1L;

	@JSONField(name = "dataMap")
	private RegistVo registVo;

	@Override
	public Map<String, Object> getRequestParams() {
		return Utils.convertObjToMap(registVo);
	}

	@Override
	public Class<JavaRegistResponse> getResponseClass() {
		return JavaRegistResponse.class;
	}

	public RegistVo getRegistVo() {
		return registVo;
	}

	public void setRegistVo(RegistVo registVo) {
		this.registVo = registVo;
	}

	@Override
	public String getApiMethod() {
		return "/member/register";
	}

}

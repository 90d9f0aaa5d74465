/*
 * Submits feedback: the caller hands a FeekBackVo to setFeekBackVo, getRequestParams converts it
 * into the parameter map, and the reply is parsed as JavaAddFeekBackResponse.
 */
package com.ixdarel.mall.request.feeback;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.feekback.JavaAddFeekBackResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

public class JavaApiAddFeekBackRequest extends JavaAbstractRequest implements RequestInterface<JavaAddFeekBackResponse> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Given the JSON name dataMap, which matches the public dataMap field of the farmer requests;
	 * there is no getter, so only setFeekBackVo fills it.
	 */
	@JSONField(name = "dataMap")
	private FeekBackVo feekBackVo;

	@Override
	public String getApiMethod() {
		return "/member/feedBack/save";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		return Utils.convertObjToMap(feekBackVo);
	}

	@Override
	public Class<JavaAddFeekBackResponse> getResponseClass() {
		return JavaAddFeekBackResponse.class;
	}
	
	public void setFeekBackVo(FeekBackVo feekBackVo) {
		this.feekBackVo = feekBackVo;
	}
	
}

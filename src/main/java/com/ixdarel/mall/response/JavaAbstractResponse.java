/*
 * The shared base for Java-side responses. It adds respCode and respMsg, both as strings, to the
 * framework's AbstactResponse. Subclasses add payload fields, either at the top level or mapped
 * from "dataMap" with fastjson's JSONField.
 */
package com.ixdarel.mall.response;

import com.plugin.frameworklib.response.AbstactResponse;

/**
 * Java 开放接口响应基类：{"respCode":"0", "respMsg":"...", "dataMap":{...}}，respCode 为 "0" 表示成功
 */
public abstract class JavaAbstractResponse extends AbstactResponse {

	private static final long serialVersionUID = 1L;

	private String respCode;
	private String respMsg;

	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public String getRespMsg() {
		return respMsg;
	}

	public void setRespMsg(String respMsg) {
		this.respMsg = respMsg;
	}
}

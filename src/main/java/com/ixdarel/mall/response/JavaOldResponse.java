/*
 * Adds a success flag and a models string to respCode and respMsg. The flag is a Boolean object,
 * so it is null when the reply omits it.
 */
package com.ixdarel.mall.response;

/**
 * 无线集 support-web 接口的返回：{success, models}，models 为 JSON 文本，由调用方再解析
 */
public class JavaOldResponse extends JavaAbstractResponse {

	private static final long serialVersionUID = 1L;

	private Boolean success;
	private String models;

	public Boolean getSuccess() {
		return success;
	}

	public void setSuccess(Boolean success) {
		this.success = success;
	}

	public String getModels() {
		return models;
	}

	public void setModels(String models) {
		this.models = models;
	}
}

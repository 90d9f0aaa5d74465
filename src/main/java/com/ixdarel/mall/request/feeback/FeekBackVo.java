/*
 * Plain serializable holder for feedback type, content and memberId; it has no endpoint and no
 * parameter logic, so another request has to carry it.
 */
package com.ixdarel.mall.request.feeback;

import java.io.Serializable;

/**
 * 意见反馈参数
 */
public class FeekBackVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A free String, passed along as set.
	 */
	private String type;
	private String content;
	private String memberId;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
}

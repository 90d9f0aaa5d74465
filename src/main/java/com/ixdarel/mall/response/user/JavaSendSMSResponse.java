/*
 * Reply to a request to send an SMS. dataMap maps to SmsResult, which holds the returned
 * validCode.
 */
package com.ixdarel.mall.response.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.response.JavaAbstractResponse;

public class JavaSendSMSResponse extends JavaAbstractResponse {
    /**
	 * 3	validCode	String	N	Y	验证码
	 */
	private static final long serialVersionUID = 1L;

	@JSONField(name = "dataMap")
    private SmsResult smsResult;

	public SmsResult getSmsResult() {
		return smsResult;
	}
	public void setSmsResult(SmsResult smsResult) {
		this.smsResult = smsResult;
	}
	/**
	 * Static, so it can be created without an enclosing response instance.
	 */
	public static class SmsResult {


	    private String validCode;

		public String getValidCode() {
			return validCode;
		}

		public void setValidCode(String validCode) {
			this.validCode = validCode;
		}
	}
}

/*
 * Builds the request that asks the member service to send an SMS to a mobile number. fastjson
 * serializes the SmsVo payload under the name dataMap, and getRequestParams passes it to
 * Utils.convertObjToMap. The reply is parsed as JavaSendSMSResponse.
 */
package com.ixdarel.mall.request.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.user.JavaSendSMSResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

public class JavaApiSendSMSRequest extends JavaAbstractRequest implements RequestInterface<JavaSendSMSResponse> {

	private static final long serialVersionUID = 1L;

	@JSONField(name = "dataMap")
	private SmsVo smsVo;

	@Override
	public Map<String, Object> getRequestParams() {
		return Utils.convertObjToMap(smsVo);
	}

	@Override
	public Class<JavaSendSMSResponse> getResponseClass() {
		return JavaSendSMSResponse.class;
	}

	public SmsVo getSmsVo() {
		return smsVo;
	}

	public void setSmsVo(SmsVo smsVo) {
		this.smsVo = smsVo;
	}

	@Override
	public String getApiMethod() {
		return "/member/sendSMS";
	}

	public static class SmsVo {
		/**
		 * This is the payload's only field. The value is passed on as given, with no check on its
		 * format here.
		 */
		private String mobile;

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

	}

}

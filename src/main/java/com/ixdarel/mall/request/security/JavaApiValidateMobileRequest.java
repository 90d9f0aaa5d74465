/*
 * Checks the verification code sent to the member's currently bound phone. The caller fills a
 * ValidateVo with memberId, mobile and validCode, then attaches it with setMvValidateVo.
 * getRequestParams converts only that object, and the reply is read as
 * JavaValidateMobileCodeResponse.
 */
package com.ixdarel.mall.request.security;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.security.JavaValidateMobileCodeResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

/**
 * 校验原绑定手机的验证码
 */
public class JavaApiValidateMobileRequest extends JavaAbstractRequest implements RequestInterface<JavaValidateMobileCodeResponse> {

	private static final long serialVersionUID = 1L;

	/**
	 * fastjson writes this object under "dataMap"; the field name mvValidateVo and its accessors
	 * have no effect on the wire key.
	 */
	@JSONField(name = "dataMap")
	private ValidateVo mvValidateVo;

	public ValidateVo getMvValidateVo() {
		return mvValidateVo;
	}

	public void setMvValidateVo(ValidateVo mvValidateVo) {
		this.mvValidateVo = mvValidateVo;
	}

	@Override
	public String getApiMethod() {
		return "/member/validateMobile";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		// Only the three ValidateVo fields reach the map.
		return Utils.convertObjToMap(mvValidateVo);
	}

	@Override
	public Class<JavaValidateMobileCodeResponse> getResponseClass() {
		return JavaValidateMobileCodeResponse.class;
	}

	/**
	 * Here mobile is the number being verified, not a new one; the new number travels in
	 * ModifyBindMobileVo.
	 */
	public static class ValidateVo implements Serializable {

		private static final long serialVersionUID = 1L;

		private String memberId;
		private String mobile;
		private String validCode;

		public String getMemberId() {
			return memberId;
		}

		public void setMemberId(String memberId) {
			this.memberId = memberId;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getValidCode() {
			return validCode;
		}

		public void setValidCode(String validCode) {
			this.validCode = validCode;
		}
	}
}

/*
 * Builds the password-update request. It is sent with a mobile number, a verification code and a
 * new password. fastjson serializes the FindPwdVo payload under the name dataMap, and
 * getRequestParams passes it to Utils.convertObjToMap. The password setter transforms the value as
 * it is stored, so the parameters never hold the string the caller passed in.
 */
package com.ixdarel.mall.request.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.user.JavaFindPwdResponse;
import com.ixdarel.pay.security.DigestUtils;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

public class JavaApiFindPwdRequest extends JavaAbstractRequest implements RequestInterface<JavaFindPwdResponse> {

	private static final long serialVersionUID = 1L;

	@JSONField(name = "dataMap")
	private FindPwdVo findPwdVo;

	@Override
	public Map<String, Object> getRequestParams() {
		return Utils.convertObjToMap(findPwdVo);
	}

	@Override
	public Class<JavaFindPwdResponse> getResponseClass() {
		return JavaFindPwdResponse.class;
	}

	public FindPwdVo getFindPwdVo() {
		return findPwdVo;
	}

	public void setFindPwdVo(FindPwdVo findPwdVo) {
		this.findPwdVo = findPwdVo;
	}

	@Override
	public String getApiMethod() {
		return "/member/updatePassword";
	}

	public static class FindPwdVo {
		private String newPwd;
		private String validCode;
		private String mobile;

		public String getNewPwd() {
			return newPwd;
		}

		/**
		 * The setter stores DigestUtils.md5Hex of the argument, not the argument itself, and
		 * getNewPwd returns that result. Passing the getter's output back into this setter would
		 * transform it a second time, so set it only once, with the value the user typed.
		 */
		public void setNewPwd(String newPwd) {
			this.newPwd = DigestUtils.md5Hex(newPwd);
		}

		public String getValidCode() {
			return validCode;
		}

		public void setValidCode(String validCode) {
			this.validCode = validCode;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

	}

}

/*
 * Rebinds a member's phone number. The caller fills a ModifyBindMobileVo with the new number,
 * memberId, the old password and a verification code, then attaches it with setModifyBindMobileVo.
 * getRequestParams converts only that object, and the reply is read as
 * JavaModifyMobileBindResponse.
 */
package com.ixdarel.mall.request.security;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.security.JavaModifyMobileBindResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

/**
 * 修改绑定手机
 */
public class JavaApiModifyMobileBindRequest extends JavaAbstractRequest implements RequestInterface<JavaModifyMobileBindResponse> {

	private static final long serialVersionUID = 1L;

	/**
	 * fastjson writes this object under "dataMap".
	 */
	@JSONField(name = "dataMap")
	private ModifyBindMobileVo modifyBindMobileVo;

	public ModifyBindMobileVo getModifyBindMobileVo() {
		return modifyBindMobileVo;
	}

	public void setModifyBindMobileVo(ModifyBindMobileVo modifyBindMobileVo) {
		this.modifyBindMobileVo = modifyBindMobileVo;
	}

	@Override
	public String getApiMethod() {
		return "/member/modifyMobileBind";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		// The map is built from the nested object alone, so all four values must be set on it, not
		// on the outer request.
		return Utils.convertObjToMap(modifyBindMobileVo);
	}

	@Override
	public Class<JavaModifyMobileBindResponse> getResponseClass() {
		return JavaModifyMobileBindResponse.class;
	}

	/**
	 * Payload for the rebind call; every field is plain text, including the password and code.
	 */
	public static class ModifyBindMobileVo implements Serializable {

		private static final long serialVersionUID = 1L;

		/** 新手机号 */
		private String mobile;
		private String memberId;
		/**
		 * The old password is held as a plain String and goes into the map as it stands.
		 */
		private String oldPwd;
		/**
		 * This code pairs with the new number in mobile; JavaApiValidateMobileRequest carries the
		 * code for the number already bound.
		 */
		private String validCode;

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getMemberId() {
			return memberId;
		}

		public void setMemberId(String memberId) {
			this.memberId = memberId;
		}

		public String getOldPwd() {
			return oldPwd;
		}

		public void setOldPwd(String oldPwd) {
			this.oldPwd = oldPwd;
		}

		public String getValidCode() {
			return validCode;
		}

		public void setValidCode(String validCode) {
			this.validCode = validCode;
		}
	}
}

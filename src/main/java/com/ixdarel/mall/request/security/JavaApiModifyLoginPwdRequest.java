/*
 * Holds the form for changing a signed-in member's login password and describes how it is sent to
 * "/member/updatePwdForLogined", with a JavaModifyLoginPwdResponse as the reply type. Callers fill
 * a ModifyLoginPwdVo and attach it with setModifyLoginPwdVo. getRequestParams then turns that
 * object into the parameter map.
 */
package com.ixdarel.mall.request.security;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.security.JavaModifyLoginPwdResponse;
import com.ixdarel.pay.security.DigestUtils;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

/**
 * 
 * @Description 修改登录密码
 * 
 */
public class JavaApiModifyLoginPwdRequest extends JavaAbstractRequest implements RequestInterface<JavaModifyLoginPwdResponse> {
	private static final long serialVersionUID = 1L;

	/**
	 * fastjson serializes this field under the key "dataMap", the same key the other request
	 * classes use for their public field.
	 */
	@JSONField(name = "dataMap")
	private ModifyLoginPwdVo modifyLoginPwdVo;

	@Override
	public Map<String, Object> getRequestParams() {
		// Only the value object's fields become parameters. A request whose setModifyLoginPwdVo
		// was never called passes null here.
		return Utils.convertObjToMap(this.modifyLoginPwdVo);
	}

	@Override
	public Class<JavaModifyLoginPwdResponse> getResponseClass() {
		return JavaModifyLoginPwdResponse.class;
	}

	@Override
	public String getApiMethod() {
		return "/member/updatePwdForLogined";
	}

	public ModifyLoginPwdVo getModifyLoginPwdVo() {
		return modifyLoginPwdVo;
	}

	public void setModifyLoginPwdVo(ModifyLoginPwdVo modifyLoginPwdVo) {
		this.modifyLoginPwdVo = modifyLoginPwdVo;
	}

	/**
	 * The two password setters store the result of DigestUtils.md5Hex instead of the argument, so
	 * the getters never return the plain text.
	 */
	public static class ModifyLoginPwdVo {
		private String memberId;
		private String oldPwd;
		private String newPwd;
		private String mobile;
		private String validCode;
		
		public String getNewPwd() {
			return newPwd;
		}
		public void setNewPwd(String newPwd) {
			// Pass the plain new password. A value that has already been through md5Hex would be
			// digested a second time.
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
		public String getOldPwd() {
			return oldPwd;
		}
		public void setOldPwd(String oldPwd) {
			// Same rule as setNewPwd: store the digest of the plain old password, not the argument
			// itself.
			this.oldPwd = DigestUtils.md5Hex(oldPwd);
		}
		public String getMemberId() {
			return memberId;
		}
		public void setMemberId(String memberId) {
			this.memberId = memberId;
		}
	}
}

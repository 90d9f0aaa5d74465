/*
 * Builds the call to "/member/updateBaseInfo" to change a member's profile. The payload is the
 * nested InforVo, which carries the member id, old password, birthday and sex, and is set through
 * setInforVo before sending. getRequestParams turns only that nested object into the parameter
 * map, and the reply is parsed as JavaUpdateUserInfoResponse.
 */
package com.ixdarel.mall.request.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.user.JavaUpdateUserInfoResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

/**
 * 修改个人资料（生日、性别）
 */
public class JavaApiUpdateUserInfoRequest extends JavaAbstractRequest implements RequestInterface<JavaUpdateUserInfoResponse> {

	private static final long serialVersionUID = 1L;

	/**
	 * When fastjson serializes this request, the field is written under the key "dataMap" instead
	 * of "inforVo".
	 */
	@JSONField(name = "dataMap")
	private InforVo inforVo;

	public InforVo getInforVo() {
		return inforVo;
	}

	public void setInforVo(InforVo inforVo) {
		this.inforVo = inforVo;
	}

	@Override
	public String getApiMethod() {
		return "/member/updateBaseInfo";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		// The map comes from inforVo alone, so fields held on this outer object are not part of
		// it.
		return Utils.convertObjToMap(inforVo);
	}

	@Override
	public Class<JavaUpdateUserInfoResponse> getResponseClass() {
		return JavaUpdateUserInfoResponse.class;
	}

	public static class InforVo implements Serializable {

		private static final long serialVersionUID = 1L;

		private String memberId;
		private String oldPwd;
		/** yyyyMMdd */
		private String birthday;
		private String sex;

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

		public String getBirthday() {
			return birthday;
		}

		public void setBirthday(String birthday) {
			this.birthday = birthday;
		}

		public String getSex() {
			return sex;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}
	}
}

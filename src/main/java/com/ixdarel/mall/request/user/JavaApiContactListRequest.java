/*
 * Lists a member's frequent contacts: the single memberId field sits on the request itself,
 * getRequestParams converts this object, and the reply is read as JavaContactListRespense.
 */
package com.ixdarel.mall.request.user;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.user.JavaContactListRespense;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

/**
 * 常用联系人列表
 */
public class JavaApiContactListRequest extends JavaAbstractRequest implements RequestInterface<JavaContactListRespense> {

	private static final long serialVersionUID = 1L;

	private String memberId;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	@Override
	public String getApiMethod() {
		return "/member/contact/getContacts";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		// There is no dataMap wrapper, so memberId goes into the map directly from this object.
		return Utils.convertObjToMap(this);
	}

	@Override
	public Class<JavaContactListRespense> getResponseClass() {
		return JavaContactListRespense.class;
	}
}

/*
 * Builds the contact-deletion request for a member. The DeleteBatchContact payload holds memberId
 * and an id. getRequestParams passes it to Utils.convertObjToMap, and the reply is parsed into
 * JavaAddOrUpdateLinkmanRespense. The payload must be set before the parameters are read.
 */
package com.ixdarel.mall.request.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.user.JavaAddOrUpdateLinkmanRespense;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

public class JavaApiDeleteBatchContactRequst extends JavaAbstractRequest
		implements RequestInterface<JavaAddOrUpdateLinkmanRespense> {

	private static final long serialVersionUID = 1L;

	/**
	 * The fastjson annotation gives this field the name dataMap when serialized, while the Java
	 * accessors keep the mDeleteBatchContact spelling.
	 */
	@JSONField(name = "dataMap")
	private DeleteBatchContact mDeleteBatchContact;

	public DeleteBatchContact getmDeleteBatchContact() {
		return mDeleteBatchContact;
	}

	public void setmDeleteBatchContact(DeleteBatchContact mDeleteBatchContact) {
		this.mDeleteBatchContact = mDeleteBatchContact;
	}

	@Override
	public Map<String, Object> getRequestParams() {
		return Utils.convertObjToMap(mDeleteBatchContact);
	}

	/**
	 * This must match the RequestInterface type argument. The reply is read into the add-or-update
	 * contact response class, so changing it means changing both places together.
	 */
	@Override
	public Class<JavaAddOrUpdateLinkmanRespense> getResponseClass() {
		return JavaAddOrUpdateLinkmanRespense.class;
	}

	@Override
	public String getApiMethod() {
		return "/member/contact/deleteContacts";
	}

	public static class DeleteBatchContact implements Serializable {
		private static final long serialVersionUID = 1L;
		private String memberId;
		private String id;

		public String getMemberId() {
			return memberId;
		}

		public void setMemberId(String memberId) {
			this.memberId = memberId;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}

}

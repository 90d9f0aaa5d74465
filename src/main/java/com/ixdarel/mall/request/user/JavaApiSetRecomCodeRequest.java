/*
 * Builds the request that sets a recommendation code on a member. The nested Param carries
 * memberId and recomCode. getRequestParams passes it to Utils.convertObjToMap, and the reply is
 * parsed as JavaSetRecomCodeResponse. The payload must be set through setDataMap before
 * getRequestParams is called.
 */
package com.ixdarel.mall.request.user;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.user.JavaSetRecomCodeResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

public class JavaApiSetRecomCodeRequest extends JavaAbstractRequest
		implements RequestInterface<JavaSetRecomCodeResponse> {

	private static final long serialVersionUID = 1L;

	private Param dataMap;

	@Override
	public Map<String, Object> getRequestParams() {

		return Utils.convertObjToMap(dataMap);
	}

	@Override
	public Class<JavaSetRecomCodeResponse> getResponseClass() {

		return JavaSetRecomCodeResponse.class;
	}

	public Param getDataMap() {
		return dataMap;
	}

	public void setDataMap(Param dataMap) {
		this.dataMap = dataMap;
	}

	/**
	 * JavaApiParentRecomCodeRequest also has a nested type named Param, so refer to this one as
	 * JavaApiSetRecomCodeRequest.Param. It is Serializable and has its own serialVersionUID.
	 */
	public static class Param implements Serializable {
		private static final long serialVersionUID = 1L;
		private String memberId;
		private String recomCode;

		public String getMemberId() {
			return memberId;
		}

		public void setMemberId(String memberId) {
			this.memberId = memberId;
		}

		public String getRecomCode() {
			return recomCode;
		}

		public void setRecomCode(String recomCode) {
			this.recomCode = recomCode;
		}

	}

	@Override
	public String getApiMethod() {
		return "/member/setRecomCode";
	}
}

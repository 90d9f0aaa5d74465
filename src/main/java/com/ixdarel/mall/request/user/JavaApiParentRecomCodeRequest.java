/*
 * Builds the request that fetches a member's parent recommendation code. The nested Param payload
 * carries only memberId. getRequestParams passes it to Utils.convertObjToMap, and the reply is
 * parsed as JavaParentRecomCodeResponse. Set the payload with setDataMap before the parameters are
 * read.
 */
package com.ixdarel.mall.request.user;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.user.JavaParentRecomCodeResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

public class JavaApiParentRecomCodeRequest extends JavaAbstractRequest
		implements RequestInterface<JavaParentRecomCodeResponse> {

	private static final long serialVersionUID = 1L;

	private Param dataMap;

	@Override
	public Map<String, Object> getRequestParams() {

		return Utils.convertObjToMap(dataMap);
	}

	@Override
	public Class<JavaParentRecomCodeResponse> getResponseClass() {

		return JavaParentRecomCodeResponse.class;
	}

	public Param getDataMap() {
		return dataMap;
	}

	public void setDataMap(Param dataMap) {
		this.dataMap = dataMap;
	}

	/**
	 * JavaApiSetRecomCodeRequest also has a nested type named Param, so import and refer to this
	 * one as JavaApiParentRecomCodeRequest.Param to avoid a clash.
	 */
	public static class Param implements Serializable {
		private static final long serialVersionUID = 1L;
		private String memberId;

		public String getMemberId() {
			return memberId;
		}

		public void setMemberId(String memberId) {
			this.memberId = memberId;
		}

	}

	@Override
	public String getApiMethod() {
		return "/member/getParentRecomCode";
	}
}

/*
 * Builds a paged list query against the agent, dealer and driver endpoint for a member. Callers
 * fill the public GetETMListVO payload and assign it straight to dataMap, since there are no
 * accessors. getRequestParams then passes it to Utils.convertObjToMap.
 */
package com.ixdarel.mall.request.user;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.user.JavaGetETMListResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

public class JavaGetETMListRequest extends JavaAbstractRequest implements RequestInterface<JavaGetETMListResponse> {

	private static final long serialVersionUID = 1L;
	public GetETMListVO dataMap;

	@Override
	public String getApiMethod() {
		return "/member/agentDealerDriver/getList";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		return Utils.convertObjToMap(dataMap);
	}

	@Override
	public Class<JavaGetETMListResponse> getResponseClass() {
		return JavaGetETMListResponse.class;
	}

	public static class GetETMListVO implements Serializable {
		private static final long serialVersionUID = 1L;

		public String memberId;
		public String etmCode;
		/**
		 * These int fields are 0 when not assigned, unlike the String fields, which are null when
		 * not assigned.
		 */
		public int curPage;
		public int pageSize;

	}

}

/*
 * Builds the request for the past transfer accounts of one member. The UnionPayTransferHistroyVO
 * payload carries only memberId. getRequestParams passes that payload to Utils.convertObjToMap,
 * and the reply is parsed as JavaUnionPayTransferHistroyResponse. Call setDataMap before the
 * parameters are read.
 */
package com.ixdarel.mall.request.unionpaytransfer;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.unionpaytransfer.JavaUnionPayTransferHistroyResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

public class JavaUnionPayTransferHistroyRequest extends JavaAbstractRequest implements RequestInterface<JavaUnionPayTransferHistroyResponse> {
	private static final long serialVersionUID = 1L;
	private UnionPayTransferHistroyVO dataMap;

	@Override
	public String getApiMethod() {
		return "/transfer/queryHistoryAccounts";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		return Utils.convertObjToMap(dataMap);
	}

	/**
	 * The class returned here has to stay the same type as the RequestInterface type argument, or
	 * the parsed reply will not match the declared response.
	 */
	@Override
	public Class<JavaUnionPayTransferHistroyResponse> getResponseClass() {
		return JavaUnionPayTransferHistroyResponse.class;
	}

	public UnionPayTransferHistroyVO getDataMap() {
		return dataMap;
	}

	public void setDataMap(UnionPayTransferHistroyVO dataMap) {
		this.dataMap = dataMap;
	}

	
	public static class UnionPayTransferHistroyVO{

		private String memberId;

		public String getMemberId() {
			return memberId;
		}

		public void setMemberId(String memberId) {
			this.memberId = memberId;
		}

	}
}

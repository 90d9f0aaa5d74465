/*
 * Builds the paged, filtered profit list query. Callers fill the public MyProfitVO fields and
 * assign the object to dataMap. getRequestParams passes it to Utils.convertObjToMap, and the reply
 * is parsed as JavaMyProfitResponose.
 */
package com.ixdarel.mall.request.user;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.user.JavaMyProfitResponose;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

public class JavaMyProfitRequest extends JavaAbstractRequest implements RequestInterface<JavaMyProfitResponose> {

	private static final long serialVersionUID = 1L;
	public MyProfitVO dataMap;

	@Override
	public String getApiMethod() {
		return "/profit/queryList";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		return Utils.convertObjToMap(dataMap);

	}

	@Override
	public Class<JavaMyProfitResponose> getResponseClass() {
		return JavaMyProfitResponose.class;
	}

	public static class MyProfitVO{
		public String memberId;
		public String profitType;
		public String profitScope;
		/**
		 * The dates are plain Strings, so whatever format the endpoint expects has to be produced
		 * by the caller.
		 */
		public String beginDate;
		public String endDate;
		public String profitStatus;
		public String profitEtmId;
		/**
		 * The paging values here are Strings, so unset ones are null, unlike the int paging fields
		 * in GetETMListVO, which are 0.
		 */
		public String curPage;
		public String pageSize;

	}

}

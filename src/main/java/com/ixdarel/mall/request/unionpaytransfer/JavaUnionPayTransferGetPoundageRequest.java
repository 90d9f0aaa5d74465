/*
 * Builds the request that asks the transfer service for the fee on an amount. getApiMethod gives
 * the endpoint path, getRequestParams builds the parameter map by passing the GetPoundageAO
 * payload to Utils.convertObjToMap, and getResponseClass names the type the reply is parsed into.
 * The payload has to be set with setDataMap before getRequestParams is called, because the map is
 * built from that field at call time.
 */
package com.ixdarel.mall.request.unionpaytransfer;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.unionpaytransfer.JavaUnionPayTransferGetPoundageResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

public class JavaUnionPayTransferGetPoundageRequest extends  JavaAbstractRequest implements RequestInterface<JavaUnionPayTransferGetPoundageResponse> {
	
	private static final long serialVersionUID = 1L;
	private GetPoundageAO dataMap;

	@Override
	public String getApiMethod() {
		return "/transfer/getFee";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		return Utils.convertObjToMap(dataMap);
	}

	@Override
	public Class<JavaUnionPayTransferGetPoundageResponse> getResponseClass() {

		return JavaUnionPayTransferGetPoundageResponse.class;
	}
	
	
	public GetPoundageAO getDataMap() {
		return dataMap;
	}

	public void setDataMap(GetPoundageAO dataMap) {
		this.dataMap = dataMap;
	}



	public static class GetPoundageAO{
		/**
		 * The amount is held as a String, so its format and precision are left to whoever sets it.
		 */
		private String amount;

		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		
	}

}

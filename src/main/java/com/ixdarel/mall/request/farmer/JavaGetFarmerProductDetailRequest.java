/*
 * Requests the details of one product: the caller sets productId and channType on the public
 * dataMap, getRequestParams converts that object into the parameter map, and getResponseClass
 * names the reply type.
 */
package com.ixdarel.mall.request.farmer;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.farmer.JavaGetFarmerProductDetailResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

public class JavaGetFarmerProductDetailRequest extends JavaAbstractRequest implements RequestInterface<JavaGetFarmerProductDetailResponse> {
	
	private static final long serialVersionUID = 1L;
	
	public GetFarmerProductDetailVO dataMap;

	@Override
	public String getApiMethod() {
		// This path sits under /product/common rather than under the farmer paths that the other
		// farmer requests use.
		return "/product/common/queryProductDetail";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		return Utils.convertObjToMap(dataMap);
	}

	@Override
	public Class<JavaGetFarmerProductDetailResponse> getResponseClass() {
		return JavaGetFarmerProductDetailResponse.class;
	}
	
	public static class GetFarmerProductDetailVO {
		
		public String productId;
		public String channType;
		
	}
	
}

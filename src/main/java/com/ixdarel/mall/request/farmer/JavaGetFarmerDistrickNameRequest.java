/*
 * Builds a paged farmer-area query: getApiMethod gives the endpoint path, getRequestParams turns
 * the public dataMap value object into a parameter map, and getResponseClass names the type the
 * reply is parsed into.
 */
package com.ixdarel.mall.request.farmer;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.farmer.JavaGetFarmerDistrickNameResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

public class JavaGetFarmerDistrickNameRequest extends JavaAbstractRequest implements RequestInterface<JavaGetFarmerDistrickNameResponse> {
	
	private static final long serialVersionUID = 1L;
	
	public GetFarmerDistrickNameVO dataMap;

	@Override
	public String getApiMethod() {
		return "/product/farmer/farArea/queryFarAreaPage";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		// dataMap is read at call time, so set it and its fields before this runs.
		return Utils.convertObjToMap(dataMap);
	}

	@Override
	public Class<JavaGetFarmerDistrickNameResponse> getResponseClass() {
		return JavaGetFarmerDistrickNameResponse.class;
	}
	
	public static class GetFarmerDistrickNameVO {
		
		/**
		 * Paging values are strings passed on unchanged; nothing here checks or defaults them.
		 */
		public String curPage;
		public String pageSize;
		
	}
	
}

/*
 * Pages through farmer products, optionally narrowed by product name and area: dataMap carries the
 * page and filter values, getRequestParams turns it into the parameter map, and getResponseClass
 * names the reply type.
 */
package com.ixdarel.mall.request.farmer;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.farmer.JavaGetFarmerProductResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

public class JavaGetFarmerProductRequest extends JavaAbstractRequest implements RequestInterface<JavaGetFarmerProductResponse> {
	
	private static final long serialVersionUID = 1L;
	
	public JavaGetFarmerProductVO dataMap;

	@Override
	public String getApiMethod() {
		return "/product/farmer/farProduct/queryProductPage";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		return Utils.convertObjToMap(dataMap);
	}

	@Override
	public Class<JavaGetFarmerProductResponse> getResponseClass() {
		return JavaGetFarmerProductResponse.class;
	}
	
	public static class JavaGetFarmerProductVO {
		
		/**
		 * All four values are strings handed as they are to the map conversion; no defaults are
		 * filled in here.
		 */
		public String curPage;
		public String pageSize;
		public String productName;
		public String areaId;
		
	}
	
}

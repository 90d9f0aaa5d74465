/*
 * Response holder for a page of poverty-relief products. The dataMap payload pairs farProductList
 * with a PageVO describing the page.
 */
package com.ixdarel.mall.response.farmer;

import com.ixdarel.mall.domain.FarmerProductVO;
import com.ixdarel.mall.domain.PageVO;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;
import java.util.List;

public class JavaGetFarmerProductResponse extends JavaAbstractResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	// dataMap
	public GetFarmerProductResult dataMap;

	public GetFarmerProductResult getDataMap() {
		return dataMap;
	}

	public void setDataMap(GetFarmerProductResult dataMap) {
		this.dataMap = dataMap;
	}

	/**
	 * Non-static inner class holding only public fields, so callers read them directly, and either
	 * may be null.
	 */
	public class GetFarmerProductResult {

		/**
		 * A类扶贫产品VO列表
		 */
		public List<FarmerProductVO> farProductList;
		/**
		 * 分页VO
		 */
		public PageVO page;
	}
}

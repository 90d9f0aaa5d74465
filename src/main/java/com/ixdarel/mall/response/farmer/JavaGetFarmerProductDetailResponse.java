/*
 * Response holder for one poverty-relief product's details, carried under dataMap as productDetail
 * and reached through getDataMap.
 */
package com.ixdarel.mall.response.farmer;

import com.ixdarel.mall.domain.FarmerProdDetailVO;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;

/**
 * <b>功能：</b>获取扶贫产品详细信息Response<br>
 * 
 */
public class JavaGetFarmerProductDetailResponse extends JavaAbstractResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	// dataMap
	public GetFarmerProductDetailResult dataMap;

	public GetFarmerProductDetailResult getDataMap() {
		return dataMap;
	}

	public void setDataMap(GetFarmerProductDetailResult dataMap) {
		this.dataMap = dataMap;
	}

	/**
	 * Non-static inner class, so creating one needs an enclosing response; productDetail is null
	 * until it is filled.
	 */
	public class GetFarmerProductDetailResult {

		/**
		 * 产品详细信息
		 */
		public FarmerProdDetailVO productDetail;
	}
}

/*
 * Response holder for a paged list of poverty-relief districts. The dataMap payload pairs the
 * district list with a PageVO for paging.
 */
package com.ixdarel.mall.response.farmer;

import com.ixdarel.mall.domain.FarmerDistrickVO;
import com.ixdarel.mall.domain.PageVO;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <b>功能：</b>电商扶贫获取A类扶贫区域Response<br>
 * 
 */
public class JavaGetFarmerDistrickNameResponse extends JavaAbstractResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	public GetFarmerDistrickNameResult dataMap;

	public GetFarmerDistrickNameResult getDataMap() {
		return dataMap;
	}

	public void setDataMap(GetFarmerDistrickNameResult dataMap) {
		this.dataMap = dataMap;
	}

	/**
	 * A non-static inner class, so each result is bound to an enclosing response instance; its
	 * public fields are read directly.
	 */
	public class GetFarmerDistrickNameResult {

		/**
		 * A类扶贫区域列表
		 */
		public ArrayList<FarmerDistrickVO> resultList;
		/**
		 * 分页VO
		 */
		public PageVO page;
	}
}

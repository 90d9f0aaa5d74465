/*
 * Response holder for a paged list of collection accounts. The payload sits under dataMap and
 * carries the account list plus a total page count.
 */
package com.ixdarel.mall.response.collectionondelivery;

import com.ixdarel.mall.domain.CollectionAccountVO;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class JavaGetCollectionAccountResponse extends JavaAbstractResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	// dataMap
	public GetCollectionAccountResult dataMap;

	/**
	 * Returns the last stored value, which may be null. Because dataMap is also public, it can be
	 * set without going through this setter.
	 */
	public GetCollectionAccountResult getDataMap() {
		return dataMap;
	}

	public void setDataMap(GetCollectionAccountResult dataMap) {
		this.dataMap = dataMap;
	}

	// dataMap下数据
	public class GetCollectionAccountResult {

		/**
		 * 收款账户列表
		 */
		public ArrayList<CollectionAccountVO> collectionAccountList;

		/**
		 * 总页数
		 */
		public int totalPage;
	}
}

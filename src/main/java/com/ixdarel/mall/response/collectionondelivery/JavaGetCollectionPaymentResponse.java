/*
 * Response holder listing the order types for collection payment, nested under dataMap as
 * collectionTypeList.
 */
package com.ixdarel.mall.response.collectionondelivery;

import com.ixdarel.mall.domain.CollectionTypeVO;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.util.List;

/**
 * GetCollectionPaymentResult is a non-static inner class, so each instance is tied to an enclosing
 * response object.
 */
public class JavaGetCollectionPaymentResponse extends JavaAbstractResponse {

	private static final long serialVersionUID = 1L;

	// GetCollectionPaymentResult属性
	public GetCollectionPaymentResult dataMap;;

	// GetCollectionPaymentResult
	public class GetCollectionPaymentResult {

		/**
		 * 代收款代付订单类型
		 */
		public List<CollectionTypeVO> collectionTypeList;
	}
}

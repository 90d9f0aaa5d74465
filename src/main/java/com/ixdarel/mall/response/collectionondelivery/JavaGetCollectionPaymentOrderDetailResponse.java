/*
 * Response holder for one collection payment order's details, read from the collectionDetailsVO
 * entry of the dataMap payload.
 */
package com.ixdarel.mall.response.collectionondelivery;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.domain.CollectionPaymentOrderDetailVO;
import com.ixdarel.mall.response.JavaAbstractResponse;

public class JavaGetCollectionPaymentOrderDetailResponse extends JavaAbstractResponse {

	private static final long serialVersionUID = 1L;

	// dataMap属性
	public GetCollectionPaymentOrderDetailResult dataMap;

	// dataMap下内容
	public class GetCollectionPaymentOrderDetailResult {

		/**
		 * Pins the JSON key to collectionDetailsVO, so renaming this Java field leaves the wire
		 * name unchanged.
		 */
		@JSONField(name = "collectionDetailsVO")
		public CollectionPaymentOrderDetailVO collectionDetailsVO;
	}
}

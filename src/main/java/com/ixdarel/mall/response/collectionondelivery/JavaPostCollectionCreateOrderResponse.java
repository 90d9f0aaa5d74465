/*
 * Response holder for submitting a collection payment order. Here dataMap carries the created
 * order directly, with no wrapper class in between.
 */
package com.ixdarel.mall.response.collectionondelivery;

import com.ixdarel.mall.domain.CollectionCreateOrderVO;
import com.ixdarel.mall.response.JavaAbstractResponse;

public class JavaPostCollectionCreateOrderResponse extends JavaAbstractResponse {

	private static final long serialVersionUID = 1L;

	// 代收款代付订单提交下单属性
	public CollectionCreateOrderVO dataMap;
}

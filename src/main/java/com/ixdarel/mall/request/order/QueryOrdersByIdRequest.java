/*
 * Fetches one order by ID through "/orders/queryOrdersById". The caller attaches a RequestParam
 * holding orderId and memberId, getRequestParams converts only that object, and the reply is read
 * as QueryOrdersByIdResponse.
 */
package com.ixdarel.mall.request.order;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.order.QueryOrdersByIdResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

/**
 * 订单详情
 */
public class QueryOrdersByIdRequest extends JavaAbstractRequest implements RequestInterface<QueryOrdersByIdResponse> {

	private static final long serialVersionUID = 1L;

	/**
	 * fastjson writes this object under "dataMap".
	 */
	@JSONField(name = "dataMap")
	private RequestParam requestParam;

	public RequestParam getRequestParam() {
		return requestParam;
	}

	public void setRequestParam(RequestParam requestParam) {
		this.requestParam = requestParam;
	}

	@Override
	public String getApiMethod() {
		return "/orders/queryOrdersById";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		// Only orderId and memberId from the nested block make up the map; the outer request adds
		// nothing here.
		return Utils.convertObjToMap(requestParam);
	}

	@Override
	public Class<QueryOrdersByIdResponse> getResponseClass() {
		return QueryOrdersByIdResponse.class;
	}

	/**
	 * This block has no flag field, so the non-Java-order variant of the detail call must use
	 * JavaQueryOrdersByIdRequest instead.
	 */
	public static class RequestParam implements Serializable {

		private static final long serialVersionUID = 1L;

		private String orderId;
		private String memberId;

		public String getOrderId() {
			return orderId;
		}

		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}

		public String getMemberId() {
			return memberId;
		}

		public void setMemberId(String memberId) {
			this.memberId = memberId;
		}
	}
}

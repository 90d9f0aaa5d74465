/*
 * Fetches a page of the member's order list. The caller fills a RequestParam with paging, optional
 * order filters and a creation-date window, then attaches it with setRequestParam.
 * getRequestParams converts only that object through Utils.convertObjToMap, and the reply is read
 * as JavaApiQueryOrdersResponse. Paging and filter values all travel as strings.
 */
package com.ixdarel.mall.request.order;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.order.JavaApiQueryOrdersResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

/**
 * 我的订单列表
 */
public class JavaApiQueryOrdersRequest extends JavaAbstractRequest implements RequestInterface<JavaApiQueryOrdersResponse> {

	private static final long serialVersionUID = 1L;

	/**
	 * fastjson writes this object under the key "dataMap".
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
		return "/orders/queryOrders";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		// Only the RequestParam's fields are mapped; nothing is read from the outer request.
		return Utils.convertObjToMap(requestParam);
	}

	@Override
	public Class<JavaApiQueryOrdersResponse> getResponseClass() {
		return JavaApiQueryOrdersResponse.class;
	}

	/**
	 * Filter and paging block for the order list; it is rebuilt or changed by the caller for each
	 * page request.
	 */
	public static class RequestParam implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * curPage and pageSize are text; moving to the next page means setting curPage to the
		 * following number as a string, for example "1" then "2".
		 */
		private String curPage;
		private String pageSize;
		private String orderId;
		private String orderStatus;
		private String orderType;
		/**
		 * The creation-date window is two separate strings; this class neither orders them nor
		 * checks their format.
		 */
		private String createStartDate;
		private String createEndDate;
		/**
		 * The member whose orders are listed is part of this block, not of the outer request.
		 */
		private String memberId;

		public String getCurPage() {
			return curPage;
		}

		public void setCurPage(String curPage) {
			this.curPage = curPage;
		}

		public String getPageSize() {
			return pageSize;
		}

		public void setPageSize(String pageSize) {
			this.pageSize = pageSize;
		}

		public String getOrderId() {
			return orderId;
		}

		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}

		public String getOrderStatus() {
			return orderStatus;
		}

		public void setOrderStatus(String orderStatus) {
			this.orderStatus = orderStatus;
		}

		public String getOrderType() {
			return orderType;
		}

		public void setOrderType(String orderType) {
			this.orderType = orderType;
		}

		public String getCreateStartDate() {
			return createStartDate;
		}

		public void setCreateStartDate(String createStartDate) {
			this.createStartDate = createStartDate;
		}

		public String getCreateEndDate() {
			return createEndDate;
		}

		public void setCreateEndDate(String createEndDate) {
			this.createEndDate = createEndDate;
		}

		public String getMemberId() {
			return memberId;
		}

		public void setMemberId(String memberId) {
			this.memberId = memberId;
		}
	}
}

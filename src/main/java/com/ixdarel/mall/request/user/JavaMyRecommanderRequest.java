/*
 * Builds the paged request for a member's recommendation list. The MyRecommanderVO payload carries
 * memberId, paging values and a param string. It is set with setDataMap, passed to
 * Utils.convertObjToMap when the parameters are read, and the reply is parsed as
 * JavaMyRecommanderResponse.
 */
package com.ixdarel.mall.request.user;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.user.JavaMyRecommanderResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

public class JavaMyRecommanderRequest extends JavaAbstractRequest implements RequestInterface<JavaMyRecommanderResponse> {

	private static final long serialVersionUID = 1L;

	private MyRecommanderVO dataMap;

	@Override
	public String getApiMethod() {

		return "/member/getRecomMsg";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		return Utils.convertObjToMap(dataMap);
	}

	@Override
	public Class<JavaMyRecommanderResponse> getResponseClass() {
		return JavaMyRecommanderResponse.class;
	}

	public MyRecommanderVO getDataMap() {
		return dataMap;
	}

	public void setDataMap(MyRecommanderVO dataMap) {
		this.dataMap = dataMap;
	}

	public static class MyRecommanderVO {

		private String memberId;
		/**
		 * All paging values are Strings, so an unset page or page size stays null rather than 0.
		 */
		private String curPage;
		private String pageSize;
		private String param;

		public String getMemberId() {
			return memberId;
		}

		public void setMemberId(String memberId) {
			this.memberId = memberId;
		}

		/**
		 * These accessors are named CurrentPage but read and write the curPage field. Whether the
		 * key comes out as curPage or currentPage therefore depends on how the object is
		 * converted: from its fields or from its getters.
		 */
		public String getCurrentPage() {
			return curPage;
		}

		public void setCurrentPage(String currentPage) {
			this.curPage = currentPage;
		}

		public String getPageSize() {
			return pageSize;
		}

		public void setPageSize(String pageSize) {
			this.pageSize = pageSize;
		}

		public String getParam() {
			return param;
		}

		public void setParam(String param) {
			this.param = param;
		}

	}

}

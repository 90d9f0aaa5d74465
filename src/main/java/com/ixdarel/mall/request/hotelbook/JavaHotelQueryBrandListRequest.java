/*
 * Pages through hotel brands: a GetHotelBrandAo with page size and page index is set on the public
 * field or through setmGetHotelBrandAo, getRequestParams converts it into the parameter map, and
 * the reply is parsed as JavaHotelQueryBrandListRespense.
 */
package com.ixdarel.mall.request.hotelbook;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.hotelbook.JavaHotelQueryBrandListRespense;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

public class JavaHotelQueryBrandListRequest extends JavaAbstractRequest implements RequestInterface<JavaHotelQueryBrandListRespense> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Given the JSON name dataMap and read when getRequestParams is called, so edits made to the
	 * value object before that call are included.
	 */
	@JSONField(name = "dataMap")
	public GetHotelBrandAo mGetHotelBrandAo;

	public GetHotelBrandAo getmGetHotelBrandAo() {
		return mGetHotelBrandAo;
	}

	public void setmGetHotelBrandAo(GetHotelBrandAo mGetHotelBrandAo) {
		this.mGetHotelBrandAo = mGetHotelBrandAo;
	}

	@Override
	public String getApiMethod() {
		return "/member/hotel/getBrands";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		return Utils.convertObjToMap(mGetHotelBrandAo);
	}

	@Override
	public Class<JavaHotelQueryBrandListRespense> getResponseClass() {
		return JavaHotelQueryBrandListRespense.class;
	}
	public static class GetHotelBrandAo implements Serializable{
		private static final long serialVersionUID = 1L;
		
		/**
		 * Paging here uses pageIndex where the farmer requests use curPage; both stay strings, and
		 * this class applies no range or default.
		 */
		private String pageSize;
		private String pageIndex;
		
		public String getPageSize() {
			return pageSize;
		}
		public void setPageSize(String pageSize) {
			this.pageSize = pageSize;
		}
		public String getPageIndex() {
			return pageIndex;
		}
		public void setPageIndex(String pageIndex) {
			this.pageIndex = pageIndex;
		}
	}

}

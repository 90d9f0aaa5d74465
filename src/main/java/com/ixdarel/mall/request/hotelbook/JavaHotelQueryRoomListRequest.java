/*
 * Describes the room-list query for one hotel. The caller builds a GetHotelRoomListAo, attaches it
 * with setmGetHotelRoomListAo, and getRequestParams turns only that object into the parameter map
 * through Utils.convertObjToMap. getApiMethod and getResponseClass pin the endpoint path and the
 * reply type.
 */
package com.ixdarel.mall.request.hotelbook;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.hotelbook.JavaHotelQueryRoomListRespense;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

/**
 * 酒店预订：房型列表
 */
public class JavaHotelQueryRoomListRequest extends JavaAbstractRequest implements RequestInterface<JavaHotelQueryRoomListRespense> {

	private static final long serialVersionUID = 1L;

	/**
	 * fastjson writes this object under the key "dataMap" rather than the Java field name.
	 */
	@JSONField(name = "dataMap")
	private GetHotelRoomListAo mGetHotelRoomListAo;

	public GetHotelRoomListAo getmGetHotelRoomListAo() {
		return mGetHotelRoomListAo;
	}

	public void setmGetHotelRoomListAo(GetHotelRoomListAo mGetHotelRoomListAo) {
		this.mGetHotelRoomListAo = mGetHotelRoomListAo;
	}

	@Override
	public String getApiMethod() {
		return "/member/hotel/getRooms";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		// The map comes from the nested object alone, so it reflects whatever GetHotelRoomListAo
		// is set when this runs.
		return Utils.convertObjToMap(mGetHotelRoomListAo);
	}

	@Override
	public Class<JavaHotelQueryRoomListRespense> getResponseClass() {
		return JavaHotelQueryRoomListRespense.class;
	}

	/**
	 * Its keys are camelCase (cityCode, startDate, pageIndex), unlike the lowercase citycode and
	 * startdate of the hotel-list filter. Values carried over from a list search must therefore be
	 * copied field by field, not matched by name.
	 */
	public static class GetHotelRoomListAo implements Serializable {

		private static final long serialVersionUID = 1L;

		private String cityCode;
		/**
		 * This is the one field that narrows the query from a city's hotels to a single hotel's
		 * rooms; every value stays a String.
		 */
		private String hotelId;
		private String startDate;
		private String endDate;
		private String pageIndex;
		private String pageSize;

		public String getCityCode() {
			return cityCode;
		}

		public void setCityCode(String cityCode) {
			this.cityCode = cityCode;
		}

		public String getHotelId() {
			return hotelId;
		}

		public void setHotelId(String hotelId) {
			this.hotelId = hotelId;
		}

		public String getStartDate() {
			return startDate;
		}

		public void setStartDate(String startDate) {
			this.startDate = startDate;
		}

		public String getEndDate() {
			return endDate;
		}

		public void setEndDate(String endDate) {
			this.endDate = endDate;
		}

		public String getPageIndex() {
			return pageIndex;
		}

		public void setPageIndex(String pageIndex) {
			this.pageIndex = pageIndex;
		}

		public String getPageSize() {
			return pageSize;
		}

		public void setPageSize(String pageSize) {
			this.pageSize = pageSize;
		}
	}
}

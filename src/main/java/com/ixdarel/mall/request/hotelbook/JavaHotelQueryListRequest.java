/*
 * Describes the hotel-list query call. The caller fills a GetHotelListAO with the search filter
 * and attaches it with setmGetHotelListAO. getRequestParams then hands only that filter object to
 * Utils.convertObjToMap to build the parameter map. getApiMethod gives the endpoint path, and
 * getResponseClass names JavaHotelQueryListRespense as the type the reply is read into. The filter
 * must be attached before getRequestParams is called, because the map is built from whatever
 * object the field holds at that moment.
 */
package com.ixdarel.mall.request.hotelbook;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.hotelbook.JavaHotelQueryListRespense;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

/**
 * 酒店预订：酒店列表
 */
public class JavaHotelQueryListRequest extends JavaAbstractRequest implements RequestInterface<JavaHotelQueryListRespense> {

	/**
	 * Fixed at 1L so Java serialization does not derive an ID from the class shape; compatible
	 * field changes keep older serialized forms readable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * fastjson reads and writes this field under the key "dataMap", so renaming the Java field or
	 * its m-prefixed accessors does not change the wire name.
	 */
	@JSONField(name = "dataMap")
	private GetHotelListAO mGetHotelListAO;

	public GetHotelListAO getmGetHotelListAO() {
		return mGetHotelListAO;
	}

	public void setmGetHotelListAO(GetHotelListAO mGetHotelListAO) {
		this.mGetHotelListAO = mGetHotelListAO;
	}

	@Override
	public String getApiMethod() {
		return "/member/hotel/getHotels";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		// Only the filter's fields reach the map; the static nested class holds no link back to
		// this request, so nothing on the outer object is added here.
		return Utils.convertObjToMap(mGetHotelListAO);
	}

	@Override
	public Class<JavaHotelQueryListRespense> getResponseClass() {
		return JavaHotelQueryListRespense.class;
	}

	/**
	 * Search filter for the hotel list. Every value is a String, so dates, star grade, paging and
	 * price bounds must already be text, for example pageindex "1" and pagesize "20".
	 */
	public static class GetHotelListAO implements Serializable {

		private static final long serialVersionUID = 1L;

		private String citycode;
		private String startdate;
		private String enddate;
		private String starGrade;
		private String pageindex;
		private String pagesize;
		private String areaId;
		private String brandCode;
		/**
		 * The price range is two independent strings; this class does not check that minPrice is
		 * at most maxPrice or that either one parses as a number.
		 */
		private String minPrice;
		private String maxPrice;

		public String getCitycode() {
			return citycode;
		}

		public void setCitycode(String citycode) {
			this.citycode = citycode;
		}

		public String getStartdate() {
			return startdate;
		}

		public void setStartdate(String startdate) {
			this.startdate = startdate;
		}

		public String getEnddate() {
			return enddate;
		}

		public void setEnddate(String enddate) {
			this.enddate = enddate;
		}

		public String getStarGrade() {
			return starGrade;
		}

		public void setStarGrade(String starGrade) {
			this.starGrade = starGrade;
		}

		public String getPageindex() {
			return pageindex;
		}

		public void setPageindex(String pageindex) {
			this.pageindex = pageindex;
		}

		public String getPagesize() {
			return pagesize;
		}

		public void setPagesize(String pagesize) {
			this.pagesize = pagesize;
		}

		public String getAreaId() {
			return areaId;
		}

		public void setAreaId(String areaId) {
			this.areaId = areaId;
		}

		public String getBrandCode() {
			return brandCode;
		}

		public void setBrandCode(String brandCode) {
			this.brandCode = brandCode;
		}

		public String getMinPrice() {
			return minPrice;
		}

		public void setMinPrice(String minPrice) {
			this.minPrice = minPrice;
		}

		public String getMaxPrice() {
			return maxPrice;
		}

		public void setMaxPrice(String maxPrice) {
			this.maxPrice = maxPrice;
		}
	}
}

/*
 * Fetches the details of one hotel: a GetHotelDetailAo holding a city code and a hotel code is set
 * on the public field or through setmGetHotelDetailAo, getRequestParams converts it into the
 * parameter map, and the reply is parsed as JavaHotelQueryDetailRespense.
 */
package com.ixdarel.mall.request.hotelbook;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.hotelbook.JavaHotelQueryDetailRespense;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

public class JavaHotelQueryDetailRequest extends JavaAbstractRequest implements RequestInterface<JavaHotelQueryDetailRespense> {

	private static final long serialVersionUID = 1L;

	/**
	 * Given the JSON name dataMap and read at call time by getRequestParams, so fill it before
	 * that call.
	 */
	@JSONField(name = "dataMap")
	public GetHotelDetailAo mGetHotelDetailAo;

	@Override
	public String getApiMethod() {
		return "/member/hotel/getHotelMsg";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		return Utils.convertObjToMap(mGetHotelDetailAo);
	}

	public GetHotelDetailAo getmGetHotelDetailAo() {
		return mGetHotelDetailAo;
	}

	public void setmGetHotelDetailAo(GetHotelDetailAo mGetHotelDetailAo) {
		this.mGetHotelDetailAo = mGetHotelDetailAo;
	}

	@Override
	public Class<JavaHotelQueryDetailRespense> getResponseClass() {
		return JavaHotelQueryDetailRespense.class;
	}


	public static class GetHotelDetailAo implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * Both codes are plain strings passed on together in one value object; nothing here checks
		 * that either is set.
		 */
		private String citycode;
		private String hotelcode;

		public String getCitycode() {
			return citycode;
		}

		public void setCitycode(String citycode) {
			this.citycode = citycode;
		}

		public String getHotelcode() {
			return hotelcode;
		}

		public void setHotelcode(String hotelcode) {
			this.hotelcode = hotelcode;
		}

	}

}

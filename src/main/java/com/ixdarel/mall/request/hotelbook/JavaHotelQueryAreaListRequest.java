/*
 * Fetches hotel areas for one city: a GetHotelAreaAo carrying citycode is set directly or through
 * setmGetHotelAreaAo, getRequestParams converts it into the parameter map, and the reply is parsed
 * as JavaHotelQueryAreaListRespense.
 */
package com.ixdarel.mall.request.hotelbook;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.hotelbook.JavaHotelQueryAreaListRespense;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

public class JavaHotelQueryAreaListRequest extends JavaAbstractRequest implements RequestInterface<JavaHotelQueryAreaListRespense> {

	private static final long serialVersionUID = 1L;
	

	/**
	 * Public and also reachable through accessors; either way it must hold the value before
	 * getRequestParams runs, since that method reads it at call time.
	 */
	@JSONField(name = "dataMap")
	public GetHotelAreaAo mGetHotelAreaAo;

	@Override
	public String getApiMethod() {
		return "/member/hotel/getAreas";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		return Utils.convertObjToMap(mGetHotelAreaAo);
	}

	public GetHotelAreaAo getmGetHotelAreaAo() {
		return mGetHotelAreaAo;
	}

	public void setmGetHotelAreaAo(GetHotelAreaAo mGetHotelAreaAo) {
		this.mGetHotelAreaAo = mGetHotelAreaAo;
	}

	@Override
	public Class<JavaHotelQueryAreaListRespense> getResponseClass() {
		return JavaHotelQueryAreaListRespense.class;
	}
	public static class GetHotelAreaAo implements Serializable{
		private static final long serialVersionUID = 1L;

		/**
		 * citycode is the only parameter; it is a string and is not checked here.
		 */
		private String citycode;

		public String getCitycode() {
			return citycode;
		}

		public void setCitycode(String citycode) {
			this.citycode = citycode;
		}
		
	}


}

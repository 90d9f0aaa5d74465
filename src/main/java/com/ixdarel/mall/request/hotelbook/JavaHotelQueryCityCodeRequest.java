/*
 * Looks up a hotel city code from a city name: a GetCityCodeAO holding cityname is set on the
 * public field or through setmGetCityCodeAO, getRequestParams converts it into the parameter map,
 * and the reply is parsed as JavaHotelQueryCityCodeRespense.
 */
package com.ixdarel.mall.request.hotelbook;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.hotelbook.JavaHotelQueryCityCodeRespense;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

public class JavaHotelQueryCityCodeRequest extends JavaAbstractRequest implements RequestInterface<JavaHotelQueryCityCodeRespense>{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Given the JSON name dataMap; it is read at call time by getRequestParams, so set it before
	 * that call.
	 */
	@JSONField(name = "dataMap")
	public GetCityCodeAO mGetCityCodeAO;

	@Override
	public String getApiMethod() {
		return "/member/hotel/getCityCode";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		return Utils.convertObjToMap(mGetCityCodeAO);
	}

	@Override
	public Class<JavaHotelQueryCityCodeRespense> getResponseClass() {
		return JavaHotelQueryCityCodeRespense.class;
	}

	public GetCityCodeAO getmGetCityCodeAO() {
		return mGetCityCodeAO;
	}

	public void setmGetCityCodeAO(GetCityCodeAO mGetCityCodeAO) {
		this.mGetCityCodeAO = mGetCityCodeAO;
	}
	public static class GetCityCodeAO implements Serializable{
		private static final long serialVersionUID = 1L;
		
		/**
		 * cityname is public and also has a getter and setter, so it can be set either way; the
		 * value is passed on as it is, with no trimming or check.
		 */
		public String cityname;

		public String getCityname() {
			return cityname;
		}

		public void setCityname(String cityname) {
			this.cityname = cityname;
		}
		

	};

}

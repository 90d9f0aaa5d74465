/*
 * Response of the city code lookup: the dataMap key maps to a nested CityCode holding one citycode
 * string. Both the payload field and citycode are public, so they can be read or written directly
 * as well as through the accessors.
 */
package com.ixdarel.mall.response.hotelbook;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;

/**
 * @describe 查询城市编码返回值
 */
public class JavaHotelQueryCityCodeRespense extends JavaAbstractResponse implements Serializable{

	private static final long serialVersionUID = 1L;
	
	@JSONField(name = "dataMap")
	public CityCode dataMap;

	public CityCode getDataMap() {
		return dataMap;
	}

	public void setDataMap(CityCode dataMap) {
		this.dataMap = dataMap;
	}
	
	/**
	 * @describe 内部类
	 */
	public static class CityCode implements Serializable{

		private static final long serialVersionUID = 1L;
		public String citycode;
		
		public String getCitycode()
		{
			return citycode;
		}
		public void setCitycode(String citycode)
		{
			this.citycode = citycode;
		}
	}
	
}

/*
 * Response of the hotel list query: dataMap becomes a nested CityHotelListAO holding a total count
 * and a list of hotel entries.
 */
package com.ixdarel.mall.response.hotelbook;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @describe 接口JavaHotelQueryList返回值
 */
public class JavaHotelQueryListRespense extends JavaAbstractResponse implements Serializable{

	private static final long serialVersionUID = 1L;
	
	@JSONField(name = "dataMap")
	private CityHotelListAO dataMap;

	public CityHotelListAO getDataMap() {
		return dataMap;
	}

	public void setDataMap(CityHotelListAO dataMap) {
		this.dataMap = dataMap;
	}
	
	
	public static class CityHotelListAO implements Serializable{

		private static final long serialVersionUID = 11L;
		
		/**
		 * Defaults to 0 when never set, and is stored apart from HotelInfos, so it need not equal
		 * the list's size.
		 */
		public int TotalCount;
		public List<HotelInfoAO> HotelInfos;
		
		public int getTotalCount()
		{
			return TotalCount;
		}

		public void setTotalCount(int totalCount) 
		{
			TotalCount = totalCount;
		}
		
		public List<HotelInfoAO> getHotelInfos() 
		{
			return HotelInfos;
		}

		/**
		 * Takes an ArrayList although the field and getter are typed List, so a caller holding
		 * another List type must copy it into an ArrayList first.
		 */
		public void setHotelInfos(ArrayList<HotelInfoAO> hotelInfos) 
		{
			HotelInfos = hotelInfos;
		}
	}
}

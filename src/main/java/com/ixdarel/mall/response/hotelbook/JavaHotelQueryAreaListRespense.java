/*
 * Response of the area list query: fastjson binds the dataMap key to a nested DataMap, whose only
 * content is the list of areas.
 */
package com.ixdarel.mall.response.hotelbook;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;
import java.util.List;

/**
 * @describe 地区查询列表
 */
public class JavaHotelQueryAreaListRespense extends JavaAbstractResponse implements Serializable{

	private static final long serialVersionUID = 1L;
	@JSONField(name = "dataMap")
	private DataMap dataMap;
	
	public DataMap getDataMap() {
		return dataMap;
	}
	public void setDataMap(DataMap dataMap) {
		this.dataMap = dataMap;
	}

	/**
	 * @describe 内部类
	 */
	public static class DataMap implements Serializable{
		
		private static final long serialVersionUID = 11L;
		/**
		 * Stays null until setAreas is called, and the list passed in is stored by reference, not
		 * copied.
		 */
		private List<HotelAreaAO> areas;

		public List<HotelAreaAO> getAreas() {
			return areas;
		}

		public void setAreas(List<HotelAreaAO> areas) {
			this.areas = areas;
		}
		
		
	}
}

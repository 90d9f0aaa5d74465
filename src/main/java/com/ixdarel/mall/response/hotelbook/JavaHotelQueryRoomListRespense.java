/*
 * Response of the room list query: the dataMap key maps to a nested DataMap whose data list holds
 * HotelRoomAO entries.
 */
package com.ixdarel.mall.response.hotelbook;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;
import java.util.List;

public class JavaHotelQueryRoomListRespense extends JavaAbstractResponse implements Serializable{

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
		 * Stays null until setData is called; the given list is kept by reference, not copied.
		 */
		private List<HotelRoomAO> data;
		public List<HotelRoomAO> getData() {
			return data;
		}
		public void setData(List<HotelRoomAO> data) {
			this.data = data;
		}

		
	}
	
	
}

/*
 * Response of the brand list query: the JSON dataMap key is bound to a nested DataMap, which wraps
 * the list of brands returned.
 */
package com.ixdarel.mall.response.hotelbook;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;
import java.util.List;

/**
 * @describe 查询品牌列表返回值
 */
public class JavaHotelQueryBrandListRespense extends JavaAbstractResponse implements Serializable{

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
		 * DataMap is static, so it can be instantiated without an enclosing response object; this
		 * list stays null until setBrands stores the given reference.
		 */
		private List<HotelBrandAO> brands;

		public List<HotelBrandAO> getBrands() {
			return brands;
		}

		public void setBrands(List<HotelBrandAO> brands) {
			this.brands = brands;
		}

		
	}
}

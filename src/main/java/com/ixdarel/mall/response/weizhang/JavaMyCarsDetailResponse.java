/*
 * Car detail response in which the dataMap key binds by field name straight to a CarVo, with no
 * wrapper object.
 */
package com.ixdarel.mall.response.weizhang;

import com.ixdarel.mall.domain.CarVo;
import com.ixdarel.mall.response.JavaAbstractResponse;

/**
 * 违章：车辆详情，dataMap 即车辆信息
 */
public class JavaMyCarsDetailResponse extends JavaAbstractResponse {

	private static final long serialVersionUID = 1L;

	private CarVo dataMap;

	public CarVo getDataMap() {
		return dataMap;
	}

	public void setDataMap(CarVo dataMap) {
		this.dataMap = dataMap;
	}
}

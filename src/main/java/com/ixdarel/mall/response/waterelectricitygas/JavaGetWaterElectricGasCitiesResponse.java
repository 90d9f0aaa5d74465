/*
 * Response for the cities-to-payment-units query; the field called provinces holds a single cities
 * object, not a list, wrapped in the result under dataMap.
 */
package com.ixdarel.mall.response.waterelectricitygas;

import com.ixdarel.mall.domain.WaterElectricityGasCitiesVO;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;

/**
 * 说明：获取所有城市对应缴费单位
 */
public class JavaGetWaterElectricGasCitiesResponse extends JavaAbstractResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	public GetWaterElectricGasCitiesResult dataMap;

	public static class GetWaterElectricGasCitiesResult {

		public WaterElectricityGasCitiesVO provinces; // 缴费单位（水电煤）列表

	}
}

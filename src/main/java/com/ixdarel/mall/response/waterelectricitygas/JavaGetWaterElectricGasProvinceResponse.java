/*
 * Response for the provinces-to-payment-units query; the provinces field holds one province
 * object, not a list, inside the nested result under the public dataMap field.
 */
package com.ixdarel.mall.response.waterelectricitygas;

import com.ixdarel.mall.domain.WaterElectricityGasProvinceVO;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;

/**
 * 说明：获取所有省份对应缴费单位
 */
public class JavaGetWaterElectricGasProvinceResponse extends JavaAbstractResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	public GetWaterElectricGasProvinceResult dataMap;

	public static class GetWaterElectricGasProvinceResult {

		public WaterElectricityGasProvinceVO provinces; // 缴费单位（水电煤）列表

	}
}

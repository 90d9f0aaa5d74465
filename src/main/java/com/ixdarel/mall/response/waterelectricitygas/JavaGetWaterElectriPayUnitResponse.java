/*
 * Response that carries the list of water, electricity and gas payment units, held in a nested
 * result object under the public dataMap field, which is null until assigned.
 */
package com.ixdarel.mall.response.waterelectricitygas;

import com.ixdarel.mall.domain.WaterElectricityGasPayUnitVO;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 说明：获取所有缴费单位的响应
 */
public class JavaGetWaterElectriPayUnitResponse extends JavaAbstractResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	public GetWaterElectriPayUnitResult dataMap;

	public static class GetWaterElectriPayUnitResult {

		public List<WaterElectricityGasPayUnitVO> payUnits; // 缴费单位（水电煤）列表

	}
}

/*
 * Response for the district-level lookup of payment units: the dataMap result wraps a list of
 * location records, one level below the province and city responses.
 */
package com.ixdarel.mall.response.waterelectricitygas;

import com.ixdarel.mall.domain.WaterElectricityGasLocationVO;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 说明：获取所有区县对应缴费单位
 */
public class JavaGetWaterElectricLocationsResponse extends JavaAbstractResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	public GetWaterElectricGasLocationsResult dataMap;

	public static class GetWaterElectricGasLocationsResult {

		public List<WaterElectricityGasLocationVO> locations; // 缴费单位（水电煤）列表

	}
}

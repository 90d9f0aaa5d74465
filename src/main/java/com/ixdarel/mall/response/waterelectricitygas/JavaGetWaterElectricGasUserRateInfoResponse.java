/*
 * Response listing the payment addresses a user has saved, as a list of rate-info records inside
 * the dataMap result; the save and delete responses in this package return only a member id.
 */
package com.ixdarel.mall.response.waterelectricitygas;

import com.ixdarel.mall.domain.WaterElectricityUserRateInfoVO;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 说明：缴费地址响应
 */
public class JavaGetWaterElectricGasUserRateInfoResponse extends JavaAbstractResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	public GetWaterElectricGasUserRateInfoResult dataMap;

	public static class GetWaterElectricGasUserRateInfoResult {

		public List<WaterElectricityUserRateInfoVO> userRateInfo; // 缴费地址历史记录

	}
}

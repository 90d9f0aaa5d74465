/*
 * Response to deleting a saved payment address; its only payload is the member id inside the
 * dataMap result, with no record of what was removed.
 */
package com.ixdarel.mall.response.waterelectricitygas;

import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;

/**
 * 说明：删除缴费地址响应
 */
public class JavaGetWaterElectricGasDeleteRateHistroyResponse extends JavaAbstractResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	public GetWaterElectricGasDeleteRateHistroyResult dataMap;

	public static class GetWaterElectricGasDeleteRateHistroyResult {
		
		public String memberId; // 用户id，用于唯一标识用户
		
	}
}

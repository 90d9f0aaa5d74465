/*
 * Response for a balance query: it extends the shared response base and holds a list of balance
 * records inside the nested result under dataMap, which stays null until assigned.
 */
package com.ixdarel.mall.response.waterelectricitygas;

import com.ixdarel.mall.domain.WaterElectricityBalanceVO;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 说明：余额查询响应
 *
 */
public class JavaGetWaterElectricBalanceResponse extends JavaAbstractResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	public GetWaterElectricBalanceResult dataMap;

	public static class GetWaterElectricBalanceResult {
		
		public List<WaterElectricityBalanceVO> balances; // 水电费缴费信息列表
		
	}
}

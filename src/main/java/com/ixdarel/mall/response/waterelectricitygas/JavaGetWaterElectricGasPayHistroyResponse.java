/*
 * Response carrying the user's payment history: the dataMap result wraps a list of history
 * records, and dataMap stays null until something assigns it.
 */
package com.ixdarel.mall.response.waterelectricitygas;

import com.ixdarel.mall.domain.WaterElectricityPayHistroyVO;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;
import java.util.List;

public class JavaGetWaterElectricGasPayHistroyResponse extends JavaAbstractResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	public GetWaterElectricGasPayHistroyResult dataMap;

	public static class GetWaterElectricGasPayHistroyResult {

		public List<WaterElectricityPayHistroyVO> histories; // 缴费历史信息列表

	}
}

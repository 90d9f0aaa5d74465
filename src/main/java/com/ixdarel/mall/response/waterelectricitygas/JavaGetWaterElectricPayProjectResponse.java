/*
 * Response listing the payment types (water, electricity, gas) a user can choose from, as a list
 * of project records inside the nested result under dataMap.
 */
package com.ixdarel.mall.response.waterelectricitygas;

import com.ixdarel.mall.domain.WaterElectricPayProjectVO;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 说明：获取所有缴费类型的响应
 */
public class JavaGetWaterElectricPayProjectResponse extends JavaAbstractResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	public GetWaterElectricPayProjectResult dataMap;

	public static class GetWaterElectricPayProjectResult {

		public List<WaterElectricPayProjectVO> payProjects; // 缴费类型（水电煤）列表

	}
}

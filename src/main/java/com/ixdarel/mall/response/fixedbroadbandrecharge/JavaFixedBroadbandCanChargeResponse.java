/*
 * Response holder for checking whether fixed broadband can be recharged, carrying a
 * FixedBroadbandCanChangeResultVO under dataMap.
 */
package com.ixdarel.mall.response.fixedbroadbandrecharge;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.activity.fixedbroadbandcharge.FixedBroadbandCanChangeResultVO;
import com.ixdarel.mall.response.JavaAbstractResponse;

public class JavaFixedBroadbandCanChargeResponse extends JavaAbstractResponse {
	private static final long serialVersionUID = 1L;

	// 可充值宽带信息
	@JSONField(name = "dataMap")
	private FixedBroadbandCanChangeResultVO dataMap;

	/**
	 * Returns the stored payload as is, or null when no payload was set.
	 */
	public FixedBroadbandCanChangeResultVO getDataMap() {
		return dataMap;
	}

	public void setDataMap(FixedBroadbandCanChangeResultVO dataMap) {
		this.dataMap = dataMap;
	}
}

/*
 * Carries the result of creating a mobile recharge order; the whole payload sits in dataMap, whose
 * field name is also its JSON key since nothing renames it.
 */
package com.ixdarel.mall.response.mobilerecharge;

import com.ixdarel.mall.domain.MobileRecharResult;
import com.ixdarel.mall.response.JavaAbstractResponse;

/**
 * @description ：手机充值创建订单返回
 */
public class JavaMobileRechargCreateOrderResponse  extends JavaAbstractResponse{

	private static final long serialVersionUID = 1L;

	private MobileRecharResult dataMap;

	public MobileRecharResult getDataMap() {
		return dataMap;
	}

	public void setDataMap(MobileRecharResult dataMap) {
		this.dataMap = dataMap;
	}

}

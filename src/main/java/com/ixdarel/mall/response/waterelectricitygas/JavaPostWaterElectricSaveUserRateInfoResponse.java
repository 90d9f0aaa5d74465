/*
 * Response to saving a payment address; the dataMap result echoes back only the member id, not the
 * saved address itself.
 */
package com.ixdarel.mall.response.waterelectricitygas;

import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;

/**
 * 说明：保存缴费地址响应
 */
public class JavaPostWaterElectricSaveUserRateInfoResponse extends JavaAbstractResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	public PostWaterElectricSaveUserRateInfo dataMap;

	public static class PostWaterElectricSaveUserRateInfo {

		public String memberId; // 用户id

	}
}

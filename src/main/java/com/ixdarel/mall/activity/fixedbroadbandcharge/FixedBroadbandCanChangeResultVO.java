/*
 * Serializable response holder for the check on whether a fixed-line or broadband number can be
 * recharged. The result sits in the nested Data, whose fields are all strings, so the flag is
 * compared as text.
 */
package com.ixdarel.mall.activity.fixedbroadbandcharge;

import java.io.Serializable;

/**
 * 固话宽带：号码能否充值（dataMap）
 */
public class FixedBroadbandCanChangeResultVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until setData is called.
	 */
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Static nested, so it can be created and serialised without an outer instance.
	 */
	public static class Data implements Serializable {

		private static final long serialVersionUID = 1L;

		/** "true" 可充值 */
		private String success;
		/** 不可充值时的提示/归属地 */
		private String location;
		/** 校验结果的说明 */
		private String message;

		public String getSuccess() {
			return success;
		}

		public void setSuccess(String success) {
			this.success = success;
		}

		public String getLocation() {
			return location;
		}

		public void setLocation(String location) {
			this.location = location;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}
	}
}

/*
 * Pairs a phone number's carrier description with the list of data packages offered for it.
 */
package com.ixdarel.mall.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 流量充值：手机号归属地及可选套餐（dataMap）
 */
public class FlowRechargeGetLocationResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 归属地，例如 "广东移动" */
	private String description;
	/**
	 * Despite its name this holds FlowRechargeProduct entries, and it is null until set rather
	 * than empty.
	 */
	private List<FlowRechargeProduct> resultMessage;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<FlowRechargeProduct> getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(List<FlowRechargeProduct> resultMessage) {
		this.resultMessage = resultMessage;
	}
}

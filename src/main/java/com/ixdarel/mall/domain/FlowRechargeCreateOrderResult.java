/*
 * Holds the result of creating a data top-up order. It keeps the member id and a nested ResultMap
 * that fastjson binds from the JSON key resultMap. ResultMap keeps a success flag, an amount, an
 * order id and a group id in capitalized, package-private fields, which are reached through its
 * getters and setters.
 */
package com.ixdarel.mall.domain;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * <dl>
 * <dt>FlowRechargeCreateOrderResult.java</dt>
 * <p>
 * <b>流量充值生成订单的返回结果</b>
 * </dl>
 */
public class FlowRechargeCreateOrderResult implements Serializable {
	private static final long serialVersionUID = 1L;
	@JSONField(name="resultMap")
	private ResultMap resultMap;
	private String memberId;
	
	public ResultMap getResultMap() {
		return resultMap;
	}

	public void setResultMap(ResultMap resultMap) {
		this.resultMap = resultMap;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	/**
	 * A non-static inner class, so every ResultMap instance holds a reference to an enclosing
	 * FlowRechargeCreateOrderResult.
	 */
	public class ResultMap implements Serializable {
		boolean Success;
		/**
		 * Amount is a plain int, and the code here does no conversion or scaling on it.
		 */
		int Amount;
		String OrderId;
		String GroupId;
		
		public boolean isSuccess() {
			return Success;
		}
		public void setSuccess(boolean success) {
			Success = success;
		}
		public int getAmount() {
			return Amount;
		}
		public void setAmount(int amount) {
			Amount = amount;
		}
		public String getOrderId() {
			return OrderId;
		}
		public void setOrderId(String orderId) {
			OrderId = orderId;
		}
		public String getGroupId() {
			return GroupId;
		}
		public void setGroupId(String groupId) {
			GroupId = groupId;
		}
	}

	

}

/*
 * Holds a member's profit account figures as boxed Doubles, read and set through getters and
 * setters. predictAmount, alreadyAmount and uncollectedAmount start at 0, while every other amount
 * starts as null. Unboxing one of those into a double before it is set throws a
 * NullPointerException. Totals are stored as received; no getter here adds component fields
 * together. The date text getters return the same Date objects as the plain getters, with no
 * formatting.
 */
package com.ixdarel.mall.domain;

import java.io.Serializable;
import java.util.Date;

public class ProfitAccountVO implements Serializable {
	/**
	 * A fixed serialVersionUID keeps earlier serialized forms readable after compatible field
	 * changes. Changing it makes the older forms unreadable.
	 */
	private static final long serialVersionUID = 5518284608513363163L;

	/** 标识Id */
	private String id;

	/** 用户Id */
	private String memberId;

	/** 预期收益ETM */
	private Double etmPredictAmount;

	/** 预期收益 */
	private Double predictAmount=0d;

	/** 累积收益 */
	private Double alreadyAmount=0d;

	/** 累积收益等待 */
	private Double uncollectedAmount=0d;

	/** 创建时间 */
	private Date createDate;

	/** 修改时间 */
	private Date modifyDate;

	/** 是否可用（1：可用，2：不可用） */
	private Integer isDisabled;

	/** 姓名 */
	private String memberName;

	/** 累积收益2审核累计 */
	private Double etmAmount;

	/** 已获得收益 */
	private Double memberAmount;

	/** 总收益 */
	private Double totalAmount;

	/** 下级累计berth收益 */
	private Double agentAmount;

	/** 下级累计berth预期收益  */
	private Double agentPredictAmount;

	/** 下级累计berth未审核收益 */
	private Double agentUncollectedAmount;

	/** 累计ETM收益 */
	private Double totalEtmAmount;

	/** 累计预期收益 */
	private Double memberPredictAmount;

	/** 累计收益 */
	private Double totalMemberAmount;

	/** 累计未审核收益 */
	private Double memberUncollectedAmount;

	/** 下级累计收益 */
	private Double totalAgentAmount;

	/** 未审核ETM收益 */
	private Double etmUncollectedAmount;

	

	/**
	 * May return null, because this field has no default value.
	 */
	public Double getMemberUncollectedAmount() {
		return memberUncollectedAmount;
	}

	public void setMemberUncollectedAmount(Double memberUncollectedAmount) {
		this.memberUncollectedAmount = memberUncollectedAmount;
	}

	/**
	 * Returns the stored total as given. It is not computed from memberAmount or any other field.
	 */
	public Double getTotalMemberAmount() {
		return totalMemberAmount;
	}

	public void setTotalMemberAmount(Double totalMemberAmount) {
		this.totalMemberAmount = totalMemberAmount;
	}

	public Double getEtmUncollectedAmount() {
		return etmUncollectedAmount;
	}

	public void setEtmUncollectedAmount(Double etmUncollectedAmount) {
		this.etmUncollectedAmount = etmUncollectedAmount;
	}

	public Double getTotalEtmAmount() {
		return totalEtmAmount;
	}

	public void setTotalEtmAmount(Double totalEtmAmount) {
		this.totalEtmAmount = totalEtmAmount;
	}

	public Double getAgentUncollectedAmount() {
		return agentUncollectedAmount;
	}

	public void setAgentUncollectedAmount(Double agentUncollectedAmount) {
		this.agentUncollectedAmount = agentUncollectedAmount;
	}

	/**
	 * Returns the stored subordinate total as given. Nothing here checks it against agentAmount or
	 * agentPredictAmount.
	 */
	public Double getTotalAgentAmount() {
		return totalAgentAmount;
	}

	public void setTotalAgentAmount(Double totalAgentAmount) {
		this.totalAgentAmount = totalAgentAmount;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public Double getMemberPredictAmount() {
		return memberPredictAmount;
	}

	public void setMemberPredictAmount(Double memberPredictAmount) {
		this.memberPredictAmount = memberPredictAmount;
	}

	public Double getMemberAmount() {
		return memberAmount;
	}

	public void setMemberAmount(Double memberAmount) {
		this.memberAmount = memberAmount;
	}

	/**
	 * One of the fields with no default, so it returns null until it is set.
	 */
	public Double getEtmPredictAmount() {
		return etmPredictAmount;
	}

	public void setEtmPredictAmount(Double etmPredictAmount) {
		this.etmPredictAmount = etmPredictAmount;
	}

	public Double getEtmAmount() {
		return etmAmount;
	}

	public void setEtmAmount(Double etmAmount) {
		this.etmAmount = etmAmount;
	}

	public Double getAgentPredictAmount() {
		return agentPredictAmount;
	}

	public void setAgentPredictAmount(Double agentPredictAmount) {
		this.agentPredictAmount = agentPredictAmount;
	}

	public Double getAgentAmount() {
		return agentAmount;
	}

	public void setAgentAmount(Double agentAmount) {
		this.agentAmount = agentAmount;
	}

	/**
	 * Starts at 0d, so it is non-null unless a caller passes null to the setter.
	 */
	public Double getPredictAmount() {
		return predictAmount;
	}

	/**
	 * Accepts null, which replaces the zero default, so later unboxing would fail.
	 */
	public void setPredictAmount(Double predictAmount) {
		this.predictAmount = predictAmount;
	}

	/**
	 * Defaults to 0d, like predictAmount and uncollectedAmount.
	 */
	public Double getAlreadyAmount() {
		return alreadyAmount;
	}

	public void setAlreadyAmount(Double alreadyAmount) {
		this.alreadyAmount = alreadyAmount;
	}

	public Date getCreateDate() {
		return createDate;
	}

	/**
	 * Returns the very same Date instance as getCreateDate, not a formatted string. A caller that
	 * changes it also changes this object.
	 */
	public Date getCreateDateText() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getModifyDate() {
		return modifyDate;
	}

	/**
	 * Returns the very same Date instance as getModifyDate, with no formatting.
	 */
	public Date getModifyDateText() {
		return modifyDate;
	}

	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}

	/**
	 * Per the field comment, 1 means usable and 2 means unusable. It is an Integer that stays null
	 * until set.
	 */
	public Integer getIsDisabled() {
		return isDisabled;
	}

	public void setIsDisabled(Integer isDisabled) {
		this.isDisabled = isDisabled;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}


	/**
	 * Defaults to 0d until it is overwritten.
	 */
	public Double getUncollectedAmount() {
		return uncollectedAmount;
	}

	public void setUncollectedAmount(Double uncollectedAmount) {
		this.uncollectedAmount = uncollectedAmount;
	}

	/**
	 * The overall total is stored independently and is never computed from the other amounts.
	 */
	public Double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(Double totalAmount) {
		this.totalAmount = totalAmount;
	}
	

}

/*
 * Serializable record of one traffic violation with its fees and a selected flag. It holds only
 * what callers pass to the constructor or setters; nothing is computed or checked here.
 */
package com.ixdarel.mall.data;

import java.io.Serializable;

public class RegulationsData implements Serializable{
	private static final long serialVersionUID = 1L;
	private String ViolationId;//违章编号
	private String DealTime;//处理期限|可不传
	private String ViolationTime;//违章时间
	private String ViloationLocation;//违章地点|可不传
	private String ViloationDetail;//违章信息可不传
	private String VehicleLicence;//车牌号码可不传
	private String DealMsg;//处理信息|可不传
	private double FineFee;//罚款(元)|可不传
	private double LateFee;//滞纳金(元)|可不传
	/**
	 * Stored as given; no method here adds the other fees into it, so callers keep it consistent
	 * with them.
	 */
	private double TotalDealFee;//订单金额|可不传 几项相加的总数
	private double ETMFee;//电子邮资费用|可不传
	/**
	 * Kept as a double, so it is read and compared as a number, not a boolean.
	 */
	private double DealFlag;//处理标志|可不传
	/**
	 * False after the no-arg constructor; isSelected and setSelected read and write it.
	 */
	private boolean Selected;//是否参与处理
	/**
	 * Leaves the Strings null, the fees at 0.0 and Selected false.
	 */
	public RegulationsData(){
	}
	
	/**
	 * Takes all thirteen values in field order: seven Strings, then five doubles, then the
	 * boolean. Neighbouring Strings or doubles can be swapped without a compile error.
	 */
	public RegulationsData(String violationId, String dealTime,String violationTime, String viloationLocation,
			String viloationDetail, String vehicleLicence,String dealMsg, double fineFee, double lateFee, double totalDealFee,double eTMFee, double dealFlag,boolean selected) {
		super();
		ViolationId = violationId;
		DealTime = dealTime;
		ViolationTime = violationTime;
		ViloationLocation = viloationLocation;
		ViloationDetail = viloationDetail;
		VehicleLicence = vehicleLicence;
		DealMsg = dealMsg;
		FineFee = fineFee;
		LateFee = lateFee;
		TotalDealFee = totalDealFee;
		ETMFee = eTMFee;
		DealFlag = dealFlag;
		Selected = selected;
	}

	public String getViolationId() {
		return ViolationId;
	}
	public void setViolationId(String violationId) {
		ViolationId = violationId;
	}
	public String getDealTime() {
		return DealTime;
	}
	public void setDealTime(String dealTime) {
		DealTime = dealTime;
	}
	public String getViolationTime() {
		return ViolationTime;
	}
	public void setViolationTime(String violationTime) {
		ViolationTime = violationTime;
	}
	/**
	 * Accessor names keep the field's Viloation spelling, unlike those of ViolationId and
	 * ViolationTime.
	 */
	public String getViloationLocation() {
		return ViloationLocation;
	}
	public void setViloationLocation(String viloationLocation) {
		ViloationLocation = viloationLocation;
	}
	public String getViloationDetail() {
		return ViloationDetail;
	}
	public void setViloationDetail(String viloationDetail) {
		ViloationDetail = viloationDetail;
	}
	public String getVehicleLicence() {
		return VehicleLicence;
	}
	public void setVehicleLicence(String vehicleLicence) {
		VehicleLicence = vehicleLicence;
	}
	public String getDealMsg() {
		return DealMsg;
	}
	public void setDealMsg(String dealMsg) {
		DealMsg = dealMsg;
	}
	public double getFineFee() {
		return FineFee;
	}
	public void setFineFee(double fineFee) {
		FineFee = fineFee;
	}
	public double getLateFee() {
		return LateFee;
	}
	public void setLateFee(double lateFee) {
		LateFee = lateFee;
	}
	public double getTotalDealFee() {
		return TotalDealFee;
	}
	public void setTotalDealFee(double totalDealFee) {
		TotalDealFee = totalDealFee;
	}
	public double getETMFee() {
		return ETMFee;
	}
	public void setETMFee(double eTMFee) {
		ETMFee = eTMFee;
	}
	public double getDealFlag() {
		return DealFlag;
	}
	public void setDealFlag(double dealFlag) {
		DealFlag = dealFlag;
	}
	public boolean isSelected() {
		return Selected;
	}

	public void setSelected(boolean selected) {
		Selected = selected;
	}

	/**
	 * Static accessor that returns the fixed serial id, 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}

/*
 * Serializable holder for four strings (charge type, per-value, phone number, tel type), each read
 * and written through its own unchecked getter and setter.
 */
package com.ixdarel.mall.activity.fixedbroadbandcharge;

import java.io.Serializable;

public class FixedBroadbandCanChargeRequestVO implements Serializable {

	/**
	 * The fixed serial version keeps serialized forms readable while the fields stay unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String chargeType;
	private String perValue;

	private String phoneNo;
	private String telType;

	public String getTelType() {
		return telType;
	}
	public void setTelType(String telType) {
		this.telType = telType;
	}
	public String getPhoneNo() {
		return phoneNo;
	}
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
	public String getPerValue() {
		return perValue;
	}
	public void setPerValue(String perValue) {
		this.perValue = perValue;
	}
	public String getChargeType() {
		return chargeType;
	}
	public void setChargeType(String chargeType) {
		this.chargeType = chargeType;
	}

}

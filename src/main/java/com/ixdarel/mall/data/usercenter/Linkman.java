/*
 * Holds one contact record as seventeen String properties with uppercase, underscore-separated
 * names, each exposed through a plain getter and setter that store and return the value unchanged,
 * with no validation or conversion.
 */
package com.ixdarel.mall.data.usercenter;

import java.io.Serializable;

/**
 * 常用联系人（旧接口，键名大写）
 */
public class Linkman implements Serializable {

	/**
	 * Fixed at 1, so a serialized instance can be read back only while the field set stays
	 * compatible; change it when a change breaks that.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Both identifiers are kept as text, so no numeric parsing or range check happens here and a
	 * null simply stays null.
	 */
	private String MC_ID;
	private String MEMBER_ID;
	private String USERNAME;
	private String MOBILE;
	private String ID_CARD;
	/**
	 * Held as a String here, while LinkmanSave holds its six as an int, so copying between the two
	 * needs an explicit parse or format step.
	 */
	private String SIX;
	private String EMAIL;
	/**
	 * Kept as raw text with no date parsing; whatever format the data arrives in is what the
	 * getter returns.
	 */
	private String BIRTHDAY;
	private String COUNTRY;
	private String PROVINCE;
	private String CITY;
	private String DISTRICT;
	private String ADDRESS;
	private String RELATIONSHIP;
	private String TRAIN_VERIFY;
	/**
	 * Creation and modification stamps are plain strings too, so comparing or sorting them orders
	 * by characters, not by time.
	 */
	private String GMT_CREATE;
	private String GMT_MODIFY;

	/**
	 * Each accessor keeps the field's exact uppercase spelling, so renaming a field or its getter
	 * or setter independently changes the property name that bean-based mappers see.
	 */
	public String getMC_ID() {
		return MC_ID;
	}

	public void setMC_ID(String MC_ID) {
		this.MC_ID = MC_ID;
	}

	public String getMEMBER_ID() {
		return MEMBER_ID;
	}

	public void setMEMBER_ID(String MEMBER_ID) {
		this.MEMBER_ID = MEMBER_ID;
	}

	public String getUSERNAME() {
		return USERNAME;
	}

	public void setUSERNAME(String USERNAME) {
		this.USERNAME = USERNAME;
	}

	public String getMOBILE() {
		return MOBILE;
	}

	public void setMOBILE(String MOBILE) {
		this.MOBILE = MOBILE;
	}

	public String getID_CARD() {
		return ID_CARD;
	}

	public void setID_CARD(String ID_CARD) {
		this.ID_CARD = ID_CARD;
	}

	public String getSIX() {
		return SIX;
	}

	public void setSIX(String SIX) {
		this.SIX = SIX;
	}

	public String getEMAIL() {
		return EMAIL;
	}

	public void setEMAIL(String EMAIL) {
		this.EMAIL = EMAIL;
	}

	public String getBIRTHDAY() {
		return BIRTHDAY;
	}

	public void setBIRTHDAY(String BIRTHDAY) {
		this.BIRTHDAY = BIRTHDAY;
	}

	public String getCOUNTRY() {
		return COUNTRY;
	}

	public void setCOUNTRY(String COUNTRY) {
		this.COUNTRY = COUNTRY;
	}

	public String getPROVINCE() {
		return PROVINCE;
	}

	public void setPROVINCE(String PROVINCE) {
		this.PROVINCE = PROVINCE;
	}

	public String getCITY() {
		return CITY;
	}

	public void setCITY(String CITY) {
		this.CITY = CITY;
	}

	public String getDISTRICT() {
		return DISTRICT;
	}

	public void setDISTRICT(String DISTRICT) {
		this.DISTRICT = DISTRICT;
	}

	public String getADDRESS() {
		return ADDRESS;
	}

	public void setADDRESS(String ADDRESS) {
		this.ADDRESS = ADDRESS;
	}

	public String getRELATIONSHIP() {
		return RELATIONSHIP;
	}

	public void setRELATIONSHIP(String RELATIONSHIP) {
		this.RELATIONSHIP = RELATIONSHIP;
	}

	public String getTRAIN_VERIFY() {
		return TRAIN_VERIFY;
	}

	public void setTRAIN_VERIFY(String TRAIN_VERIFY) {
		this.TRAIN_VERIFY = TRAIN_VERIFY;
	}

	public String getGMT_CREATE() {
		return GMT_CREATE;
	}

	public void setGMT_CREATE(String GMT_CREATE) {
		this.GMT_CREATE = GMT_CREATE;
	}

	public String getGMT_MODIFY() {
		return GMT_MODIFY;
	}

	public void setGMT_MODIFY(String GMT_MODIFY) {
		this.GMT_MODIFY = GMT_MODIFY;
	}
}

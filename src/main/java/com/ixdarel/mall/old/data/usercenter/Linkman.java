package com.ixdarel.mall.old.data.usercenter;

/**
 * 常用联系人，字段名与接口一致。
 */
public class Linkman {

	private String MC_ID;
	private String MEMBER_ID;
	private String USERNAME;
	private String SIX;
	private String BIRTHDAY;
	private String ID_CARD;
	private String MOBILE;
	private String EMAIL;
	private String RELATIONSHIP;
	private String TRAIN_VERIFY;
	private String COUNTRY;
	private String PROVINCE;
	private String CITY;
	private String DISTRICT;
	private String ADDRESS;
	private String GMT_CREATE;
	private String GMT_MODIFY;

	public void setMC_ID(String MC_ID) {
		this.MC_ID = MC_ID;
	}

	public void setMEMBER_ID(String MEMBER_ID) {
		this.MEMBER_ID = MEMBER_ID;
	}

	public void setUSERNAME(String USERNAME) {
		this.USERNAME = USERNAME;
	}

	public void setSIX(String SIX) {
		this.SIX = SIX;
	}

	public void setBIRTHDAY(String BIRTHDAY) {
		this.BIRTHDAY = BIRTHDAY;
	}

	public void setID_CARD(String ID_CARD) {
		this.ID_CARD = ID_CARD;
	}

	public void setMOBILE(String MOBILE) {
		this.MOBILE = MOBILE;
	}

	public void setEMAIL(String EMAIL) {
		this.EMAIL = EMAIL;
	}

	public void setRELATIONSHIP(String RELATIONSHIP) {
		this.RELATIONSHIP = RELATIONSHIP;
	}

	public void setTRAIN_VERIFY(String TRAIN_VERIFY) {
		this.TRAIN_VERIFY = TRAIN_VERIFY;
	}

	public void setCOUNTRY(String COUNTRY) {
		this.COUNTRY = COUNTRY;
	}

	public void setPROVINCE(String PROVINCE) {
		this.PROVINCE = PROVINCE;
	}

	public void setCITY(String CITY) {
		this.CITY = CITY;
	}

	public void setDISTRICT(String DISTRICT) {
		this.DISTRICT = DISTRICT;
	}

	public void setADDRESS(String ADDRESS) {
		this.ADDRESS = ADDRESS;
	}

	public void setGMT_CREATE(String GMT_CREATE) {
		this.GMT_CREATE = GMT_CREATE;
	}

	public void setGMT_MODIFY(String GMT_MODIFY) {
		this.GMT_MODIFY = GMT_MODIFY;
	}
}

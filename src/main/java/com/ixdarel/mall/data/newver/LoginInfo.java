/*
 * Serializable holder for a login reply, pairing a status block (version, code, message, display
 * message, success flag) with the logged-in member's profile and login counters. It has no logic:
 * each getter returns one field unchanged and each setter overwrites it with no checks. Fields
 * nobody sets keep Java defaults, which are null for strings, 0 for ints and false for the
 * boolean.
 */
package com.ixdarel.mall.data.newver;

import java.io.Serializable;

public class LoginInfo implements Serializable {
	/**
	 * Fixed at 1L, so serialized copies stay readable after compatible field additions; changing a
	 * field's type breaks reading older copies.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The trailing comments on this and other fields show sample values only; nothing in the class
	 * assigns them as defaults.
	 */
	private String Version;//"1.0",
	private String Code;//"0",
	private String Message;//"操作成功!",
	private String DisplayMessage;
	/**
	 * Read through isSuccess, not a get method, following the JavaBeans naming rule for boolean
	 * properties.
	 */
	private boolean Success;
	/**
	 * Member profile fields are all strings, so dates such as BIRTHDAY are kept as text and never
	 * parsed here.
	 */
	private String MEMBER_ID;
	private String EMAIL;
	private String USERNAME;
	private String MOBILE;
	private String PASSWD;
	/**
	 * These counters and flags are plain ints, so an absent value cannot be told apart from a real
	 * 0.
	 */
	private int STATE;//1,
	private int ACTIVATE;//0,
	private int TYP;//1,
	private String REG_IP;
	private String LEVEL_ID;
	private String PERSON_ID;
	private String TRUE_NAME;
	private String ID_CARD;
	private String BIRTHDAY;
	private String SEX;//"0",
	private String LEVEL_NAME;//"普通会员",
	private int IS_DEFAULT;//1,
	private int SCORE;//0,
	private int LOGIN_NUMBER;//5,
	private String GMT_LOGIN;
	private String LOGIN_IP;

	public String getVersion() {
		return Version;
	}

	public void setVersion(String version) {
		Version = version;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getDisplayMessage() {
		return DisplayMessage;
	}

	public void setDisplayMessage(String displayMessage) {
		DisplayMessage = displayMessage;
	}

	/**
	 * Returns false until setSuccess(true) is called, because the field's default is false.
	 */
	public boolean isSuccess() {
		return Success;
	}

	public void setSuccess(boolean success) {
		Success = success;
	}

	public String getMEMBER_ID() {
		return MEMBER_ID;
	}

	public void setMEMBER_ID(String mEMBER_ID) {
		MEMBER_ID = mEMBER_ID;
	}

	public String getEMAIL() {
		return EMAIL;
	}

	public void setEMAIL(String eMAIL) {
		EMAIL = eMAIL;
	}

	public String getUSERNAME() {
		return USERNAME;
	}

	public void setUSERNAME(String uSERNAME) {
		USERNAME = uSERNAME;
	}

	public String getMOBILE() {
		return MOBILE;
	}

	public void setMOBILE(String mOBILE) {
		MOBILE = mOBILE;
	}

	public String getPASSWD() {
		return PASSWD;
	}

	public void setPASSWD(String pASSWD) {
		PASSWD = pASSWD;
	}

	public int getSTATE() {
		return STATE;
	}

	/**
	 * Stores any int as given; no allowed range is enforced.
	 */
	public void setSTATE(int sTATE) {
		STATE = sTATE;
	}

	public int getACTIVATE() {
		return ACTIVATE;
	}

	public void setACTIVATE(int aCTIVATE) {
		ACTIVATE = aCTIVATE;
	}

	public int getTYP() {
		return TYP;
	}

	public void setTYP(int tYP) {
		TYP = tYP;
	}

	public String getREG_IP() {
		return REG_IP;
	}

	public void setREG_IP(String rEG_IP) {
		REG_IP = rEG_IP;
	}

	public String getLEVEL_ID() {
		return LEVEL_ID;
	}

	public void setLEVEL_ID(String lEVEL_ID) {
		LEVEL_ID = lEVEL_ID;
	}

	public String getPERSON_ID() {
		return PERSON_ID;
	}

	public void setPERSON_ID(String pERSON_ID) {
		PERSON_ID = pERSON_ID;
	}

	public String getTRUE_NAME() {
		return TRUE_NAME;
	}

	public void setTRUE_NAME(String tRUE_NAME) {
		TRUE_NAME = tRUE_NAME;
	}

	public String getID_CARD() {
		return ID_CARD;
	}

	public void setID_CARD(String iD_CARD) {
		ID_CARD = iD_CARD;
	}

	public String getBIRTHDAY() {
		return BIRTHDAY;
	}

	public void setBIRTHDAY(String bIRTHDAY) {
		BIRTHDAY = bIRTHDAY;
	}

	public String getSEX() {
		return SEX;
	}

	public void setSEX(String sEX) {
		SEX = sEX;
	}

	public String getLEVEL_NAME() {
		return LEVEL_NAME;
	}

	public void setLEVEL_NAME(String lEVEL_NAME) {
		LEVEL_NAME = lEVEL_NAME;
	}

	public int getIS_DEFAULT() {
		return IS_DEFAULT;
	}

	public void setIS_DEFAULT(int iS_DEFAULT) {
		IS_DEFAULT = iS_DEFAULT;
	}

	public int getSCORE() {
		return SCORE;
	}

	public void setSCORE(int sCORE) {
		SCORE = sCORE;
	}

	public int getLOGIN_NUMBER() {
		return LOGIN_NUMBER;
	}

	public void setLOGIN_NUMBER(int lOGIN_NUMBER) {
		LOGIN_NUMBER = lOGIN_NUMBER;
	}

	public String getGMT_LOGIN() {
		return GMT_LOGIN;
	}

	/**
	 * Kept as the raw text received; callers parse it if they need a time value.
	 */
	public void setGMT_LOGIN(String gMT_LOGIN) {
		GMT_LOGIN = gMT_LOGIN;
	}

	public String getLOGIN_IP() {
		return LOGIN_IP;
	}

	public void setLOGIN_IP(String lOGIN_IP) {
		LOGIN_IP = lOGIN_IP;
	}
}

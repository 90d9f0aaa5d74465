/*
 * Serializable model of a login reply: a state string, a message, a paging string and a User
 * payload. The User payload holds an array of Membe account records and an array of Person
 * identity records. User and Membe are inner classes, so each of them is tied to an enclosing
 * LoginData. Person is static and stands on its own.
 */
package com.ixdarel.mall.data;

import java.io.Serializable;

/**
 * 登录返回的信息
 */
public class LoginData implements Serializable {
	private static final long serialVersionUID = 1l;

	private String State;
	private String Message;
	/**
	 * The payload object; it may be null, in which case neither the member array nor the person
	 * array exists.
	 */
	private User Data;
	private String Paged;

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public User getData() {
		return Data;
	}

	public void setData(User data) {
		Data = data;
	}

	public String getPaged() {
		return Paged;
	}

	public void setPaged(String paged) {
		Paged = paged;
	}

	/**
	 * A non-static inner class, so creating one needs an enclosing LoginData instance. Java
	 * serialization of a User also writes out that enclosing object.
	 */
	public class User implements Serializable {
		private Membe[] Member;
		private Person[] Persion;

		public Membe[] getMember() {
			return Member;
		}

		public void setMember(Membe[] member) {
			Member = member;
		}

		public Person[] getPersion() {
			return Persion;
		}

		public void setPersion(Person[] persion) {
			Persion = persion;
		}
	}

	/**
	 * Also non-static, with the same tie to the enclosing LoginData. Every account column,
	 * including the numeric-looking ids and the level id, is held as a String.
	 */
	public class Membe implements Serializable {
		private String PASSWD;
		private String MEMBER_ID;
		private String EMAIL;
		private String USERNAME;
		private String MOBILE;
		private String STATE;
		private String LEVEL_ID;

		public String getPASSWD() {
			return PASSWD;
		}

		public void setPASSWD(String pASSWD) {
			PASSWD = pASSWD;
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

		public String getSTATE() {
			return STATE;
		}

		public void setSTATE(String sTATE) {
			STATE = sTATE;
		}

		public String getLEVEL_ID() {
			return LEVEL_ID;
		}

		public void setLEVEL_ID(String lEVEL_ID) {
			LEVEL_ID = lEVEL_ID;
		}
	}

	/**
	 * Static, unlike User and Membe, so a Person can be created and serialized without a LoginData
	 * around it.
	 */
	public static class Person implements Serializable {
		private String TRUE_NAME;
		private String ID_CARD;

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
	}

}

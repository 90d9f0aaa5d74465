/*
 * Serializable bean for one vehicle record tied to a member: plate, frame and engine numbers, a
 * numeric type and a default flag, each with a plain getter and setter. JsonToString.getCars fills
 * it from a JSON object whose keys match the field names. Renaming a field here does not change
 * parsing, but the key strings used there must stay in step with the data.
 */
package com.ixdarel.mall.old.data.usercenter;

import java.io.Serializable;

public class Autocar implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String MTRA_ID;//id
	
	private String PLATE_NUMBER;//车牌号
	
	/**
	 * Held as a double because getCars reads it with optDouble, so a missing key leaves NaN here.
	 */
	private double CAR_TYPE;//车辆类型
	
	private String CARFRAME_NUMBER;//车架号
	
	private String ENGINE_NUMBER;//发动机号

	private String MEMBER_ID;//用户ID
	
	private double IS_DEFAULT;//是否默认
	
	public String getMTRA_ID() {
		return MTRA_ID;
	}

	public void setMTRA_ID(String mTRA_ID) {
		MTRA_ID = mTRA_ID;
	}

	public String getPLATE_NUMBER() {
		return PLATE_NUMBER;
	}

	public void setPLATE_NUMBER(String pLATE_NUMBER) {
		PLATE_NUMBER = pLATE_NUMBER;
	}

	public double getCAR_TYPE() {
		return CAR_TYPE;
	}

	public void setCAR_TYPE(double cAR_TYPE) {
		CAR_TYPE = cAR_TYPE;
	}

	public String getCARFRAME_NUMBER() {
		return CARFRAME_NUMBER;
	}

	public void setCARFRAME_NUMBER(String cARFRAME_NUMBER) {
		CARFRAME_NUMBER = cARFRAME_NUMBER;
	}

	public String getENGINE_NUMBER() {
		return ENGINE_NUMBER;
	}

	public void setENGINE_NUMBER(String eNGINE_NUMBER) {
		ENGINE_NUMBER = eNGINE_NUMBER;
	}

	public String getMEMBER_ID() {
		return MEMBER_ID;
	}

	public void setMEMBER_ID(String mEMBER_ID) {
		MEMBER_ID = mEMBER_ID;
	}

	public double getIS_DEFAULT() {
		return IS_DEFAULT;
	}

	public void setIS_DEFAULT(double iS_DEFAULT) {
		IS_DEFAULT = iS_DEFAULT;
	}
	
}

/*
 * Car record of six String fields: ids, plate, type, frame and engine numbers, each with a getter
 * and a setter.
 */
package com.ixdarel.mall.data;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java serialization uses one computed from the class structure,
 * and that id changes when fields change.
 */
public class MyCarData implements Serializable{
	private String MTRA_ID;
	private String PLATE_NUMBER;
	private String CAR_TYPE;
	private String CARFRAME_NUMBER;
	private String ENGINE_NUMBER;
	private String MEMBER_ID;
	/**
	 * Leaves every field null, to be filled through the setters.
	 */
	public MyCarData(){
	}
	
	/**
	 * Arguments map by position in field order. All are Strings, so swapping two still compiles.
	 */
	public MyCarData(String mTRA_ID, String pLATE_NUMBER, String cAR_TYPE,
			String cARFRAME_NUMBER, String eNGINE_NUMBER, String mEMBER_ID) {
		super();
		MTRA_ID = mTRA_ID;
		PLATE_NUMBER = pLATE_NUMBER;
		CAR_TYPE = cAR_TYPE;
		CARFRAME_NUMBER = cARFRAME_NUMBER;
		ENGINE_NUMBER = eNGINE_NUMBER;
		MEMBER_ID = mEMBER_ID;
	}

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
	public String getCAR_TYPE() {
		return CAR_TYPE;
	}
	public void setCAR_TYPE(String cAR_TYPE) {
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
	
}

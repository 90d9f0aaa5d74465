/*
 * Serializable car record with a plate, frame and engine number, the owning member and an MTRA_ID.
 * Its type and default flag are doubles, while CarsSave keeps the same two values as ints, so
 * moving data between them needs a cast.
 */
package com.ixdarel.mall.data.usercenter;

import java.io.Serializable;

public class Autocar implements Serializable {
	/**
	 * Kept at 1L so serialized copies written before compatible field additions can still be read.
	 */
	private static final long serialVersionUID = 1L;

	private String MTRA_ID;
	private String PLATE_NUMBER;
	/**
	 * Held as a double, so setting it from CarsSave's int car_type widens without loss.
	 */
	private double CAR_TYPE;
	private String CARFRAME_NUMBER;
	private String ENGINE_NUMBER;
	private String MEMBER_ID;
	/**
	 * Also a double; copying it into CarsSave's int field needs an explicit cast, which drops any
	 * fraction.
	 */
	private double IS_DEFAULT;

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

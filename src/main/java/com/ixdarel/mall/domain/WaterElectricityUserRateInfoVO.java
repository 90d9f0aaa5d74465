/*
 * Serializable value object made only of public string fields with no behaviour; callers read and
 * write each field directly, and every field starts as null.
 */
package com.ixdarel.mall.domain;

import java.io.Serializable;

public class WaterElectricityUserRateInfoVO implements Serializable {

	private static final long serialVersionUID = 1L;

	public String MEMBER_RATE_ID;
	
	
	
	public String RATE_TYPE;
	public String RATE_ADDRESS;
	public String RATE_NUMBER;
	public String RATE_USERNAME;
	public String UNITS_NO;
	public String UNITS_NAME;
	public String CONTENTS;
	public String RECEIPT_MOB;
	
	public String LOCATION_ID;
	
}

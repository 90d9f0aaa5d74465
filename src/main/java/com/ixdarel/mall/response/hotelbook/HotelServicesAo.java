/*
 * Pairs a service code with its descriptive text for one hotel service, as two nullable strings
 * with plain accessors; hotel detail objects hold lists of these.
 */
package com.ixdarel.mall.response.hotelbook;

import java.io.Serializable;

public class HotelServicesAo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String DescriptiveText;
	private String ServiceCode;
	
	public String getDescriptiveText() {
		return DescriptiveText;
	}
	public void setDescriptiveText(String descriptiveText) {
		DescriptiveText = descriptiveText;
	}
	public String getServiceCode() {
		return ServiceCode;
	}
	public void setServiceCode(String serviceCode) {
		ServiceCode = serviceCode;
	}
	
	
}

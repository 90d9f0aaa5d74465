/*
 * A serializable reference point near a hotel, holding a name and descriptive text, both strings
 * as received.
 */
package com.ixdarel.mall.response.hotelbook;

import java.io.Serializable;

/**
 * 酒店周边参考点
 */
public class HotelRefPointsAo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String Name;
	private String DescriptiveText;

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getDescriptiveText() {
		return DescriptiveText;
	}

	public void setDescriptiveText(String DescriptiveText) {
		this.DescriptiveText = DescriptiveText;
	}
}

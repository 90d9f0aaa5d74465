/*
 * Serializable utility company entry: code, name, the input items the user fills in and how many
 * there are.
 */
package com.ixdarel.mall.data;

import java.io.Serializable;

/**
 * 生活缴费单位
 */
public class ShareBillsUnitListData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Capitalized field names are the JSON keys Gson maps, so they must not be renamed.
	 */
	private String Code;
	private String Name;
	private String InputItems;
	/**
	 * A count held as a string; callers must parse it before using it as a number.
	 */
	private String InputParaCount;

	public String getCode() {
		return Code;
	}

	public void setCode(String Code) {
		this.Code = Code;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getInputItems() {
		return InputItems;
	}

	public void setInputItems(String InputItems) {
		this.InputItems = InputItems;
	}

	public String getInputParaCount() {
		return InputParaCount;
	}

	public void setInputParaCount(String InputParaCount) {
		this.InputParaCount = InputParaCount;
	}
}

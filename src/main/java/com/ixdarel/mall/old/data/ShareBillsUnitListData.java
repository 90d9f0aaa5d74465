package com.ixdarel.mall.old.data;

/**
 * 分账缴费单位。
 */
public class ShareBillsUnitListData {

	private String code;
	private String name;
	private String inputItems;
	private String inputParaCount;

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setInputItems(String inputItems) {
		this.inputItems = inputItems;
	}

	public void setInputParaCount(String inputParaCount) {
		this.inputParaCount = inputParaCount;
	}
}

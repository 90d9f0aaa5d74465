/*
 * Serializable bank entry with code, name and uppercase pinyin initial; its natural order sorts by
 * that initial.
 */
package com.ixdarel.mall.data.home;

import java.io.Serializable;

/**
 * 银行（列表按名称拼音首字母分组、排序）
 */
public class BankData implements Serializable, Comparable<BankData> {

	private static final long serialVersionUID = 1L;

	private String bankCode;
	private String bankName;
	/** 拼音首字母（大写） */
	private String first;

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getFirst() {
		return first;
	}

	/**
	 * Sets the first field despite its name.
	 */
	public void setFist(String first) {
		this.first = first;
	}

	/**
	 * 按首字母排序，同一字母的银行排在一起
	 */
	@Override
	public int compareTo(BankData another) {
		// A null initial counts as an empty string, so such banks sort before all lettered ones.
		// Banks with the same initial compare equal, so a stable sort keeps their relative order.
		String a = first == null ? "" : first;
		String b = another.first == null ? "" : another.first;
		return a.compareTo(b);
	}
}

/*
 * One spec group parsed from the product-detail JSON: a name plus its value list, which may be
 * null when the group has no values.
 */
package com.ixdarel.mall.old.wujixian.modle;

import java.io.Serializable;
import java.util.List;

/**
 * 一组规格，如 "颜色" 及其可选值。
 */
public class specifyVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private List<specifyValue> specifyValueList;

	public String getName() {
		return name;
	}

	public List<specifyValue> getSpecifyValueList() {
		return specifyValueList;
	}
}

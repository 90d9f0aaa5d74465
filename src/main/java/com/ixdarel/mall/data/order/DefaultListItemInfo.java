/*
 * Serializable order type list item holding only a display name.
 */
package com.ixdarel.mall.data.order;

import java.io.Serializable;

/**
 * 订单类型列表项
 */
public class DefaultListItemInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

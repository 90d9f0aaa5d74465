/*
 * One spec value: the id that SKU associations refer to, plus a display name.
 */
package com.ixdarel.mall.old.wujixian.modle;

import java.io.Serializable;

/**
 * 一个规格值，如 "红色"。
 */
public class specifyValue implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}

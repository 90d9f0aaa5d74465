/*
 * Immutable serializable pair of a contact's phone number and name, fixed by the constructor;
 * there are no setters.
 */
package com.ixdarel.mall.jd.model;

import java.io.Serializable;

/**
 * 通讯录联系人（号码、姓名）
 */
public class ListContact implements Serializable {

	private static final long serialVersionUID = 1L;

	private String num;
	private String name;

	public ListContact(String num, String name) {
		this.num = num;
		this.name = name;
	}

	public String getNum() {
		return num;
	}

	public String getName() {
		return name;
	}
}

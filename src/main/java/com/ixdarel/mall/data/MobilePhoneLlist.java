/*
 * Serializable contact picked from the phone's address book, a name and a number, to be returned
 * to the web page.
 */
package com.ixdarel.mall.data;

import java.io.Serializable;

/**
 * 通讯录中选择的联系人（回传给网页）
 */
public class MobilePhoneLlist implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String phone;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}

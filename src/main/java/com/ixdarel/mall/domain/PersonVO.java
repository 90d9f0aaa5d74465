/*
 * Serializable holder of a person's sex code and birthday, both kept as plain strings.
 */
package com.ixdarel.mall.domain;

import java.io.Serializable;

/**
 * 个人资料
 */
public class PersonVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 0/1/2 */
	private String sex;
	/** yyyyMMdd */
	private String birthday;

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	/**
	 * Stored as given; nothing here checks the yyyyMMdd form.
	 */
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
}

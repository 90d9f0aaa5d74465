/*
 * Carries the seven values used when saving a contact, with lowercase names and a subset of the
 * fields Linkman holds; it has plain getters and setters and no logic.
 */
package com.ixdarel.mall.data.usercenter;

import java.io.Serializable;

/**
 * 保存常用联系人的参数
 */
public class LinkmanSave implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mc_id;
	private String member_id;
	private String username;
	private String mobile;
	private String id_card;
	/**
	 * A primitive int, so it can never be null and reads as 0 when never set, unlike the String
	 * SIX in Linkman.
	 */
	private int six;
	private String email;

	public String getMc_id() {
		return mc_id;
	}

	public void setMc_id(String mc_id) {
		this.mc_id = mc_id;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getId_card() {
		return id_card;
	}

	public void setId_card(String id_card) {
		this.id_card = id_card;
	}

	/**
	 * Returns 0 for an object that never had setSix called, which cannot be told apart from an
	 * explicit 0.
	 */
	public int getSix() {
		return six;
	}

	public void setSix(int six) {
		this.six = six;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}

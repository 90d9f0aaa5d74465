/*
 * Serializable holder for one delivery address of a member: recipient, phone numbers, region
 * names, street address, postal code, region id path, default flag and modify time. Every member
 * is a plain getter and setter pair with no checks.
 */
package com.ixdarel.mall.data;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AdressInfo implements Serializable {

	/**
	 * Fixed so that serialized copies stay readable while the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/** 地址 id */
	private String delivid;
	/**
	 * Id of the member who owns this address.
	 */
	private String memberid;
	/** 收货人 */
	private String truename;
	private String mobile;
	/**
	 * Landline number, kept apart from the mobile number.
	 */
	private String tel;
	/**
	 * Region names run from country down to district; locationpath carries the region ids as one
	 * comma-separated string.
	 */
	private String country;
	private String province;
	private String city;
	private String district;
	/** 详细地址 */
	private String address;
	private String zipcode;
	/** 地区 id 路径，逗号分隔 */
	private String locationpath;
	/** 1 为默认地址 */
	private int defaultd;
	/**
	 * Modify time kept as the raw string; nothing here parses it.
	 */
	private String gmtmodify;

	public String getDelivid() {
		return delivid;
	}

	public void setDelivid(String delivid) {
		this.delivid = delivid;
	}

	public String getMemberid() {
		return memberid;
	}

	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getLocationpath() {
		return locationpath;
	}

	public void setLocationpath(String locationpath) {
		this.locationpath = locationpath;
	}

	public int getDefaultd() {
		return defaultd;
	}

	/**
	 * No range check; by the field's note only 1 marks the default address, so any other value
	 * means not default.
	 */
	public void setDefaultd(int defaultd) {
		this.defaultd = defaultd;
	}

	public String getGmtmodify() {
		return gmtmodify;
	}

	public void setGmtmodify(String gmtmodify) {
		this.gmtmodify = gmtmodify;
	}
}

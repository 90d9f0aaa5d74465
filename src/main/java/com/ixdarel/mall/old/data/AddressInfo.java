package com.ixdarel.mall.old.data;

import java.io.Serializable;

/**
 * 收货地址。defaultd 为 1 表示默认地址；locationpath 为逗号分隔的地区 id。
 */
public class AddressInfo implements Serializable {

	/**
	 * Keeping this id when adding fields lets earlier serialized forms still load, with new fields
	 * at their defaults.
	 */
	private static final long serialVersionUID = 1L;

	private String delivid;
	private String memberid;
	private String truename;
	private String mobile;
	private String tel;
	private String zipcode;
	private String country;
	private String province;
	private String city;
	private String district;
	/**
	 * Street part only; the address list prepends province, city and district with no separator,
	 * so each needs its own text.
	 */
	private String address;
	private String locationpath;
	private String gmtmodify;
	/**
	 * Only 1 marks the default address; 0 or any other value shows no badge.
	 */
	private int defaultd;

	public String getDelivid() {
		return delivid;
	}

	public void setDelivid(String delivid) {
		this.delivid = delivid;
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

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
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

	public String getLocationpath() {
		return locationpath;
	}

	public void setLocationpath(String locationpath) {
		this.locationpath = locationpath;
	}

	public void setGmtmodify(String gmtmodify) {
		this.gmtmodify = gmtmodify;
	}

	public int getDefaultd() {
		return defaultd;
	}

	public void setDefaultd(int defaultd) {
		this.defaultd = defaultd;
	}
}

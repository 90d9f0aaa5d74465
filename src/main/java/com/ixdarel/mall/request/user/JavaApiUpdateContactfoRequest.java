/*
 * Updates an existing frequent contact. The caller fills an InforVo, including the contact's id,
 * and attaches it with setInforVo. getRequestParams converts only that object through
 * Utils.convertObjToMap. The reply type, JavaAddOrUpdateLinkmanRespense, is shared with the add
 * call. This InforVo is a separate class from the one in JavaApiAddUserInfoRequest, so instances
 * of the two are not interchangeable.
 */
package com.ixdarel.mall.request.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.user.JavaAddOrUpdateLinkmanRespense;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

/**
 * 修改常用联系人
 */
public class JavaApiUpdateContactfoRequest extends JavaAbstractRequest implements RequestInterface<JavaAddOrUpdateLinkmanRespense> {

	private static final long serialVersionUID = 1L;

	/**
	 * fastjson writes the contact under "dataMap".
	 */
	@JSONField(name = "dataMap")
	private InforVo inforVo;

	public InforVo getInforVo() {
		return inforVo;
	}

	public void setInforVo(InforVo inforVo) {
		this.inforVo = inforVo;
	}

	@Override
	public String getApiMethod() {
		return "/member/contact/updateContact";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		// The map is built from the InforVo alone, so the id must be set there for the update to
		// name its target.
		return Utils.convertObjToMap(inforVo);
	}

	@Override
	public Class<JavaAddOrUpdateLinkmanRespense> getResponseClass() {
		return JavaAddOrUpdateLinkmanRespense.class;
	}

	/**
	 * Update payload with every field a String. It differs from the add payload by also holding id
	 * and birthDay.
	 */
	public static class InforVo implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Identifies which existing contact to change; the add payload has no such field.
		 */
		private String id;
		/**
		 * The owning member travels with the contact's data inside the payload.
		 */
		private String memberId;
		private String name;
		private String mobile;
		private String sex;
		private String email;
		private String country;
		/**
		 * The address parts are separate strings, each sent as given.
		 */
		private String province;
		private String city;
		private String district;
		private String address;
		/**
		 * The birthday is a plain string, so its date format is whatever the caller supplies.
		 */
		private String birthDay;
		/**
		 * The ID-card number is held as text with no format check here.
		 */
		private String idCard;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getMemberId() {
			return memberId;
		}

		public void setMemberId(String memberId) {
			this.memberId = memberId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getSex() {
			return sex;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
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

		public String getBirthDay() {
			return birthDay;
		}

		public void setBirthDay(String birthDay) {
			this.birthDay = birthDay;
		}

		public String getIdCard() {
			return idCard;
		}

		public void setIdCard(String idCard) {
			this.idCard = idCard;
		}
	}
}

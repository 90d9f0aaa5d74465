/*
 * Holds the frequent-contacts payload: a list of contact records that can travel both as
 * Java-serialized objects and as Android Parcels, so they can be put into Intents or Bundles. Each
 * record's Parcel form is a fixed sequence of fifteen strings followed by one int, written by
 * writeToParcel and read back by the Parcel constructor through CREATOR, so those two must list
 * the fields in the same order.
 */
package com.ixdarel.mall.response.user;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 常用联系人列表（dataMap）
 */
public class ContactsListResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Declared as ArrayList, not List, so it can go straight into Bundle methods that take
	 * ArrayList.
	 */
	private ArrayList<McontactsList> contacts;

	public ArrayList<McontactsList> getContacts() {
		return contacts;
	}

	public void setContacts(ArrayList<McontactsList> contacts) {
		this.contacts = contacts;
	}

	/**
	 * One contact record; it implements both Serializable and Parcelable, so it can be put into
	 * Bundles either way.
	 */
	public static class McontactsList implements Serializable, Parcelable {

		private static final long serialVersionUID = 1L;

		private String id;
		private String memberId;
		private String username;
		private String mobile;
		private String idCard;
		/** 性别 */
		private String six;
		private String email;
		private String birthday;
		private String country;
		private String province;
		private String city;
		private String district;
		private String address;
		private String relationship;
		/** 火车票身份核验状态 */
		private String trainVerify;
		/** 乘客类型，1 为成人 */
		private int type;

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

		public String getIdCard() {
			return idCard;
		}

		public void setIdCard(String idCard) {
			this.idCard = idCard;
		}

		public String getSix() {
			return six;
		}

		public void setSix(String six) {
			this.six = six;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public String getBirthday() {
			return birthday;
		}

		public void setBirthday(String birthday) {
			this.birthday = birthday;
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

		public String getRelationship() {
			return relationship;
		}

		public void setRelationship(String relationship) {
			this.relationship = relationship;
		}

		public String getTrainVerify() {
			return trainVerify;
		}

		public void setTrainVerify(String trainVerify) {
			this.trainVerify = trainVerify;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		/**
		 * Declaring the Parcel constructor removes Java's implicit no-argument one, so this keeps
		 * plain construction available, for example for JSON binding.
		 */
		public McontactsList() {
		}

		/**
		 * Reads fields in the same order writeToParcel writes them; adding a field means inserting
		 * it at the same position in both, or every later value shifts.
		 */
		protected McontactsList(Parcel in) {
			id = in.readString();
			memberId = in.readString();
			username = in.readString();
			mobile = in.readString();
			idCard = in.readString();
			six = in.readString();
			email = in.readString();
			birthday = in.readString();
			country = in.readString();
			province = in.readString();
			city = in.readString();
			district = in.readString();
			address = in.readString();
			relationship = in.readString();
			trainVerify = in.readString();
			type = in.readInt();
		}

		/**
		 * Zero because no file descriptors are written.
		 */
		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Parcel entries have no names, only order: fifteen strings, then type as an int.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(id);
			dest.writeString(memberId);
			dest.writeString(username);
			dest.writeString(mobile);
			dest.writeString(idCard);
			dest.writeString(six);
			dest.writeString(email);
			dest.writeString(birthday);
			dest.writeString(country);
			dest.writeString(province);
			dest.writeString(city);
			dest.writeString(district);
			dest.writeString(address);
			dest.writeString(relationship);
			dest.writeString(trainVerify);
			dest.writeInt(type);
		}

		/**
		 * Android looks up this public static field by name when unparceling, so it must keep this
		 * exact name; newArray only allocates an empty array for the framework.
		 */
		public static final Parcelable.Creator<McontactsList> CREATOR = new Parcelable.Creator<McontactsList>() {
			@Override
			public McontactsList createFromParcel(Parcel in) {
				return new McontactsList(in);
			}

			@Override
			public McontactsList[] newArray(int size) {
				return new McontactsList[size];
			}
		};
	}
}

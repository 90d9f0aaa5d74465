/*
 * Describes one recommended member by name, level, registration date and source, and can travel
 * either as a Java Serializable or as an Android Parcel. The Parcel constructor and writeToParcel
 * must keep the same field order, because strings are read back by position.
 */
package com.ixdarel.mall.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 我推荐的会员
 */
public class RecommanderInfo implements Serializable, Parcelable {

	private static final long serialVersionUID = 1L;

	private String userName;
	/** 会员级别 */
	private String level;
	private String registerDate;
	private String registerSource;

	public RecommanderInfo() {
	}

	/**
	 * Reads the four strings in exactly the order writeToParcel wrote them; reordering either side
	 * swaps fields without any error.
	 */
	protected RecommanderInfo(Parcel in) {
		userName = in.readString();
		level = in.readString();
		registerDate = in.readString();
		registerSource = in.readString();
	}

	@Override
	public int describeContents() {
		// No file descriptors are written into the parcel, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userName);
		dest.writeString(level);
		dest.writeString(registerDate);
		dest.writeString(registerSource);
	}

	/**
	 * Parcelable requires this static field so the platform can rebuild single instances and typed
	 * arrays from a Parcel.
	 */
	public static final Parcelable.Creator<RecommanderInfo> CREATOR = new Parcelable.Creator<RecommanderInfo>() {
		@Override
		public RecommanderInfo createFromParcel(Parcel in) {
			return new RecommanderInfo(in);
		}

		@Override
		public RecommanderInfo[] newArray(int size) {
			return new RecommanderInfo[size];
		}
	};

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getRegisterDate() {
		return registerDate;
	}

	public void setRegisterDate(String registerDate) {
		this.registerDate = registerDate;
	}

	public String getRegisterSource() {
		return registerSource;
	}

	public void setRegisterSource(String registerSource) {
		this.registerSource = registerSource;
	}
}

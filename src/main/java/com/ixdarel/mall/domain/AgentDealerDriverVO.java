/*
 * Carries a single id and can be passed either by Java serialization or as an Android Parcelable,
 * whose parcel holds just that one string.
 */
package com.ixdarel.mall.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 分润 ETM 账号
 */
public class AgentDealerDriverVO implements Serializable, Parcelable {

	private static final long serialVersionUID = 1L;

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public AgentDealerDriverVO() {
	}

	/**
	 * Reads the id as the only string that writeToParcel wrote; any added field must be written
	 * and read in the same position.
	 */
	protected AgentDealerDriverVO(Parcel in) {
		id = in.readString();
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
	}

	/**
	 * The Parcelable framework uses this static CREATOR to rebuild instances and arrays from a
	 * parcel.
	 */
	public static final Parcelable.Creator<AgentDealerDriverVO> CREATOR = new Parcelable.Creator<AgentDealerDriverVO>() {
		@Override
		public AgentDealerDriverVO createFromParcel(Parcel in) {
			return new AgentDealerDriverVO(in);
		}

		@Override
		public AgentDealerDriverVO[] newArray(int size) {
			return new AgentDealerDriverVO[size];
		}
	};
}

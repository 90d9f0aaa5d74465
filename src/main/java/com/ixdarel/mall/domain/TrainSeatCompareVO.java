/*
 * Holds one seat option for a train, with type name, price, count and an availability int. It can
 * be passed as a Parcelable, or serialized. writeToParcel and the Parcel constructor use the same
 * four-field order.
 */
package com.ixdarel.mall.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TrainSeatCompareVO implements Serializable, Parcelable {
	private static final long serialVersionUID = 1L;
	
	public String seatTypeName;
	public String seatPrice;
	public String seatNum;
	/**
	 * hasSeat is a plain int, so it parcels with writeInt and can never be null.
	 */
	public int hasSeat;
	
	/**
	 * An empty instance whose fields are left null or zero until they are assigned.
	 */
	public TrainSeatCompareVO(){};
	public TrainSeatCompareVO (String seatTypeName, String seatPrice, String seatNum, int hasSeat)  
    {  
		this.seatTypeName = seatTypeName;
		this.seatPrice = seatPrice;
		this.seatNum = seatNum;
		this.hasSeat = hasSeat;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(seatTypeName);
		dest.writeString(seatPrice);
		dest.writeString(seatNum);
		dest.writeInt(hasSeat);
	}
	  
	/**
	 * The creator sends each rebuild through the Parcel constructor.
	 */
	public static final Parcelable.Creator<TrainSeatCompareVO> CREATOR = new Parcelable.Creator() {
  
        public TrainSeatCompareVO createFromParcel(Parcel in) {
            return new TrainSeatCompareVO(in);
        }  
  
        public TrainSeatCompareVO[] newArray(int size) {
            return new TrainSeatCompareVO[size];
        }
    };
    /**
     * Reads must follow the write order exactly: the three strings first, then the int.
     */
    public TrainSeatCompareVO(Parcel in) {
		seatTypeName = in.readString();
		seatPrice = in.readString();
		seatNum = in.readString();
		hasSeat = in.readInt();
	}
}

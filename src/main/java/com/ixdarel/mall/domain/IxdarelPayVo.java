/*
 * Parcelable-only holder for an order awaiting payment: a group id, two double amounts and a
 * description, flattened to a parcel and rebuilt in a fixed order.
 */
package com.ixdarel.mall.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 待支付的订单（收银台按列表合计金额、拼接描述）
 */
public class IxdarelPayVo implements Parcelable {

	/** 订单组号 */
	private String orderGroupId;
	/** 订单金额（元） */
	private double orderAmount;
	/** 服务费（元） */
	private double orderServiceFee;
	/** 订单描述 */
	private String orderDesc;

	public String getOrderGroupId() {
		return orderGroupId;
	}

	public void setOrderGroupId(String orderGroupId) {
		this.orderGroupId = orderGroupId;
	}

	public double getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(double orderAmount) {
		this.orderAmount = orderAmount;
	}

	public double getOrderServiceFee() {
		return orderServiceFee;
	}

	public void setOrderServiceFee(double orderServiceFee) {
		this.orderServiceFee = orderServiceFee;
	}

	public String getOrderDesc() {
		return orderDesc;
	}

	public void setOrderDesc(String orderDesc) {
		this.orderDesc = orderDesc;
	}

	public IxdarelPayVo() {
	}

	/**
	 * Reads must follow writeToParcel exactly: string, double, double, string; swapping the two
	 * double reads would silently swap amount and fee, e.g. 12.5 and 0.5.
	 */
	protected IxdarelPayVo(Parcel in) {
		orderGroupId = in.readString();
		orderAmount = in.readDouble();
		orderServiceFee = in.readDouble();
		orderDesc = in.readString();
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the contract that the Parcel constructor reads back.
		dest.writeString(orderGroupId);
		dest.writeDouble(orderAmount);
		dest.writeDouble(orderServiceFee);
		dest.writeString(orderDesc);
	}

	/**
	 * Used by the Parcelable framework to rebuild single instances and arrays.
	 */
	public static final Parcelable.Creator<IxdarelPayVo> CREATOR = new Parcelable.Creator<IxdarelPayVo>() {
		@Override
		public IxdarelPayVo createFromParcel(Parcel in) {
			return new IxdarelPayVo(in);
		}

		@Override
		public IxdarelPayVo[] newArray(int size) {
			return new IxdarelPayVo[size];
		}
	};
}

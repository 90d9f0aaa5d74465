/*
 * Holds one traffic-violation record, including its fees, location, time and penalty points, plus
 * checked flags. It can move through a Parcel or through Java serialization. The Parcel
 * constructor and writeToParcel process all fields in one shared order, and the object holds no
 * other state. Every fee and amount is kept as text, so no arithmetic or number parsing happens
 * here.
 */
package com.ixdarel.mall.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TrafficGetListVo implements Serializable, Parcelable {
	/**
	 * A fixed serialVersionUID stops Java serialization from deriving one from the class shape, so
	 * adding a field does not by itself reject older streams.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The fields keep their upper-case names, and the accessors map them to bean-style getters and
	 * setters, such as getDealFee for DealFee.
	 */
	private String DealFee;
	private String DealFlag;
	private String DealMsg;
	private String DealTime;
	private String ETMFee;
	private String FineFee;
	private String InterfaceSource;
	private String LateFee;
	private String LiveBill;
	private String OtherWay;
	private String PoliceContact;
	private String TotalDealFee;
	private String TotalFee;
	private String ViloationDetail;
	private String ViloationLocation;
	private String ViolationId;
	private String ViolationTime;
	private String DeductPoints;
	/**
	 * isChecked starts false and also travels through the Parcel, so a selection made before a
	 * hand-off is kept.
	 */
	private boolean isChecked = false;
	private String ET_Fee;//快递费
	private String onLineIsCheck;
	private String onLineIsCheckText;
	private String offLineIsCheck;
	private String offLineIsCheckText;
	
	/**
	 * The creator routes each rebuild through the Parcel constructor; newArray only allocates an
	 * array of the given size.
	 */
	public static final Parcelable.Creator<TrafficGetListVo> CREATOR = new Parcelable.Creator() {
		public TrafficGetListVo createFromParcel(Parcel parcel) {
			return new TrafficGetListVo(parcel);
		}
		public TrafficGetListVo[] newArray(int size) {
			return new TrafficGetListVo[size];
		}
	};

	/**
	 * The field initializer for isChecked runs first and is then overwritten. Every read here must
	 * match the order of writeToParcel, and the byte read sits between DeductPoints and ET_Fee on
	 * both sides.
	 */
	public TrafficGetListVo(Parcel parcel) {
		DealFee = parcel.readString();
		DealFlag = parcel.readString();
		DealMsg = parcel.readString();
		DealTime = parcel.readString();
		ETMFee = parcel.readString();
		FineFee = parcel.readString();
		InterfaceSource = parcel.readString();
		LateFee = parcel.readString();
		LiveBill = parcel.readString();
		OtherWay = parcel.readString();
		PoliceContact = parcel.readString();
		TotalDealFee = parcel.readString();
		TotalFee = parcel.readString();
		ViloationDetail = parcel.readString();
		ViloationLocation = parcel.readString();
		ViolationId = parcel.readString();
		ViolationTime = parcel.readString();
		DeductPoints = parcel.readString();
		// The byte is read back as true for any non-zero value, matching the 1 or 0 written in
		// writeToParcel.
		isChecked = parcel.readByte()!=0;
		ET_Fee = parcel.readString();
		onLineIsCheck = parcel.readString();
		onLineIsCheckText = parcel.readString();
		offLineIsCheck = parcel.readString();
		offLineIsCheckText = parcel.readString();
	}
	/**
	 * Creates an empty record for callers that fill the fields through the setters.
	 */
	public TrafficGetListVo(){}

	/**
	 * Returning 0 declares no file descriptors in the parceled data.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The flags argument is ignored. Strings may be null, because writeString and readString carry
	 * null through.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(DealFee);
		dest.writeString(DealFlag);
		dest.writeString(DealMsg);
		dest.writeString(DealTime);
		dest.writeString(ETMFee);
		dest.writeString(FineFee);
		dest.writeString(InterfaceSource);
		dest.writeString(LateFee);
		dest.writeString(LiveBill);
		dest.writeString(OtherWay);
		dest.writeString(PoliceContact);
		dest.writeString(TotalDealFee);
		dest.writeString(TotalFee);
		dest.writeString(ViloationDetail);
		dest.writeString(ViloationLocation);
		dest.writeString(ViolationId);
		dest.writeString(ViolationTime);
		dest.writeString(DeductPoints);
		// Parcel has no boolean writer used here, so the flag is stored as the byte 1 or 0.
		dest.writeByte((byte) (isChecked ? 1 : 0));
		dest.writeString(ET_Fee);
		dest.writeString(onLineIsCheck);
		dest.writeString(onLineIsCheckText);
		dest.writeString(offLineIsCheck);
		dest.writeString(offLineIsCheckText);
	}


	/**
	 * The accessors only read or replace fields; none of them checks, trims or converts values.
	 */
	public String getDealFee() {
		return DealFee;
	}

	public void setDealFee(String dealFee) {
		DealFee = dealFee;
	}


	public String getDealFlag() {
		return DealFlag;
	}

	public void setDealFlag(String dealFlag) {
		DealFlag = dealFlag;
	}


	public String getDealMsg() {
		return DealMsg;
	}

	public void setDealMsg(String dealMsg) {
		DealMsg = dealMsg;
	}


	public String getDealTime() {
		return DealTime;
	}

	public void setDealTime(String dealTime) {
		DealTime = dealTime;
	}


	public String getETMFee() {
		return ETMFee;
	}

	public void setETMFee(String eTMFee) {
		ETMFee = eTMFee;
	}


	public String getFineFee() {
		return FineFee;
	}

	public void setFineFee(String fineFee) {
		FineFee = fineFee;
	}


	public String getInterfaceSource() {
		return InterfaceSource;
	}

	public void setInterfaceSource(String interfaceSource) {
		InterfaceSource = interfaceSource;
	}


	public String getLateFee() {
		return LateFee;
	}

	public void setLateFee(String lateFee) {
		LateFee = lateFee;
	}


	public String getLiveBill() {
		return LiveBill;
	}

	public void setLiveBill(String liveBill) {
		LiveBill = liveBill;
	}


	public String getOtherWay() {
		return OtherWay;
	}

	public void setOtherWay(String otherWay) {
		OtherWay = otherWay;
	}


	public String getPoliceContact() {
		return PoliceContact;
	}

	public void setPoliceContact(String policeContact) {
		PoliceContact = policeContact;
	}


	public String getTotalDealFee() {
		return TotalDealFee;
	}

	public void setTotalDealFee(String totalDealFee) {
		TotalDealFee = totalDealFee;
	}


	public String getTotalFee() {
		return TotalFee;
	}

	public void setTotalFee(String totalFee) {
		TotalFee = totalFee;
	}


	public String getViloationDetail() {
		return ViloationDetail;
	}

	public void setViloationDetail(String viloationDetail) {
		ViloationDetail = viloationDetail;
	}


	public String getViloationLocation() {
		return ViloationLocation;
	}

	public void setViloationLocation(String viloationLocation) {
		ViloationLocation = viloationLocation;
	}


	public String getViolationId() {
		return ViolationId;
	}

	public void setViolationId(String violationId) {
		ViolationId = violationId;
	}


	public String getViolationTime() {
		return ViolationTime;
	}

	public void setViolationTime(String violationTime) {
		ViolationTime = violationTime;
	}


	public String getDeductPoints() {
		return DeductPoints;
	}

	public void setDeductPoints(String deductPoints) {
		DeductPoints = deductPoints;
	}

	/**
	 * Boolean accessors use the is/set pair, so the getter is isChecked rather than getIsChecked.
	 */
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getET_Fee() {
		return ET_Fee;
	}

	public void setET_Fee(String eT_Fee) {
		ET_Fee = eT_Fee;
	}

	public String getOnLineIsCheck() {
		return onLineIsCheck;
	}

	public void setOnLineIsCheck(String onLineIsCheck) {
		this.onLineIsCheck = onLineIsCheck;
	}

	public String getOnLineIsCheckText() {
		return onLineIsCheckText;
	}

	public void setOnLineIsCheckText(String onLineIsCheckText) {
		this.onLineIsCheckText = onLineIsCheckText;
	}

	public String getOffLineIsCheck() {
		return offLineIsCheck;
	}

	public void setOffLineIsCheck(String offLineIsCheck) {
		this.offLineIsCheck = offLineIsCheck;
	}

	public String getOffLineIsCheckText() {
		return offLineIsCheckText;
	}

	public void setOffLineIsCheckText(String offLineIsCheckText) {
		this.offLineIsCheckText = offLineIsCheckText;
	}
}

/*
 * Holds one profit-share detail row and carries it between Android components through a Parcel.
 * writeToParcel and CREATOR.createFromParcel handle every field in the same fixed order. The
 * Parcel stores no field names, so any field added, removed or moved must change identically in
 * both places, or each later field reads another field's bytes.
 */
package com.ixdarel.mall.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class ProfitShareDetailVO implements Parcelable{

	/**
	 * id,主键id
	 */
	public String id;

	/**
	 * 所在分享集合
	 */
	public String profitId;

	/**
	 * 分享用户id
	 */
	public String memberId;

	/**
	 * 分享用户姓名
	 */
	public String memberName;

	/**
	 * 分享等级
	 * 1:一级分享
	 * 2:二级分享
	 * 3:三级分享
	 * 4:四级分享
	 */
	public Integer memberTier;

	/**
	 * 分享毛利
	 */
	public Double grossProfit;

	/**
	 * 分享类型
	 * 1:普通
	 * 2:企业
	 */
	public String profitType;

	/**
	 * 分享类型文字描述
	 */
	public String profitTypeText;

	/**
	 * 订单会员名称
	 */
	public String orderMemberName;
	/**
	 * 分享金额
	 */
	public Double profitAmount;

	/**
	 * 分享状态
	 * 1:成功
	 * 2:失败
	 */
	public String profitStatus;

	/**
	 * 核算编号
	 */
	public String clearingId;

	/**
	 * 分成公式
	 */
	public String sprFormula;

	/**
	 * 备注
	 */
	public String remark;

	/**
	 * 订单状态
	 */
	public String orderStatusName;

	/**
	 * The parent share record goes into the Parcel through Java serialization rather than
	 * Parcelable, so it must stay Serializable.
	 */
	public ProfitShareVO profitShareVO;
	/**
	 * createDate is written with writeSerializable, so a null date reads back as null.
	 */
	public Date createDate;
	public String profitStatusText;

	/**
	 * Android uses this creator to rebuild instances; newArray only allocates a typed array of the
	 * requested size.
	 */
	public static final Creator<ProfitShareDetailVO> CREATOR = new Creator<ProfitShareDetailVO>() {
		public ProfitShareDetailVO[] newArray(int size) {
			return new ProfitShareDetailVO[size];
		}

		// Starts from an empty object and fills each field in exactly the order writeToParcel
		// wrote them.
		public ProfitShareDetailVO createFromParcel(Parcel source) {
			ProfitShareDetailVO mProfitShareDetailVO = new ProfitShareDetailVO();
			mProfitShareDetailVO.id = source.readString();
			mProfitShareDetailVO.profitId = source.readString();
			mProfitShareDetailVO.memberId = source.readString();
			mProfitShareDetailVO.memberName = source.readString();
			// Read back as a boxed value, so a null written here stays null after a round trip.
			mProfitShareDetailVO.memberTier = (Integer) source.readValue(Integer.class.getClassLoader());
			// The Double fields use the same boxed read as memberTier, so a null amount stays null
			// instead of turning into zero.
			mProfitShareDetailVO.grossProfit = (Double) source.readValue(Double.class.getClassLoader());
			mProfitShareDetailVO.profitType = source.readString();
			mProfitShareDetailVO.profitTypeText = source.readString();
			mProfitShareDetailVO.orderMemberName = source.readString();
			mProfitShareDetailVO.profitAmount = (Double) source.readValue(Double.class.getClassLoader());
			mProfitShareDetailVO.profitStatus = source.readString();
			mProfitShareDetailVO.clearingId = source.readString();
			mProfitShareDetailVO.sprFormula = source.readString();
			mProfitShareDetailVO.remark = source.readString();
			mProfitShareDetailVO.orderStatusName = source.readString();
			mProfitShareDetailVO.profitShareVO = (ProfitShareVO) source.readSerializable();;
			mProfitShareDetailVO.createDate = (Date) source.readSerializable();
			mProfitShareDetailVO.profitStatusText = source.readString();
			return mProfitShareDetailVO;
		}
	};

	/**
	 * Returning 0 declares that the parceled data holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * The flags argument is not consulted; the same bytes are written in every case.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(profitId);
		dest.writeString(memberId);
		dest.writeString(memberName);
		// writeValue tags the type and allows null, which writeInt and writeDouble could not take
		// for these boxed fields.
		dest.writeValue(memberTier);
		dest.writeValue(grossProfit);
		dest.writeString(profitType);
		dest.writeString(profitTypeText);
		dest.writeString(orderMemberName);
		dest.writeValue(profitAmount);
		dest.writeString(profitStatus);
		dest.writeString(clearingId);
		dest.writeString(sprFormula);
		dest.writeString(remark);
		dest.writeString(orderStatusName);
		dest.writeSerializable(profitShareVO);
		dest.writeSerializable(createDate);
		dest.writeString(profitStatusText);
	}
	

}

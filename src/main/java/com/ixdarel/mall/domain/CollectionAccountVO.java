/*
 * Holds one collection account record, filled from JSON by fastjson and passed between Android
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel are a matched pair: the
 * reader pulls values back in exactly the order the writer put them in. That order is five
 * strings, the status int, the two dates and the nested type object, then the two approver
 * strings. Adding, removing or reordering a field means changing both methods the same way, or
 * every later field reads the wrong data.
 */
package com.ixdarel.mall.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

/**
 * 归集 -- 账户实体类
 */
public class CollectionAccountVO implements Parcelable {
	/** 帐号ID */
	public String accountId;
	/** 成员帐号 */
	public String accountName;
	/** 姓名 */
	public String realName;
	/** 帐号类型 */
	public String typeId;
	/** 手续费比例 */
	public String feeRate;
	/** 帐号状态 0：待审核，1：启用 */
	public int status;
	/** 创建时间 */
	public Date createTime;
	/** 更新时间 */
	public Date updateTime;
	/** 批准人 */
	public String approver;
	/** 批准人备注 */
	public String approverRemark;
	/** sse返回对象，账户类型 */
	@JSONField(name = "collectionTypesVO")
	public CollectionTypeVO collectionTypesVO;

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The dates and collectionTypesVO go through Java serialization, so CollectionTypeVO must stay
	 * Serializable for this write to work.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.accountId);
		dest.writeString(this.accountName);
		dest.writeString(this.realName);
		dest.writeString(this.typeId);
		dest.writeString(this.feeRate);
		dest.writeInt(this.status);
		dest.writeSerializable(this.createTime);
		dest.writeSerializable(this.updateTime);
		dest.writeString(this.approver);
		dest.writeString(this.approverRemark);
		dest.writeSerializable(this.collectionTypesVO);
	}

	/**
	 * Android needs this static CREATOR field to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<CollectionAccountVO> CREATOR = new Parcelable.Creator<CollectionAccountVO>() {

		@Override
		public CollectionAccountVO[] newArray(int size) {
			return new CollectionAccountVO[size];
		}

		@Override
		public CollectionAccountVO createFromParcel(Parcel source) {
			CollectionAccountVO mCollectionAccountVO = new CollectionAccountVO();
			mCollectionAccountVO.accountId = source.readString();
			mCollectionAccountVO.accountName = source.readString();
			mCollectionAccountVO.realName = source.readString();
			mCollectionAccountVO.typeId = source.readString();
			mCollectionAccountVO.feeRate = source.readString();
			// The status int is read between the strings and the dates, matching the write order
			// in writeToParcel.
			mCollectionAccountVO.status = source.readInt();
			mCollectionAccountVO.createTime = (Date) source.readSerializable();
			mCollectionAccountVO.updateTime = (Date) source.readSerializable();
			mCollectionAccountVO.approver = source.readString();
			mCollectionAccountVO.approverRemark = source.readString();
			// The cast relies on writeToParcel having written a CollectionTypeVO at this position.
			mCollectionAccountVO.collectionTypesVO = (CollectionTypeVO) source
					.readSerializable();
			return mCollectionAccountVO;
		}
	};
}

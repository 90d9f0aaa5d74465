/*
 * Describes a brand base: an id, a name, two lists of image paths and one app banner image. It is
 * both Serializable and Parcelable. writeToParcel writes the two strings, the two lists and then
 * appImage. createFromParcel reads them back in that same order and rebuilds each list with
 * createStringArrayList. A field added to one method must be added at the same position in the
 * other.
 */
package com.ixdarel.mall.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 农副产品--  品牌基地实体
 */
public class FarmerDistrickVO implements Serializable, Parcelable {
	private static final long serialVersionUID = 1L;
	public String id;
	/** 名称 */
	public String name;
	/** 图片路径 */
	public List<String> imagePaths;
	/** 业务logo路径 */
	public List<String> imageLogos;
	/** 手机首页banner-小 */
	public String appImage;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		// writeStringList pairs with createStringArrayList in createFromParcel, which builds a
		// fresh ArrayList.
		dest.writeStringList(imagePaths);
		dest.writeStringList(imageLogos);
		dest.writeString(appImage);

	}

	public static final Parcelable.Creator<FarmerDistrickVO> CREATOR = new Parcelable.Creator<FarmerDistrickVO>() {

		@Override
		public FarmerDistrickVO[] newArray(int size) {
			return new FarmerDistrickVO[size];
		}

		@Override
		public FarmerDistrickVO createFromParcel(Parcel source) {
			// The no-argument constructor gives an empty object, which is then filled in write
			// order.
			FarmerDistrickVO mFarmerDistrickVO = new FarmerDistrickVO();
			mFarmerDistrickVO.id = source.readString();
			mFarmerDistrickVO.name = source.readString();
			mFarmerDistrickVO.imagePaths = source.createStringArrayList();
			mFarmerDistrickVO.imageLogos = source.createStringArrayList();
			mFarmerDistrickVO.appImage = source.readString();
			return mFarmerDistrickVO;
		}
	};
}

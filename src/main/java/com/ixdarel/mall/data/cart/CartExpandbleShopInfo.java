/*
 * One shop in the shopping cart with its products, its delivery options and totals over the
 * selected products. Applying a delivery option writes it onto the selected products: the first
 * selected one gets the option itself with its fee, and each other selected one gets a new option
 * built from only its id and name. Selection must be set before setDelevFee or setNowerDelevFee,
 * since only products selected at that moment are touched.
 */
package com.ixdarel.mall.data.cart;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixdarel.mall.data.order.DelevFeeModle;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车中的一个店铺及其商品
 */
public class CartExpandbleShopInfo implements Parcelable, Cloneable {

	/** 商家id */
	private String shopId;
	private String shopName;
	/** 店家是否选中 */
	private boolean selected;
	/** 配送方式 */
	private List<DelevFeeModle> delevFee;
	/** 商铺下产品列表 */
	private List<CartExpandbleProductInfo> productList;

	public CartExpandbleShopInfo() {
	}

	public List<DelevFeeModle> getDelevFee() {
		return delevFee;
	}

	/**
	 * 设置配送方式，选中商品中第一个带上第一种方式的运费，其余只带方式不带运费
	 */
	public void setDelevFee(List<DelevFeeModle> delevFee) {
		this.delevFee = delevFee;
		// With no options, an empty DelevFeeModle is applied so selected products still get a
		// non-null option.
		DelevFeeModle fee = (delevFee == null || delevFee.isEmpty()) ? new DelevFeeModle() : delevFee.get(0);
		applyFee(fee);
	}

	/**
	 * 切换到指定的配送方式（按方式 id 在 delevFee 中查找）
	 */
	public void setNowerDelevFee(DelevFeeModle currnetFee) {
		if (delevFee == null) {
			return;
		}
		for (DelevFeeModle fee : delevFee) {
			// Matches by id, so currnetFee may be a different instance. If several entries share
			// the id, each is applied in turn and the last wins; with no match nothing changes.
			if (fee.getDeliveryTypeId() != null && fee.getDeliveryTypeId().equals(currnetFee.getDeliveryTypeId())) {
				applyFee(fee);
			}
		}
	}

	private void applyFee(DelevFeeModle fee) {
		boolean first = true;
		// Unselected products keep whatever option they already had.
		for (CartExpandbleProductInfo product : getProductList()) {
			if (product.isSelected()) {
				if (first) {
					product.setDeleFee(fee);
					first = false;
				} else {
					product.setDeleFee(new DelevFeeModle(fee.getDeliveryTypeId(), fee.getDeliveryTypeName()));
				}
			}
		}
	}

	public List<CartExpandbleProductInfo> getProductList() {
		// Created lazily so loops never see null; after setProductList(null) the next call makes a
		// fresh empty list.
		if (productList == null) {
			productList = new ArrayList<CartExpandbleProductInfo>();
		}
		return productList;
	}

	public void setProductList(List<CartExpandbleProductInfo> productList) {
		this.productList = productList;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * 设置孩子选中状态
	 */
	public void setAllChildSelected(boolean selected) {
		for (CartExpandbleProductInfo product : getProductList()) {
			product.setSelected(selected);
		}
	}

	public boolean isAnnyChildSelected() {
		for (CartExpandbleProductInfo product : getProductList()) {
			if (product.isSelected()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取被选中产品的总数
	 */
	public int getAllSelectedChildNum() {
		int count = 0;
		for (CartExpandbleProductInfo product : getProductList()) {
			if (product.isSelected()) {
				// Sums quantities, not lines: two selected products with quantities 2 and 3 give
				// 5.
				count += product.getNum();
			}
		}
		return count;
	}

	/**
	 * 返回被选中的所有产品的配送费用
	 */
	public float getAllSelectedDeliveryPrice() {
		float price = 0.0f;
		for (CartExpandbleProductInfo product : getProductList()) {
			if (product.isSelected() && product.getDeleFee() != null) {
				price += product.getDeleFee().getDeliveryFee();
			}
		}
		return price;
	}

	/**
	 * 返回被选中的所有产品的总价（数量 × 实际单价）
	 */
	public double getAllSelectedChildPrice() {
		double price = 0.0;
		for (CartExpandbleProductInfo product : getProductList()) {
			if (product.isSelected()) {
				// The price string is parsed on each call; quantity 3 at "12.50" adds 37.5. A null
				// or non-numeric price throws.
				price += product.getNum() * Double.parseDouble(product.getRealUsePrice());
			}
		}
		return price;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * 配送方式不写入 Parcel
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(shopId);
		dest.writeString(shopName);
		// Stored as 1 or 0; createFromParcel reads fields back in this exact order, so both must
		// change together.
		dest.writeInt(selected ? 1 : 0);
		dest.writeTypedList(productList);
	}

	public static final Parcelable.Creator<CartExpandbleShopInfo> CREATOR = new Parcelable.Creator<CartExpandbleShopInfo>() {

		@Override
		public CartExpandbleShopInfo createFromParcel(Parcel source) {
			CartExpandbleShopInfo info = new CartExpandbleShopInfo();
			info.shopId = source.readString();
			info.shopName = source.readString();
			info.selected = source.readInt() == 1;
			// Delivery options are not in the parcel, so delevFee stays null after unparceling
			// until set again.
			info.productList = new ArrayList<CartExpandbleProductInfo>();
			source.readTypedList(info.productList, CartExpandbleProductInfo.CREATOR);
			return info;
		}

		@Override
		public CartExpandbleShopInfo[] newArray(int size) {
			return new CartExpandbleShopInfo[size];
		}
	};

	/**
	 * 浅拷贝：商品列表与原对象共用
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// Not reached in practice, because the class implements Cloneable.
			return null;
		}
	}
}

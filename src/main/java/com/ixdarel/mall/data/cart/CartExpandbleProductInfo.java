/*
 * Cart line item that holds product, shop, price and stock data, mostly as strings, and parses the
 * numeric ones on demand. getRealUsePrice picks which stored price counts, based on the shop id
 * and whether WuxianjiMember has a saved member, and the total-price getters multiply that price
 * by num. CREATOR and writeToParcel must keep the same field order to round-trip an item, and
 * clone gives a shallow copy.
 */
package com.ixdarel.mall.data.cart;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.data.order.DelevFeeModle;
import com.ixdarel.mall.old.wujixian.Config.WuxianjiManager;
import com.ixdarel.mall.old.wuxianjimember.WuxianjiMember;

public class CartExpandbleProductInfo implements Parcelable, Cloneable {
	
	private String productTag; // 商品标
	private String productTitle; // 商品标题
	private String unitPrice; // 单价
	private String saleprice; // 售价
	private String name; // 商品名称
	private String ProductDescription; // 详情描述
	private String productId; // 商品ID
	private int stock;// 存储量

	private int num; // 数量
	private String imageUrl; // 商品图片
	private String linkUrl;// 商品连接地址
	private String shopName; // 店铺名称
	private String shopId; // 店铺Id,
	private boolean selected; // 是否选中
	private String categoryId;
	private String goodsId; // 套装接口
	private DelevFeeModle deleFee;	// 物流费用

	public DelevFeeModle getDeleFee() {
		return deleFee;
	}

	public void setDeleFee(DelevFeeModle deleFee) {
		this.deleFee = deleFee;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}


	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	/**
	 * Stock quantity kept as text; the three getters below parse it, so a null or non-numeric
	 * value throws NumberFormatException.
	 */
	private String storeQty;

	public String getStoreQty() {
		return storeQty;
	}

	/**
	 * Any value above zero reads as in stock, so "0" or a negative count gives the out-of-stock
	 * text.
	 */
	public String getStoreQtyStr() {
		return Integer.parseInt(storeQty) > 0 ? "商品有货" : "商品无货";
	}

	public int getStoreQtyInteger() {
		return Integer.parseInt(storeQty);
	}

	public void setStoreQty(String storeQty) {
		this.storeQty = storeQty;
	}

	/**
	 * Line total from the effective price, e.g. price "12.5" with num 3 gives 37.5.
	 */
	public double getNumRealUsePrice() {
		String sale = getRealUsePrice();
		return Double.parseDouble(sale) * num;
	}

	/**
	 * 产品的实际使用金额
	 */
	public double getDoubleRealUsePrice() {
		String sale = getRealUsePrice();
		return Double.parseDouble(sale);
	}

	/**
	 * For a shop that WuxianjiManager.testIsWuxianjiShop accepts, unitPrice is used while no
	 * member is saved and saleprice once one is. Every other shop uses saleprice.
	 */
	public String getRealUsePrice() {
		if (WuxianjiManager.testIsWuxianjiShop(getShopId())) {// 无限极会员
			return WuxianjiMember.getInstance(MyApplication
					.getInstance()).getSavedMember() == null ? unitPrice : saleprice;// 用店铺原始价格
		}
		return saleprice;
	}

	public String getSaleprice() {
		return saleprice;
	}

	public float getSalepriceFloat() {
		return Float.parseFloat(saleprice);
	}

	/**
	 * Float version of a line total that always uses saleprice, ignoring the shop and member rule
	 * in getRealUsePrice.
	 */
	public float getNumSalePrice() {
		float price = Float.parseFloat(saleprice);
		price *= num;
		return price;
	}

	/**
	 * Trimmed so the float and double parsing in the getters sees no surrounding spaces; a null
	 * argument throws NullPointerException.
	 */
	public void setSaleprice(String saleprice) {
		this.saleprice = saleprice.trim();
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getProductTag() {
		return productTag;
	}

	public void setProductTag(String productTag) {
		this.productTag = productTag;
	}

	public String getProductTitle() {
		return productTitle;
	}

	public void setProductTitle(String productTitle) {
		this.productTitle = productTitle;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Newlines are stripped on every read, and the stored name stays unchanged; a null name throws
	 * here.
	 */
	public String getName() {
		return name.replace("\n", "");
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProductDescription() {
		return ProductDescription;
	}

	public void setProductDescription(String extra) {
		this.ProductDescription = extra;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	/**
	 * Returns the same value as getShopId.
	 */
	public String getShopProductApi() {
		return shopId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, so a change to either method
	 * must be mirrored in the other. selected comes back true only when the stored int is 1.
	 */
	public static final Creator<CartExpandbleProductInfo> CREATOR = new Creator<CartExpandbleProductInfo>() {
		@Override
		public CartExpandbleProductInfo createFromParcel(Parcel in) {
			CartExpandbleProductInfo msg = new CartExpandbleProductInfo();
			if (in.readInt() == 1) {
				msg.selected = true;
			} else {
				msg.selected = false;
			}
			msg.imageUrl = in.readString();
			msg.name = in.readString();
			msg.ProductDescription = in.readString();
			msg.productId = in.readString();
			msg.stock = in.readInt();
			msg.num = in.readInt();
			msg.saleprice = in.readString();
			msg.shopName = in.readString();
			msg.shopId = in.readString();
			msg.linkUrl = in.readString();
			msg.productTag = in.readString();
			msg.productTitle = in.readString();
			msg.unitPrice = in.readString();
			msg.storeQty = in.readString();
			msg.categoryId = in.readString();
			msg.goodsId = in.readString();
			return msg;
		}

		@Override
		public CartExpandbleProductInfo[] newArray(int size) {
			return new CartExpandbleProductInfo[size];
		}
	};

	/**
	 * super.clone copies fields one by one, so object fields such as deleFee are shared between
	 * original and copy. Because the class implements Cloneable the catch is not reached, but if
	 * it were, null would be returned.
	 */
	@Override
	public Object clone() {
		Object object = null;
		try {
			object = super.clone();
		} catch (CloneNotSupportedException e) {
			// never happened !
		}
		return object;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Boolean stored as 1 or 0, matching the int check in createFromParcel.
		if (selected) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
		}
		dest.writeString(imageUrl);
		dest.writeString(name);
		dest.writeString(ProductDescription);
		dest.writeString(productId);
		dest.writeInt(stock);
		dest.writeInt(num);
		

		dest.writeString(saleprice);
		dest.writeString(shopName);
		dest.writeString(shopId);
		
		dest.writeString(linkUrl);
		dest.writeString(productTag);
		dest.writeString(productTitle);
		dest.writeString(unitPrice);
		dest.writeString(storeQty);
		dest.writeString(categoryId);
		dest.writeString(goodsId);
	}

}

/*
 * Holds one shopping cart entry, with its product, shop, price, stock and quantity fields plus a
 * selection flag, and moves it between Android components as a Parcelable. Prices and stock
 * quantity are stored as text and parsed only when a numeric getter is called, so a null or
 * non-numeric value fails at that call rather than when it is set. The price actually charged is
 * chosen on each call from the shop and the member's login state, and the total getters multiply a
 * price by num. writeToParcel and CREATOR handle the same fields in the same order, and clone
 * gives a shallow copy.
 */
package com.ixdarel.mall.database;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.old.data.order.DelevFeeModle;
import com.ixdarel.mall.old.wujixian.Config.WuxianjiManager;
import com.ixdarel.mall.old.wuxianjimember.WuxianjiMember;

public class ProductTableModel implements Parcelable,Cloneable
{
    // 选中状态
	private boolean selected;
    // 商品图片
	private String imageUrl;
    // 商品名
	private String name;
    // 商品的描述
	private String ProductDescription;
	private String productId;
    // 库存
	private int stock;
    // 商品价格
	private String saleprice;
	private String linkUrl;
	private String productTag;
	private String productTitle;
	private String unitPrice;
    // 选择数量
	private int num;
    // 店铺名
	private String shopName;
    // 店铺ID
	private String shopId;
	private String storeQty;
	private String categoryId;
	private String goodsId;
	private long createTime;
	private String detailJson;
    
    private String specId;
    
    private String choosedSkuText;
    
    private String uniqueId;
    
    private String isFarmer;

    /**
     * Not written by writeToParcel or read by CREATOR, so an entry rebuilt from a parcel has null
     * here; clone shares the same object with the copy.
     */
    private DelevFeeModle deleFee;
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

	public String getStoreQty() {
		return storeQty;
	}

    public String getStoreQtyStr(){
        // Counts above 0 give the in-stock text and counts of 0 or below give the out-of-stock
        // text; a null or non-integer value such as "2.0" throws NumberFormatException.
        return Integer.parseInt(storeQty)>0?"商品有货":"商品无货";
    }
    public int getStoreQtyInteger(){
        return Integer.parseInt(storeQty);
    }
	public void setStoreQty(String storeQty) {
		this.storeQty = storeQty;
	}

	/**
	 * Uses the price chosen by getRealUsePrice, so with num 3 and a price of "12.5" the result is
	 * 37.5.
	 */
	public double getNumRealUsePrice(){
		String price = getRealUsePrice();
		return num*Double.parseDouble(price);
	}

	public double getDoubleRealUsePrice(){
		String price = getRealUsePrice();
		return Double.parseDouble(price);
	}

	// 无限极店铺且会员已登录时使用unitPrice，否则使用saleprice
	public String getRealUsePrice(){
		// The shop check and the login state are read on every call, so the same entry can switch
		// between unitPrice and saleprice when the member logs in or out, and totals computed
		// before and after that change can differ.
		return WuxianjiManager.testIsWuxianjiShop(getShopId())?(WuxianjiMember.getInstance(MyApplication.getInstance_2()).isLogin()?unitPrice:saleprice):saleprice;
	}

	public String getSaleprice() {
		return saleprice;
	}
	public float getSalepriceFloat(){
		return Float.parseFloat(saleprice);
	}

    public float getNumSalePrice(){
        // Always uses saleprice, ignoring the shop and login rule in getRealUsePrice, and
        // multiplies in float precision rather than the double used by getNumRealUsePrice.
        return Float.parseFloat(saleprice)*num;
    }
	public void setSaleprice(String saleprice) {
		// A null argument throws NullPointerException here; CREATOR assigns the field directly, so
		// values restored from a parcel skip the trim.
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
	public String getName() {
		// Throws NullPointerException while name is null; only line feeds are removed, so a
		// carriage return would remain.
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
	 * Always builds the base class, so a subclass instance sent through a parcel comes back as a
	 * plain ProductTableModel.
	 */
	public static final Parcelable.Creator<ProductTableModel> CREATOR = new Creator<ProductTableModel>() {
		
		@Override
		public ProductTableModel[] newArray(int size) {
			
			return new ProductTableModel[size];
		}
		
		@Override
		public ProductTableModel createFromParcel(Parcel in) {
			ProductTableModel msg = new ProductTableModel();
			// Reads must follow the exact order used in writeToParcel; a field added to one side
			// but not the other shifts every later value.
			msg.selected = in.readInt()==1?true:false;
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
			msg.createTime=in.readLong();
			msg.detailJson=in.readString();
			msg.specId=in.readString();
			msg.choosedSkuText=in.readString();
			msg.uniqueId=in.readString();
			msg.isFarmer=in.readString();
			return msg;
		}
	};
	
	/**
	 * Returns the shop ID field unchanged, the same value as getShopId.
	 */
	public String getShopProductApi(){
		return shopId;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}
	
	public Object clone(){
		Object o=null; 
		try { 
			// The class implements Cloneable, so the catch never runs and the result is never
			// null; callers must cast it to ProductTableModel.
			o=super.clone(); 
		} catch(CloneNotSupportedException e) {} 
		return o; 
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The boolean is written as 1 or 0 and read back in CREATOR by comparing with 1.
		dest.writeInt(selected?1:0);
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
		dest.writeLong(createTime);
		dest.writeString(detailJson);
		dest.writeString(specId);
		dest.writeString(choosedSkuText);
		dest.writeString(uniqueId);
		dest.writeString(isFarmer);
	} 
	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getDetailJson() {
		return detailJson;
	}

	public void setDetailJson(String detailJson) {
		this.detailJson = detailJson;
	}
	
	public String getSpecId() {
		return specId;
	}

	public void setSpecId(String specId) {
		this.specId = specId;
	}
	
	public String getChoosedSkuText() {
		return choosedSkuText;
	}

	public void setChoosedSkuText(String choosedSkuText) {
		this.choosedSkuText = choosedSkuText;
	}

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

	public String getIsFarmer() {
		return isFarmer;
	}

	public void setIsFarmer(String isFarmer) {
		this.isFarmer = isFarmer;
	}
}

/*
 * Groups one shop's cart entries: id, name, a shop-level selection flag, delivery options and
 * products. A chosen delivery option is pushed onto the currently selected products: the first
 * gets the option object itself, and each later one gets a new DelevFeeModle holding only its type
 * id and name. The totals then sum quantity, price and delivery fee over selected products only.
 */
package com.ixdarel.mall.old.data.cart;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixdarel.mall.database.ProductTableModel;
import com.ixdarel.mall.old.data.order.DelevFeeModle;

import java.util.ArrayList;
import java.util.List;

public class CartExpandbleShopInfo implements Parcelable,Cloneable{

	/**
	 * 商家id
	 */
	private String shopId;
	private String shopName;
	/**
	 * 店家是否选中
	 */
	private boolean selected;
	/**
	 * 配送方式
	 */
	private List<DelevFeeModle> delevFee;
	
	/**
	 * 商铺下产品列表
	 */
	private List<ProductTableModel> productList;
	
	
	
	public List<DelevFeeModle> getDelevFee() {
		return delevFee;
	}
	public void setNowerDelevFee(DelevFeeModle currnetFee){
		// Matches options to currnetFee by deliveryTypeId, which must be non-null; with no match,
		// or a null option list, nothing changes, and unselected products keep their previous fee.
		for (int i = 0; delevFee != null && i < delevFee.size(); i++) {
			if(currnetFee.getDeliveryTypeId().equals(delevFee.get(i).getDeliveryTypeId())){
				boolean first=true;
				for (int j = 0; j < getProductList().size(); j++) {
					if(getProductList().get(j).isSelected()){
						if(first){
							getProductList().get(j).setDeleFee(delevFee.get(i));
							first=false;
						}else{
							getProductList().get(j).setDeleFee(new DelevFeeModle(delevFee.get(i).getDeliveryTypeId(),delevFee.get(i).getDeliveryTypeName()));
						}
						
					}
				}
				
			}
		}
	}
	public void setDelevFee(List<DelevFeeModle> delevFee) {
		this.delevFee = delevFee;
		// Besides storing the list, assigns a default to the products selected now: the first
		// option, or an empty DelevFeeModle when the list is null or empty.
		boolean first=true;
		for (int j = 0; j < getProductList().size(); j++) {
			if(getProductList().get(j).isSelected()){
				DelevFeeModle fee;
				if(getDelevFee()==null || getDelevFee().size()<1){
					fee=new DelevFeeModle();
				}else{
					fee =getDelevFee().get(0);
				}
				if(first){
					getProductList().get(j).setDeleFee(fee);
					first=false;
				}else{
					getProductList().get(j).setDeleFee(new DelevFeeModle(fee.getDeliveryTypeId(),fee.getDeliveryTypeName()));
				}
				
			}
		}
	}
	
	
	
	
	
	
	
	public List<ProductTableModel> getProductList() {
		// Created lazily so callers never see null; the methods below read the field directly and
		// treat null as no products instead.
		if(productList==null){
			productList=new ArrayList<ProductTableModel>();
		}
		return productList;
	}
	public void setProductList(List<ProductTableModel> productList) {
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
	public void setAllChildSelected(boolean selected){
		if(productList!=null)
		for (int i = 0; i < productList.size(); i++) {
			productList.get(i).setSelected(selected);
		}
	}
	
	public boolean isAnnyChildSelected(){
		if(productList!=null){
			for (int i = 0; i < productList.size(); i++) {
				if(productList.get(i).isSelected()){
					return true;
				}
			}
			return false;
		}else{
			return false;
		}
	}
	
	/**
	 * 获取被选中产品的总数
	 */
	public int getAllSelectedChildNum(){
		int count=0;
		if(productList!=null){
			for (int i = 0; i < productList.size(); i++) {
				if(productList.get(i).isSelected()){
					// Sums quantities, not entries: selected products with num 2 and 3 give 5.
					count+=productList.get(i).getNum();
				}
			}
		}
		return count;
		
	}
	
	/**
	 * 返回被选中的所有产品的配送费用
	 */
	public float getAllSelectedDeliveryPrice(){
		float alldeliveryPrice=0.0f;
		if(productList!=null){
			for (int i = 0; i < productList.size(); i++) {
				if(productList.get(i).isSelected()){
					// Relies on every selected product holding a fee object, as setDelevFee
					// provides for those selected when it ran.
					alldeliveryPrice+=productList.get(i).getDeleFee().getDeliveryFee();
				}
			}
		}
		return alldeliveryPrice;
	}
	
	public double getAllSelectedChildPrice(){
		double price=0.0;
		if(productList!=null){
			for (int i = 0; i < productList.size(); i++) {
				if(productList.get(i).isSelected()){
					// The price is a string parsed per product, e.g. num 3 at "12.5" adds 37.5; a
					// non-numeric price throws NumberFormatException.
					price+=productList.get(i).getNum()*Double.parseDouble(productList.get(i).getRealUsePrice());
				}
			}
		}
		return price;
	}

	
	public CartExpandbleShopInfo() {
		super();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.shopId);
		dest.writeString(this.shopName);
		// Write order must match the read order in createFromParcel; the flag travels as 1 or 0.
		dest.writeInt(this.selected==true?1:0);
		dest.writeTypedList(this.productList);
		
	}
	 public static final Parcelable.Creator<CartExpandbleShopInfo> CREATOR = new Creator<CartExpandbleShopInfo>() {
			
			@Override
			public CartExpandbleShopInfo[] newArray(int size) {
				return new CartExpandbleShopInfo[size];
			}
			
			@Override
			public CartExpandbleShopInfo createFromParcel(Parcel source) {
				CartExpandbleShopInfo msg = new CartExpandbleShopInfo();
				msg.shopId=source.readString();
				msg.shopName=source.readString();
				msg.selected = source.readInt()==1?true:false;
				// delevFee is not in the parcel, so a restored shop has null options until
				// setDelevFee is called.
				msg.productList=new ArrayList<ProductTableModel>();
				source.readTypedList(msg.productList, ProductTableModel.CREATOR);
				
				return msg;
			}
		};
		
	@Override
	public Object  clone(){
		Object o = null;  
        try{  
            // Shallow copy: the clone shares productList and delevFee with this object.
            o = super.clone();  
        }catch(CloneNotSupportedException e){}  
        return o;  
	}
	
	
	
	
		
}

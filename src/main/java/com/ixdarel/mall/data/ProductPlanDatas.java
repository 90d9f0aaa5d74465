/*
 * Serializable price plan for one date: adult, child and base prices plus a roomPlus amount, each
 * behind a getter and a setter.
 */
package com.ixdarel.mall.data;

import java.io.Serializable;

public class ProductPlanDatas implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * All amounts are int, so they hold whole units only and are 0 until set.
	 */
	private int adultPrice;
	private int childPrice;
	private String planDate;
	private int price;
	private int roomPlus;
	public int getAdultPrice() {
		return adultPrice;
	}
	public void setAdultPrice(int adultPrice) {
		this.adultPrice = adultPrice;
	}
	public int getChildPrice() {
		return childPrice;
	}
	public void setChildPrice(int childPrice) {
		this.childPrice = childPrice;
	}
	public String getPlanDate() {
		return planDate;
	}
	public void setPlanDate(String planDate) {
		this.planDate = planDate;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public int getRoomPlus() {
		return roomPlus;
	}
	public void setRoomPlus(int roomPlus) {
		this.roomPlus = roomPlus;
	}


	
}

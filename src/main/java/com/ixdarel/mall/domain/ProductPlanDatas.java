/*
 * Holds one dated price plan. Adult, child and general prices and roomPlus are ints keyed by a
 * planDate string. Each is read and set through a getter and setter with no checks, so negative or
 * zero values are stored as given.
 */
package com.ixdarel.mall.domain;

import java.io.Serializable;

public class ProductPlanDatas implements Serializable {
	private static final long serialVersionUID = 1L;
	private int adultPrice;
	private int childPrice;
	/**
	 * planDate is a plain string, and nothing here parses or validates it.
	 */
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

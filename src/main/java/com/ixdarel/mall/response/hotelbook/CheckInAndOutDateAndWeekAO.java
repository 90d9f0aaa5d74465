/*
 * A serializable carrier for a hotel stay's check-in date, check-out date and night-count label.
 * All three are display strings, and nothing here computes the night count from the dates.
 */
package com.ixdarel.mall.response.hotelbook;

import java.io.Serializable;

/**
 * 酒店：入住/离店日期及晚数（界面间传递）
 */
public class CheckInAndOutDateAndWeekAO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String checkInDate;
	private String checkOutDate;
	/** 例如 "共1晚" */
	private String checkInNitghNum;

	public String getCheckInDate() {
		return checkInDate;
	}

	public void setCheckInDate(String checkInDate) {
		this.checkInDate = checkInDate;
	}

	public String getCheckOutDate() {
		return checkOutDate;
	}

	public void setCheckOutDate(String checkOutDate) {
		this.checkOutDate = checkOutDate;
	}

	public String getCheckInNitghNum() {
		return checkInNitghNum;
	}

	public void setCheckInNitghNum(String checkInNitghNum) {
		this.checkInNitghNum = checkInNitghNum;
	}
}

/*
 * Serializable holder for one vehicle, with six String properties and plain getters and setters
 * that do no validation.
 */
package com.ixdarel.mall.domain;

import java.io.Serializable;

/**
 * 我的车辆
 */
public class CarVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	/** 车牌号 */
	private String plateNumber;
	/**
	 * A free string; no set of allowed values is enforced here.
	 */
	private String carType;
	/** 车架号 */
	private String carframeNumber;
	/** 发动机号 */
	private String engineNumber;
	/**
	 * Kept as text, so formatting and leading characters are preserved exactly as set.
	 */
	private String mobile;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getCarframeNumber() {
		return carframeNumber;
	}

	public void setCarframeNumber(String carframeNumber) {
		this.carframeNumber = carframeNumber;
	}

	public String getEngineNumber() {
		return engineNumber;
	}

	public void setEngineNumber(String engineNumber) {
		this.engineNumber = engineNumber;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}

/*
 * Serializable car data with lowercase field names and int type and default values. Unlike Autocar
 * it has no MTRA_ID field, and each accessor reads or writes one field without checks.
 */
package com.ixdarel.mall.data.usercenter;

import java.io.Serializable;

public class CarsSave implements Serializable {

	/**
	 * Changing this number makes previously serialized copies fail to deserialize.
	 */
	private static final long serialVersionUID = -4545984593725276425L;
	private String plate_number;
	/**
	 * Stored as an int, so assigning Autocar's double CAR_TYPE here needs a cast that truncates
	 * the fraction.
	 */
	private int car_type;
	private String carframe_number;
	private String engine_number;
	private String member_id;
	/**
	 * An int that starts at 0 unless set, so a caller cannot tell it was never set.
	 */
	private int is_default;

	public String getPlate_number() {
		return plate_number;
	}

	public void setPlate_number(String plate_number) {
		this.plate_number = plate_number;
	}

	public int getCar_type() {
		return car_type;
	}

	public void setCar_type(int car_type) {
		this.car_type = car_type;
	}

	public String getCarframe_number() {
		return carframe_number;
	}

	public void setCarframe_number(String carframe_number) {
		this.carframe_number = carframe_number;
	}

	public String getEngine_number() {
		return engine_number;
	}

	public void setEngine_number(String engine_number) {
		this.engine_number = engine_number;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public int getIs_default() {
		return is_default;
	}

	public void setIs_default(int is_default) {
		this.is_default = is_default;
	}

}

/*
 * Serializable bean holding the fields of a vehicle to be saved for a member, with plain getters
 * and setters and no checks. Unlike Autocar it carries no record id, and its type and default flag
 * are ints. A value read as a double elsewhere must therefore be converted before being copied in.
 */
package com.ixdarel.mall.old.data.usercenter;

import java.io.Serializable;

public class CarsSave implements Serializable {
	private static final long serialVersionUID = -4545984593725276425L;

	private String member_id;								//用户id

	private String plate_number;						//车牌号

	private int car_type;		//车辆类型	
	
	private String carframe_number;		//车架号

	private String engine_number;			//发动机号

	/**
	 * Stored as an int, and this class enforces no range on it.
	 */
	private int is_default;		//默认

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

package com.ixdarel.mall.old.pay.modle;

/**
 * 开户行所在省/市。
 */
public class IxdarelPayBankAddrModle {

	private String code;
	private String locationID;
	private String name;
	/** 上级地区 id */
	private String pid;

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * The area's own id; pid refers to the parent area's id.
	 */
	public String getLocationID() {
		return locationID;
	}

	public void setLocationID(String locationID) {
		this.locationID = locationID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}
}

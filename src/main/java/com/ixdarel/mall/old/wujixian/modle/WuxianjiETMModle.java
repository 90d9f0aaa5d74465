/*
 * Describes one pickup point: its serial, name, store, creation time and distance. The only logic
 * turns the creation timestamp into a date string.
 */
package com.ixdarel.mall.old.wujixian.modle;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 自提点(ETM)信息，BindETMManager 以 Gson 保存整条记录。
 */
public class WuxianjiETMModle {

	private String etmSerial;
	private String gmtCreate;
	private String name;
	private String storeId;
	/** 距离，单位 KM */
	private double juli;

	public String getEtmSerial() {
		return etmSerial;
	}

	public void setEtmSerial(String etmSerial) {
		this.etmSerial = etmSerial;
	}

	public void setGmtCreate(String gmtCreate) {
		this.gmtCreate = gmtCreate;
	}

	/**
	 * 入驻时间：接口给的是毫秒时间戳，转成 yyyy-MM-dd；不是数字时原样返回。
	 */
	public String getGmtCreateStr() {
		// A missing timestamp shows as empty text.
		if (gmtCreate == null) {
			return "";
		}
		try {
			// Formatted in the device's default time zone: "86400000" gives 1970-01-02 where that
			// zone is UTC.
			return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(gmtCreate.trim())));
		} catch (NumberFormatException e) {
			// Non-numeric input, such as an already formatted date, is returned unchanged.
			return gmtCreate;
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public double getJuli() {
		return juli;
	}

	public void setJuli(double juli) {
		this.juli = juli;
	}
}

/*
 * Generic event carrying an int message code plus at most one payload, chosen by the constructor:
 * a destination int, a String, or a Serializable. Fields the chosen constructor does not set keep
 * their defaults, 0 or null, so receivers must know from the message which payload to read.
 */
package com.ixdarel.mall.event;

import java.io.Serializable;

public class SimpleEvent {
	private int message;

    public static int UPDATE_VIEW = 0; // 通知UI更新
    public static int REQUEST_DATA = 1;// 通知去请求更新服务
    public static int RETURN = 2;
    public static int NEXT_STEP = 3;
    public static int EXIT = 4;

	/**
	 * Separate index values, not message codes. Because destination defaults to 0, an event built
	 * without a destination reads the same as CONFIRMORDER_INDEX.
	 */
	public static final int CONFIRMORDER_INDEX = 0;
	public static final int ACCOUNTSELECT_INDEX = 1;
	public static final int PAYMETHOD_INDEX = 2;
	public static final int PAYORDER_INDEX = 3;

	private String PARAM1;
	private int destination;
	private Serializable serializableParam;

	public SimpleEvent(int message) {
		super();
		this.setMessage(message);
	}

	public SimpleEvent(int message, int destination) {
		super();
		this.setMessage(message);
		this.setDestination(destination);
	}

	public SimpleEvent(int message, String param) {
		super();
		this.setMessage(message);
		this.setPARAM1(param);
	}

	public SimpleEvent(int message, Serializable param) {
		super();
		this.setMessage(message);
		this.setSerializable(param);
	}

	/**
	 * Private, so the Serializable payload can be set only through the constructor, whereas
	 * message, destination and PARAM1 have public setters.
	 */
	private void setSerializable(Serializable param) {
		serializableParam = param;
	}

	public Serializable getSerializableParam() {
		return serializableParam;
	}


	public int getMessage() {
		return message;
	}

	public void setMessage(int message) {
		this.message = message;
	}

	public int getDestination() {
		return destination;
	}

	public void setDestination(int destination) {
		this.destination = destination;
	}

	public String getPARAM1() {
		return PARAM1;
	}

	public void setPARAM1(String pARAM1) {
		PARAM1 = pARAM1;
	}
 
}

/*
 * Serializable base for the outer result of the product interfaces. It holds the execution and
 * business success flags plus the error type and messages; subclasses add the parsed payload.
 */
package com.ixdarel.mall.jd.model;

import java.io.Serializable;

/**
 * 京东/当当/易通批发接口的外层结果：
 * {ExecuteState, BusinessState, ErrorType, ErrorMessage, DisplayMessage, Value1}；
 * Value1 为内层 JSON 文本，由 ResponseFactory 解析到子类
 */
public class BaseResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both flags default to false, so a result that was never filled in reads as failed.
	 */
	private boolean executeState;
	private boolean businessState;
	/** 没有返回时为 -1 */
	private int errorType = -1;
	private String errorMessage;
	private String displayMessage;

	public boolean getExecuteState() {
		return executeState;
	}

	public void setExecuteState(boolean executeState) {
		this.executeState = executeState;
	}

	public boolean getBusinessState() {
		return businessState;
	}

	public void setBusinessState(boolean businessState) {
		this.businessState = businessState;
	}

	public int getErrorType() {
		return errorType;
	}

	public void setErrorType(int errorType) {
		this.errorType = errorType;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getDisplayMessage() {
		return displayMessage;
	}

	public void setDisplayMessage(String displayMessage) {
		this.displayMessage = displayMessage;
	}
}

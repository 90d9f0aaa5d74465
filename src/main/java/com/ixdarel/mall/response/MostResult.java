package com.ixdarel.mall.response;

/**
 * 只关心 respCode/respMsg 的通用返回（也用作 dataMap 占位）
 */
public class MostResult extends JavaAbstractResponse {

	/**
	 * Declares no extra fields, so any dataMap in the reply is ignored.
	 */
	private static final long serialVersionUID = 1L;
}

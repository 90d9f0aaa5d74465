/*
 * Holds one payment-history row as five public string fields, named in upper case, and is
 * serializable.
 */
package com.ixdarel.mall.domain;

import java.io.Serializable;

/**
 * 功能描述：水电费历史对应Vo实体
 */
public class WaterElectricityPayHistroyVO implements Serializable{

	private static final long serialVersionUID = 1L;
	public String ORDER_ID;
	public String BOOK_TIME;
	public String RATE_USERCODE;
	public String RATE_TYPE;
	public String RATE_TOTAL;
	
}

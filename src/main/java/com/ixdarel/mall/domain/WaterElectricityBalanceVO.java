/*
 * Holds one balance-query result as five public strings: account, contract, balance, date and
 * service fee.
 */
package com.ixdarel.mall.domain;

import java.io.Serializable;

/**
 * 功能描述：水电费余额查询实体类
 */
public class WaterElectricityBalanceVO implements Serializable{

	private static final long serialVersionUID = 1L;
	/**户号*/
	public String accountName;
	/**合同号*/
	public String contractNo;
	/**余额*/
	public String balance;
	/**日期*/
	public String date;
	/**服务费*/
	public String Service_fee;
}

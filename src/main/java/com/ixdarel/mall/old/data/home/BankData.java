package com.ixdarel.mall.old.data.home;

/**
 * 银行：名称、代码和首字母(fist)。
 */
public class BankData {

	private String bankName;
	private String bankCode;
	private String fist;

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public void setFist(String fist) {
		this.fist = fist;
	}
}

package com.ixdarel.mall.old.pay.modle;

import java.io.Serializable;

/**
 * 钱包接口的公共应答字段。
 */
public class IxdarelPayCommonModle implements Serializable {

	/**
	 * Keep this id unchanged when adding fields so earlier serialized instances still load.
	 */
	private static final long serialVersionUID = 1L;

	private String accountID;
	private String respCode;
	private String respMsg;
	private String respTime;

	public String getAccountID() {
		return accountID;
	}

	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public void setRespMsg(String respMsg) {
		this.respMsg = respMsg;
	}

	public void setRespTime(String respTime) {
		this.respTime = respTime;
	}
}

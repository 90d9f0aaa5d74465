package com.ixdarel.mall.old.pay.modle;

import java.io.Serializable;

/**
 * 可选的银行，选择页通过 Intent 返回。
 */
public class IxdarelPayBankModle implements Serializable {

	/**
	 * Serializable so the picked bank can be put into an Intent extra for the caller.
	 */
	private static final long serialVersionUID = 1L;

	private String bankCode;
	private String bankID;
	private String bankName;
	private String seqence;

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getBankID() {
		return bankID;
	}

	public void setBankID(String bankID) {
		this.bankID = bankID;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setSeqence(String seqence) {
		this.seqence = seqence;
	}
}

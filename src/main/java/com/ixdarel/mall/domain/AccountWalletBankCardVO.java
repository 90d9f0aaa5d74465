/*
 * Serializable holder for a bank card bound to a wallet account, with eleven String properties
 * exposed through plain getters and setters and no logic.
 */
package com.ixdarel.mall.domain;

import java.io.Serializable;

/**
 * 钱包账户绑定的银行卡
 */
public class AccountWalletBankCardVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The record's own id, kept separate from bindCardId; nothing here ties the two together.
	 */
	private String id;
	/** 持卡人姓名 */
	private String accountName;
	/** 银行卡号 */
	private String bankAccount;
	/**
	 * Bank name and branch location are free text with no lookup or validation.
	 */
	private String bankName;
	private String bankProvince;
	private String bankCity;
	/** 卡类型（Eenum.BankCardType 的 key） */
	private String cardType;
	/**
	 * Stored alongside cardType rather than derived from it, so setting one does not update the
	 * other.
	 */
	private String cardTypeName;
	/** "2" 为快捷支付卡 */
	private String payType;
	/**
	 * Plain text; no format or presence check happens here.
	 */
	private String bindCardId;
	/** 预留手机号 */
	private String mobileNum;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	/**
	 * Returns the full number exactly as stored; no masking is applied by this class.
	 */
	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankProvince() {
		return bankProvince;
	}

	public void setBankProvince(String bankProvince) {
		this.bankProvince = bankProvince;
	}

	public String getBankCity() {
		return bankCity;
	}

	public void setBankCity(String bankCity) {
		this.bankCity = bankCity;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getCardTypeName() {
		return cardTypeName;
	}

	public void setCardTypeName(String cardTypeName) {
		this.cardTypeName = cardTypeName;
	}

	public String getPayType() {
		return payType;
	}

	/**
	 * Accepts any string; the value is not checked against "2" or any other code here.
	 */
	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getBindCardId() {
		return bindCardId;
	}

	public void setBindCardId(String bindCardId) {
		this.bindCardId = bindCardId;
	}

	public String getMobileNum() {
		return mobileNum;
	}

	public void setMobileNum(String mobileNum) {
		this.mobileNum = mobileNum;
	}
}

/*
 * Serializable holder for a bank-card record with eight String properties, carrying both a full
 * and a masked card number.
 */
package com.ixdarel.mall.domain;

import java.io.Serializable;

/**
 * 转账/快捷支付的银行卡记录
 */
public class BankCardRecordVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String accountName;
	/**
	 * The full number; setBankAccountDarkened stores the masked form separately, and nothing here
	 * derives one from the other.
	 */
	private String bankAccount;
	/** 掩码后的卡号 */
	private String bankAccountDarkened;
	private String bankName;
	private String bankProvince;
	private String bankCity;
	/**
	 * Type code and type name are set independently, so they match only if both are set together.
	 */
	private String cardType;
	private String cardTypeName;

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	public String getBankAccountDarkened() {
		return bankAccountDarkened;
	}

	public void setBankAccountDarkened(String bankAccountDarkened) {
		this.bankAccountDarkened = bankAccountDarkened;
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
}

/*
 * A Serializable holder for one bound bank card, so it can travel as a serializable Intent extra.
 * Every field is a string, set through its setter and stored as given.
 */
package com.ixdarel.pay.modle;

import java.io.Serializable;

/**
 * 钱包绑定的银行卡。
 */
public class IxdarelPayBankCardModle implements Serializable {

	/**
	 * Identifies the serialized form; sender and receiver must agree on it for the extra to be
	 * read back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The account number is stored and returned exactly as set; this class does no masking or
	 * formatting.
	 */
	private String bankAccount;
	private String bankCardID;
	private String bankCode;
	private String bankName;
	private String cardType;
	private String bankPro;
	private String bankCity;
	private String imageUrl;
	private String name;

	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	public String getBankCardID() {
		return bankCardID;
	}

	public void setBankCardID(String bankCardID) {
		this.bankCardID = bankCardID;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getBankPro() {
		return bankPro;
	}

	public void setBankPro(String bankPro) {
		this.bankPro = bankPro;
	}

	public String getBankCity() {
		return bankCity;
	}

	public void setBankCity(String bankCity) {
		this.bankCity = bankCity;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

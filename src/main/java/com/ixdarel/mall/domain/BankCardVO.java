/*
 * Holds four display strings for one entry in a card list, with plain accessors and no logic.
 */
package com.ixdarel.mall.domain;

import java.io.Serializable;

/**
 * 信用卡列表项
 */
public class BankCardVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 银行图标 */
	private String imgUrl;
	/**
	 * Free text; no check ties it to imgUrl or any bank code.
	 */
	private String bankName;
	/** 卡号尾号 */
	private String cardShortNumber;
	/** 持卡人 */
	private String possessor;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getCardShortNumber() {
		return cardShortNumber;
	}

	public void setCardShortNumber(String cardShortNumber) {
		this.cardShortNumber = cardShortNumber;
	}

	public String getPossessor() {
		return possessor;
	}

	public void setPossessor(String possessor) {
		this.possessor = possessor;
	}
}

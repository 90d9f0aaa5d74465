/*
 * Adds a bank-name first letter to WalletBankVO. setBankData copies every inherited field from a
 * plain bank into this object and leaves firstLetter untouched. transferbankType does the reverse
 * into a new WalletBankVO and drops firstLetter.
 */
package com.ixdarel.mall.domain;

public class WalletBankFirLetVO extends WalletBankVO{

	private static final long serialVersionUID = 1L;

	/**
	 * 银行名称首字母
	 */
	public String firstLetter;
	
	/**
	 * Returns this, so it can be chained after construction; firstLetter has to be set separately.
	 */
	public WalletBankFirLetVO setBankData(WalletBankVO mWalletBankVO){
		this.id = mWalletBankVO.id;
		this.bankCode = mWalletBankVO.bankCode;
		this.bankName = mWalletBankVO.bankName;
		this.seqence = mWalletBankVO.seqence;
		this.status = mWalletBankVO.status;
		this.remark = mWalletBankVO.remark;
		this.epayBankCode = mWalletBankVO.epayBankCode;
		this.chinabankCode = mWalletBankVO.chinabankCode;
		this.ghtQuickCode = mWalletBankVO.ghtQuickCode;
		return this;
	}
	
	/**
	 * Reads only from the argument, not from this, and returns a fresh object, so later changes to
	 * either object do not affect the other.
	 */
	public WalletBankVO transferbankType(WalletBankFirLetVO mWalletBankFirLetVO){
		WalletBankVO mWalletBankVO = new WalletBankVO();
		mWalletBankVO.id = mWalletBankFirLetVO.id;
		mWalletBankVO.bankCode = mWalletBankFirLetVO.bankCode;
		mWalletBankVO.bankName = mWalletBankFirLetVO.bankName;
		mWalletBankVO.seqence = mWalletBankFirLetVO.seqence;
		mWalletBankVO.status = mWalletBankFirLetVO.status;
		mWalletBankVO.remark = mWalletBankFirLetVO.remark;
		mWalletBankVO.epayBankCode = mWalletBankFirLetVO.epayBankCode;
		mWalletBankVO.chinabankCode = mWalletBankFirLetVO.chinabankCode;
		mWalletBankVO.ghtQuickCode = mWalletBankFirLetVO.ghtQuickCode;
		return mWalletBankVO;
	}
}

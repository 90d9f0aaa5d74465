/*
 * A Serializable holder for the order detail reply. IxdarelPayRecordDetailActivity.initDetail
 * fills it field by field and passes it as the "modle" extra to the pay screen. All values stay
 * strings exactly as the server sent them, including the status, the type and the amount.
 */
package com.ixdarel.pay.modle;

import java.io.Serializable;

/**
 * 一条钱包交易记录的详情，通过 Intent 传给支付页。
 */
public class IxdarelPayRecordDetailModle implements Serializable {

	/**
	 * Identifies the serialized form that the pay screen reads back from the Intent extra.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * orderID and orderNo are separate values from the reply; the detail screen displays orderNo.
	 */
	private String orderID;
	private String amount;
	/**
	 * The spelling follows the JSON key "bankAccoount" that initDetail reads.
	 */
	private String bankAccoount;
	private String bankAccountName;
	private String bankName;
	private String createDate;
	private String name;
	private String orderNo;
	private String orderType;
	private String payBankAccount;
	private String payBankName;
	private String payeeAccountID;
	private String payeeAccountName;
	private String payeeName;
	private String remark;
	/**
	 * The lower-case r prefix matches the JSON key "rPayeeAccountID"; the matching setter is
	 * setrPayeeAccountID.
	 */
	private String rPayeeAccountID;
	/**
	 * Raw status string from the reply; the detail screen decides whether a record can be paid
	 * from the list record, not from this field.
	 */
	private String tradeStatus;
	private String txnTime;
	private String bankPro;
	private String bankCity;

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	/**
	 * The amount string is returned exactly as received; any formatting is up to the caller.
	 */
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setBankAccoount(String bankAccoount) {
		this.bankAccoount = bankAccoount;
	}

	public void setBankAccountName(String bankAccountName) {
		this.bankAccountName = bankAccountName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public void setPayBankAccount(String payBankAccount) {
		this.payBankAccount = payBankAccount;
	}

	public void setPayBankName(String payBankName) {
		this.payBankName = payBankName;
	}

	public void setPayeeAccountID(String payeeAccountID) {
		this.payeeAccountID = payeeAccountID;
	}

	public void setPayeeAccountName(String payeeAccountName) {
		this.payeeAccountName = payeeAccountName;
	}

	public void setPayeeName(String payeeName) {
		this.payeeName = payeeName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setrPayeeAccountID(String rPayeeAccountID) {
		this.rPayeeAccountID = rPayeeAccountID;
	}

	public void setTradeStatus(String tradeStatus) {
		this.tradeStatus = tradeStatus;
	}

	public void setTxnTime(String txnTime) {
		this.txnTime = txnTime;
	}

	public void setBankPro(String bankPro) {
		this.bankPro = bankPro;
	}

	public void setBankCity(String bankCity) {
		this.bankCity = bankCity;
	}
}

/*
 * Holds one wallet transaction's detail as flat fields and turns it into ordered name/value rows
 * for a detail screen. getDetailItems always tries the order number and time first. It then adds
 * rows for one type, picked by matching orderType against the ids of the recharge, withdraw and
 * transfer OrderType entries, and ends with the remark. The time comes from the list record passed
 * in, not from this response. Every row goes through add, which drops null or empty values.
 */
package com.ixdarel.mall.response.epay;

import android.text.TextUtils;

import com.ixdarel.mall.response.JavaAbstractResponse;
import com.ixdarel.mall.wallet.OrderType;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包交易记录详情（字段在顶层）
 */
public class TransactionRecordDetailResponse extends JavaAbstractResponse {

	private static final long serialVersionUID = 1L;

	private String orderID;
	private String orderNo;
	/** 交易类型，见 OrderType */
	private String orderType;
	private String orderTypeName;
	/** 0 收入，1 支出 */
	private String payType;
	/** 0 等待付款 */
	private String tradeStatus;
	private String name;
	private String amount;
	private String remark;
	/** 充值付款卡 */
	private String payBankAccount;
	private String payBankName;
	private String bankPro;
	private String bankCity;
	/** 提现到账卡 */
	private String bankName;
	private String bankAccoount;
	/** 转账收款人 */
	private String payeeName;

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getOrderTypeName() {
		return orderTypeName;
	}

	public void setOrderTypeName(String orderTypeName) {
		this.orderTypeName = orderTypeName;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getTradeStatus() {
		return tradeStatus;
	}

	public void setTradeStatus(String tradeStatus) {
		this.tradeStatus = tradeStatus;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPayBankAccount() {
		return payBankAccount;
	}

	public void setPayBankAccount(String payBankAccount) {
		this.payBankAccount = payBankAccount;
	}

	public String getPayBankName() {
		return payBankName;
	}

	public void setPayBankName(String payBankName) {
		this.payBankName = payBankName;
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

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankAccoount() {
		return bankAccoount;
	}

	public void setBankAccoount(String bankAccoount) {
		this.bankAccoount = bankAccoount;
	}

	public String getPayeeName() {
		return payeeName;
	}

	public void setPayeeName(String payeeName) {
		this.payeeName = payeeName;
	}

	/**
	 * 详情页显示的 名称/值 行；空值不显示
	 */
	public List<DetailItem> getDetailItems(TransactionRecordsResponse.TransactionRecord record) {
		// A new list is built on every call, so the caller may change it freely.
		List<DetailItem> items = new ArrayList<DetailItem>();
		add(items, "交易单号", orderNo);
		// The time uses the record's createDate formatted as yyyy-MM-dd HH:mm. A null record gives
		// null, and a null createDate gives "", so add skips the row in both cases.
		add(items, "交易时间", record == null ? null : record.getOnlyDateTimeString());
		// At most one branch runs. A null or unmatched orderType adds no type rows, leaving only
		// order number, time and remark. Example: a withdraw with orderNo, bankName and
		// bankAccoount set and an empty remark gives four rows, in order: 交易单号, 交易时间, 提现银行, 银行卡号.
		if (OrderType.Recharge.getId().equals(orderType)) {
			add(items, "付款银行", payBankName);
			add(items, "付款卡号", payBankAccount);
		} else if (OrderType.Withdraw.getId().equals(orderType)) {
			add(items, "提现银行", bankName);
			add(items, "银行卡号", bankAccoount);
		} else if (OrderType.Transfer.getId().equals(orderType)) {
			add(items, "收款人", payeeName);
		}
		// The remark row always comes last, whatever the type.
		add(items, "备注", remark);
		return items;
	}

	private static void add(List<DetailItem> items, String name, String value) {
		// TextUtils.isEmpty treats null and "" as empty. A value of only spaces still produces a
		// row.
		if (!TextUtils.isEmpty(value)) {
			items.add(new DetailItem(name, value));
		}
	}

	/**
	 * 详情中的一行
	 */
	public static class DetailItem {

		/**
		 * Set only in the constructor. There are no setters, so a row cannot change after it is
		 * built.
		 */
		private String name;
		private String value;

		public DetailItem(String name, String value) {
			this.name = name;
			this.value = value;
		}

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}
	}
}

/*
 * Response listing recent transfer targets: dataMap points to a result holder whose
 * accountHistList contains one record per payee. Each record keeps payee, account and payee bank
 * details in private fields that are reached only through getter and setter pairs, unlike the
 * public-field holders used by the other wallet responses. The record class is Serializable and
 * declares its own serialVersionUID.
 */
package com.ixdarel.mall.response.wallet;

import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: JavaWalletGetNearlyTranferResponse
 * @Description: 获取最近转账对象的返回参数的对象
 */
public class JavaWalletGetNearlyTranferResponse extends JavaAbstractResponse {
	public static final long serialVersionUID = 1L;

	/**
	 * Remains null until a result holder is assigned, and accountHistList inside that holder is
	 * likewise null by default.
	 */
	public IxdarelPayTransferRecordsResult dataMap;

	public static class IxdarelPayTransferRecordsResult {
		public List<IxdarelPayTransferRecordModle> accountHistList;
	}

	/**
	 * One recent transfer entry; every accessor reads or writes its field directly without
	 * validation, so null and empty strings pass through unchanged.
	 */
	public static class IxdarelPayTransferRecordModle implements Serializable {

		private static final long serialVersionUID = 1L;
		private String payeeName;
		private String id;
		private String accountName;
		private String realName;
		private String payeeBankAccount;
		/**
		 * transferType is free text; no values are checked here.
		 */
		private String transferType;
		private String payeeBankName;
		/**
		 * Province, city and branch locate the payee's bank; they are independent strings and none
		 * is derived from another.
		 */
		private String payeeBankProv;
		private String payeeBankCity;
		private String payeeBankBranch;

		public String getPayeeName() {
			return payeeName;
		}

		public void setPayeeName(String payeeName) {
			this.payeeName = payeeName;
		}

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

		public String getRealName() {
			return realName;
		}

		public void setRealName(String realName) {
			this.realName = realName;
		}

		public String getPayeeBankAccount() {
			return payeeBankAccount;
		}

		public void setPayeeBankAccount(String payeeBankAccount) {
			this.payeeBankAccount = payeeBankAccount;
		}

		public String getTransferType() {
			return transferType;
		}

		public void setTransferType(String transferType) {
			this.transferType = transferType;
		}

		public String getPayeeBankName() {
			return payeeBankName;
		}

		public void setPayeeBankName(String payeeBankName) {
			this.payeeBankName = payeeBankName;
		}

		public String getPayeeBankProv() {
			return payeeBankProv;
		}

		public void setPayeeBankProv(String payeeBankProv) {
			this.payeeBankProv = payeeBankProv;
		}

		public String getPayeeBankCity() {
			return payeeBankCity;
		}

		public void setPayeeBankCity(String payeeBankCity) {
			this.payeeBankCity = payeeBankCity;
		}

		public String getPayeeBankBranch() {
			return payeeBankBranch;
		}

		public void setPayeeBankBranch(String payeeBankBranch) {
			this.payeeBankBranch = payeeBankBranch;
		}

	}

}

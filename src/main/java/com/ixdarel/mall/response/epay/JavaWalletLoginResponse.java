/*
 * The wallet login reply. Account, balance and identity data sit as flat top-level fields next to
 * respCode and respMsg, with no dataMap wrapper. Every value is a String exactly as received, so
 * no number or status is parsed or checked here. The class only has to deserialize cleanly for the
 * whole object to be stored as JSON.
 */
package com.ixdarel.mall.response.epay;

import com.ixdarel.mall.response.JavaAbstractResponse;

/**
 * 钱包登录返回（字段直接在顶层；整体以 JSON 保存在 IxdarelPayLoginDatamanager）
 */
public class JavaWalletLoginResponse extends JavaAbstractResponse {

	private static final long serialVersionUID = 1L;

	/** 支付账户 ID */
	private String accountID;
	/** 昵称 */
	private String accountName;
	private String mobileNum;
	/** 可用余额 */
	private String availBalance;
	/** 冻结余额 */
	private String blockedBalance;
	/** 授信余额 */
	private String creditBalence;
	/** 认证状态，"1" 为已实名 */
	private String authStatus;
	/**
	 * The display text sent alongside authStatus. It is stored as received and is not derived from
	 * authStatus here.
	 */
	private String authStatusName;
	private String realName;
	private String idCard;
	private String email;
	private String password;
	/**
	 * Kept as raw text. Nothing in this class parses it as a time.
	 */
	private String respTime;

	public String getAccountID() {
		return accountID;
	}

	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getMobileNum() {
		return mobileNum;
	}

	public void setMobileNum(String mobileNum) {
		this.mobileNum = mobileNum;
	}

	/**
	 * Balances arrive as strings and may be null when absent. Callers must parse them before doing
	 * arithmetic or comparisons.
	 */
	public String getAvailBalance() {
		return availBalance;
	}

	public void setAvailBalance(String availBalance) {
		this.availBalance = availBalance;
	}

	public String getBlockedBalance() {
		return blockedBalance;
	}

	public void setBlockedBalance(String blockedBalance) {
		this.blockedBalance = blockedBalance;
	}

	public String getCreditBalence() {
		return creditBalence;
	}

	public void setCreditBalence(String creditBalence) {
		this.creditBalence = creditBalence;
	}

	public String getAuthStatus() {
		return authStatus;
	}

	public void setAuthStatus(String authStatus) {
		this.authStatus = authStatus;
	}

	public String getAuthStatusName() {
		return authStatusName;
	}

	public void setAuthStatusName(String authStatusName) {
		this.authStatusName = authStatusName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getRespTime() {
		return respTime;
	}

	public void setRespTime(String respTime) {
		this.respTime = respTime;
	}
}

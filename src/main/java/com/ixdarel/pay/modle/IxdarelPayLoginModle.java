/*
 * Holds an account's login response: either constructor parses JSON into the balance fields here
 * and into the account ID and response fields kept by the parent class. getENMobile then gives a
 * masked phone number for display.
 */
package com.ixdarel.pay.modle;

import com.ixdarel.mall.old.pay.modle.IxdarelPayCommonModle;

import org.json.JSONException;
import org.json.JSONObject;

public class IxdarelPayLoginModle extends IxdarelPayCommonModle {

	private String accountName;
    private String mobileNum;
    private String availBalance;
    private String blockedBalance;
    private String creditBalence;
    /**
     * Parses jsonStr and then reads the same keys as the JSONObject constructor. A parse error or
     * a missing key is printed and swallowed, leaving every field not yet assigned as null.
     */
    public IxdarelPayLoginModle(String jsonStr){
    	try {
			JSONObject jb = new JSONObject(jsonStr);
			// Keys are read in this order, so if one is absent getString throws and every field
			// below it stays null.
			this.accountName = jb.getString("accountName");
			this.mobileNum = jb.getString("mobileNum");
			this.availBalance = jb.getString("availBalance");
			this.blockedBalance = jb.getString("blockedBalance");
			this.creditBalence = jb.getString("creditBalence");
			this.setAccountID(jb.getString("accountID"));
			this.setRespCode(jb.getString("respCode"));
			this.setRespMsg(jb.getString("respMsg"));
			this.setRespTime(jb.getString("respTime"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    public IxdarelPayLoginModle(JSONObject jb){
    	try {
			this.accountName = jb.getString("accountName");
			this.mobileNum = jb.getString("mobileNum");
			this.availBalance = jb.getString("availBalance");
			this.blockedBalance = jb.getString("blockedBalance");
			this.creditBalence = jb.getString("creditBalence");
			this.setAccountID(jb.getString("accountID"));
			this.setRespCode(jb.getString("respCode"));
			this.setRespMsg(jb.getString("respMsg"));
			this.setRespTime(jb.getString("respTime"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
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
	/**
	 * Requires mobileNum to be non-null. Strings of eight or more characters keep the first three
	 * characters and everything from index 7, with four stars replacing indices 3 to 6, so
	 * 12345678901 becomes 123****8901. Strings of seven characters or fewer come back unchanged.
	 */
	public String getENMobile(){
		return this.mobileNum.length()>7?  this.mobileNum.substring(0, 3)+"****"+this.mobileNum.substring(7,this.mobileNum.length()):this.mobileNum;
	}
}

/*
 * Holds a pay account's login profile and balances, filled from a JSON response by either
 * constructor or through setters. Balances are kept as raw strings and formatted through
 * Utils.doubleTrans only when read. The constructors never read password, idCard or email from
 * JSON, so these stay null unless set explicitly.
 */
package com.ixdarel.mall.old.pay.modle;

import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.data.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class IxdarelPayLoginModle extends IxdarelPayCommonModle {
	private static final long serialVersionUID = 1L;

	private String accountName;
    
    private String password;
    
    private String idCard;
    
    private String email;

    private String mobileNum;

    private String availBalance;

    private String blockedBalance;

    private String creditBalence;

    private String authStatus;

    private String authStatusName;

    private String realName;

    public IxdarelPayLoginModle() {
    }
    public IxdarelPayLoginModle(String jsonStr) {

        // When this check fails, no field is assigned and every field stays null.
        if (StringUtils.isNoneBlank(jsonStr)) {
            try {
                JSONObject jb = new JSONObject(jsonStr);
                // getString throws on the first missing key, and the catch only logs it. Fields
                // assigned before that key keep their values and the rest stay null. For example,
                // without creditBalence, accountName through blockedBalance are set, but
                // authStatus onward are not.
                accountName = jb.getString("accountName");
                mobileNum = jb.getString("mobileNum");
                availBalance = jb.getString("availBalance");
                blockedBalance = jb.getString("blockedBalance");
                creditBalence = jb.getString("creditBalence");
                authStatus = jb.getString("authStatus");
                authStatusName = jb.getString("authStatusName");
                realName = jb.getString("realName");
                this.setAccountID(jb.getString("accountID"));
                this.setRespCode(jb.getString("respCode"));
                this.setRespMsg(jb.getString("respMsg"));
                this.setRespTime(jb.getString("respTime"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Applies the same field mapping as the string constructor to an already parsed object, with
     * the same partial fill when a key is missing.
     */
    public IxdarelPayLoginModle(JSONObject jb) {
        try {
            accountName = jb.getString("accountName");
            mobileNum = jb.getString("mobileNum");
            availBalance = jb.getString("availBalance");
            blockedBalance = jb.getString("blockedBalance");
            creditBalence = jb.getString("creditBalence");
            authStatus = jb.getString("authStatus");
            authStatusName = jb.getString("authStatusName");
            realName = jb.getString("realName");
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


    /**
     * Parses on every call: a null balance throws NullPointerException and a non-numeric one
     * throws NumberFormatException, so call this only after the balance is set.
     */
    public String getAvailBalance() {
        return Utils.doubleTrans(Double.parseDouble(availBalance));
    }


    public void setAvailBalance(String availBalance) {
        this.availBalance = availBalance;
    }


    /**
     * The same parsing rules as getAvailBalance apply to the blocked balance.
     */
    public String getBlockedBalance() {
        return Utils.doubleTrans(Double.parseDouble(blockedBalance));
    }


    public void setBlockedBalance(String blockedBalance) {
        this.blockedBalance = blockedBalance;
    }


    /**
     * The same parsing rules apply to the credit balance.
     */
    public String getCreditBalence() {
        return Utils.doubleTrans(Double.parseDouble(creditBalence));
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


    // Masks digits 4-7 of the mobile number
    public String getENMobile(){
        // Null or blank numbers, and numbers of seven characters or fewer, are returned unchanged.
        if (StringUtils.isNoneBlank(this.mobileNum)) {
            if (this.mobileNum.length() > 7) {
                // For "13812345678" this keeps "138", puts "****" in place of the characters at
                // index 3 to 6, and appends "5678", giving "138****5678".
                return this.mobileNum.substring(0, 3) + "****"
                        + this.mobileNum.substring(7, this.mobileNum.length());
            }
        }
        return this.mobileNum;
    }
    
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getIdCard() {
		return idCard;
	}
	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}

}

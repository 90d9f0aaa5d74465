/*
 * Holds the result of validating a phone-bill recharge: the amount, whether the number can be
 * recharged and the carrier name. Each value is bound to a capitalised JSON key and kept as a
 * string.
 */
package com.ixdarel.mall.response.mobilerecharge;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.response.NetAbstractResponse;

/**
 * @description ：检验话费充值-返回
 */
public class NetMobileRecharValidateResponse  extends NetAbstractResponse{
	
	private static final long serialVersionUID = 1L;

	/**
	 * The explicit no-argument constructor lets fastjson create the object before it fills in the
	 * fields.
	 */
	public NetMobileRecharValidateResponse(){
		
	}
	
	@JSONField(name="Amount")
	private String Amount;
	/**
	 * CanRecharged is text, not a boolean, so callers must compare its string value.
	 */
	@JSONField(name="CanRecharged")
	private String CanRecharged;	
	@JSONField(name="CompanyName")
	private String CompanyName;
	
	public String getAmount() {
		return Amount;
	}
	public void setAmount(String amount) {
		Amount = amount;
	}
	public String getCanRecharged() {
		return CanRecharged;
	}
	public void setCanRecharged(String canRecharged) {
		CanRecharged = canRecharged;
	}
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

}

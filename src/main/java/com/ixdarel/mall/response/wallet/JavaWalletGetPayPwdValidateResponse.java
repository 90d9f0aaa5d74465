/*
 * Response for validating a payment password, returning successFlag and leftCount as strings;
 * nothing here converts leftCount to a number.
 */
package com.ixdarel.mall.response.wallet;

import com.ixdarel.mall.response.JavaAbstractResponse;

/**
 * @ClassName: JavaWalletGetPayPwdValidateResponse
 * @Description: 验证支付密码
 */
public class JavaWalletGetPayPwdValidateResponse extends JavaAbstractResponse {
	private static final long serialVersionUID = 1L;

	public PayPwdValidateAO dataMap;

	public static class PayPwdValidateAO {

		public String successFlag;
		public String leftCount;

	}

}

/*
 * Response telling whether a payment password has been set; isSetPay is a primitive boolean, so it
 * reads false unless assigned.
 */
package com.ixdarel.mall.response.wallet;

import com.ixdarel.mall.response.JavaAbstractResponse;

/**
 * @ClassName: JavaWalletGetPayPwdStatusResponse
 * @Description: 是否设置支付密码
 */
public class JavaWalletGetPayPwdStatusResponse extends JavaAbstractResponse {
	public static final long serialVersionUID = 1L;

	public PayPwdStatusAO dataMap;

	public static class PayPwdStatusAO {

		public boolean isSetPay;
	}

}

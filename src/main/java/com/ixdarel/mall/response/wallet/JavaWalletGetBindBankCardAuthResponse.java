/*
 * Response telling whether bank card binding is authorized; isBind holds the answer as a String
 * rather than a boolean.
 */
package com.ixdarel.mall.response.wallet;

import com.ixdarel.mall.response.JavaAbstractResponse;

/**
 * @ClassName: JavaWalletGetBindBankCardAuthResponse
 * @Description: 获取绑定银行卡授权的返回参数的对象
 */
public class JavaWalletGetBindBankCardAuthResponse extends JavaAbstractResponse {
	public static final long serialVersionUID = 1L;

	public BindBankCardAuthAO dataMap;

	public static class BindBankCardAuthAO {

		public String isBind;
	}

}

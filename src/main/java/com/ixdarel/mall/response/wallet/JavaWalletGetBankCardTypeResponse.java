/*
 * Response reporting a bank card's type for a member; memberId and cardType are plain strings in
 * the dataMap holder, with no fixed set of values.
 */
package com.ixdarel.mall.response.wallet;

import com.ixdarel.mall.response.JavaAbstractResponse;

/**
 * @ClassName: JavaWalletGetBankCardTypeResponse
 * @Description: 获取银行卡类型的返回参数的对象
 */
public class JavaWalletGetBankCardTypeResponse extends JavaAbstractResponse {
	public static final long serialVersionUID = 1L;

	public BankCardTypeAO dataMap;

	public static class BankCardTypeAO {

		public String memberId;
		public String cardType;

	}

}

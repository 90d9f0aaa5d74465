/*
 * Response returning a user's default mobile number; its nested holder reuses the name
 * GetBankListAO but holds only the mobile string.
 */
package com.ixdarel.mall.response.wallet;

import com.ixdarel.mall.response.JavaAbstractResponse;

/**
 * @ClassName: JavaWalletGetCellPhoneNumDefaultlyResponse
 * @Description: 获取高汇通用户默认手机号的返回参数的对象
 */
public class JavaWalletGetCellPhoneNumDefaultlyResponse extends JavaAbstractResponse {
	public static final long serialVersionUID = 1L;

	public GetBankListAO dataMap;

	public static class GetBankListAO {
		public String mobile;
	}
}

/*
 * Response for setting a payment password; the dataMap holder returns mobile, mobileCode, both new
 * password fields and memberId as plain strings.
 */
package com.ixdarel.mall.response.wallet;

import com.ixdarel.mall.response.JavaAbstractResponse;

/**
 * @ClassName: JavaWalletPostSetPayPwdResponse
 * @Description: 设置支付密码的返回类
 */
public class JavaWalletPostSetPayPwdResponse extends JavaAbstractResponse {
	public static final long serialVersionUID = 1L;

	public SetPayPwdAO dataMap;

	public static class SetPayPwdAO {

		public String mobile;
		public String mobileCode;
		public String newPayPFsw;
		public String newPsw;
		public String memberId;
	}

}

/*
 * Response for a payment password change that adds no fields to its parent beyond a
 * serialVersionUID.
 */
package com.ixdarel.mall.response.wallet;

import com.ixdarel.mall.response.JavaAbstractResponse;

/**
 * @ClassName: JavaWalletPostModifyPayPwdResponse 修改支付密码
 * @Description: 用于返回我的钱包【修改支付密码】响应参数
 */
public class JavaWalletPostModifyPayPwdResponse extends JavaAbstractResponse {

	private static final long serialVersionUID = 1L;

}

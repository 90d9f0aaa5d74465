/*
 * Response for modifying the payment password; the nested ModifyPayPwdAO declares no fields, so
 * dataMap carries no payload.
 */
package com.ixdarel.mall.response.wallet;

import com.ixdarel.mall.response.JavaAbstractResponse;

/**
 * @ClassName: JavaWalletModifyPayPwdResponse 修改支付密码
 * @Description: 用于返回我的钱包【修改支付密码】响应参数
 */
public class JavaWalletModifyPayPwdResponse extends JavaAbstractResponse {
	public static final long serialVersionUID = 1L;

	public ModifyPayPwdAO dataMap;

	public static class ModifyPayPwdAO {

	}

}

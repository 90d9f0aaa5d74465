package com.ixdarel.mall.response.wallet;

import com.ixdarel.mall.response.JavaAbstractResponse;

/**
 * @ClassName: JavaWalletPostLoginResponse
 * @Description: 钱包登录的返回参数的对象
 */
public class JavaWalletPostLoginResponse  extends JavaAbstractResponse {
	/**
	 * The fields sit directly on the response rather than under dataMap, so clients read them at
	 * the top level.
	 */
	public static final long serialVersionUID = 1L;

	// 通用支付账户ID
	public String accountID;
	// 认证状态
	public String authStatus;
	// 认证状态名称
	public String authStatusName;
	// 可用余额
	public String availBalance;
	// 冻结余额
	public String blockedBalance;
	// 授信余额
	public String creditBalence;
	// 姓名
	public String realName;
	// 身份证号码
	public String idCard;
	// 昵称
	public String accountName;
	// 手机号
	public String mobileNum;
	// 邮箱
	public String email;
	// 密码
	public String password;

}

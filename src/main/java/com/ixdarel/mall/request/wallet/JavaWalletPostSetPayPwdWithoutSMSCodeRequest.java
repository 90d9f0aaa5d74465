/*
 * Works like the set-payment-password request but targets "/account/setPayPasswordNotValidate".
 * Its payload holds only the member number and the new passwords, with no phone or SMS code. It
 * reuses JavaWalletPostSetPayPwdResponse, so both password-setting calls are read as the same
 * reply type.
 */
package com.ixdarel.mall.request.wallet;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.wallet.JavaWalletPostSetPayPwdResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

public class JavaWalletPostSetPayPwdWithoutSMSCodeRequest extends JavaAbstractRequest 
    implements RequestInterface<JavaWalletPostSetPayPwdResponse>{
	
	private static final long serialVersionUID = 1L;

	/** 设置支付密码无验证码接口 **/
    public PostSetPayPwdWithoutSMSCodeAO dataMap;

	@Override
	public String getApiMethod() {
		return "/account/setPayPasswordNotValidate";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		// The map is built from dataMap's current fields, so dataMap must be filled before this is
		// called.
		return Utils.convertObjToMap(dataMap);
	}

	@Override
	public Class<JavaWalletPostSetPayPwdResponse> getResponseClass() {
		return JavaWalletPostSetPayPwdResponse.class;
	}
	
	/**
	 * 修改/设置支付密码无短信验证码接口
	 *
	 */
	public static class PostSetPayPwdWithoutSMSCodeAO {
        //	会员编号:13位字符串，例0013901000000
        public String memberId;
        //	支付密码
        public String newPayPFsw;
        //	登录密码
        public String newPsw;
	}
}

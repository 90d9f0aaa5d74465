/*
 * Builds the set-payment-password call for "/account/setPayPassword", sending a member number,
 * phone number, SMS code and the new payment and login passwords from the public dataMap.
 * getRequestParams turns that holder into a map on each call. getResponseClass names the reply
 * type, which the no-SMS variant also uses.
 */
package com.ixdarel.mall.request.wallet;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.wallet.JavaWalletPostSetPayPwdResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

public class JavaWalletPostSetPayPwdRequest extends JavaAbstractRequest 
    implements RequestInterface<JavaWalletPostSetPayPwdResponse>{
	
	private static final long serialVersionUID = 1L;

	/** 设置支付密码接口 **/
    public PostSetPayPwdAO dataMap;

	@Override
	public String getApiMethod() {
		return "/account/setPayPassword";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		return Utils.convertObjToMap(dataMap);
	}

	@Override
	public Class<JavaWalletPostSetPayPwdResponse> getResponseClass() {
		return JavaWalletPostSetPayPwdResponse.class;
	}
	
	/**
	 * 设置支付密码
	 *
	 */
	public static class PostSetPayPwdAO {
        //	会员编号:13位字符串，例0013901000000
        public String memberId;
        //	注册手机号
        public String mobile;
        //	手机验证码
        public String mobileCode;
        //	支付密码
        public String newPayPFsw;
        //	登录密码
        public String newPsw;
	}
}

/*
 * Checks a member's existing payment password. getRequestParams turns the memberId and payPassword
 * strings in dataMap into the parameters, and getApiMethod and getResponseClass give the
 * validation endpoint and reply type.
 */
package com.ixdarel.mall.request.epay;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.wallet.JavaWalletGetPayPwdValidateResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

/**
 * 支付密码校验（老密码）
 *
 *
 */
public class JavaWalletPayOldPwdValidateRequest extends JavaAbstractRequest implements
        RequestInterface<JavaWalletGetPayPwdValidateResponse> {

    private static final long serialVersionUID = 1L;

    public GetPayOldPwdValidateAO dataMap;

    /**
     * Fields are public and assigned directly; there are no setters, so no code runs when they are
     * set.
     */
    public static class GetPayOldPwdValidateAO {
        public String memberId;    //用户id
        public String payPassword; //支付密码
    }

    @Override
    public String getApiMethod() {
        return "/account/validatePayPassword";
    }

    @Override
    public Map<String, Object> getRequestParams() {
        return Utils.convertObjToMap(dataMap);
    }

    @Override
    public Class<JavaWalletGetPayPwdValidateResponse> getResponseClass() {
        return JavaWalletGetPayPwdValidateResponse.class;
    }
}

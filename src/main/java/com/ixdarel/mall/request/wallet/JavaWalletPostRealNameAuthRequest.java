/*
 * Sends a real-name certification call to the "/account/certification" endpoint. A caller fills
 * the public dataMap payload, and the framework takes the path from getApiMethod, the parameters
 * from getRequestParams and the reply type from getResponseClass. The payload is a nested
 * serializable holder of plain string fields.
 */
package com.ixdarel.mall.request.wallet;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.wallet.JavaWalletPostRealNameAuthResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

public class JavaWalletPostRealNameAuthRequest extends JavaAbstractRequest 
    implements RequestInterface<JavaWalletPostRealNameAuthResponse>{

	
	private static final long serialVersionUID = 1L;

	/** 实名认证接口 **/
    public PostRealNameAuthVO dataMap;

	@Override
	public String getApiMethod() {
		return "/account/certification";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		// The map is built from dataMap's current fields on each call, so dataMap must be filled
		// before this runs.
		return Utils.convertObjToMap(dataMap);
	}

	@Override
	public Class<JavaWalletPostRealNameAuthResponse> getResponseClass() {
		return JavaWalletPostRealNameAuthResponse.class;
	}
	
	/**
	 * Every field is a String, so values such as the expiry year and month travel as text in
	 * whatever form the caller supplies.
	 */
	public static class PostRealNameAuthVO implements Serializable {
		private static final long serialVersionUID = 1L;
        //	会员编号
        public String memberId;
        //	请求订单号
        public String reqMsgid;
        //	注册手机号
        public String mobile;
        //	姓名
        public String realname;
        //	身份证
        public String certificateNo;
      //	银行卡号
        public String bankAccount;
      //	证件校验码
        public String yzmcode;
      //	有效期年
        public String cardDay;
      //	有效期月
        public String cardMonth;
      //	信用卡背面安全码
        public String cardCvv;
      //	开户地区省
        public String payBankProv;
      //	开户地区市
        public String payBankCity;

	}
}

/*
 * Turns a raw response string into one of three outcomes. It first checks the response signature,
 * then calls StateTrue when respCode is "0" and StateFalse for any other code. It calls JSONFalse
 * if parsing or StateTrue throws JSONException. Failure is left to subclasses.
 */
package com.ixdarel.mall.old.pay.http;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.pay.security.PasswordSecurityUtils;
import com.ixdarel.pay.security.SignUtils;
import com.ixdarel.pay.utils.JSONTool;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class IxdarelPayHttpStateJsonCallBack implements ETPayHttpCallback {

	public abstract void StateTrue(JSONObject json) throws JSONException;
	
	public abstract void StateFalse(String msg, String respCode);
	
	public abstract void JSONFalse(JSONException e);
	@Override
	public void Suceess(String jsonStr) {
		HashMap<String, String> hash = JSONTool.JSONStrToMap(jsonStr);
		// 判断判断返回值 sign
		if(!"6".equals(hash.get("respCode"))){
			// Runs only when respCode is not "6". It rebuilds the key from the stored login
			// password plus the response's accountID and respTime, and a sign mismatch reports
			// code "-1000" without further dispatch.
			IxdarelPayLoginDatamanager etPayLogin = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2());
			String secretKey = PasswordSecurityUtils.encrypt(etPayLogin.getPassword(), hash.get("accountID"), hash.get("respTime"));
			String sign = SignUtils.generateSign(hash, secretKey);
			if(!sign.equals(hash.get("sign"))){
				StateFalse("请求非法","-1000");
				return;
			}
		}
		
		if(hash.get("respCode").equals("0")){
			try {
				JSONObject json = JSONTool.JSONObjectFromStr(jsonStr);
				StateTrue(json);
			} catch (JSONException e) {
				JSONFalse(e);
			}

		}else{
			StateFalse(hash.get("respMsg"), hash.get("respCode"));
		}
	}
}

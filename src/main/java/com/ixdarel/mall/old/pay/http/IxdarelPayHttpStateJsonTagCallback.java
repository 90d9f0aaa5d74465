/*
 * Checks responses like the untagged version, but every response must carry a valid sign, with no
 * respCode exemption. Only then does it dispatch to StateTrue, StateFalse or JSONFalse, each of
 * which receives the request's tag.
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

public abstract class IxdarelPayHttpStateJsonTagCallback implements ETPayHttpTagCallback {

	public abstract void StateTrue(JSONObject json, String tag) throws JSONException;
	
	public abstract void StateFalse(String msg, String tag);
	
	public abstract void JSONFalse(JSONException e, String tag);
	@Override
	public void Suceess(String jsonStr, String tag) {
		HashMap<String, String> hash = JSONTool.JSONStrToMap(jsonStr);
		// 判断判断返回值 sign
		
		IxdarelPayLoginDatamanager etPayLogin = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2());
		// The key depends on the stored login password and on the accountID and respTime taken
		// from the response itself.
		String secretKey = PasswordSecurityUtils.encrypt(etPayLogin.getPassword(), hash.get("accountID"), hash.get("respTime"));
		String sign = SignUtils.generateSign(hash, secretKey);
		if(!sign.equals(hash.get("sign"))){
			StateFalse("请求非法",tag);
			return;
		}
		
		if(hash.get("respCode").equals("0")){
			try {
				JSONObject json = JSONTool.JSONObjectFromStr(jsonStr);
				StateTrue(json, tag);
			} catch (JSONException e) {
				JSONFalse(e, tag);
			}

		}else{
			// Unlike the untagged version, the respCode is not passed on; only respMsg and the tag
			// reach StateFalse.
			StateFalse(hash.get("respMsg"), tag);
		}
	}
}

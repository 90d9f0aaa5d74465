/*
 * Before dispatching a tagged reply, verifies its signature with a key built from the stored
 * password, accountID and respTime. StateFalse receives the tag in place of the response code, so
 * callers cannot read respCode from it.
 */
package com.ixdarel.pay.http;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.pay.security.PasswordSecurityUtils;
import com.ixdarel.pay.security.SignUtils;
import com.ixdarel.pay.utils.JSONTool;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tagged version of IxdarelPayHttpStateJsonCallBack; the same checks apply, with the request tag
 * passed to every outcome.
 */
public abstract class IxdarelPayHttpStateJsonTagCallback implements
		ETPayHttpTagCallback {

	@Override
	public void Suceess(String response,String tag) {
		HashMap<String, String> map = JSONTool.JSONStrToMap(response);
		IxdarelPayLoginDatamanager ixdarelPayManager = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance());
		String cipher = PasswordSecurityUtils.encrypt(ixdarelPayManager.getPassword(), map.get("accountID"), map.get("respTime"));
		String sign = SignUtils.generateSign(map,cipher);
		if(!sign.equals(map.get("sign"))){
			// With no code passed, a signature mismatch differs from a server rejection only by
			// this message text.
			StateFalse("请求非法", tag);
		}else{
			if (map.get("respCode").equals("0")) {
				try {
					// The whole reply is parsed again as a JSON object. A parse failure, or a
					// JSONException thrown by StateTrue, goes to JSONFalse with the same tag.
					StateTrue(JSONTool.JSONObjectFromStr(response),tag);
				} catch (JSONException e) {
					JSONFalse(e,tag);
				}
			} else {
				StateFalse(map.get("respMsg"),tag);
			}
		}
	}

	public abstract void StateTrue(JSONObject orderGeneralHtml,String tag) throws JSONException;

	public abstract void StateFalse(String result,String tag);

	public abstract void JSONFalse(JSONException e,String tag);

}

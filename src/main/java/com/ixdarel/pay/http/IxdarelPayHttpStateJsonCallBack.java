/*
 * Checks each successful reply before handing it on. It rebuilds the signature from the reply
 * fields and a key derived from the saved password, accountID and respTime, then routes the
 * outcome to StateTrue, StateFalse or JSONFalse.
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

public abstract class IxdarelPayHttpStateJsonCallBack implements ETPayHttpCallback
{

	@Override
	public void Suceess(String response)
	{
		HashMap<String, String> map = JSONTool.JSONStrToMap(response);
		IxdarelPayLoginDatamanager ixdarelPayManager = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance());
		String cipher = PasswordSecurityUtils.encrypt(ixdarelPayManager.getPassword(), map.get("accountID"), map.get("respTime"));
		String sign = SignUtils.generateSign(map,cipher);
		if(!sign.equals(map.get("sign"))){
			// A signature mismatch is reported as a failure with code -1000 and never reaches
			// StateTrue.
			StateFalse("请求非法", "-1000");
		}else{
			if (map.get("respCode").equals("0"))
			{
				try
				{
					// A JSONException from parsing, or one thrown inside StateTrue, ends in
					// JSONFalse.
					StateTrue(JSONTool.JSONObjectFromStr(response));
				}
				catch (JSONException e)
				{
					JSONFalse(e);
				}
			}
			else
			{
				StateFalse(map.get("respMsg"), map.get("respCode"));
			}
		}
	}
	public abstract void StateTrue(JSONObject orderGeneralHtml) throws JSONException;

	public abstract void StateFalse(String result, String respCode);

	public abstract void JSONFalse(JSONException e);

}

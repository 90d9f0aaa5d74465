/*
 * Turns bank-list response text into BankData entries that each carry a name and an index letter.
 * getBankList picks the parser by method type. Credit responses are a JSON array of objects. Other
 * responses are a JSON object whose keys are index letters, each mapped to an array of bank names.
 */
package com.ixdarel.mall.data.api;

import com.ixdarel.mall.data.home.BankData;
import com.ixdarel.mall.utils.PingYinUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankApi extends BaseApi {
    private final static String TAG = "ApiBank";

	public final static String BANK_SERVICE_IN_URL=API_PATH+ "/api/Bank/GetBankIn";
	public final static String BANK_SERVICE_OUT_URL=API_PATH+ "/api/Bank/GetBankOut";
	public final static String BANK_SERVICE_CREDIT_URL=API_PATH+"/api/CreditCard/SupportBank";
	
	private static BankApi bankApi = null;

	public static BankApi instance() {
		if(bankApi==null){
			bankApi=new BankApi();
		}
		return bankApi;
	}

	/**
	 * 组装银行列表
	 *
	 * @param methodType
	 * @param jsonStr
	 * @return
	 * @throws JSONException
	 */
	public static List<BankData> getBankList(String methodType, String jsonStr) throws JSONException {
		// Any methodType other than exactly "credit", including null, goes to the union-transfer
		// format.
		List<BankData> bankDataList = new ArrayList<BankData>();
		if ("credit".equals(methodType)) {
			setCreditBankDataList(jsonStr, bankDataList);
		} else {
			setUnionTransBankDataList(jsonStr, bankDataList);
		}
		return bankDataList;
	}

	/**
	 * 组装信用卡的银行
	 *
	 * @param jsonStr
	 * @param bankDataList
	 * @throws JSONException
	 */
	public static void setCreditBankDataList(String jsonStr, List<BankData> bankDataList) throws JSONException {
		JSONArray jsonArray = new JSONArray(jsonStr);
		int count = jsonArray.length();
		for (int i = 0; i < count; i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			BankData bankData = new BankData();
			bankData.setBankCode(jsonObject.getString("BankCode"));
			bankData.setBankName(jsonObject.getString("BankName"));
			// The index letter is the uppercased first character of the bank name's pinyin, so a
			// pinyin starting with "x" gives "X". An empty pinyin string throws
			// StringIndexOutOfBoundsException.
			bankData.setFist(PingYinUtil.getPingYin(jsonObject.getString("BankName")).substring(0, 1).toUpperCase());
			bankDataList.add(bankData);
		}
	}

	/**
	 * 组装银联转帐的银行
	 *
	 * @param jsonStr
	 * @param bankDataList
	 * @throws JSONException
	 */
	public static void setUnionTransBankDataList(String jsonStr, List<BankData> bankDataList) throws JSONException {
		// Every value must be an array, or getJSONArray throws. Entries are grouped by key, and
		// the key order follows HashMap iteration, not the order in the JSON text.
		JSONObject jsonObject = new JSONObject(jsonStr);
		Map<String, Object> map = new HashMap<String, Object>();
		if (jsonObject != null) {
			Iterator<String> keys = jsonObject.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, jsonObject.getJSONArray(key));
			}
		}
		Set<String> keySet = map.keySet();
		for (String key : keySet) {
			setBankDataList(bankDataList, key, jsonObject.getJSONArray(key));
		}
	}

	/**
	 * 组装银联转帐的银行数据
	 *
	 * @param bankDataList
	 * @param key
	 * @param bankStrArray
	 * @throws JSONException
	 */
	public static void setBankDataList(List<BankData> bankDataList, String key, JSONArray bankStrArray) throws JSONException {
		// Each name in the array becomes one BankData with the key as its index letter. For
		// example, key "A" with two names adds two entries, both indexed "A". No bank code is set.
		int count = bankStrArray.length();
		for (int i = 0; i < count; i++) {
			BankData bankData = new BankData();
			bankData.setBankName(bankStrArray.getString(i));
			bankData.setFist(key);
			bankDataList.add(bankData);
		}
	}
}

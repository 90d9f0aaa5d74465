/*
 * Turns bank-list JSON into BankData entries, each tagged with an upper-case index letter used for
 * grouping. getBankList picks the input format from methodType: "credit" expects an array of bank
 * objects whose letter is derived from each name's pinyin. Any other method type expects an object
 * that maps each letter to an array of bank names. Entries are appended to a new list, which is
 * returned to the caller.
 */
package com.ixdarel.mall.old.data.api;

import com.ixdarel.mall.old.data.home.BankData;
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

    private static final String TAG = "ApiBank";

    private static BankApi bankApi;

    /**
     * 银行入款信息
     */
    public static final String BANK_SERVICE_IN_URL = API_PATH + "/api/Bank/GetBankIn";

    /**
     * 银行出款信息
     */
    public static final String BANK_SERVICE_OUT_URL = API_PATH + "/api/Bank/GetBankOut";

    /**
     * 支持的信用卡列表
     */
    public static final String BANK_SERVICE_CREDIT_URL = API_PATH + "/api/CreditCard/SupportBank";

    public static BankApi instance() {
        if (bankApi == null) {
            bankApi = new BankApi();
        }
        return bankApi;
    }

    /**
     * 
     * <pre>
     * 解析支持的信用卡列表
     * </pre>
     * 
     * @param methodType 传入返回前端的方法
     * @param jsonStr
     * @return
     */
    public static List<BankData> getBankList(String methodType, String jsonStr) throws JSONException {
        // methodType is compared as "credit".equals(methodType), so a null methodType falls to the
        // letter-map branch instead of throwing.
        List<BankData> bankDataList = new ArrayList<BankData>();
        if ("credit".equals(methodType)) {
            setCreditBankDataList(jsonStr, bankDataList);
        } else {
            setUnionTransBankDataList(jsonStr, bankDataList);
        }

        return bankDataList;
    }

    public static void setCreditBankDataList(String jsonStr, List<BankData> bankDataList) throws JSONException {
        // Expects an array of objects that each have BankCode and BankName. The index letter is
        // the first character of the name's pinyin, upper-cased, so a name whose pinyin comes back
        // empty throws StringIndexOutOfBoundsException.
        JSONArray jsonArray = new JSONArray(jsonStr);
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            BankData bankData = new BankData();
            bankData.setBankCode(jsonObject.getString("BankCode"));
            bankData.setBankName(jsonObject.getString("BankName"));
            bankData.setFist(PingYinUtil.getPingYin(jsonObject.getString("BankName")).substring(0, 1).toUpperCase());
            bankDataList.add(bankData);
        }
    }

    public static void setUnionTransBankDataList(String jsonStr, List<BankData> bankDataList) throws JSONException {
        // Expects an object such as {"A":["bank1","bank2"],"B":["bank3"]}, where each key becomes
        // the index letter for every name in its array. Keys are first copied into a HashMap, so
        // groups are appended in HashMap iteration order, not JSON order. A value that is not an
        // array throws JSONException.
        JSONObject jsonObject = new JSONObject(jsonStr);
        Map<String, Object> map = new HashMap<String, Object>();
        if (jsonObject != null) {
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                map.put(key, jsonObject.getJSONArray(key));
            }

            Set<String> keySet = map.keySet();
            for (String key : keySet) {
                setBankDataList(bankDataList, key, jsonObject.getJSONArray(key));
            }
        }
    }

    /**
     * 
     * <pre>
     * 添加拼音首字母的银行信息数据
     * </pre>
     * 
     * @param bankDataList
     * @param key
     * @param bankStrArray
     * @throws JSONException
     */
    public static void setBankDataList(List<BankData> bankDataList, String key, JSONArray bankStrArray) throws JSONException {
        // Adds one BankData per string in the array, without a bank code, all sharing the given
        // key as their letter; an empty array adds nothing.
        int count = bankStrArray.length();
        for (int i = 0; i < count; i++) {
            BankData bankData = new BankData();
            bankData.setBankName(bankStrArray.getString(i));
            bankData.setFist(key);
            bankDataList.add(bankData);
        }
    }
}

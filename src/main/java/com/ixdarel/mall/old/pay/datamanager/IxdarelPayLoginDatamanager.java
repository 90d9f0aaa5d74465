/*
 * Keeps a wallet login record and password in private SharedPreferences under one preference file,
 * reachable through a single shared instance. The login record is stored as a JSON string and
 * parsed back into a JavaWalletLoginResponse on demand, and a parsed record with a non-empty
 * account ID counts as logged in. Logout clears both keys.
 */
package com.ixdarel.mall.old.pay.datamanager;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ixdarel.mall.response.epay.JavaWalletLoginResponse;

public class IxdarelPayLoginDatamanager {
    public static final String PREFERENCENAME = "etongpay_userlogin_data_share";
    public static final String DATAKEY = "etongpay_userlogin_data_DATAKEY";
    public static final String PASSKEY = "etongpay_userlogin_data_PASSKEY";

    private static IxdarelPayLoginDatamanager manager;
    private Context context;

    private IxdarelPayLoginDatamanager() {

    }

    /**
     * Only the first call stores its context; later calls return the same instance and ignore
     * their argument.
     */
    public static IxdarelPayLoginDatamanager getInstance(Application context) {
        if (manager == null) {
            manager = new IxdarelPayLoginDatamanager();
            manager.context = context;
        }
        return manager;
    }

    /**
     * Returns null when nothing is stored, when parsing throws (printed, then swallowed), or when
     * the account ID is empty.
     */
    public JavaWalletLoginResponse getLoginResult() {
        try {
            String loginJsonStr = getLoginData();
            JavaWalletLoginResponse loginResponse = JSON.parseObject(loginJsonStr, JavaWalletLoginResponse.class);
            if (loginResponse != null && !TextUtils.isEmpty(loginResponse.getAccountID())) {
                return loginResponse;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isLogined() {
        return getLoginResult() != null;
    }

    public void savePassword(String pass) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(PASSKEY, pass);
        // commit writes synchronously before returning, so a following read sees the new value.
        editor.commit();
    }

    public String getPassword() {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
        return mSharedPreferences.getString(PASSKEY, null);
    }

    public void saveLoginData(String loginData) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(DATAKEY, loginData);
        editor.commit();
    }

    public String getLoginData() {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
        return mSharedPreferences.getString(DATAKEY, null);
    }

    /**
     * Putting null removes each key, so getLoginData then returns null and isLogined becomes
     * false.
     */
    public void walletLogout() {
        saveLoginData(null);
        savePassword(null);
    }
}

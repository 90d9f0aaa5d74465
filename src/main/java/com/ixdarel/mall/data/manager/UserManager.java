/*
 * Tracks the login state, caching the parsed LoginData in memory and saving it as Gson JSON in
 * preferences under keyLoginUser, with the save time under keyLoginTime. isLogin reads storage
 * only while nothing is cached, so once data is cached it reports true without reading storage
 * again, until logout clears both the cache and the key. getUserData and getUserJsonData both read
 * through userString, which builds a login record from the other UserManager when nothing is
 * stored. The instance is created on the first call to instance and reused after that.
 */
package com.ixdarel.mall.data.manager;

import android.content.Context;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.data.LoginData;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.utils.JsonHelper;
import com.ixdarel.mall.utils.PreferencesUtils;
import com.ixdarel.mall.utils.StringUtil;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserManager {

    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static UserManager mManager = null;

    private LoginData mLoginData;

    public static final String keyLoginUser = "key_login_user";

    private static final String keyLoginTime = "key_login_time";

    private boolean mIsLogin;

    private Gson gsonTool = new Gson();

    private UserManager(Context context) {
    }

    public static UserManager instance(Context context) {
        if (mManager == null) {
            mManager = new UserManager(context);
        }
        return mManager;
    }

    public boolean isLogin() {
        checkLogin();
        return mIsLogin;
    }

    private void checkLogin() {
        // Storage is read only while the cache is empty. Once the cache is set, later calls skip
        // userString and its fallback.
        if (mLoginData == null) {
            mLoginData = getUserData();
        }
        if (mLoginData == null) {
            mIsLogin = false;

        } else {
            mIsLogin = true;
        }

    }

    public LoginData getmLoginData() {
        return mLoginData;
    }

    public void setmLoginData(LoginData mLoginData) {
        this.mLoginData = mLoginData;
    }

    public LoginData getUserData() {
        String userString = userString();

        if (StringUtil.isEmpty(userString)) {
            return null;
        } else {
            return gsonTool.fromJson(userString, LoginData.class);
        }

    }

    public void loginComplete(LoginData loginData) {
        // Boolean.parseBoolean accepts "true" in any letter case. Any other state, including null,
        // leaves the cache, the storage and mIsLogin unchanged.
        if (loginData != null && Boolean.parseBoolean(loginData.getState())) {
            mLoginData = loginData;
            updateLoginUser(loginData);
            mIsLogin = true;
        }
    }

    /** 退出登录：清除保存的登录信息 */
    public void logout() {
        // Only the user JSON is removed; keyLoginTime keeps its last saved value.
        PreferencesUtils.remove(keyLoginUser);
        mLoginData = null;
        mIsLogin = false;
    }

    public void updateLoginUser(LoginData loginBean) {
        // The JSON is written before the branch runs, so a null loginBean still stores whatever
        // Gson produces for null, and the time is then blanked.
        PreferencesUtils.putString(keyLoginUser, gsonTool.toJson(loginBean));
        if (loginBean != null) {
            PreferencesUtils.putString(keyLoginTime, formatter.format(new Date(
                    System.currentTimeMillis())));
        } else {
            PreferencesUtils.putString(keyLoginTime, "");
        }
    }

    /**
     * Returns the login (see userString) as a JSONObject, or null if nobody is logged in.
     */
    public JSONObject getUserJsonData() {
        String userString = userString();

        if (StringUtil.isEmpty(userString)) {
            return null;
        } else {
            return JsonHelper.loadJSON(userString);
        }

    }

    /**
     * 保存的旧版登录; 没有时取新版登录 (manager/UserManager, 另一个文件) 的会员, 密码为新版登录页存下的 md5 ("pd")
     */
    private String userString() {
        String userString = PreferencesUtils.getString(keyLoginUser);
        com.ixdarel.mall.manager.UserManager current = com.ixdarel.mall.manager.UserManager.getInstance();
        // The fallback runs only when no JSON is stored and the other manager reports a checked
        // login, so a stored value always takes priority.
        if (StringUtil.isEmpty(userString) && current.isCheckLogin()) {
            Member now = current.getLoginUser().getMemberVO();
            Map<String, String> m = new HashMap<String, String>();
            m.put("MEMBER_ID", now.getId());
            m.put("USERNAME", now.getUserName());
            m.put("MOBILE", now.getMobile());
            // The password is read from the plugin preferences under "pd", not taken from the
            // Member.
            m.put("PASSWD", com.plugin.frameworklib.storage.PreferencesUtils.getString(MyApplication.getContext(), "pd"));
            // The record is rebuilt on every call and is never saved, so it follows the other
            // manager's current member.
            userString = "{\"State\":\"true\",\"Data\":{\"Member\":[" + gsonTool.toJson(m) + "]}}";
        }
        return userString;
    }
}

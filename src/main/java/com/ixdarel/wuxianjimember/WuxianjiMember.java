/*
 * Keeps one saved member's username and a second value stored under "userpassword" as a JSON
 * string in private SharedPreferences, mirrored in a static in-memory cache. One instance is
 * created from the Application passed to the first getInstance call. Saving writes both the file
 * and the cache, and clearing empties both. Each getter parses the cache, first loading it from
 * the file when it is null, and returns null when nothing is stored or parsing fails.
 */
package com.ixdarel.wuxianjimember;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WuxianjiMember {
    /**
     * 保存数据的文件名
     */
    public static final String PREFERENCENAME = "etongpay_wuxianji_member_data_share";

    /**
     * 保存数据的键名
     */
    public static final String DATAKEY = "etongpay_wuxianjimember_data_DATAKEY";

    private static WuxianjiMember manager;

    /**
     * Shared cache of the stored JSON; null means not yet loaded, cleared, or absent from the
     * file.
     */
    private static String memberStr;

    private Context context;

    /**
     * Only the first call's Application is kept; context arguments on later calls are ignored.
     */
    public static WuxianjiMember getInstance(Application context) {
        if (manager == null) {
            manager = new WuxianjiMember();
            manager.context = context;
        }
        return manager;
    }

    private WuxianjiMember() {

    }

    /**
     * 保存无限极会员信息
     */
    public void saveMemberString(String username, String userpassword) {
        try {
            JSONObject jb = new JSONObject();
            jb.put("username", username);
            jb.put("userpassword", userpassword);
            SharedPreferences mSharedPreferences = context.getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString(DATAKEY, jb.toString());
            // commit writes synchronously, so the file holds the data before the cache is updated;
            // on a JSONException neither is changed.
            editor.commit();
            memberStr = jb.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 清空保存数据
     */
    public void clearMember() {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
        memberStr = null;
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // clear removes every key in this preferences file, not only DATAKEY.
        editor.clear();
        editor.commit();
    }

    /**
     * 获取保存的会员账号
     */
    public String getSavedMember() {
        String s = null;
        if (memberStr != null) {
            try {
                s = new JSONObject(memberStr).getString("username");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            SharedPreferences mSharedPreferences = context.getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
            String value = mSharedPreferences.getString(DATAKEY, null);
            // When nothing is stored, value is null, parsing a null string fails, and the broad
            // catch below leaves s null; the cache stays null, so the next call reads the file
            // again.
            memberStr = value;
            try {
                s = new JSONObject(memberStr).getString("username");
            } catch (Exception e) {
            }
        }
        return s;
    }

    /**
     * 获取保存的无限极会员信息
     */
    public String getSavedMemberString() {
        String s = null;
        if (memberStr != null) {
            try {
                JSONObject jb = new JSONObject(memberStr);
                // For username "a" and userpassword "123" the result is
                // "无限极会员购买，姓名/手机号：a，会员卡号：123"; a missing key throws and leaves s null.
                s = "无限极会员购买，姓名/手机号：" + jb.getString("username") + "，会员卡号："
                        + jb.getString("userpassword");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            SharedPreferences mSharedPreferences = context.getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
            String value = mSharedPreferences.getString(DATAKEY, null);
            memberStr = value;
            try {
                JSONObject jb = new JSONObject(memberStr);
                s = "无限极会员购买，姓名/手机号：" + jb.getString("username") + "，会员卡号："
                        + jb.getString("userpassword");
            } catch (Exception e) {
            }
        }
        return s;
    }

    /**
     * 获得保存的无限极会员密码
     */
    public String getSavedPassword() {
        String s = null;
        if (memberStr != null) {
            try {
                s = new JSONObject(memberStr).getString("userpassword");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            SharedPreferences mSharedPreferences = context.getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
            String value = mSharedPreferences.getString(DATAKEY, null);
            // Same lazy load as getSavedMember, so any getter may fill the cache for the others.
            memberStr = value;
            try {
                s = new JSONObject(memberStr).getString("userpassword");
            } catch (Exception e) {
            }
        }
        return s;
    }

}

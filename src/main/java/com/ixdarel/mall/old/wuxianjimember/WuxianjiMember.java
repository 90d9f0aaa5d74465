/*
 * Keeps the signed-in member's name/phone and card number as one JSON string in a private
 * preferences file, with a static in-memory copy (memberStr) that readers fill lazily from disk.
 * One instance bound to the application context serves all calls. Saving writes to both disk and
 * the cache, and clearing empties both. The getters parse the cached JSON again on each call.
 */
package com.ixdarel.mall.old.wuxianjimember;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixdarel.mall.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class WuxianjiMember {

	public static final String PREFERENCENAME = "etongpay_wuxianji_member_data_share";

	public static final String DATAKEY = "etongpay_wuxianjimember_data_DATAKEY";

	private static WuxianjiMember manager;

	private Context context;

	private static String memberStr;

	private WuxianjiMember(Context context) {
		this.context = context;
	}

	/**
	 * Only the first call's context is kept; later calls convert theirs, but the existing instance
	 * is returned. A null context falls back to the application object's context.
	 */
	public static WuxianjiMember getInstance(Context context) {
		if (context == null) {
			context = MyApplication.getInstance_2().getApplicationContext();
		} else {
			context = context.getApplicationContext();
		}
		if (manager == null) {
			manager = new WuxianjiMember(context);
		}
		return manager;
	}

	/**
	 * Logged in means a stored username that is non-empty; a missing or unparsable entry yields
	 * null and so false.
	 */
	public boolean isLogin() {
		String memberName = getSavedMember();
		if (memberName != null && !memberName.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 保存会员姓名/手机号和会员卡号
	 * 
	 * @param username
	 * @param userpassword
	 */
	public void saveMemberString(String username, String userpassword) {
		try {
			JSONObject jb = new JSONObject();
			jb.put("username", username);
			jb.put("userpassword", userpassword);
			SharedPreferences mSharedPreferences = context.getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = mSharedPreferences.edit();
			editor.putString(DATAKEY, jb.toString());
			// commit() writes synchronously before the cache is updated, so a read after this call
			// sees the same value from either source.
			editor.commit();
			memberStr = jb.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清除会员信息
	 */
	public void clearMember() {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
		memberStr = null;
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		// Removes every key in this preferences file, not only DATAKEY.
		editor.clear();
		editor.commit();
	}

	/**
	 * 返回记录的会员姓名/手机号。
	 */
	public String getSavedMember() {
		// The cached path catches only JSONException, so a cached string lacking "username" logs
		// the error and returns null.
		if (memberStr != null) {
			JSONObject jb;
			try {
				jb = new JSONObject(memberStr);
				return jb.getString("username");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			SharedPreferences mSharedPreferences = context.getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
			String str = mSharedPreferences.getString(DATAKEY, null);
			// The loaded value, possibly null, replaces the cache. The broad catch below turns a
			// missing or malformed entry into a null result.
			memberStr = str;
			try {
				JSONObject jb = new JSONObject(memberStr);
				return jb.getString("username");
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * 获取用于订单备注的会员信息
	 */
	public String getSavedMemberString() {
		if (memberStr == null) {
			SharedPreferences mSharedPreferences = context.getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
			String str = mSharedPreferences.getString(DATAKEY, null);
			memberStr = str;
		}
		if (memberStr != null) {
			JSONObject jb;
			try {
				jb = new JSONObject(memberStr);
				// A missing key throws JSONException, so a partial record gives null rather than
				// partial text.
				return "无限极会员购买，姓名/手机号：" + jb.getString("username") + "，会员卡号：" + jb.getString("userpassword");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return null;
	}


	/**
	 * Mirrors getSavedMember but reads "userpassword", which saveMemberString stores as the card
	 * number.
	 */
	public String getSavedPassword() {
		if (memberStr != null) {
			JSONObject jb;
			try {
				jb = new JSONObject(memberStr);
				return jb.getString("userpassword");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			SharedPreferences mSharedPreferences = context.getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
			String str = mSharedPreferences.getString(DATAKEY, null);
			memberStr = str;
			try {
				JSONObject jb = new JSONObject(memberStr);
				return jb.getString("userpassword");
			} catch (Exception e) {

			}

		}
		return null;
	}
}

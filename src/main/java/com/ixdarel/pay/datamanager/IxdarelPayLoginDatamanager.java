/*
 * Keeps the login password and the login data as two strings in one private SharedPreferences
 * file, reached through a lazily created singleton that holds the application context.
 */
package com.ixdarel.pay.datamanager;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class IxdarelPayLoginDatamanager {
	private static IxdarelPayLoginDatamanager manager;
	private Context context;

	public static final String PREFERENCENAME = "etongpay_userlogin_data_share";
	public static final String PASSKEY = "etongpay_userlogin_data_PASSKEY";
	public static final String DATAKEY = "etongpay_userlogin_data_DATAKEY";

	private IxdarelPayLoginDatamanager() {
	}

	/**
	 * Only the first call stores the given context. Later calls return the same instance and
	 * ignore their argument.
	 */
	public static IxdarelPayLoginDatamanager getInstance(Application context) {
		if (manager == null) {
			manager = new IxdarelPayLoginDatamanager();
			manager.context = context;
		}
		return manager;
	}

	public void savePassword(String pass) {

		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				PREFERENCENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(PASSKEY, pass);
		// commit writes synchronously and replaces any earlier value under the key. Putting null
		// removes the entry.
		editor.commit();
	}

	public String getPassword() {
		// Returns null when no password has been saved.
		return context.getSharedPreferences(PREFERENCENAME,
				Context.MODE_PRIVATE).getString(PASSKEY, null);
	}

	public void saveLoginData(String loginData) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(DATAKEY, loginData);
		editor.commit();
	}

	public String getLoginData() {
		// Returns null when no login data has been saved.
		return context.getSharedPreferences(PREFERENCENAME,
				Context.MODE_PRIVATE).getString(DATAKEY, null);
	}
}

/*
 * Persists one WuxianjiETMModle as JSON in a private SharedPreferences file and reads it back,
 * through a single shared instance that holds the application context. saveETM writes the
 * serialized model under one key and replaces any earlier value. getSavedETM parses that value
 * back, or returns null when nothing is saved. getSavedETMStore returns only the store id, and
 * falls back to a fixed default string when nothing is saved. getInstance must run before the
 * other methods, because they all read the context it sets.
 */
package com.ixdarel.mall.old.bindEtm;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixdarel.mall.old.wujixian.modle.WuxianjiETMModle;
import com.google.gson.Gson;

public class BindETMManager {

	public static final String PREFERENCENAME = "etongpay_bindetm_data_share";
	public static final String DATAKEY = "etongpay_bindetm_data_DATAKEY";
	private static BindETMManager manager;
	private Context context;
	private String defaultStore = "f98aa8133aaa8847013aba8ffa2d2eb2";

	private BindETMManager() {
	}

	/**
	 * Every call stores the application context of the given Application, whether or not the
	 * instance is new, so the latest caller's value wins.
	 */
	public static BindETMManager getInstance(Application context) {
		if (manager == null) {
			manager = new BindETMManager();
			manager.context = context.getApplicationContext();
		} else {
			manager.context = context.getApplicationContext();
		}
		return manager;
	}
	public void saveETM(WuxianjiETMModle etm) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				PREFERENCENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(DATAKEY, new Gson().toJson(etm));
		// commit writes synchronously on the calling thread, so a getSavedETM call made afterwards
		// sees the new value.
		editor.commit();
	}

	public WuxianjiETMModle getSavedETM() {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				PREFERENCENAME, Context.MODE_PRIVATE);
		String etmString = mSharedPreferences.getString(DATAKEY, null);
		WuxianjiETMModle etm = null;
		if (etmString != null) {
			Gson t = new Gson();
			etm = t.fromJson(etmString, WuxianjiETMModle.class);
		}
		return etm;
	}
	public String getSavedETMStore() {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				PREFERENCENAME, Context.MODE_PRIVATE);
		String etmString = mSharedPreferences.getString(DATAKEY, null);
		WuxianjiETMModle etm = null;
		String store = null;
		// With nothing saved, the default store id is returned instead of null.
		if(etmString == null){
			store = defaultStore;
		}else{
			Gson t = new Gson();
			etm = t.fromJson(etmString, WuxianjiETMModle.class);
			store = etm.getStoreId();
		}
		return store;
	}
}

/*
 * Reads and writes the app's default SharedPreferences by key, and each put is its own edit,
 * committed at once.
 */
package com.plugin.frameworklib.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 默认SharedPreferences的读写
 */
public class PreferencesUtils {

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static boolean putString(Context context, String key, String value) {
		// commit writes synchronously and returns whether the write succeeded, so it blocks the
		// calling thread.
		return prefs(context).edit().putString(key, value).commit();
	}

	/** 没有时返回null */
	public static String getString(Context context, String key) {
		return getString(context, key, null);
	}

	public static String getString(Context context, String key, String defaultValue) {
		// A key stored with another type, such as a boolean, makes getString throw
		// ClassCastException rather than return the default.
		return prefs(context).getString(key, defaultValue);
	}

	public static boolean putBoolean(Context context, String key, boolean value) {
		return prefs(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		return prefs(context).getBoolean(key, defaultValue);
	}
}

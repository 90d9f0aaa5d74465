/*
 * Static key-value storage in a private SharedPreferences file, reached through the application
 * context. String lists and TrainTicketSearchRecordVO lists are stored as fastjson arrays and read
 * back through parseList.
 */
package com.ixdarel.mall.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.domain.TrainTicketSearchRecordVO;

import java.util.List;

/**
 * 不需要 Context 的偏好存储（经 MyApplication.getContext() 取得）。列表以 JSON 文本保存。
 * 存在自己的文件里, 不用默认 SharedPreferences: 旧版登录 (data/manager/UserManager) 与新版登录 (manager/UserManager,
 * 存在默认文件) 都用键 key_login_user, 各存各的。
 */
public class PreferencesUtils {

	private static SharedPreferences prefs() {
		// The preferences are looked up on every call; this class caches no instance.
		return MyApplication.getContext().getSharedPreferences("ixdarel_mall_prefs", Context.MODE_PRIVATE);
	}

	/**
	 * 没有保存过时返回 null
	 */
	public static String getString(String key) {
		return prefs().getString(key, null);
	}

	public static void putString(String key, String value) {
		// commit writes synchronously on the calling thread, and its success flag is not checked.
		prefs().edit().putString(key, value).commit();
	}

	public static void remove(String key) {
		prefs().edit().remove(key).commit();
	}

	/**
	 * 没有保存过或内容无法解析时返回 null
	 */
	public static List<String> getList(String key) {
		return parseList(getString(key), String.class);
	}

	public static void setList(String key, List<String> list) {
		putString(key, JSON.toJSONString(list));
	}

	/**
	 * 没有保存过或内容无法解析时返回 null
	 */
	public static List<TrainTicketSearchRecordVO> getTrainTicketSearchRecordVOList(String key) {
		return parseList(getString(key), TrainTicketSearchRecordVO.class);
	}

	public static void setTrainTicketSearchRecordVOList(String key, List<TrainTicketSearchRecordVO> list) {
		putString(key, JSON.toJSONString(list));
	}

	private static <T> List<T> parseList(String json, Class<T> clazz) {
		// Missing or empty text returns null, so callers must handle null rather than an empty
		// list.
		if (json == null || json.length() == 0) {
			return null;
		}
		try {
			return JSON.parseArray(json, clazz);
		} catch (RuntimeException e) {
			LogUtil.e("PreferencesUtils", e);
			return null;
		}
	}
}

/*
 * Extends UICallBack with hooks for a response that reports a false state with a message, and for
 * JSON parsing errors.
 */
package com.ixdarel.mall.http;

import com.ixdarel.mall.old.http.UICallBack;

import org.json.JSONException;

/**
 * 增加了StateFalse方法，用于处理请求成功后返回state == false时的错误消息
 */
public interface StateFalseUICallback<T> extends UICallBack<T> {

	public void StateFalse(String message);

	public void JSONError(JSONException error);

}

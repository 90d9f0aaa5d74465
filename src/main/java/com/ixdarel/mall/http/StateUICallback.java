/*
 * Adds callbacks for a false state flag and for JSON parse errors.
 */
package com.ixdarel.mall.http;

import org.json.JSONException;

/**
 * 请求回调方法，带state状态
 */
public abstract interface StateUICallback<T> extends UICallBack<T>
{
  public abstract void StateFalse(String message);

  public abstract void JSONError(JSONException e);
}

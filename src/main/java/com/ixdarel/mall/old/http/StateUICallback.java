/*
 * Extends UICallBack with hooks for a false status string and for JSON parse errors.
 */
package com.ixdarel.mall.old.http;

import org.json.JSONException;

public interface StateUICallback<T> extends UICallBack<T> {

	void StateFalse(String status);

	void JSONError(JSONException ex);

}

/*
 * Generic callback that receives either the parsed data on completion or the error on failure.
 */
package com.ixdarel.mall.old.http;

public interface UICallBack<T> {

	void onCompleted(T data);

	void onFailed(Throwable errorInfo);
}

/*
 * Generic callback pair reporting a typed result or a failure.
 */
package com.ixdarel.mall.http;

/**
 * 同步请求回调
 */
public abstract interface UICallBack<T>
{
  public abstract void onCompleted(T result);

  public abstract void onFailed(Throwable throwable);
}

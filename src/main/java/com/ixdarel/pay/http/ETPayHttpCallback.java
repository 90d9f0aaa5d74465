/*
 * Receives a request's raw response text on success, or the exception that ended it.
 */
package com.ixdarel.pay.http;

//主要用于创建http请求回调
public interface ETPayHttpCallback {
	public void Suceess(String respose);

	public void Failure(Exception e);
}

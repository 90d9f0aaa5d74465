/*
 * Receives the outcome of an asynchronous request: the response text or the exception.
 */
package com.ixdarel.mall.old.pay.http;

public interface ETPayHttpCallback {

	public abstract void Suceess(String jsonStr);
	
	public abstract void Failure(Exception e);
}

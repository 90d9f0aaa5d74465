/*
 * Works like the plain callback, but each outcome also carries the tag given with the request.
 */
package com.ixdarel.pay.http;

//主要用于创建http请求拥带id号回调
public interface ETPayHttpTagCallback {
	public void Suceess(String respose,String tag);

	public void Failure(Exception e,String tag);
}

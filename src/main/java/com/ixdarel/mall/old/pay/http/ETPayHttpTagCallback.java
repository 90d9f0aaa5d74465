/*
 * Like the untagged callback, but each result also carries the caller's tag.
 */
package com.ixdarel.mall.old.pay.http;

public interface ETPayHttpTagCallback {

	public abstract void Suceess(String jsonStr, String tag);
	
	public abstract void Failure(Exception e, String tag);
}

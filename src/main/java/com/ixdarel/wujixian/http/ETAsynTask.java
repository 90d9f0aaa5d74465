/*
 * Background work contract: taskRun's result goes to Success, its exception to Failure.
 */
package com.ixdarel.wujixian.http;

public interface ETAsynTask<T> {
	
	public T taskRun() throws Exception ;
	
	public void Success(T t,String Tag);
	
	public void Failure(Exception e,String Tag);

}

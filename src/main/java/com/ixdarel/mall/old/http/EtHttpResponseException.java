/*
 * Checked exception that carries a response code and a message as public fields.
 */
package com.ixdarel.mall.old.http;

public class EtHttpResponseException extends Exception  {

	public int code;
	public String msg;

	public EtHttpResponseException(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}
}

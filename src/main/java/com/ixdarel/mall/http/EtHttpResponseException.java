/*
 * Checked exception carrying a numeric code and message as public fields.
 */
package com.ixdarel.mall.http;

public class EtHttpResponseException extends Exception
{
  public int code;
  public String msg;

  public EtHttpResponseException(int code, String msg)
  {
    this.code = code;
    this.msg = msg;
  }
}

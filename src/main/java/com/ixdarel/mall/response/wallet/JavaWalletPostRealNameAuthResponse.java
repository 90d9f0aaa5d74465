/*
 * Response for real-name verification; the nested RealNameAuth has no fields, so dataMap can only
 * be present or null.
 */
package com.ixdarel.mall.response.wallet;

import com.ixdarel.mall.response.JavaAbstractResponse;

/**
 * @ClassName: JavaWalletPostRealNameAuthResponse
 * @Description: 实名验证返回响应参数
 */
public class JavaWalletPostRealNameAuthResponse extends JavaAbstractResponse {

	public static final long serialVersionUID = 1L;
	public RealNameAuth dataMap;

	public static class RealNameAuth {

	}

}

/*
 * Response for an SMS send request that returns a single reqMsgid string inside the holder dataMap
 * references.
 */
package com.ixdarel.mall.response.wallet;

import com.ixdarel.mall.response.JavaAbstractResponse;

/**
 * @ClassName: JavaWalletGaohuiTongSendMsgResponse
 * @Description:高汇通发送短信非空参数返回对象
 */
public class JavaWalletGaohuiTongSendMsgResponse extends JavaAbstractResponse {
	public static final long serialVersionUID = 1L;

	public GaohuiTongSendMsgAO dataMap;

	public static class GaohuiTongSendMsgAO {
		public String reqMsgid;

	}

}

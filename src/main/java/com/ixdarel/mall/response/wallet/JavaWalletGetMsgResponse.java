/*
 * Response for sending an SMS message; the nested MsgAO declares no fields, so dataMap carries no
 * payload.
 */
package com.ixdarel.mall.response.wallet;

import com.ixdarel.mall.response.JavaAbstractResponse;

/**
 * @ClassName: JavaWalletGetMsgResponse
 * @Description: 发送高汇通短信返回响应参数
 */
public class JavaWalletGetMsgResponse extends JavaAbstractResponse {

	public static final long serialVersionUID = 1L;
	public MsgAO dataMap;

	public static class MsgAO {

	}

}

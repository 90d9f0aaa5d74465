/*
 * Response with a member's real-name authentication status, returning memberId, idCard, realName
 * and authStatus as strings in the dataMap holder.
 */
package com.ixdarel.mall.response.wallet;

import com.ixdarel.mall.response.JavaAbstractResponse;

/**
 * @ClassName: JavaWalletGetNameAuthStatusResponse
 * @Description: 获取高汇通实名认证状态的返回参数的对象
 */
public class JavaWalletGetNameAuthStatusResponse extends JavaAbstractResponse {
	public static final long serialVersionUID = 1L;

	public GetNameAuthStatusAO dataMap;

	public static class GetNameAuthStatusAO {

		public String memberId;
		public String idCard;
		public String realName;
		public String authStatus;

	}

}

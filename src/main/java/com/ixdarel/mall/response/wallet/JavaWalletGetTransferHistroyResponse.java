/*
 * Response returning transfer account history; the nested types are named ModifyPayPwdAOsResult
 * and ModifyPayPwdAO, but they hold the transferAccounts list and its entries.
 */
package com.ixdarel.mall.response.wallet;

import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: JavaWalletGetTransferHistroyResponse 获取转账账号的历史信息
 * @Description: 用于返回我的钱包【获取转账账号历史信息】响应参数
 * @function : 获取历史转账账号列表
 */
public class JavaWalletGetTransferHistroyResponse extends JavaAbstractResponse implements Serializable {
	public static final long serialVersionUID = 1L;

	public ModifyPayPwdAOsResult dataMap;

	public static class ModifyPayPwdAOsResult {

		public List<ModifyPayPwdAO> transferAccounts;

	}

	/**
	 * Each entry carries id, payAccountId, realname and accountname as plain strings and is
	 * Serializable.
	 */
	public static class ModifyPayPwdAO implements Serializable {

		private static final long serialVersionUID = 1L;

		public String id;

		public String payAccountId;

		public String realname;

		public String accountname;

	}

}

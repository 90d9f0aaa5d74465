/*
 * Response returning recharge history: dataMap holds a result object whose rechargeAccounts list
 * has one entry per past recharge account.
 */
package com.ixdarel.mall.response.wallet;

import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: JavaWalletGetRechargeHistroyResponse 获取充值的历史信息
 * @Description: 用于返回我的钱包【获取充值历史信息】响应参数
 */
public class JavaWalletGetRechargeHistroyResponse extends JavaAbstractResponse implements Serializable {

	public static final long serialVersionUID = 1L;
	
	public GetRechargeHistroyAOsResult dataMap;

	public static class GetRechargeHistroyAOsResult {

		public List<RechargeHistroyAO> rechargeAccounts;

	}

	/**
	 * One history entry, Serializable with its own serialVersionUID; realname and accountname are
	 * separate strings on the same record.
	 */
	public static class RechargeHistroyAO implements Serializable {

		private static final long serialVersionUID = 1L;

		public String id;

		public String payAccountId;

		public String realname;

		public String accountname;

	}

}

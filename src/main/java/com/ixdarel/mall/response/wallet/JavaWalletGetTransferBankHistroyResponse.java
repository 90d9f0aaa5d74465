/*
 * Response returning transfer bank history: dataMap holds a result whose transferBank list has one
 * entry per past payee bank account.
 */
package com.ixdarel.mall.response.wallet;

import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: JavaWalletGetTransferBankHistroyResponse 获取转账银行的历史信息
 * @Description: 用于返回我的钱包【获取转账银行历史信息】响应参数
 */
public class JavaWalletGetTransferBankHistroyResponse extends JavaAbstractResponse implements Serializable {
	public static final long serialVersionUID = 1L;
	
	public TransferBankHistroyAOsResult dataMap;

	public static class TransferBankHistroyAOsResult {

		public List<TransferBankHistroyAO> transferBank;

	}

	/**
	 * One entry; the province and city fields use the payBank prefix while the others use
	 * payeeBank, so match field names exactly when filling it.
	 */
	public static class TransferBankHistroyAO implements Serializable {

		private static final long serialVersionUID = 1L;

		public String id;// 主键ID

		public String payeeName;// 收款人姓名

		public String payeeBankName;// 收款人银行

		public String payBankCity;// 收款人银行所在城市

		public String payBankProv;// 收款人银行所在省份

		public String payeeBankAccount;// 收款人银行账号
	}

}

/*
 * Response for binding a personal quick-pay bank card; its payload sits in the nested holder that
 * dataMap references.
 */
package com.ixdarel.mall.response.wallet;

import com.ixdarel.mall.domain.AccountWalletBankCardVO;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.util.List;

/**
 * @ClassName: JavaWalletBankCardAddingResponse
 * @Description: 绑定本人快捷银行卡返回对象
 */
public class JavaWalletBankCardAddingResponse extends JavaAbstractResponse {
	public static final long serialVersionUID = 1L;
	
	public BankCardAddingAO dataMap;
	
	public static class BankCardAddingAO {
		/**
		 * Stays null unless a caller assigns a list.
		 */
		public List<AccountWalletBankCardVO> quickBankCardVOList;
	}
}

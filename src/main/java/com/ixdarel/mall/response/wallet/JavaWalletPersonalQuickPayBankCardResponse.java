/*
 * Response listing the quick-pay bank cards bound to a user; the dataMap holder wraps a list of
 * AccountWalletBankCardVO entries.
 */
package com.ixdarel.mall.response.wallet;

import com.ixdarel.mall.domain.AccountWalletBankCardVO;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.util.List;

/**
 * @ClassName: JavaWalletPersonalQuickPayBankCardResponse
 * @Description: 获取用户绑定的快捷银行卡列表返回对象
 */
public class JavaWalletPersonalQuickPayBankCardResponse extends JavaAbstractResponse {
	public static final long serialVersionUID = 1L;

	public PersonalQuickPayBankCardAO dataMap;

	public static class PersonalQuickPayBankCardAO {
		/**
		 * Null until a caller assigns a list.
		 */
		public List<AccountWalletBankCardVO> bankCardVOList;
	}
}

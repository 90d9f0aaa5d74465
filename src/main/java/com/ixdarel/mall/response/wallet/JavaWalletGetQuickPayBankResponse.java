/*
 * Response listing banks that support quick payment for a member; the dataMap holder pairs the
 * memberId with a list of WalletBankVO entries.
 */
package com.ixdarel.mall.response.wallet;

import com.ixdarel.mall.domain.WalletBankVO;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.util.List;

/**
 * @ClassName JavaWalletGetQuickPayBankResponse
 * @Description 获取快捷支付银行列表的返回参数的对象
 */
public class JavaWalletGetQuickPayBankResponse extends JavaAbstractResponse {
	public static final long serialVersionUID = 1L;

	public GetWalletQuickPayBankAO dataMap;

	public static class GetWalletQuickPayBankAO {

		public String memberId;
		public List<WalletBankVO> quickBankList;
	}

}

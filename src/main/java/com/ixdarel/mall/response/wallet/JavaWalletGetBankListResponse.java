/*
 * Response for the bank list lookup, splitting banks into two lists, ordinary and hot, held
 * together in the nested object that dataMap references.
 */
package com.ixdarel.mall.response.wallet;

import com.ixdarel.mall.domain.WalletBankVO;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.util.List;

/**
 * @ClassName: JavaWalletGetBankListResponse
 * @Description: 获取银行列表返回接口
 */
public class JavaWalletGetBankListResponse extends JavaAbstractResponse {
	public static final long serialVersionUID = 1L;

	public GetBankListAO dataMap;

	public static class GetBankListAO {

		public List<WalletBankVO> bankList; // 普通银行列表

		public List<WalletBankVO> hotBankList; // 热门银行列表

	}

}

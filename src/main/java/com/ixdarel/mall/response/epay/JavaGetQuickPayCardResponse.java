/*
 * Response holder for quick payment bank cards. The dataMap payload wraps a list of bank card
 * records, reached through getDataMap and then getBankCardList.
 */
package com.ixdarel.mall.response.epay;

import com.ixdarel.mall.domain.BankCardRecordVO;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.util.List;

public class JavaGetQuickPayCardResponse extends JavaAbstractResponse {
	private static final long serialVersionUID = 1L;
	
	private QuickPayCardResult dataMap;

	public QuickPayCardResult getDataMap() {
		return dataMap;
	}

	public void setDataMap(QuickPayCardResult dataMap) {
		this.dataMap = dataMap;
	}

	/**
	 * Static nested, so it can be created without an outer response instance; the list stays null
	 * until it is set.
	 */
	public static class QuickPayCardResult {
		
		private List<BankCardRecordVO> bankCardList;

		public List<BankCardRecordVO> getBankCardList() {
			return bankCardList;
		}

		public void setBankCardList(List<BankCardRecordVO> bankCardList) {
			this.bankCardList = bankCardList;
		}
	}
}

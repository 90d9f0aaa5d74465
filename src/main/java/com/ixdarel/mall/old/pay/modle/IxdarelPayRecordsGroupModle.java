/*
 * Groups payment records under one trade date, from which the month label is derived. Records are
 * added straight into the list returned by getChildList.
 */
package com.ixdarel.mall.old.pay.modle;

import java.util.ArrayList;
import java.util.List;

/**
 * 同一月份的交易记录。
 */
public class IxdarelPayRecordsGroupModle {

	/** 取组内第一条记录的交易日期 */
	private String tradeDate;
	/**
	 * Starts empty and is never replaced, so callers add records straight into this list.
	 */
	private List<IxdarelPayRecordModle> childList = new ArrayList<IxdarelPayRecordModle>();

	public void setTradeDate(String tradeDate) {
		this.tradeDate = tradeDate;
	}

	public String getOnlyMonthString() {
		return IxdarelPayRecordModle.formatDate(tradeDate, "yyyy年MM月");
	}

	public List<IxdarelPayRecordModle> getChildList() {
		return childList;
	}
}

/*
 * Order line for convenience (traffic violation) orders that adds extended key-value info and
 * named detail tables to the common order fields.
 */
package com.ixdarel.mall.data.order;

import java.util.Hashtable;
import java.util.List;

/**
 * 便民（违章）订单行
 */
public class BMOrderCommon extends BaseOrderCommon {

	/**
	 * Capitalized to match the output keys, because Gson writes field names as they are.
	 */
	private Hashtable<String, Object> ExtendInfo;
	/** 明细表名 -> 明细行 */
	private Hashtable<String, List<Hashtable<String, Object>>> DetailInfo;

	public Hashtable<String, Object> getExtendInfo() {
		return ExtendInfo;
	}

	public void setExtendInfo(Hashtable<String, Object> ExtendInfo) {
		this.ExtendInfo = ExtendInfo;
	}

	public Hashtable<String, List<Hashtable<String, Object>>> getDetailInfo() {
		return DetailInfo;
	}

	public void setDetailInfo(Hashtable<String, List<Hashtable<String, Object>>> DetailInfo) {
		this.DetailInfo = DetailInfo;
	}
}

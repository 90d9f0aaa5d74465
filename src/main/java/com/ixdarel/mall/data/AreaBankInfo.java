/*
 * Serializable group of opening-bank cities that share one pinyin initial, with their AreaInfo
 * entries.
 */
package com.ixdarel.mall.data;

import com.ixdarel.mall.old.data.AreaInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 按拼音首字母分组的开户行城市
 */
public class AreaBankInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 首字母 */
	private String lettersCode;
	/**
	 * Null until set; nothing here creates an empty list.
	 */
	private List<AreaInfo> arealist;

	public String getLettersCode() {
		return lettersCode;
	}

	public void setLettersCode(String lettersCode) {
		this.lettersCode = lettersCode;
	}

	public List<AreaInfo> getArealist() {
		return arealist;
	}

	public void setArealist(List<AreaInfo> arealist) {
		this.arealist = arealist;
	}
}

package com.ixdarel.mall.old.data;

import java.util.List;

/**
 * 开户行城市按首字母分组：字母及该组的城市。
 */
public class AreaBankInfo {

	private String lettersCode;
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

/*
 * A plain holder for one navigation entry of the record list: a type code and its title, both
 * strings set by the caller.
 */
package com.ixdarel.pay.modle;

/**
 * 交易记录页的导航项：id 为记录类型码(空串表示全部)，name 为标题。
 */
public class IxdarelPayAllRecordNavModle {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

/*
 * Carries a product's picture-and-text detail as a plain bean: two ids, a list of picture strings,
 * an introduction and content text. Setters store values without checks. setPiclist keeps the
 * caller's list reference, so later changes to that list show through getPiclist.
 */
package com.ixdarel.wujixian.modle;

import java.util.List;

/**
 * 商品图文详情：商品详情页写入，图文详情页读取（由 MyApplication.getPropic() 共享）
 */
public class Propic {
	private String id;
	private String storeId;
	private List<String> piclist;
	private String introduction;
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public List<String> getPiclist() {
		return piclist;
	}

	public void setPiclist(List<String> piclist) {
		this.piclist = piclist;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

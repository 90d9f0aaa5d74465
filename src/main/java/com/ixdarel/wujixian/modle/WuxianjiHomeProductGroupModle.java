/*
 * Describes one block of a store's home page: a group's settings held as strings, plus the
 * products listed under it. Only title and itemList have getters here. The other fields are
 * written through setters and kept as raw text, with no parsing of number-like values such as
 * showNum or sort.
 */
package com.ixdarel.wujixian.modle;

import com.ixdarel.mall.old.wujixian.modle.WuxianjiHomeProductModle;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺首页的一个模块(分组标题 + 商品)。
 */
public class WuxianjiHomeProductGroupModle {

	private String gmtCreate;
	private String id;
	private String itemChange;
	private String showNum;
	private String sort;
	private String sortType;
	private String storeId;
	private String title;
	private String version;
	/** 调用方直接往里添加商品，所以不能为 null */
	private List<WuxianjiHomeProductModle> itemList = new ArrayList<WuxianjiHomeProductModle>();

	/**
	 * Returns the live list rather than a copy, so products a caller adds end up in this group.
	 */
	public List<WuxianjiHomeProductModle> getItemList() {
		return itemList;
	}

	public void setGmtCreate(String gmtCreate) {
		this.gmtCreate = gmtCreate;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setItemChange(String itemChange) {
		this.itemChange = itemChange;
	}

	public void setShowNum(String showNum) {
		this.showNum = showNum;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}

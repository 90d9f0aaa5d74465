/*
 * Serializable record of one store category, which lets it go into an Intent extra. children stays
 * raw JSON text, so whoever needs the subcategories must parse it. Only id and name have getters.
 */
package com.ixdarel.mall.old.wujixian.modle;

import java.io.Serializable;

/**
 * 店铺商品分类(筛选项)，通过 Intent 传给搜索页。
 */
public class WuxianjiShaixuanModle implements Serializable {

	/**
	 * An explicit UID keeps deserialization from failing on a computed-UID mismatch if the fields
	 * change.
	 */
	private static final long serialVersionUID = 1L;

	/** 子分类，接口原样的 JSON 文本 */
	private String children;
	private String deleted;
	private String display;
	private String gmtCreate;
	private String gmtModify;
	private String id;
	private String orderList;
	private String parentId;
	private String path;
	private String name;
	private String storeId;

	public void setChildren(String children) {
		this.children = children;
	}

	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public void setGmtCreate(String gmtCreate) {
		this.gmtCreate = gmtCreate;
	}

	public void setGmtModify(String gmtModify) {
		this.gmtModify = gmtModify;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setOrderList(String orderList) {
		this.orderList = orderList;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
}

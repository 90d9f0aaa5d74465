/*
 * Holds search filters as strings for the product query. Keyword, store category, sort field and
 * sort direction have setters, and all seven fields have getters.
 */
package com.ixdarel.mall.old.wujixian.modle;

/**
 * 商品搜索条件；为 null 的条件不发送。
 */
public class WuxianjiSearchParams {

	/**
	 * Price bounds are kept as text, and no number check is made on them here.
	 */
	private String maxPrice;
	private String minPrice;
	private String keyWord;
	/** 店铺分类 id */
	private String storeCategory;
	private String moduleId;
	/** 排序字段，如 SalePrice、GoodsSales */
	private String name;
	/** "true" 降序，"false" 升序 */
	private String sort;

	public String getMaxPrice() {
		return maxPrice;
	}

	public String getMinPrice() {
		return minPrice;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public String getStoreCategory() {
		return storeCategory;
	}

	public void setStoreCategory(String storeCategory) {
		this.storeCategory = storeCategory;
	}

	public String getModuleId() {
		return moduleId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}
}

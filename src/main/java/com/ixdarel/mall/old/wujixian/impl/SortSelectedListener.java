package com.ixdarel.mall.old.wujixian.impl;

/**
 * 商品列表排序栏的点击回调。
 */
public interface SortSelectedListener {

	/** 价格从低到高 */
	void SortByPriceUp();

	/** 价格从高到低 */
	void SortByPriceDown();

	/** 按销量 */
	void SortBySales();

	/** 按关注度 */
	void SortByFocus();

	/** 打开筛选 */
	void SortShaixuan();
}

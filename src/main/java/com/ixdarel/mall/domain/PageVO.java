/*
 * Paging data: total pages, page size, current page and item count, all stored as strings that
 * callers must parse.
 */
package com.ixdarel.mall.domain;

import java.io.Serializable;

/**
 * 分页
 */
public class PageVO implements Serializable{
	private static final long serialVersionUID = 1L;
	/** 总页数 */
	public String totalPage;
	/** 每页条数 */
	public String pageSize;
	/** 当前页 */
	public String curPage;
	/** 数据总数 */
	public String itemNum;
}

package com.ixdarel.mall.old.data;

import java.io.Serializable;

/**
 * 首页模块数据项，HomeWebDate 持有其数组。
 */
public class HomeInfoDate implements Serializable {

	private static final long serialVersionUID = 1L;
}

package com.ixdarel.mall.model;

import java.io.Serializable;

/**
 * 商品规格（目前没有读取字段的调用方）
 */
public class SpecifyVO implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable when fields are added.
	 */
	private static final long serialVersionUID = 1L;
}

package com.ixdarel.mall.domain;

import java.io.Serializable;

/**
 * 归集 -- 类型实体类
 */
public class CollectionTypeVO implements Serializable {
	/**
	 * Its instances are written with writeSerializable inside CollectionAccountVO parcels, so its
	 * field layout is part of that format.
	 */
	private static final long serialVersionUID = 1L;
	public String id;
	/** 类型标识 */
	public String typeId;
	/** 行为编号 */
	public String code;
	/** 行为描述 */
	public String name;
	/** 备注 */
	public String remark;
	/** 排序 */
	public String sorting;
	/** 是否有效 */
	public int isActive;
}

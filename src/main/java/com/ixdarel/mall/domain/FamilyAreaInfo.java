/*
 * Pairs a parent area with one of its first-level child areas in one Serializable holder. Both are
 * plain properties with getters and setters, and each stays null until it is set.
 */
package com.ixdarel.mall.domain;

import com.ixdarel.mall.old.data.AreaInfo;

import java.io.Serializable;

/**
 * <dl>
 * <dt>FamilyAreaInfo.java</dt>
 * <p>
 * <b>农副产品父子区域信息的组合 .</b>
 * </dl>
 */
public class FamilyAreaInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * 父类区域
	 */
	private AreaInfo parentArea;
	/**
	 * 一级子类区域
	 */
	private AreaInfo childArea;

	public AreaInfo getParentArea() {
		return parentArea;
	}

	public void setParentArea(AreaInfo parentArea) {
		this.parentArea = parentArea;
	}

	public AreaInfo getChildArea() {
		return childArea;
	}

	public void setChildArea(AreaInfo childArea) {
		this.childArea = childArea;
	}
}

/*
 * Describes a waiting dialog: the text it shows and whether the user may cancel it.
 */
package com.ixdarel.mall.domain;

import java.io.Serializable;

/**
 * 显示等待框的VO
 */
public class LoadingVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Delegates with isCanCancle set to false, so a dialog built this way cannot be cancelled
	 * unless setCanCancle is called later.
	 */
	public LoadingVo(String title) {
		this(title, false);
	}

	public LoadingVo(String title, boolean isCanCancle) {
		this.title = title;
		this.isCanCancle = isCanCancle;
	}

	/** 显示内容 */
	private String title;
	/** 是否可取消 */
	private boolean isCanCancle;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isCanCancle() {
		return isCanCancle;
	}

	public void setCanCancle(boolean isCanCancle) {
		this.isCanCancle = isCanCancle;
	}

}

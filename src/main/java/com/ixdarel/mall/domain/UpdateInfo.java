/*
 * Version-update payload parsed as a JavaAbstractResponse. Every field is a public string and only
 * some have getters, so force and isDel are read directly.
 */
package com.ixdarel.mall.domain;

import com.ixdarel.mall.response.JavaAbstractResponse;

/**
 * 版本更新信息（/views/update/updateinfo.json）
 */
public class UpdateInfo extends JavaAbstractResponse {

	private static final long serialVersionUID = 1L;

	/** 版本号（整数字符串） */
	public String version;
	public String title;
	public String desc;
	/** 安装包大小 */
	public String size;
	/** 发布时间 */
	public String time;
	/** 安装包相对路径 */
	public String url;
	/** "true" 时必须更新 */
	public String force;
	/** "true" 时先删除已下载的旧安装包 */
	public String isDel;

	public String getVersion() {
		return version;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getSize() {
		return size;
	}

	public String getTime() {
		return time;
	}

	public String getUrl() {
		return url;
	}
}

/*
 * Plain holder for version update details read from an update XML; its fields are public and are
 * set directly.
 */
package com.ixdarel.mall.data;

/**
 * 版本更新信息（updateinfo.xml，由 UpdataInfoParser 填充）
 */
public class UpdateInfo {

	public String version;
	public String url;
	public String item;
	public String time;
	/**
	 * Has no getter and is reached only through the public field.
	 */
	public String volume;
	public String description;

	public String getVersion() {
		return version;
	}

	public String getUrl() {
		return url;
	}

	public String getItem() {
		return item;
	}

	public String getTime() {
		return time;
	}

	public String getDescription() {
		return description;
	}
}

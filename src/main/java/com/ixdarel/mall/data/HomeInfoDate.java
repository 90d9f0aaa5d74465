/*
 * Serializable home convenience item with a class name, link, image and name, all plain strings.
 */
package com.ixdarel.mall.data;

import java.io.Serializable;

/**
 * 首页便利项
 */
public class HomeInfoDate implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the JSON "class" value, which arrives renamed to classname because class is a Java
	 * keyword and cannot be a field name.
	 */
	private String classname;
	private String href;
	private String img;
	private String name;

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

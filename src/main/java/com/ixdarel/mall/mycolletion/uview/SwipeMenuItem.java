package com.ixdarel.mall.mycolletion.uview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * 菜单里的一个按钮: 背景、宽度(像素)、文字、文字颜色和字号(sp).
 */
public class SwipeMenuItem {

	private Drawable background;
	/**
	 * Width is in pixels and defaults to 0. showMenu uses it for both the button and the popup
	 * width, so an item left at 0 takes no space.
	 */
	private int width;
	private String title;
	private int titleColor = Color.WHITE;
	/**
	 * Defaults are white text at 15sp with a null background.
	 */
	private int titleSize = 15;

	/** context 只为与调用方一致, 视图由 SwipeMenuListView 创建 */
	public SwipeMenuItem(Context context) {
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}
}

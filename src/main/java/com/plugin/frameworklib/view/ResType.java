/*
 * Lists fourteen resource kinds as bare constants with no fields or methods.
 */
package com.plugin.frameworklib.view;

/**
 * @ResInject可注入的资源类型，对应Resources的读取方法
 */
public enum ResType {
	ANIMATION, BOOLEAN, COLOR, COLOR_STATE_LIST, DIMENSION, DIMENSION_PIXEL_OFFSET, DIMENSION_PIXEL_SIZE, DRAWABLE, INTEGER, INT_ARRAY, STRING, STRING_ARRAY, TEXT, TEXT_ARRAY
}

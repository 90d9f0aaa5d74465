/*
 * A HashMap that adds only a fixed serialVersionUID, so it behaves and serializes like a HashMap.
 */
package com.plugin.frameworklib.entity;

import java.util.HashMap;

/**
 * 页面间传递参数的键值对（可序列化，放入Intent）
 */
public class DTO<K, V> extends HashMap<K, V> {

	private static final long serialVersionUID = 1L;
}

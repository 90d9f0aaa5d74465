/*
 * Plain holder whose two public fields are null until the caller sets them.
 */
package com.plugin.frameworklib.entity;

/**
 * 压栈显示Fragment时的参数：Fragment类和附带数据
 */
public class FragmentParam {

	public Class<?> cls;

	public Object data;
}

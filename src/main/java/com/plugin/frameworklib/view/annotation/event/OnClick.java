/*
 * Marks a method as the click handler for the given view ids. RUNTIME retention keeps the
 * annotation readable through reflection.
 */
package com.plugin.frameworklib.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 把方法注册为这些id的View的点击回调，方法形如 void m(View v)，可为private
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClick {
	/**
	 * An array, so one method can serve several views: write a single id, or several in braces.
	 */
	int[] value();
}

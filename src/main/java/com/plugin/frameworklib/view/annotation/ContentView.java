/*
 * Class-level annotation carrying one required int, kept at run time so reflection can read it.
 */
package com.plugin.frameworklib.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于自动设置Activity的ContentView
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentView {
    public int value();
}

/*
 * Field-level annotation pairing a resource id with a ResType, both readable at run time.
 */
package com.plugin.frameworklib.view.annotation;

import com.plugin.frameworklib.view.ResType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于自动将res中的资源按 type 设置到相应的字段
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ResInject {
    public int id();

    /**
     * Neither this nor id has a default, so both must be given.
     */
    public ResType type();
}

package com.plugin.frameworklib.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于Activity/Dialog/View使他们中@ViewInject注解的字段获取到相应的View
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    /**
     * View id for the field; RUNTIME retention keeps it visible to reflection.
     */
    public int value();

    // 当前 View 定义在另外一个 View 中时，指定外层 View 的 id
    public int parentId() default 0;
}

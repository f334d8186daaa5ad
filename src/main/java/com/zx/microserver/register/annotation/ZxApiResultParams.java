/*
 * Container annotation grouping return-value descriptions for an API method or class; param holds
 * ZxApiResultParam entries, value holds the older ZxApiParam form.
 */
package com.zx.microserver.register.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 返回值参数描述注解，用于描述api的返回值
 */
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ZxApiResultParams {
    @Deprecated
    ZxApiParam[] value() default {};
    ZxApiResultParam[] param() default {};
}

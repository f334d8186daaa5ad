/*
 * Container annotation grouping request-parameter descriptions for an API method or class; param
 * holds ZxApiRequestParam entries, value holds the older ZxApiParam form.
 */
package com.zx.microserver.register.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 请求参数描述注解，用于描述api的请求参数
 */
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ZxApiRequestParams {
    @Deprecated
    ZxApiParam[] value() default {};
    ZxApiRequestParam[] param() default {};
}

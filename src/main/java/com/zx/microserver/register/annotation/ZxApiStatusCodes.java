/*
 * Lists the status codes an API method or class returns; value has no default, so each use must
 * supply it.
 */
package com.zx.microserver.register.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 接口返回值描述注解，注意：规范中请把0作为接口正常响应的状态，其他值作为错误状态
 */
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ZxApiStatusCodes {
    ZxApiStatusCode[] value();
}

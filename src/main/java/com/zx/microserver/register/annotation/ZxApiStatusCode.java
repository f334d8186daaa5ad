package com.zx.microserver.register.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 接口返回值，注意：规范中请把0作为接口正常响应的状态，其他值作为错误状态，请在注解中进行描述并指定code
 */
@Target({ElementType.METHOD, ElementType.TYPE, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ZxApiStatusCode {

    /**
     * 状态描述
     * @return
     */
    String remark() default "";
    /**
     * 状态码
     * @return
     */
    String code() default "";
}

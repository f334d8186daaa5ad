package com.zx.microserver.register.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 接口描述注解，参考Api注解
 */
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ZxApiOperation {

    /**
     * 是否启用，如果不启用相对于不扫描此类，并不投送到接口服务
     * @return
     */
    boolean value() default true;

    /**
     * 功能描述
     * @return
     */
    String remark() default "";
    /**
     * 功能名首选source.reclass
     * @return
     */
    String name() default "";

    /**
     * 此接口包路由，一般映射到一个类，格式如：/user/*
     * @return
     */
    String path() default "";

    /**
     * 标签，一个接口可能会有多个注解
     * @return
     */
    String[] tag() default {};

    /**
     * 入参和返回参数是否需要加密，默认不加密
     * @return
     */
    boolean isEncryptData() default false;
}

package com.zx.microserver.register.annotation;

import com.zx.microserver.register.plugin.push.register.util.DataTypeEnum;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 返回值参数描述注解，用于描述api的参数
 */
@Target({ElementType.METHOD, ElementType.TYPE, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ZxApiResultParam {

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
     * 默认为String，参数类型，可选类型详见系统定义项
     * @see DataTypeEnum
     * @return
     */
    DataTypeEnum dataType() default DataTypeEnum.String;

    /**
     * 参数缺省值
     * @return
     */
    String defaultValue() default "";
    /**
     * 字典code
     * @return
     */
    String dicCode() default "";
}

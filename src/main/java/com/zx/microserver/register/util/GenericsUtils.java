/*
 * Reflection helpers that read one type argument from a generic Type, such as the generic type of
 * a field.
 */
package com.zx.microserver.register.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 泛型工具类
 */
public class GenericsUtils {

    /**
     * 获取第一个泛型参数的类，如 List&lt;User&gt; 得到 User
     */
    public static Class<?> getSuperClassGenricType(Type type) {
        return getSuperClassGenricType(type, 0);
    }

    /**
     * 获取第 index 个泛型参数的类；不是泛型、下标越界或参数不是类时返回 null
     */
    public static Class<?> getSuperClassGenricType(Type type, int index) {
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        Type[] params = ((ParameterizedType) type).getActualTypeArguments();
        // Nested or wildcard arguments are not a Class, so List<List<User>> or List<? extends
        // User> gives null, as does index 1 of List<User>.
        if (index < 0 || index >= params.length || !(params[index] instanceof Class)) {
            return null;
        }
        return (Class<?>) params[index];
    }
}

/*
 * Lists six value-kind constants: text, JSON, array, and three numeric types.
 */
package com.zx.microserver.register.plugin.push.register.util;

public enum DataTypeEnum {
    String,
    JSON,
    Array,
    Int,
    Float,
    Double;

}

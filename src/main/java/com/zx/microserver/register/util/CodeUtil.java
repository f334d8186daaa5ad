/*
 * Random identifiers: a random UUID string with its four hyphens removed.
 */
package com.zx.microserver.register.util;

import java.util.UUID;

public class CodeUtil {

    /**
     * 生成 GUID（32 位，无连字符）
     */
    public static String getGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}

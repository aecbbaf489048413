/*
 * Builds a random UUID string and joins its hyphen-separated groups, giving 32 hexadecimal
 * characters.
 */
package com.ld.lib_common.utils;

import java.util.UUID;

public class UuidUtils {
    /**
     * 生成去掉"-"的32位UUID
     * @return string
     */
    public static String generateUuid() {
        StringBuilder stringBuilder = new StringBuilder();
        String uuid = UUID.randomUUID().toString();
        String[] replaces = uuid.split("-");
        for (String r : replaces) {
            stringBuilder.append(r);
        }
        return stringBuilder.toString();
    }
}

/*
 * Wraps AesCbcUtils with the class's fixed key. On any exception the stack trace is printed and
 * the input comes back unchanged, so the result alone does not show whether the call failed.
 */
package com.ld.lib_common.utils;

public class CipherUtils {
    private static final String KEY = "";

    public static String decrypt(String content) {
        try {
            return AesCbcUtils.decrypt(content, KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    public static String encrypt(String content) {
        try {
            return AesCbcUtils.encrypt(content, KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }
}

package com.ld.lib_common.utils;

/**
 * Opens the sealed result the login page returns. The default key is the maker's and is not in
 * the sources: it stays empty.
 */
public class SecretUtils {
    public static final String DEFAULT_KEY = "";

    public static String decrypt(String data, String key) throws Exception {
        return AesCbcUtils.decrypt(data, key);
    }
}

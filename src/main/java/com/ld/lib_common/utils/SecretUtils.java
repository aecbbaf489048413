package com.ld.lib_common.utils;

/**
 * Opens the sealed result the login page returns, first with DEFAULT_KEY and then with the key the
 * page hands back.
 */
public class SecretUtils {
    public static final String DEFAULT_KEY = "";

    public static String decrypt(String data, String key) throws Exception {
        // Uses the same Base64 AES/CBC scheme and key derivation as AesCbcUtils.
        return AesCbcUtils.decrypt(data, key);
    }
}

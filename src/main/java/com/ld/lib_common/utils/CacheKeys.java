package com.ld.lib_common.utils;

import com.blankj.utilcode.util.EncryptUtils;

/**
 * Names the cache entry of a query key: its MD5, so any key makes a plain file name.
 */
public final class CacheKeys {

    private CacheKeys() {
    }

    public static String buildKey(String key) {
        // The same key always maps to the same hex digest name.
        return EncryptUtils.encryptMD5ToString(key);
    }
}

package com.ld.lib_common.cache;

import com.ld.lib_common.utils.CacheQueryUtils;

/**
 * The disk cache of query answers, in the folder given to CacheQueryUtils.init.
 */
public class LocalCache implements ICache {

    @Override
    public String get(String key) {
        // The store is fetched from CacheQueryUtils on every call and never held, so this class
        // keeps no state of its own.
        return CacheQueryUtils.getCache().getString(key);
    }

    @Override
    public void put(String key, String data) {
        CacheQueryUtils.getCache().put(key, data);
    }

    @Override
    public void remove(String key) {
        CacheQueryUtils.getCache().remove(key);
    }
}

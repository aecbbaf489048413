package com.ld.lib_common.utils;

import com.blankj.utilcode.util.CacheDiskUtils;

import java.io.File;

/**
 * The disk cache behind the cached queries. init names its folder; before init the app's own
 * cache folder serves.
 */
public final class CacheQueryUtils {

    private static CacheDiskUtils cache;

    private CacheQueryUtils() {
    }

    public static synchronized void init(File dir) {
        // A later init replaces the cache for later getCache calls, but not for callers already
        // holding the old one.
        cache = CacheDiskUtils.getInstance(dir);
    }

    public static synchronized CacheDiskUtils getCache() {
        if (cache == null) {
            cache = CacheDiskUtils.getInstance();
        }
        return cache;
    }
}

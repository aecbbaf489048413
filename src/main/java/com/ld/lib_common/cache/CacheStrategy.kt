package com.ld.lib_common.cache

/**
 * How one query uses the cache: the entry's key, its cache time (LDQuery.DEFAULT_CACHE_TIME when
 * the caller gives none) and the mode that decides between cache and network.
 */
class CacheStrategy(val key: String, val cacheTime: Long, val cacheMode: CacheMode)

/*
 * Lists the policies for whether a request uses cached data, network data or both, and in which
 * order.
 */
package com.ld.lib_common.cache;

public enum  CacheMode {
    /** 忽略缓存 */
    IGNORE_CACHE,
    /** 取缓存数据 */
    CACHE_ONLY,
    /** 取网络数据数据 */
    NETWORK_ONLY,
    /** 先取缓存,没有缓存再请求网络 */
    CACHE_ELSE_NETWORK,
    /** 先请求网络，请求失败，再取缓存的数据 */
    NETWORK_ELSE_CACHE,
    /** 先读缓存数据，随后去读取网络数据 */
    CACHE_THEN_NETWORK,
    /** 先读缓存数据，随后请求网络数据，返回请求结果供判断 */
    CACHE_THEN_NETWORK_CUSTOM_CACHE


}

package com.ld.lib_common.cache

/**
 * Both list and data default to null; only queryModel must be given.
 */
data class QueryResponse<T>(
    val list: List<T>? = null,
    val data: T? = null,
    val queryModel: QueryModel // 查询条件
)

package com.ld.lib_common.cache

/**
 * A query's answer as JSON text, with where it came from.
 */
class QueryData(val data: String, val queryModel: QueryModel)

package com.ld.lib_common.helper

/**
 * Runs an API call and hands back its result, or the exception it threw, as a [Result].
 */
suspend fun <T> safeApiCall(block: suspend () -> T): Result<T> = runCatching { block() }

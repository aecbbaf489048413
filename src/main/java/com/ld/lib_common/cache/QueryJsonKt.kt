/*
 * Parses a JSON array string into a List whose elements are clazz.
 */
package com.ld.lib_common.cache

import com.google.gson.Gson

fun <T> String.toBeanList(clazz: Class<*>): List<T> {
    return Gson().fromJson<List<T>>(this, ParameterizedTypeImpl(clazz))
}

/*
 * One Gson instance serves both directions. Only JsonSyntaxException becomes null; any other Gson
 * error still propagates to the caller.
 */
package com.ld.cloud.sdk.base.util

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

object JsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun toJson(any: Any): String = gson.toJson(any)

    /**
     * Null for null or malformed JSON.
     */
    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? = try {
        gson.fromJson(json, clazz)
    } catch (e: JsonSyntaxException) {
        null
    }
}

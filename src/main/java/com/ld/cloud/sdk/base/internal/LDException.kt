/*
 * The secondary constructor builds a local error that has no code.
 */
package com.ld.cloud.sdk.base.internal

/**
 * SDK的异常；code 为接口返回的错误码，本地错误时为空
 */
class LDException(val code: Int?, message: String?) : RuntimeException(message) {
    constructor(message: String) : this(null, message)
}

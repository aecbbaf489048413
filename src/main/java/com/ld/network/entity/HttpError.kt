package com.ld.network.entity

/**
 * Server codes with a fixed meaning; TOKEN_EXPIRE is NetConfig's default tokenInvalidCode.
 */
enum class HttpError(val code: Int) {
    TOKEN_EXPIRE(-100)
}

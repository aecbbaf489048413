package com.ld.playgame.api

import com.ld.network.entity.ApiResponse

/** The envelope's success flag under the name the queue client reads. */
val ApiResponse<*>.success: Boolean
    get() = isSuccess

/** The envelope's state under the name the queue client reads: its code (403 = sign in again). */
val ApiResponse<*>.state: Int?
    get() = code

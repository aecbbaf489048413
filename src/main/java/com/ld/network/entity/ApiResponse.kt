package com.ld.network.entity

import com.ld.network.HNetWork
import java.io.Serializable

/**
 * Server envelope (code, msg, data) as Gson reads it; success means code equals the configured
 * succeedCode (0 without a config). The four subclasses are what BaseRepository hands back.
 */
open class ApiResponse<T>(
    val code: Int? = null,
    val msg: String? = null,
    val data: T? = null,
    @Transient val error: Throwable? = null
) : Serializable {
    /**
     * Read on each call, so a config set later changes the answer; a null code is never a success.
     */
    val isSuccess: Boolean
        get() = code == (HNetWork.netConfig?.succeedCode ?: 0)
}

/**
 * data and response hold the same object.
 */
class ApiSuccessResponse<T>(val response: T) : ApiResponse<T>(data = response)

class ApiEmptyResponse<T>(code: Int?, msg: String?, error: Throwable?) : ApiResponse<T>(code, msg, null, error)

class ApiFailedResponse<T>(code: Int?, msg: String?, data: T?) : ApiResponse<T>(code, msg, data)

class ApiErrorResponse<T>(val throwable: Throwable) : ApiResponse<T>(error = throwable)

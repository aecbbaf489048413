/*
 * Runs a suspending API call and sorts its outcome into result types. A thrown error becomes
 * ApiErrorResponse. A response whose isSuccess is false becomes ApiFailedResponse. A successful
 * response becomes ApiSuccessResponse, or ApiEmptyResponse when data is null or an empty List.
 * Failures go to the shared exception handlers, which may show a toast depending on isShowToast.
 */
package com.ld.network.base

import com.ld.network.entity.ApiEmptyResponse
import com.ld.network.entity.ApiErrorResponse
import com.ld.network.entity.ApiFailedResponse
import com.ld.network.entity.ApiResponse
import com.ld.network.entity.ApiSuccessResponse
import com.ld.network.entity.handlingApiExceptions
import com.ld.network.entity.handlingExceptions

open class BaseRepository {

    suspend fun <T> executeHttp(
        isShowToast: Boolean = true, block: suspend () -> ApiResponse<T>
    ): ApiResponse<T> {
        // runCatching catches every Throwable, including CancellationException, so a cancelled
        // coroutine comes back as an error response rather than being rethrown.
        runCatching {
            block()
        }.onSuccess { data ->
            return handleHttpOk(data, isShowToast)
        }.onFailure { e ->
            return handleHttpError(e, isShowToast)
        }
        // Not reached, since whichever callback runs returns from executeHttp through its inline
        // lambda.
        return ApiEmptyResponse(-1, "", null)
    }


    private fun <T> handleHttpError(
        e: Throwable, isShowToast: Boolean
    ): ApiErrorResponse<T> {
        handlingExceptions(e, isShowToast)
        return ApiErrorResponse(e)
    }

    private fun <T> handleHttpOk(data: ApiResponse<T>, isShowToast: Boolean): ApiResponse<T> {
        return if (data.isSuccess) {
            getHttpSuccessResponse(data)
        } else {
            handlingApiExceptions(data.code, data.msg, isShowToast)
            ApiFailedResponse(data.code, data.msg, data.data)
        }
    }


    private fun <T> getHttpSuccessResponse(response: ApiResponse<T>): ApiResponse<T> {
        return if (response.data != null) {
            if (response.data is List<*>) {
                // 检查列表是否为空
                if (response.data.isNotEmpty()) {
                    ApiSuccessResponse(response.data)
                } else {
                    ApiEmptyResponse(response.code, response.msg, response.error)
                }
            } else {
                // 对于非List类型，如果不是null则认为有数据
                ApiSuccessResponse(response.data)
            }
        } else {
            // 如果data为null，返回空响应
            ApiEmptyResponse(response.code, response.msg, response.error)
        }
    }


}

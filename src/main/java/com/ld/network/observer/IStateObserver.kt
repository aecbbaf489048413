package com.ld.network.observer

import androidx.lifecycle.Observer
import com.ld.network.entity.ApiErrorResponse
import com.ld.network.entity.ApiFailedResponse
import com.ld.network.entity.ApiResponse
import com.ld.network.entity.ApiSuccessResponse

/**
 * Observer of an ApiResponse that calls the callback of its kind: success with the data, failed
 * with the server code and message, error with the exception; an empty response calls none of
 * them. onComplete follows every value. No ApiResponse marks a start, so onStart is not called
 * from here.
 */
abstract class IStateObserver<T> : Observer<ApiResponse<T>> {

    override fun onChanged(value: ApiResponse<T>) {
        // Empty responses and plain ApiResponse values fall to else and call no callback.
        when (value) {
            is ApiSuccessResponse -> onSuccess(value.response)
            is ApiFailedResponse -> onError(value.code, value.msg)
            is ApiErrorResponse -> onFailure(value.throwable)
            else -> {}
        }
        // Runs after every branch, including the empty one, unless a callback throws first.
        onComplete()
    }

    abstract fun onStart()

    abstract fun onSuccess(data: T)

    abstract fun onError(code: Int?, msg: String?)

    abstract fun onFailure(t: Throwable)

    abstract fun onComplete()
}

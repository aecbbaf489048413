/*
 * Turns request failures into user messages. handlingApiExceptions handles a server-reported code:
 * it toasts errorMsg and, when the code matches the token-expiry code, runs the configured
 * token-invalid action. handlingExceptions maps thrown exception types to localized toasts. Both
 * are called from BaseRepository.executeHttp.
 */
package com.ld.network.entity

import android.net.ParseException
import com.google.gson.JsonParseException
import com.ld.network.HNetWork
import com.ld.network.R
import util.ToastUtil
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

/**
 * API Exception handling
 */
internal fun handlingApiExceptions(code: Int?, errorMsg: String?, isShowToast: Boolean): Unit? {
    // Token expiry (the configured tokenInvalidCode) always shows its message, ignoring isShowToast.
    return if (code == (HNetWork.netConfig?.tokenInvalidCode ?: HttpError.TOKEN_EXPIRE.code)) {
        errorMsg?.let { ToastUtil.showToast(it) }
        //token失效
        HNetWork.netConfig?.tokenInvalidAction?.invoke()
    } else {
        errorMsg?.let { if (isShowToast) ToastUtil.showToast(it) }
    }

}

/**
 * HTTP request exception handling
 */
internal fun handlingExceptions(e: Throwable, isShowToast: Boolean) {

    // Exception types not listed here fall through with no toast. The messages fall back to fixed
    // English text when init has not set a context.
    when (e) {
        is HttpException -> {
            if (isShowToast) ToastUtil.showToast(
                HNetWork.context?.getString(R.string.network_server_error)
                    ?: "Server Error"
            )
        }

        is SocketTimeoutException, is UnknownHostException, is CancellationException, is ConnectException -> {
            // connection failures show no toast
        }

        is JsonParseException, is ParseException, is JSONException -> {
            if (isShowToast) ToastUtil.showToast(
                HNetWork.context?.getString(R.string.network_server_data_error)
                    ?: "Server Data Error"
            )
        }
    }

}

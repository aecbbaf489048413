/*
 * Helpers that turn API error codes and request exceptions into optional toasts and token-invalid
 * notifications, and that convert objects to and from JSON with Gson. LDSubscriber calls the two
 * handlers before it passes a failure on to its callback.
 */
package com.ld.cloud.sdk.base.base

import app.events.RxBus
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.ld.cloud.sdk.base.LDSdk
import com.ld.cloud.sdk.base.net.LDApi
import com.ld.cloud.sdk.base.util.ToastUtils
import com.ld.cloud.sdk.drive.R
import com.ld.lib_common.cache.ParameterizedTypeImpl
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

internal fun handleApiErrorCode(code:Int?,errorMsg:String?,isShowToast:Boolean = false): Unit? {

    // The token-invalid branch always shows a toast, whatever isShowToast is. It then posts
    // "event_upload_token_invalid" on RxBus and calls onTokenInvalid if a config is set. Any other
    // code shows errorMsg only when isShowToast is true and errorMsg is non-null.
    return when(code){
        LDApi.getInstance().getTokenInvalidCode()->{
            ToastUtils.showToast(errorMsg)
            RxBus.getInstance().post("event_upload_token_invalid","")
            LDApi.config?.run {
                ldCloudSdkCallback?.onTokenInvalid()
            }
        }else->{
            errorMsg?.run {
                if(isShowToast) ToastUtils.showToast(this)
            }
        }
    }
}

internal fun handleException(e:Throwable,isShowToast: Boolean = false){
    // Each branch only picks which string resource to show, and nothing appears unless isShowToast
    // is true. CancellationException is grouped with the network failures.
    when (e) {
        is HttpException -> {
            if(isShowToast) ToastUtils.showToast(LDSdk.getApplicationContext().getString(R.string.net_server_error))
        }
        is SocketTimeoutException,
        is UnknownHostException,
        is CancellationException,
        is ConnectException -> {
            if(isShowToast) ToastUtils.showToast(LDSdk.getApplicationContext().getString(R.string.net_netword_error))
        }
        is JsonParseException,
        is android.net.ParseException,
        is JSONException -> {
            if(isShowToast) ToastUtils.showToast(LDSdk.getApplicationContext().getString(R.string.net_server_data_error))
        }
        else -> {
            if(isShowToast) ToastUtils.showToast(LDSdk.getApplicationContext().getString(R.string.net_server_error_with_pre) ?:"Server Error..." )

        }
    }
}

/**
 * A new Gson is created on every call, and the element type comes only from clazz, so T is never
 * checked against it.
 */
internal fun <T> String.toBeanList(clazz: Class<*>): MutableList<T> {
    return Gson().fromJson(this, ParameterizedTypeImpl(clazz))
}

internal fun Any.toJson(): String {
    return Gson().toJson(this)
}

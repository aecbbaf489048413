/*
 * Adapts an RxJava stream of LDResult into LDCallback calls: loading is shown on start, each
 * result or error is routed to done, and loading is hidden afterwards. Failed results and
 * exceptions first go through handleApiErrorCode or handleException for toasts, then reach done as
 * an LDException.
 */
package com.ld.cloud.sdk.base.base

import android.util.Log
import com.ld.cloud.sdk.base.LDConst
import com.ld.cloud.sdk.base.internal.LDCallback
import com.ld.cloud.sdk.base.internal.LDException
import com.ld.cloud.sdk.base.net.LDApi
import io.reactivex.rxjava3.subscribers.ResourceSubscriber

abstract class LDSubscriber<T> constructor(var isShowToast: Boolean = false): ResourceSubscriber<LDResult<T>>(),
    LDCallback<T> {


    override fun showLoading() {
        super<LDCallback>.showLoading()
    }

    override fun hideLoading() {
        super<LDCallback>.hideLoading()
    }

    override fun onRequestDone() {
        super<LDCallback>.onRequestDone()
    }
    override fun onNext(t: LDResult<T>) {
        parseOnNext(t,isShowToast)
        hideLoading()
    }

    override fun onStart() {
        super.onStart()
        showLoading()
    }

    /**
     * hideLoading also runs after every onNext, so a stream that emits one result and completes
     * hides loading twice.
     */
    override fun onComplete() {
        hideLoading()
    }

    /**
     * Loading is hidden after the failure has been handled, as in onNext.
     */
    override fun onError(t: Throwable) {
        parseOnError(t,isShowToast)
        hideLoading()
    }

    /**
     * Exceptions thrown by done are only printed, so a failing callback never reaches onError.
     */
    private fun parseOnNext(result:LDResult<T> ,isShowToast: Boolean = false){
        if(result.isSuccess){
            try {
                done(result.data,null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }else{
            // For example, a failed result with code null still reaches done as LDException(null,
            // msg), because the null check below lets it through.
            val code = result.code
            Log.e("错误码", code.toString())
            handleApiErrorCode(code,result.msg,isShowToast)
            //只有登录态失效才不回调done
            if(code == null || code != LDApi.getInstance().getTokenInvalidCode()){
                try {
                    done(null, LDException(result.code,result.msg))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
    private fun parseOnError(e: Throwable, isShowToast: Boolean = false){
        handleException(e,isShowToast)
        try {
            // Transport failures carry no API code, so they are reported with
            // LDConst.DEFAULT_ERROR_CODE and the exception's message, which may be null.
            done(null, LDException(LDConst.DEFAULT_ERROR_CODE,e.message))
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
    }

}

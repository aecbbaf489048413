/*
 * Checks that StateLiveData sends each ApiResponse subtype to its StateCallback method, for an
 * owner that is RESUMED. The values are set one after another and the callback order is recorded.
 */
package com.ld.network

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.network.config.NetConfig
import com.ld.network.entity.ApiEmptyResponse
import com.ld.network.entity.ApiErrorResponse
import com.ld.network.entity.ApiFailedResponse
import com.ld.network.entity.ApiSuccessResponse
import com.ld.network.observer.StateLiveData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StateLiveDataTest {

    @Test
    fun eachResponseKindReachesItsCallback() {
        // Sets the exception code to -3. An ApiErrorResponse then also reports onError with -3 and
        // the throwable's message.
        HNetWork.init(RuntimeEnvironment.getApplication(),
            NetConfig.NetConfigBuilder().withExceptionCode(-3).build())
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        // A RESUMED owner makes the observer active, so each value set below is delivered before
        // the next line runs.
        owner.registry.currentState = Lifecycle.State.RESUMED
        val calls = mutableListOf<String>()
        val liveData = StateLiveData<String>()
        liveData.observeState(owner, object : StateLiveData.StateCallback<String> {
            override fun onSuccess(data: String) { calls += "success $data" }
            override fun onError(code: Int?, msg: String?) { calls += "error $code $msg" }
            override fun onFailure(t: Throwable) { calls += "failure ${t.message}" }
            override fun onComplete() { calls += "complete" }
        })
        liveData.value = ApiSuccessResponse("x")
        liveData.value = ApiFailedResponse(7, "no", null)
        liveData.value = ApiErrorResponse(RuntimeException("down"))
        liveData.value = ApiEmptyResponse(0, "", null)
        // Success and failed responses each end with complete. The error response gives failure,
        // then error with code -3, then complete. The empty response gives only complete.
        assertEquals(listOf("success x", "complete", "error 7 no", "complete",
            "failure down", "error -3 down", "complete", "complete"), calls)
    }
}

/*
 * Maps an API result to a Boolean, dropping its payload and keeping only success.
 */
package com.ld.cloud.sdk.base.net

import com.ld.cloud.sdk.base.base.LDResult
import io.reactivex.rxjava3.functions.Function

class ApiVoidMap : Function<LDResult<Any?>, Boolean> {
    override fun apply(tResult: LDResult<Any?>): Boolean {
        return tResult.isSuccess()
    }
}

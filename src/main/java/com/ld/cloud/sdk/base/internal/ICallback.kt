package com.ld.cloud.sdk.base.internal

import com.ld.cloud.sdk.base.util.ToastUtils

interface ICallback {
    fun onFirst() {

    }

    fun internalStart() {
        // Dispatch onFirst through the utility's runner
        ToastUtils.runOnUiThread { onFirst() }
    }

    fun onFinish() {

    }
}

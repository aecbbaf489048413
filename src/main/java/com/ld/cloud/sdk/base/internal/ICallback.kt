package com.ld.cloud.sdk.base.internal

import com.ld.cloud.sdk.base.util.ToastUtils2

interface ICallback {
    fun onFirst() {

    }

    fun internalStart() {
        // Dispatch onFirst through the utility's runner
        ToastUtils2.runOnUiThread { onFirst() }
    }

    fun onFinish() {

    }
}

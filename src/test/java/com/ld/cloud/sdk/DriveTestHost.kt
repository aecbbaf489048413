package com.ld.cloud.sdk

import android.app.Activity
import com.ld.cloud.sdk.base.LDConfig
import com.ld.cloud.sdk.base.LDSdk
import com.ld.cloud.sdk.base.base.LDDriveType
import com.ld.cloud.sdk.base.internal.LdCloudSdkCallBack
import com.ld.cloud.sdk.base.net.LDApi
import com.ld.cloud.sdk.base.obs.Obs
import org.robolectric.RuntimeEnvironment
import standin.drive.DriveServer

/**
 * The host's part for the drive tests: the SDK initialised against the stand-in drive server for
 * one signed-in user (and the stand-in object storage when given); the host's toasts go to toasts.
 */
fun configureDrive(server: DriveServer, uid: String, type: LDDriveType, obs: Obs? = null,
                   toasts: MutableList<String>? = null) {
    // Each call logs the user in afresh with a one-hour (3,600,000 ms) token.
    LDSdk.sdkInitialized(RuntimeEnvironment.getApplication())
    val builder = LDConfig.Builder()
        .setLdDriveType(type)
        .setBaseUrl(server.baseUrl())
        .setUserId(uid)
        .setToken(server.login(uid, 3_600_000))
        .setLdCloudSdkCall(object : LdCloudSdkCallBack {
            override fun onTokenInvalid() {}
            // Toasts are kept only when a list is given; with null they are dropped.
            override fun showToast(msg: String) { toasts?.add(msg) }
            override fun openUrl(activity: Activity, title: String, url: String) {}
            override fun showMessage(msg: String) {}
        })
    // setObs is called only when object storage is given.
    if (obs != null) builder.setObs(obs)
    LDApi.setConfig(builder.build())
}

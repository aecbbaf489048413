/*
 * Callbacks the host supplies so drive screens can open a cloud phone, push a record to it and
 * report a finished push.
 */
package com.ld.cloud.sdk.base.internal

import android.app.Activity
import com.ld.cloud.sdk.base.bean.CloudDiskDeviceInfo
import com.ld.cloud.sdk.base.bean.MineFileRecord

/**
 * 宿主实现：把云盘文件推送/安装到云手机
 */
interface DriveListener {
    fun jumpToCloudPhone(activity: Activity, deviceInfo: CloudDiskDeviceInfo?)

    /**
     * The activity and the device may be null, but a record is always given.
     */
    fun pushFile(activity: Activity?, deviceInfo: CloudDiskDeviceInfo?, record: MineFileRecord)

    fun onPushSuccess(
        deviceId: String,
        url: String,
        records: MutableList<MineFileRecord>,
        deviceInfo: CloudDiskDeviceInfo
    )
}

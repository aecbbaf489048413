package com.ld.cloud.sdk.drive.viewmodel

import androidx.lifecycle.ViewModel
import com.ld.cloud.sdk.base.bean.UploadFileInfo

/**
 * 传输列表界面的数据：本次要上传的文件，以及列表是否变过（关闭时通知刷新）
 */
class TransmissionViewModel : ViewModel() {
    private val transmissionList = ArrayList<UploadFileInfo>()
    private var refresh = false

    /** Replaces the list, so setting the same extra twice does not queue the files twice. */
    fun setTransmissionList(list: ArrayList<UploadFileInfo>) {
        transmissionList.clear()
        transmissionList.addAll(list)
    }

    /**
     * Returns the backing list itself, not a copy, so a later setTransmissionList also changes
     * what earlier callers hold.
     */
    fun getTransmissionList(): List<UploadFileInfo> = transmissionList

    fun setRefresh(refresh: Boolean) {
        this.refresh = refresh
    }

    fun isRefresh(): Boolean = refresh
}

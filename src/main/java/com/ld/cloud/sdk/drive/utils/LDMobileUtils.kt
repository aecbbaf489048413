/*
 * When a mobile network is available, reads the pending uploads stored by UploadFilesWorker and
 * clears that stored list. It then asks the user whether to keep uploading. Confirming dismisses
 * the dialog and starts the upload with the in-memory list. Because the list is cleared before the
 * dialog appears, only the confirm path ever uploads those files.
 */
package com.ld.cloud.sdk.drive.utils

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import com.ld.cloud.sdk.base.bean.UploadFileInfo
import com.ld.cloud.sdk.base.util.LDNetworkUtils
import com.ld.cloud.sdk.base.util.ResourceUtils
import com.ld.cloud.sdk.drive.R
import com.ld.cloud.sdk.drive.view.SelectDialog
import com.ld.cloud.sdk.drive.worker.UploadFilesWorker

object LDMobileUtils {
    /**
     * 检查是否有需要上传的文件
     *
     */
    @JvmStatic
    fun checkIsMobileUploadFile(context: Context, fragmentManager: FragmentManager) {
        // Returns early unless a mobile network is reported available, so the stored list is
        // neither read nor cleared in that case.
        if (!LDNetworkUtils.isMobileNetworkAvailable(context)) {
            return
        }
        val uploadFileInfoList = UploadFilesWorker.getUploadFileInfoList(context)
        if (uploadFileInfoList.isNullOrEmpty()) {
            return
        }
        //清除已经开始上传的文件 避免下次打开无相关任务 再次弹出提示
        UploadFilesWorker.clearUploadFileInfoList(context)
        showMobileUploadFileDialog(context, fragmentManager, uploadFileInfoList)
    }

    /**
     * 弹出当前网络环境不在wifi下是否上传对话框
     */
    private fun showMobileUploadFileDialog(
        context: Context, manager: FragmentManager,
        uploadFileInfoList: List<UploadFileInfo>,
    ) {
        val selectDialog = SelectDialog(true, true)
        // Touches outside the dialog do not close it, so the user has to pick a button.
        selectDialog.setOutsideCancelable(false)
        selectDialog.setTitle(ResourceUtils.getString(context, R.string.drive_tip))
        selectDialog.setContent(ResourceUtils.getString(context, R.string.drive_check_mobile_hint))
        selectDialog.setConfirmText(ResourceUtils.getString(context, R.string.drive_continue_uploading))
        selectDialog.setCancelText(ResourceUtils.getString(context, R.string.drive_cancel))
        // The listener captures the list passed in rather than re-reading it, since the stored
        // copy is already empty by now.
        selectDialog.setOnConfirmClickListener { onMobileUploadConfirmed(selectDialog, context, uploadFileInfoList, it) }
        selectDialog.show(manager, ResourceUtils.getString(context, R.string.drive_app_name))
    }

    private fun onMobileUploadConfirmed(
        selectDialog: SelectDialog,
        context: Context,
        uploadFileInfoList: List<UploadFileInfo>,
        view: View
    ) {
        selectDialog.dismissDialog()
        // 开始上传
        UploadFilesWorker.startUpload(context, uploadFileInfoList)
    }
}

/*
 * Runs and shows the upload transmission list. The UploadFileInfo list from the launching intent
 * goes to the view model, then to UploadFilesWorker, and the files the worker reports as uploading
 * fill the RecyclerView. Rows change from two sources: progress JSON on the unique work
 * "tag_upload_files_worker", and RxBus events for success, failure and queue clearing. The screen
 * closes itself when the worker reports no remaining files, unless the notification guide dialog
 * is open. On destroy it posts a refresh event if the view model was flagged.
 */
package com.ld.cloud.sdk.drive.activity

import android.app.Activity
import android.os.Build
import android.view.WindowManager
import android.content.Intent
import android.widget.ImageView
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.events.RxBus
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.ld.cloud.sdk.base.LDSdk
import com.ld.cloud.sdk.base.base.LDDriveType
import com.ld.cloud.sdk.base.bean.UploadFileCallBackBean
import com.ld.cloud.sdk.base.bean.UploadFileInfo
import com.ld.cloud.sdk.base.bean.UploadFileStatus
import com.ld.cloud.sdk.base.net.LDApi
import com.ld.cloud.sdk.base.util.AppSettingsOpener
import com.ld.cloud.sdk.base.util.JsonUtils
import com.ld.cloud.sdk.base.util.SpHelper
import com.ld.cloud.sdk.base.util.ToastUtils
import com.ld.cloud.sdk.drive.R
import com.ld.cloud.sdk.drive.adapter.TransmitFileAdapter
import com.ld.cloud.sdk.drive.base.BaseActivity
import com.ld.cloud.sdk.drive.view.SelectDialog
import com.ld.cloud.sdk.drive.viewmodel.TransmissionViewModel
import com.ld.cloud.sdk.drive.worker.UploadFilesWorker

/**
 * 上传传输列表界面
 */
class TransmissionActivity : BaseActivity() {
    /**
     * The factory's create is called directly, so this instance is built by the lazy delegate and
     * is not kept in the activity's ViewModelStore.
     */
    private val mViewModel by lazy { ViewModelProvider.NewInstanceFactory().create(TransmissionViewModel::class.java) }
    private val transmitFileAdapter by lazy { TransmitFileAdapter(null) }
    private val ivBack by lazy { findViewById<ImageView>(R.id.iv_back) }
    private val rvTransmission by lazy { findViewById<RecyclerView>(R.id.rv_transmission) }
    /**
     * True only while the notification guide dialog is shown; every auto-finish path checks it so
     * the dialog is not closed under the user.
     */
    private var isShowNotificationDialog = false

    companion object {
        /**
         * 启动传输列表界面
         * @param act
         * @param transmissionList ：上传列表 格式为 UploadFileInfo 类的集合
         */
        fun startTransmissionActivity(act: Activity?, transmissionList: ArrayList<UploadFileInfo>?) {
            // With a null activity nothing is launched.
            act ?: return
            val intent = Intent(act, TransmissionActivity::class.java)
            // This key must match the one read back in initView and initData.
            intent.putExtra("key_transmission", transmissionList)
            act.startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.drive_transmission

    override fun initView() {
        ivBack.setOnClickListener { finish() }
        // initData reads the same extra again; when the extra is absent, the view model list is
        // left unchanged.
        intent?.getParcelableArrayListExtra<UploadFileInfo>("key_transmission")?.apply {
            mViewModel.setTransmissionList(this)
        }
        rvTransmission.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvTransmission.adapter = transmitFileAdapter
        transmitFileAdapter.setEmptyView(R.layout.drive_item_empty_common)
        // Keeps the screen awake while this screen is in the foreground during uploads.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun setListener() {
        // A clear-queue event closes the screen unless the guide dialog is up.
        addSubscription(RxBus.builderFor<Any>("event_clear_upload_query").onEvent {
            if (!isShowNotificationDialog) finish()
        }.build())
        //所有任务接收到上传成功
        addSubscription(RxBus.builderFor<Any>("event_upload_file_success").onEvent {
            if (it is UploadFileInfo) {
                transmitFileAdapter.removeFile(it)
                mViewModel.setRefresh(true)
                // The finished file is dropped from the worker's record; an empty remainder means
                // this was the last file.
                if (UploadFilesWorker.removeAndGetRemaining(this, it)
                        .isEmpty() && !isShowNotificationDialog
                ) finish()
            }
        }.build())
        //所有任务接收到上传失败
        addSubscription(RxBus.builderFor<Any>("event_upload_file_failed").onEvent {
            if (it is UploadFileInfo) {
                // On failure the row goes through removeFileInfo and the refresh flag is not set,
                // unlike the success path.
                transmitFileAdapter.removeFileInfo(it)
                if (UploadFilesWorker.removeAndGetRemaining(this, it)
                        .isEmpty() && !isShowNotificationDialog
                ) finish()
            }
        }.build())
    }

    override fun initData() {
        intent.getParcelableArrayListExtra<UploadFileInfo>("key_transmission")?.let {
            mViewModel.setTransmissionList(it)
        }
        // The list must already be in the view model, because uploadFiles enqueues whatever
        // getTransmissionList returns.
        uploadFiles() // 开始上传并更新进度
        checkNotificationPermission()
    }

    /**
     * 检查并请求通知权限
     */
    private fun checkNotificationPermission() {
        val notificationManagerCompat = NotificationManagerCompat.from(this)
        if (!notificationManagerCompat.areNotificationsEnabled()) {
            val spHelper = SpHelper.getInstance(LDSdk.getApplicationContext())
            // The flag is stored before the user answers, so the guide appears at most once, even
            // if they choose later.
            if (!spHelper.getBoolean("guide_notification_permission", false)) {
                showNotificationPermissionGuide()
                spHelper.putBoolean("guide_notification_permission", true)
            }
        }
    }

    /**
     * 显示通知权限引导弹窗
     */
    private fun showNotificationPermissionGuide() {
        val dialog = SelectDialog()
        dialog.title = getString(R.string.drive_authorization_application)
        // Only the LD_YUN_APP drive type gets the extra content line and its own message.
        if (LDApi.getInstance().getDriveType() == LDDriveType.LD_YUN_APP) {
            dialog.content = getString(R.string.drive_notification_permission_hint)
            dialog.message = getString(R.string.drive_notification_permission_ld_yun)
        } else {
            dialog.message = getString(R.string.drive_notification_permission)
        }
        dialog.cancelText = getString(R.string.drive_talk_about_it_later)
        dialog.confirmText = getString(R.string.drive_confirm)
        dialog.setOnConfirmClickListener { requestNotificationPermission() }
        // Dismissal only clears the flag; files that finished while the dialog was open do not
        // close the screen afterwards.
        dialog.setOnDismissListener { isShowNotificationDialog = false }
        dialog.setOnCancelClickListener { dialog.dismissDialog() }
        isShowNotificationDialog = true
        dialog.show(supportFragmentManager, javaClass.simpleName)
    }


    /**
     * 请求通知权限，未全部授予时跳转到应用设置
     */
    private fun requestNotificationPermission() {
        val permissions = when {
            // The choice follows the app's target SDK, not the device version: a target of
            // TIRAMISU (API 33) or higher asks for POST_NOTIFICATIONS.
            application.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.TIRAMISU -> "android.permission.POST_NOTIFICATIONS"
            else -> "android.permission.NOTIFICATION_SERVICE"
        }
        XXPermissions.with(this).permission(permissions).request(object : OnPermissionCallback {
            override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                // A partial grant opens the app settings screen; a denial does nothing.
                if (!allGranted) AppSettingsOpener.open(this@TransmissionActivity)
            }

            override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {

            }
        })
    }


    /**
     * 请求上传文件
     */
    private fun uploadFiles() {
        // The worker is enqueued first, and then its uploading-file list seeds the adapter.
        UploadFilesWorker.enqueue(this, mViewModel.getTransmissionList())
        val filesWorker = UploadFilesWorker.getUploadingFiles(this)
        transmitFileAdapter.setList(filesWorker)
        //上传进度回调
        WorkManager.getInstance(this).getWorkInfosForUniqueWorkLiveData("tag_upload_files_worker")
            .observe(this) {
                it.forEach { workInfo ->
                    val data: Data
                    // Progress is read only from RUNNING work; a payload that is missing or fails
                    // to parse is swallowed so the observer keeps running.
                    if (workInfo != null && workInfo.state == WorkInfo.State.RUNNING) {
                        try {
                            data = workInfo.progress
                            val stringData = data.getString("argument_progress")
                            JsonUtils.fromJson(stringData, UploadFileCallBackBean::class.java)?.apply {
                                uploadProgress(this)
                            }
                        } catch (e: Throwable) {

                        }
                    }
                }
            }
    }

    /**
     * 上传进度回调
     */
    private fun uploadProgress(uploadFileCallBack: UploadFileCallBackBean) {
        // While uploading, progress 100 removes the row matched by the tags path, and any other
        // value, for example 42, updates that row's percent; both set the refresh flag.
        if (uploadFileCallBack.mUploadFileStatus == UploadFileStatus.UPLOADING) {
            val progress = uploadFileCallBack.currentProgress
            if (progress == 100) {
                transmitFileAdapter.removeFileByPath(uploadFileCallBack.tags)
                mViewModel.setRefresh(true)
            } else {
                transmitFileAdapter.updateProgress(uploadFileCallBack.tags, progress)
                mViewModel.setRefresh(true)
            }
            return
        }
        //上传结束：无错误信息按成功移除，否则按失败处理
        if (uploadFileCallBack.errorMessage == null) {
            transmitFileAdapter.removeFile(uploadFileCallBack.mUploadFileInfo)
        } else {
            transmitFileAdapter.removeFileInfo(uploadFileCallBack.mUploadFileInfo)
            // Only "RequestTimeTooSkewed" shows a toast; other error strings just remove the row.
            when (uploadFileCallBack.errorMessage ?: "") {
                "RequestTimeTooSkewed" -> {
                    ToastUtils.show("Please check if the local time is correct")
                }
            }
        }
    }

    override fun onDestroy() {
        // The refresh event is posted before super.onDestroy, so listeners reload only if some
        // upload progressed or succeeded.
        if (mViewModel.isRefresh()) {
            RxBus.getInstance().post("event_refresh_upload", 0)
        }
        super.onDestroy()
    }
}

/*
 * Shows the user's cloud-disk files in a list filtered to one category, and either pushes or
 * installs a tapped file onto a target device or lets the user select files and delete them,
 * depending on the show type passed in the arguments. newInstance packs the arguments and initView
 * reads them, wires the click handlers for the chosen mode and starts getMineFile. Its callback
 * filters records through filterTypeList and type2Suffix, fills the adapter and checks each path
 * with FileExistenceChecker. Push progress travels over RxBus: pushFile posts an installing event
 * that marks the row, and later push notifications set the matching records' btState through
 * changeHWState. Select-all state is kept in the check box's tag, which isCheckSelect reads and
 * setCheck draws.
 */
package com.ld.cloud.sdk.drive.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ld.cloud.sdk.base.LDSdk
import com.ld.cloud.sdk.base.base.LDDriveType
import com.ld.cloud.sdk.base.bean.CloudDiskDeviceInfo
import com.ld.cloud.sdk.base.bean.CloudDiskShowType
import com.ld.cloud.sdk.base.bean.MineFileBean
import com.ld.cloud.sdk.base.bean.MineFileRecord
import com.ld.cloud.sdk.base.bean.NotifyPushBean
import com.ld.cloud.sdk.base.internal.DataCallback
import com.ld.cloud.sdk.base.internal.LDException
import com.ld.cloud.sdk.base.net.LDApi
import com.ld.cloud.sdk.base.util.AppUtils
import com.ld.cloud.sdk.base.util.FileSizeUtils
import com.ld.cloud.sdk.base.util.LogUtil
import com.ld.cloud.sdk.base.util.ToastUtils
import com.ld.cloud.sdk.drive.R
import com.ld.cloud.sdk.drive.adapter.CloudDiskAdapter
import com.ld.cloud.sdk.drive.base.BaseActivity
import com.ld.cloud.sdk.drive.base.BaseFragment
import com.ld.cloud.sdk.drive.internal.DriveManager
import com.ld.cloud.sdk.drive.utils.FileTypeChecker
import com.ld.cloud.sdk.drive.utils.VersionUtils
import com.ld.cloud.sdk.drive.view.SelectDialog
import com.ruffian.library.widget.RTextView
import app.constants.DriveConstants
import app.events.RxBus
import app.fileCheck.FileExistenceChecker
import java.util.ArrayList

/**
 * Build instances through newInstance, because initView expects the category, show type, device
 * info, tab position and SDK version in the arguments.
 */
class CloudDiskFragment : BaseFragment(false) {
    /**
     * Category constant read from "key_cloud_disk" and used by getMineFile to filter. It stays 0
     * (CLOUD_DISK_TYPE_ALL) when absent, and 0 matches no branch in type2Suffix, so every record
     * is kept.
     */
    var fileType: Int = 0
    override fun getLayoutId(): Int {
        // LD_YUN_APP drive types get their own layout, and all other types share the default one.
        return if (LDApi.getInstance().getDriveType() == LDDriveType.LD_YUN_APP) {
            R.layout.drive_frag_cloud_disk_ld_yun
        } else {
            R.layout.drive_frag_cloud_disk
        }
    }

    /**
     * The adapter's data list is the only source of row positions for the click, push and install
     * handlers. It is lazy so that initData and initView work on the same instance.
     */
    val cloudDiskAdapter by lazy { CloudDiskAdapter(null) }
    var cloudDiskShowType = CloudDiskShowType.SHOW_CLOUD_DISK
    /**
     * Together with normalTag, this value is stored as the check box's tag to record the
     * select-all state, because the ImageView has no checked state of its own.
     */
    private val checkedTag = "checked"
    private val normalTag = "normalTag"
    /**
     * Views are nullable and looked up lazily, so a layout that lacks a view only turns the
     * matching calls into no-ops.
     */
    private val rvCloudDisk by lazy { findViewById(R.id.rv_cloud_disk) as RecyclerView? }
    private val checkBox by lazy { findViewById(R.id.check_box) as ImageView? }
    private val lineCheck by lazy { findViewById(R.id.line_check) as LinearLayout? }
    private val btnConfirm by lazy { findViewById(R.id.btn_confirm) as RTextView? }
    private val tvCheckNum by lazy { findViewById(R.id.tv_check_num) as TextView? }
    private val lineSelectCloudDisk by lazy { findViewById(R.id.line_select_cloud_disk) as ConstraintLayout? }

    /**
     * The adapter has to be attached before getMineFile fills it. setCheck draws the icon from the
     * current tag, and a null tag draws the unselected icon.
     */
    override fun initData() {
        rvCloudDisk?.let { recycleView ->
            recycleView.layoutManager =
                LinearLayoutManager(recycleView.context, RecyclerView.VERTICAL, false)
            recycleView.adapter = cloudDiskAdapter
        }
        setCheck()
    }

    /**
     * Target device for pushes. While it is null, the push-notify and installing events are
     * ignored.
     */
    private var cloudDiskDeviceInfo: CloudDiskDeviceInfo? = null
    private var skipCloudDiskSdkVersion: Int = SKIP_CLOUD_DISK_DEFAULT_SDK_VERSION

    override fun initView() {
        cloudDiskDeviceInfo = arguments?.getParcelable("skip_cloud_disk_device_info")
        // Bundle.getInt returns the given default when the key is missing. The elvis operator
        // covers a null Bundle.
        skipCloudDiskSdkVersion = arguments?.getInt(
            "skip_cloud_disk_android_sdk_version",
            SKIP_CLOUD_DISK_DEFAULT_SDK_VERSION
        ) ?: SKIP_CLOUD_DISK_DEFAULT_SDK_VERSION
        cloudDiskAdapter.skipCloudDiskSdkVersion = skipCloudDiskSdkVersion
        arguments?.let {
            // When the value is not a CloudDiskShowType, the default SHOW_CLOUD_DISK is kept, but
            // it is still copied to the adapter below.
            val showType: Any? = it.getSerializable("key_cloud_disk_show_type")
            if (showType != null) {
                if (showType is CloudDiskShowType) {
                    cloudDiskShowType = showType
                }
                cloudDiskAdapter.cloudDiskShowType = cloudDiskShowType
                // In delete mode a row tap toggles that row's selection, and changeCheckStatus
                // then recounts the selections to update the tag, label and icon.
                if (cloudDiskShowType == CloudDiskShowType.DELETE_CLOUD_DISK) {
                    checkBox?.tag = normalTag
                    cloudDiskAdapter.setOnItemClickListener { _, _, position ->
                        cloudDiskAdapter.changeStatus(position)
                        changeCheckStatus()
                    }
                    lineCheck?.setOnClickListener {
                        // The flag is taken from the tag before anything changes, so a fully
                        // checked box asks for unselect-all and any other state asks for
                        // select-all. changeCheckStatus then rebuilds the tag from the real
                        // selection count.
                        val flag = !isCheckSelect()
                        setCheck()
                        cloudDiskAdapter.selectOrUnSelectAll(flag)
                        changeCheckStatus()
                    }
                    // XD_CLOUD uses the same gradient for the normal and pressed states, with
                    // white text. Other drive types switch between separate normal and select
                    // arrays and use black text.
                    val helper = btnConfirm?.getHelper()
                    if (helper != null) {
                        helper.setBackgroundColorNormalArray(resources.getIntArray(if (LDApi.getInstance().getDriveType() == LDDriveType.LD_XD_CLOUD) R.array.drive_xd_btn_start_to_end else R.array.drive_ld_normal_btn_start_to_end))
                        helper.setBackgroundColorPressedArray(resources.getIntArray(if (LDApi.getInstance().getDriveType() == LDDriveType.LD_XD_CLOUD) R.array.drive_xd_btn_start_to_end else R.array.drive_ld_select_btn_start_to_end))
                        helper.setTextColorNormal(
                            ContextCompat.getColor(
                                LDSdk.getApplicationContext(),
                                if (LDApi.getInstance().getDriveType() == LDDriveType.LD_XD_CLOUD) R.color.drive_white else R.color.black
                            )
                        )
                    }

                    // Delete needs at least one selected row. With none selected, only a toast is
                    // shown.
                    btnConfirm?.setOnClickListener {
                        val selectCloudDisk = cloudDiskAdapter.getSelectCloudDisk()
                        if (selectCloudDisk.size == 0) {
                            ToastUtils.showToast(getString(R.string.drive_toast_choice_one))
                        } else {
                            showDeleteFileTipDialog(selectCloudDisk)
                        }
                    }
                }
                // In show mode a row tap tries to push that row's file to cloudDiskDeviceInfo.
                if (cloudDiskShowType == CloudDiskShowType.SHOW_CLOUD_DISK) {
                    cloudDiskAdapter.setOnItemClickListener { _, _, position ->
                        pushFileToDevice(cloudDiskDeviceInfo, position)
                    }
                }
            }
        }
        // The select-all and confirm bar appears only in modes other than SHOW_CLOUD_DISK.
        lineSelectCloudDisk?.visibility =
            if (cloudDiskAdapter.cloudDiskShowType == CloudDiskShowType.SHOW_CLOUD_DISK) View.GONE else View.VISIBLE

        arguments?.let { fileType = it.getInt("key_cloud_disk") }
        // When the Bundle exists but the key is missing, getInt returns 0, which equals
        // CLOUD_DISK_TYPE_ALL and shows the dialog. Only null arguments give -1. The dialog is
        // cancelled in getMineFile's callback.
        if ((arguments?.getInt("skip_cloud_disk_tab_position")
                ?: -1) == CLOUD_DISK_TYPE_ALL
        ) {
            showLoadingDialog()
        }
        getMineFile()
    }

    /**
     * Keeps records whose extension fits the category, then sets fileType on the same objects and
     * returns them. For the local-app filter every record is forced to CLOUD_DISK_TYPE_APP and
     * btState is left alone. Other filters go through setFileType, which also resets btState to 1.
     * A null list returns null.
     */
    fun filterTypeList(type: Int, list: List<MineFileRecord>?): List<MineFileRecord>? {
        val collect = list?.filter {
            val extension: String = FileSizeUtils.getFileExtension(it.path)
            type2Suffix(extension, type, it.packageName)
        }
        return collect?.map {
            it.fileType = if (type == CLOUD_DISK_TYPE_LOCAL_APP) {
                CLOUD_DISK_TYPE_APP
            } else {
                setFileType(it)
                it.fileType
            }
            return@map it
        }
    }

    /**
     * Pushing proceeds only for btState 1 or 4. A row in state 3 or 5 hands off to the cloud phone
     * and closes the activity with no animation. Any other state, including 2 set by
     * updateInstalling, is ignored, so a row already installing is not pushed again. An
     * out-of-range position or a null path does nothing.
     */
    private fun pushFileToDevice(cloudDiskDeviceInfo: CloudDiskDeviceInfo?, position: Int) {
        val cloudDisk: MineFileRecord
        cloudDisk =
            if (cloudDiskAdapter.data.size > position) cloudDiskAdapter.data[position] else return
        if (cloudDisk.path == null) {
            return
        }
        when (cloudDisk.btState) {
            1, 4 -> {}
            3, 5 -> {
                if (getActivity() is BaseActivity) {
                    val activity = this.activity
                    if (activity != null) {
                        LDApi.getInstance().getDriveListener()?.jumpToCloudPhone(activity, cloudDiskDeviceInfo)
                        activity.finish()
                        activity.overridePendingTransition(0, 0)
                        return
                    }
                    return
                }
                return
            }
            else -> return
        }
        // Records other than app and xapk types are collected here, and the list is later passed
        // to onPushSuccess in changeHWState.
        if (!(cloudDisk.fileType == CLOUD_DISK_TYPE_APP || cloudDisk.fileType == 4)) {
            pushRecordList.add(cloudDisk)
        }
        // checkNotExitFile sets status 2 when the file's path no longer exists, so a tip is shown
        // instead of a push.
        if (2 == cloudDisk.status) {
            val string: String = getString(R.string.drive_exception_dialog_tip)
            showExceptionFileTipDialog(string)
            return
        }
        if (!cloudDisk.forbidInstallError.isNullOrEmpty()) {
            showExceptionFileTipDialog(cloudDisk.forbidInstallError!!)
            return
        }

        // An extension of "1" asks for confirmation first. Its confirm button calls pushFile with
        // the same record.
        if ("1" == FileSizeUtils.getFileExtension(cloudDisk.path)) {
            checkEnd1File(cloudDisk)
        } else {
            pushFile(cloudDisk)
        }
    }

    private fun checkEnd1File(record: MineFileRecord) {
        val selectDialog = SelectDialog()
        selectDialog.setTitle(getString(R.string.drive_tip))
        selectDialog.setCancelText(getString(R.string.drive_cancel))
        selectDialog.setContent(getString(R.string.drive_upload_end_one_file_tip))
        selectDialog.setConfirmText(getString(R.string.drive_continue))
        selectDialog.setConfirmListener(View.OnClickListener {
            pushFile(
                record
            )
        })

        selectDialog.setCancelListener(View.OnClickListener { selectDialog.dismissDialog() })
        selectDialog.show(childFragmentManager, javaClass.simpleName)
    }

    private fun pushFile(record: MineFileRecord) {
        // App and xapk records choose the "installing" log label and all others choose "pushing".
        // The path is non-null here because pushFileToDevice returned early on a null path.
        val isDelete =
            record.fileType == CLOUD_DISK_TYPE_APP || record.fileType == 4
        LDApi.getInstance().getDriveListener()?.pushFile(activity, cloudDiskDeviceInfo, record)
        LogUtil.log("${if (isDelete) "安装中:" else "推送中:"}${record.path!!}")
        // updateInstalling receives this event and sets the matching row's btState to 2.
        RxBus.getInstance().post("event_push_INSTALLING", record)
    }

    /**
     * Only records arriving with fileType 3 are reclassified. The checks run in order and later
     * matches overwrite earlier ones, so a record matching several checkers ends with the last
     * match: video (5) over picture (2) over xapk (4) over apk (1).
     */
    private fun setFileType(mineFileRecord: MineFileRecord) {
        if (mineFileRecord.fileType == 3) {
            if (FileTypeChecker.isApk(mineFileRecord)) {
                mineFileRecord.fileType = 1
            }
            if (FileTypeChecker.isXapk(mineFileRecord)) {
                mineFileRecord.fileType = 4
            }
            if (FileTypeChecker.isPicture(mineFileRecord)) {
                mineFileRecord.fileType = 2
            }
            if (FileTypeChecker.isVideo(mineFileRecord)) {
                mineFileRecord.fileType = 5
            }
        }
        // Runs for every record, whether or not it was reclassified, so each reload resets push
        // state to 1.
        mineFileRecord.btState = 1
    }

    /**
     * Returns whether a record belongs in the category. LOCAL_APP keeps software extensions whose
     * package is installed on this device. APP keeps every software extension except on LD_CLOUD,
     * where only packages that are not installed are kept. PICTURE keeps PICTURE_EXTENSION
     * matches. FILE keeps whatever is neither a software nor a picture extension. Any other type
     * keeps everything.
     */
    private fun type2Suffix(
        fileSuffix: String,
        type: Int,
        packageName: String?
    ): Boolean {
        val lowerCase = fileSuffix.lowercase()
        when (type) {
            CLOUD_DISK_TYPE_LOCAL_APP -> {
                if (DriveConstants.softwareSuffixList.contains(lowerCase)) {
                    return AppUtils.isAppInstalled(
                        context,
                        packageName
                    )
                }
                return false
            }

            CLOUD_DISK_TYPE_APP -> {
                if (LDApi.getInstance().getDriveType() != LDDriveType.LD_CLOUD) {
                    //是否是软件
                    if (DriveConstants.softwareSuffixList.contains(lowerCase)) {
                        return true
                    }
                } else {
                    if (DriveConstants.softwareSuffixList.contains(lowerCase)) {
                        //未安装
                        val appInstalled = AppUtils.isAppInstalled(
                            context,
                            packageName
                        )
                        if (!appInstalled) {
                            return true
                        }
                    }
                }
                return false
            }

            CLOUD_DISK_TYPE_PICTURE -> {
                return DriveConstants.PICTURE_EXTENSION.contains(lowerCase)
            }

            CLOUD_DISK_TYPE_FILE -> {
                //是否是软件
                if (DriveConstants.softwareSuffixList.contains(lowerCase)) {
                    return false
                }
                if (DriveConstants.PICTURE_EXTENSION.contains(lowerCase)) {
                    return false
                }
                return true
            }
        }
        return true
    }


    /**
     * Always requests the full list (CLOUD_DISK_TYPE_ALL) and filters locally by fileType. The
     * empty view is set before the list so a null or fully filtered list shows it. The selection
     * counts are rebuilt after setList because the rows are replaced.
     */
    private fun getMineFile() {
        DriveManager.getInstance().getMineFile(CLOUD_DISK_TYPE_ALL, object : DataCallback<MineFileBean> {
            override fun onResult(data: MineFileBean?, e: LDException?) {
                cloudDiskAdapter.setEmptyView(
                    R.layout.drive_item_empty_cloud_disk
                )
                cloudDiskAdapter.setList(filterTypeList(fileType, data?.records))
                cancelLoadingDialog()
                changeCheckStatus()
                checkNotExitFile()
            }
        })
    }

    /**
     * Each record with a path and a status other than 2 is checked asynchronously. The result is
     * handled on the UI thread. A missing file is marked status 2, its md5 is reported to
     * DriveManager, and the whole list is redrawn. Records already marked are skipped.
     */
    private fun checkNotExitFile() {
        cloudDiskAdapter.data.forEach { record ->
            record.path?.let { path ->
                kotlin.run {
                    if ((record.status == null || record.status != 2)) FileExistenceChecker.getInstance()
                        .checkExists(path) { exists ->
                            activity?.runOnUiThread {
                                if (!exists) {
                                    record.status = 2
                                    DriveManager.getInstance().absentFile(record.md5)
                                    LogUtil.log(":不存在:" + Thread.currentThread().name)
                                    cloudDiskAdapter.notifyDataSetChanged()
                                }
                            }
                        }
                }
            }
        }


    }

    /**
     * An information dialog whose single button only dismisses it.
     */
    private fun showExceptionFileTipDialog(subTitle: String) {
        val selectDialog = SelectDialog(false, true)
        selectDialog.setTitle(getString(R.string.drive_tip))
        selectDialog.setContent(subTitle)
        selectDialog.setConfirmText(getString(R.string.drive_ok))
        selectDialog.setConfirmListener(View.OnClickListener { selectDialog.dismissDialog() })
        selectDialog.show(childFragmentManager, javaClass.simpleName)
    }

    /**
     * Confirming shows the loading dialog before the request. It is closed on failure in
     * deleteFile, or by the reload in refreshDeleteSuccess.
     */
    private fun showDeleteFileTipDialog(selectCloudDisk: List<MineFileRecord>) {
        val selectDialog = SelectDialog(true, true)
        selectDialog.setTitle(getString(R.string.drive_tip))
        selectDialog.setCancelText(getString(R.string.drive_cancel))
        selectDialog.setContent(getString(R.string.drive_upload_delete_file_confirm))
        selectDialog.setConfirmText(getString(R.string.drive_confirm))
        selectDialog.setConfirmListener(View.OnClickListener {
            showLoadingDialog()
            deleteFile(
                selectCloudDisk
            )
        })
        selectDialog.show(childFragmentManager, javaClass.simpleName)
    }

    private fun deleteFile(selectCloudDisk: List<MineFileRecord>) {
        // Ids are joined with commas, for example ids 7 and 9 become "7,9".
        val stringBuilder = getFileIdString(selectCloudDisk)
        DriveManager.getInstance().deleteFile(stringBuilder, object : DataCallback<Any> {
            override fun onResult(data: Any?, e: LDException?) {
                // Success is judged only by the exception message. A null exception, or one with
                // an empty message, counts as success.
                if (e?.message.isNullOrEmpty()) {
                    refreshDeleteSuccess()
                } else {
                    cancelLoadingDialog()
                    ToastUtils.showToast(e?.message)
                }
            }
        })
    }

    /**
     * Posts event_delete_files for other listeners, then reloads the list. The reload's callback
     * closes the loading dialog and resets the selection counts.
     */
    private fun refreshDeleteSuccess() {
        RxBus.getInstance().post("event_delete_files", 0)
        ToastUtils.showToast(getString(R.string.drive_toast_delete_succeed))
        getMineFile()
    }

    /**
     * Each subscription goes through addDisposable, and each one checks isAdded before touching
     * the list.
     */
    override fun initViewObservable() {
        super.initViewObservable()
        addDisposable(RxBus.builderFor<Any>("event_refresh_upload").subscribe {
            // Upload refreshes reload only in show mode, while clearing the upload query reloads
            // in any mode.
            if (isAdded && !isDetached && cloudDiskShowType == CloudDiskShowType.SHOW_CLOUD_DISK) {
                getMineFile()
            }
        }.build())

        addDisposable(RxBus.builderFor<Any>("event_clear_upload_query").subscribe {
            if (isAdded && !isDetached) {
                getMineFile()
            }
        }.build())
        addDisposable(RxBus.builderFor<Any>("event_notify_push").subscribe {
            if (cloudDiskDeviceInfo != null && isAdded && !isDetached) {
                if (it is NotifyPushBean) {
                    // Notify codes map to btState values: 0 becomes 3, -2 becomes 5, and any other
                    // code becomes 4.
                    val pushResult = if (it.code == 0) {
                        3
                    } else if (it.code == -2) {
                        5
                    } else {
                        4
                    }
                    changeHWState(pushResult, it.url ?: "", it.msg ?: "")
                }
            }
        }.build())
        addDisposable(RxBus.builderFor<Any>("event_push_INSTALLING").subscribe {
            // Installing marks are applied only while the fragment is visible, not merely while it
            // is attached.
            if (cloudDiskDeviceInfo != null && isAdded && isVisible) {
                if (it is MineFileRecord) {
                    updateInstalling(it)
                }
            }
        }.build())

    }


    /**
     * Every record whose path equals url gets btState set to the new state, and a toast is shown.
     * An empty url matches nothing.
     */
    private fun changeHWState(state: Int, url: String, msg: String) {
        activity?.runOnUiThread {
            if (isAdded && !isDetached) {
                val data = cloudDiskAdapter.data
                if (data.isNotEmpty()) {
                    for (record in data) {
                        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(record.path)
                            && record.path != null && record.path.equals(url)
                        ) {
                            record.btState = state
                            cloudDiskAdapter.notifyDataSetChanged()
                            // Records that are not app or xapk and have no package name, or the
                            // package name "other", are treated as pushed files. State 3 reports
                            // onPushSuccess and shows a success toast. State 5 shows a timeout
                            // toast. Any other state shows the failure toast with msg. App records
                            // instead show an install success or a VersionUtils error, and state 5
                            // passes "-2" as the code.
                            if (record.fileType != CLOUD_DISK_TYPE_APP && record.fileType != 4
                                && (TextUtils.isEmpty(record.packageName) || record.packageName.equals("other"))
                            ) {
                                if (cloudDiskDeviceInfo != null && state == 3) {
                                    LDApi.getInstance().getDriveListener()?.onPushSuccess(
                                        cloudDiskDeviceInfo!!.deviceId.toString(),
                                        url,
                                        pushRecordList,
                                        cloudDiskDeviceInfo!!
                                    )
                                }
                                if (state == 5) {
                                    ToastUtils.showToast(getString(R.string.drive_push_time_out_back_cloud_phone))
                                    continue
                                }
                                ToastUtils.showToast(
                                    "${record.fileName ?: record.md5}${
                                        if (state == 3) getString(R.string.drive_push_success)
                                        else getString(R.string.drive_push_failed) + ":" + msg
                                    }"
                                )
                                continue
                            }
                            ToastUtils.showToast(
                                if (state == 3) record.appName + getString(R.string.drive_install_success)
                                else VersionUtils.getErrorMsg(context, if (state == 5) "-2" else msg)
                            )
                        }
                    }
                }
            }
        }

    }

    /**
     * Only the first row with the same path that is not already in state 2 is set to 2, and only
     * that item is redrawn. An empty path is ignored.
     */
    private fun updateInstalling(mineFileRecord: MineFileRecord) {
        val path = mineFileRecord.path
        val cloudDiskIndex: Int
        if (path.isNullOrEmpty()) return
        cloudDiskIndex = cloudDiskAdapter.data.indexOfFirst { record ->
            mineFileRecord.path.equals(record.path) && record.btState != 2
        }
        if (cloudDiskIndex != -1) {
            val cloudDisk = cloudDiskAdapter.data[cloudDiskIndex]
            cloudDisk.btState = 2
            cloudDiskAdapter.notifyItemChanged(cloudDiskIndex)
        }
    }


    /**
     * Null or empty input returns an empty string. Otherwise the trailing comma is cut off, so ids
     * 7 and 9 give "7,9".
     */
    private fun getFileIdString(records: List<MineFileRecord>?): String {
        if (records == null || records.isEmpty()) {
            return ""
        }
        val builder = StringBuilder()
        for (cloudDisk in records) {
            builder.append(cloudDisk.id)
            builder.append(",")
        }
        val s = builder.toString()
        if (s.isEmpty()) {
            return ""
        }
        return s.substring(0, s.length - 1)
    }

    private fun changeCheckStatus() {
        val selectCloudDisk = cloudDiskAdapter.getSelectCloudDisk().size
        val size = cloudDiskAdapter.data.size
        // The tag is checked only when every row is selected and at least one row exists, so 3 of
        // 3 gives checked, while 0 of 0 and 2 of 3 give normal. For example, 2 selected shows the
        // select-all text followed by "(2)", and 0 selected shows the plain text.
        checkBox?.tag = if (selectCloudDisk > 0 && selectCloudDisk == size) checkedTag else normalTag
        tvCheckNum?.text = "${getString(R.string.drive_select_all)} (${selectCloudDisk})"
        if (selectCloudDisk == 0) {
            tvCheckNum?.text = getString(R.string.drive_select_all)
        }
        setCheck()
    }


    /**
     * The selected icon depends on the drive type. The unselected icon is shared by all drive
     * types.
     */
    private fun setCheck() {
        checkBox?.setImageResource(
            if (isCheckSelect()) when (LDApi.getInstance().getDriveType()) {
                LDDriveType.LD_CLOUD -> R.drawable.radio_sel_cloud
                LDDriveType.LD_XD_CLOUD -> R.drawable.radio_sel_xd
                else -> R.drawable.radio_sel_yun_app
            } else R.drawable.radio_nor_common
        )
    }

    private fun isCheckSelect(): Boolean {
        return checkedTag == checkBox?.tag
    }

    /**
     * Collects the non-app records pushed from this fragment. The whole list is passed to each
     * onPushSuccess call.
     */
    private val pushRecordList: MutableList<MineFileRecord> = ArrayList()

    override fun onDestroy() {
        // DriveManager is cleared before the base class tears down the fragment.
        DriveManager.getInstance().clear()
        super.onDestroy()
    }

    companion object {
        /**
         * Sent to the adapter when no SDK version argument is given.
         */
        const val SKIP_CLOUD_DISK_DEFAULT_SDK_VERSION: Int = -1
        /**
         * 全部
         */
        const val CLOUD_DISK_TYPE_ALL: Int = 0

        /**
         * 未安装应用
         */
        const val CLOUD_DISK_TYPE_APP: Int = 1

        /**
         * 本地应用
         */
        const val CLOUD_DISK_TYPE_LOCAL_APP: Int = -1

        /**
         * 图片
         */
        const val CLOUD_DISK_TYPE_PICTURE: Int = 2

        /**
         * 文件
         */
        const val CLOUD_DISK_TYPE_FILE: Int = 3

        /**
         * Packs every value into the argument Bundle under the keys that initView reads back, so
         * the values survive fragment re-creation.
         */
        fun newInstance(
            cloudDiskType: Int,
            cloudDiskShowType: CloudDiskShowType,
            cloudDiskDeviceInfo: CloudDiskDeviceInfo?,
            skipCloudDiskTabPosition: Int,
            skipCloudDiskSdkVersion: Int
        ): CloudDiskFragment {
            val args = Bundle()
            args.putInt("key_cloud_disk", cloudDiskType)
            args.putSerializable("key_cloud_disk_show_type", cloudDiskShowType)
            args.putParcelable("skip_cloud_disk_device_info", cloudDiskDeviceInfo)
            args.putInt("skip_cloud_disk_tab_position", skipCloudDiskTabPosition)
            args.putInt("skip_cloud_disk_android_sdk_version", skipCloudDiskSdkVersion)
            val fragment = CloudDiskFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

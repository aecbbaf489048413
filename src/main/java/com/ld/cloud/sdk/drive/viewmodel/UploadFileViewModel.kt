/*
 * Backs a screen for choosing local files to upload to cloud storage. queryLocalFiles lists the
 * external storage root into pathLiveData and filesLiveData, and the UI fills mSelectMap with the
 * chosen files. uploadFiles checks the selection against availableSize, then tags each file as a
 * picture or an APK on the IO dispatcher and publishes the list through dealUploadInfoLiveData.
 * availableSize starts at 0 and is never set here, so the caller must set it before uploadFiles.
 * Otherwise any selection with a nonzero size is refused. getYunPan fetches the storage info bean
 * separately into yunPanLiveData.
 */
package com.ld.cloud.sdk.drive.viewmodel

import android.os.Environment
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ld.cloud.sdk.base.LDSdk
import com.ld.cloud.sdk.base.bean.UploadFileInfo
import com.ld.cloud.sdk.base.bean.UploadFileType
import com.ld.cloud.sdk.base.bean.YunPanBean
import com.ld.cloud.sdk.base.internal.DataCallback
import com.ld.cloud.sdk.base.internal.LDException
import com.ld.cloud.sdk.base.util.ApkUtils
import com.ld.cloud.sdk.base.util.FileSizeUtils
import com.ld.cloud.sdk.base.util.ResourceUtils
import com.ld.cloud.sdk.base.util.ToastUtils
import com.ld.cloud.sdk.drive.R
import com.ld.cloud.sdk.drive.internal.DriveManager
import com.ld.cloud.sdk.drive.service.CloudUploader
import com.ld.cloud.sdk.drive.utils.ApkIconUtils
import com.ld.cloud.sdk.drive.utils.LDFileMgrUtil
import com.ld.cloud.sdk.drive.worker.UploadFilesWorker
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UploadFileViewModel : ViewModel() {

    /**
     * Only the values are read here, for size sums, the .1 check and upload. A key that is added
     * again replaces the earlier entry, so a file counts once per key.
     */
    val mSelectMap: HashMap<String, UploadFileInfo> = HashMap()

    val fileMgr = LDFileMgrUtil()

    val pathLiveData = MutableLiveData<String>()

    val filesLiveData = MutableLiveData<List<UploadFileInfo>>()

    /**
     * 文件管理开始路径
     */
    val rootFile = Environment.getExternalStorageDirectory()

    var rootPath = Environment.getExternalStorageDirectory().absolutePath

    val pictureExtension =
        arrayListOf("jpeg", "png", "gif", "bmp", "jpg", "tif", "webp")

    val dealUploadInfoLiveData = MutableLiveData<List<UploadFileInfo>>()

    val yunPanLiveData = MutableLiveData<YunPanBean>()

    /**
     * Compared directly against summed UploadFileInfo sizes in uploadFiles, so it must use the
     * same unit.
     */
    var availableSize: Long = 0

    /**
     * Sums the sizes of the current selection, giving 0 for an empty map.
     */
    fun getUploadFileSize(): Long {
        var uploadFileSize = 0L
        mSelectMap.values.forEach {
            uploadFileSize += it.size
        }
        return uploadFileSize
    }

    fun getTotalSize(list: List<UploadFileInfo>): Long {
        var count: Long = 0
        list.forEach {
            count += it.size
        }
        return count
    }

    /**
     * 获取指定路径的文件列表
     */
    fun queryLocalFiles(storageNotAvailable: () -> Unit) {
        // Any state other than MEDIA_MOUNTED, including read-only, ends the query. The LiveData
        // values are then left unchanged.
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            ToastUtils.showToast(
                ResourceUtils.getString(
                    LDSdk.getApplicationContext(),
                    R.string.drive_upload_storage_not_available
                )
            )
            storageNotAvailable()
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            //首先遍历路径下的文件夹
            val localFiles = fileMgr.getLocalFiles(rootFile)

            // LiveData.value may only be set on the main thread, so the scan result is handed back
            // there. The path and the list are set together.
            launch(Dispatchers.Main) {
                pathLiveData.value = rootFile.absolutePath
                filesLiveData.value = localFiles
            }
        }
    }

    /**
     * 检查是否包含.1文件
     */
    fun checkContainEnd1File(containEnd1Result: (contain: Boolean) -> Unit) {
        // On an empty selection the callback is never invoked, and the caller gets only the toast.
        if (mSelectMap.isEmpty()) {
            ToastUtils.showToast(
                ResourceUtils.getString(
                    LDSdk.getApplicationContext(),
                    R.string.drive_toast_choose_file
                )
            )
            return
        }
        var containsEnd1File = false
        mSelectMap.values.forEach {
            // The loop does not break early, but the result is the same: true if any selected file
            // has the extension "1".
            if ("1" == FileSizeUtils.getFileExtension(it.path)) {
                containsEnd1File = true
            }
        }
        containEnd1Result(containsEnd1File)
    }

    fun uploadFiles(cancelLoading: () -> Unit) {
        if (mSelectMap.isEmpty()) {
            // cancelLoading is called only on the early returns. On success the caller is told
            // through dealUploadInfoLiveData instead.
            cancelLoading()
            ToastUtils.showToast(
                ResourceUtils.getString(
                    LDSdk.getApplicationContext(),
                    R.string.drive_toast_choose_file
                )
            )
            return
        }
        val selectList = ArrayList<UploadFileInfo>()
        mSelectMap.values.forEach {
            selectList.add(it)
        }
        val totalSize = getTotalSize(selectList)

        val uploadedSize = CloudUploader.getInstance()
            .getTotalSize(UploadFilesWorker.getTag(LDSdk.getApplicationContext()))
        // Adds the size CloudUploader reports for the upload worker's tag. Example: a selection of
        // 300 plus 500 reported gives 800, which exceeds an availableSize of 700, so the upload is
        // refused.
        val willUseSize = totalSize + uploadedSize
        if (availableSize < willUseSize) {
            cancelLoading()
            ToastUtils.showToast(
                ResourceUtils.getString(
                    LDSdk.getApplicationContext(),
                    R.string.drive_upload_not_enough_storage_space
                )
            )
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            //设置文件分类
            selectList.forEach { ufi ->
                //获取文件扩展名
                val path = ufi.path
                // selectList holds the same objects as mSelectMap, so setting the type here also
                // changes the selected entries.
                val fileExtension = FileSizeUtils.getFileExtension(path)
                if (!fileExtension.isNullOrBlank()) {
                    if (pictureExtension.contains(fileExtension)) {
                        ufi.uploadFileType = UploadFileType.PICTURE
                    }
                    if (fileExtension == "apk") {
                        //获取apk信息
                        val apkInfo = ApkUtils.getApkInfo(path)
                        // When getApkInfo returns null, the file keeps its default type and gets
                        // no icon.
                        apkInfo?.let {
                            //保存icon到本地
                            val savePath = LDSdk.getApplicationContext().filesDir.absolutePath + File.separator +
                                    "appIcon" + File.separator + "appIcon_" + it.packageName + ".png"
                            // The icon path depends only on the package name, so two APKs of the
                            // same package write to the same file.
                            ApkIconUtils.saveApkIcon(ufi, it.icon, savePath)

                            ufi.uploadFileType = UploadFileType.APK
                            ufi.packageName = it.packageName
                            ufi.version = ApkUtils.getVersion(it)
                            ufi.minSdkVersion = it.minSdkVersion
                        }
                    }

                    // Every XAPK is marked as an APK and shares one icon file, made from a bundled
                    // mipmap.
                    if (fileExtension == "xapk") {
                        ufi.uploadFileType = UploadFileType.APK
                        //保存icon到本地
                        val savePath = LDSdk.getApplicationContext().filesDir.absolutePath + File.separator +
                                "appIcon" + File.separator + "appIcon_xapk.png"
                        ApkIconUtils.saveApkIcon(ufi,
                            ContextCompat.getDrawable(
                                LDSdk.getApplicationContext(),
                                R.mipmap.upload_xapk_icon
                            ), savePath
                        )
                    }
                }
            }
            launch(Dispatchers.Main) {
                // Published only after every file is classified. The order follows HashMap
                // iteration, not the order of selection.
                dealUploadInfoLiveData.value = selectList
            }
        }
    }

    fun getYunPan() {
        DriveManager.getInstance().getYunPan(object : DataCallback<YunPanBean> {
            override fun onResult(result: YunPanBean?, e: LDException?) {
                // The exception is not checked, so a failed request posts null.
                yunPanLiveData.value = result
            }
        })
    }
}

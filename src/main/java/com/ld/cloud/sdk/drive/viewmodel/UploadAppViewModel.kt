/*
 * Lists the user's apps and APK files, tracks which ones are picked, and turns the picks into
 * upload entries for cloud drive storage. queryInstalled or queryNoInstalled fill localAppLiveData
 * off the main thread. getNode then reshapes that data into tree nodes for the current
 * uploadAppType and search text, while selectAppMap records the user's picks. uploadApp checks the
 * picks against the free space in the given YunPanBean and the upload queue, packs split or OBB
 * apps into one archive, and publishes the final list through uploadAppList. The not-installed
 * scan result is cached in the companion object and shared by every instance.
 */
package com.ld.cloud.sdk.drive.viewmodel

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.apk.ApkServer
import app.apk.ServerKit
import com.chad.library.adapter.base.entity.node.BaseNode
import com.ld.cloud.sdk.base.LDSdk
import com.ld.cloud.sdk.base.bean.LocalAppBean
import com.ld.cloud.sdk.base.bean.OBBInfo
import com.ld.cloud.sdk.base.bean.SplitApkInfo
import com.ld.cloud.sdk.base.bean.UploadAppType
import com.ld.cloud.sdk.base.bean.UploadFileInfo
import com.ld.cloud.sdk.base.bean.UploadFileType
import com.ld.cloud.sdk.base.bean.XApkManifest
import com.ld.cloud.sdk.base.bean.YunPanBean
import com.ld.cloud.sdk.base.bean.section.UploadAppRootNode
import com.ld.cloud.sdk.base.bean.section.UploadAppSecondNode
import com.ld.cloud.sdk.base.internal.DataCallback
import com.ld.cloud.sdk.base.internal.LDException
import com.ld.cloud.sdk.base.util.FileSizeUtils
import com.ld.cloud.sdk.base.util.JsonUtils
import com.ld.cloud.sdk.base.util.LogUtil
import com.ld.cloud.sdk.base.util.PathUtils
import com.ld.cloud.sdk.base.util.ResourceUtils
import com.ld.cloud.sdk.base.util.SizeFormatUtils
import com.ld.cloud.sdk.base.util.StringFileUtils
import com.ld.cloud.sdk.base.util.ToastUtils
import com.ld.cloud.sdk.base.util.ZipUtils
import com.ld.cloud.sdk.drive.R
import com.ld.cloud.sdk.drive.internal.DriveManager
import com.ld.cloud.sdk.drive.service.CloudUploader
import com.ld.cloud.sdk.drive.utils.ApkVersionUtils
import com.ld.cloud.sdk.drive.utils.ApkIconUtils
import com.ld.cloud.sdk.drive.utils.LDXapkUtils
import com.ld.cloud.sdk.drive.worker.UploadFilesWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * Holds the app picker's state for one screen. LiveData fields are set on the main thread, while
 * scanning and packing run on Dispatchers.IO inside viewModelScope.
 */
class UploadAppViewModel : ViewModel() {

    /**
     * Latest scan result. getNode reads its value directly, so nodes reflect whatever was last
     * posted here.
     */
    val localAppLiveData = MutableLiveData<LocalAppBean>()

    /**
     * Final upload entries, one per package name, posted by uploadApp after icons are saved and
     * split apps are packed.
     */
    val uploadAppList = MutableLiveData<ArrayList<UploadFileInfo>>()

    /**
     * Drive quota last reported by getYunPan. uploadApp takes its free space from the bean it is
     * handed, not from this field.
     */
    val yunPanLiveData = MutableLiveData<YunPanBean>()

    /**
     * Chooses which tree shape getNode builds. queryInstalled takes its own mode argument and does
     * not read this field.
     */
    var uploadAppType = UploadAppType.LOCAL_APP

    /**
     * Search text matched case-insensitively against app names, and applied only in LOCAL_APP
     * mode.
     */
    var searchApp = ""

    /**
     * Picked apps keyed by file path, which getNode uses to restore the isSelected flag. Null
     * values add nothing to the total size and are skipped on upload.
     */
    val selectAppMap = mutableMapOf<String, UploadFileInfo?>()

    /**
     * Scans installed apps on IO and adds the APK scan list only in LOCAL_AND_PACKAGE mode. Both
     * are posted together on Main, so observers see one combined update.
     */
    fun queryInstalled(uploadAppType : UploadAppType) {
        viewModelScope.launch(Dispatchers.IO) {
            val installedList  = queryInstalledResult()
            val apkScanList  = if (uploadAppType == UploadAppType.LOCAL_AND_PACKAGE) {
                ServerKit.getService(ApkServer::class.java).obtainApkScanList(LDSdk.getApplicationContext())
            } else {
                null
            }
            // The nested launch is a child of the viewModelScope job, so the post is dropped if
            // the view model is cleared first.
            launch(Dispatchers.Main) {
                localAppLiveData.value = LocalAppBean(installedList,apkScanList)
            }
        }
    }


    /**
     * Builds an entry for every installed package whose system flag is clear, filling path, size,
     * version, split APK paths and any OBB files. Returns null only when the package manager is
     * unavailable.
     */
    fun queryInstalledResult(): MutableList<UploadFileInfo>? {
        val array = ArrayList<UploadFileInfo>()
        val packageManager = LDSdk.getApplicationContext().packageManager ?: return null

        val list: MutableList<PackageInfo> = packageManager.getInstalledPackages(0)
        // OBB folders are looked up as children of this directory, named by package. If the parent
        // is null, the OBB step is skipped.
        val mAppSourcePath = File(PathUtils.getExternalFilePath(LDSdk.getApplicationContext())).parentFile?.path

        for (packageInfo in list) {
            // Packages without applicationInfo are skipped.
            val ai = packageInfo.applicationInfo ?: continue

            // Keeps only apps whose FLAG_SYSTEM bit is clear: flags 0x1 is dropped, while flags
            // 0x0 is kept.
            if ((ApplicationInfo.FLAG_SYSTEM and ai.flags) == 0) {
                val app = UploadFileInfo()
                app.name = ai.loadLabel(LDSdk.getApplicationContext().packageManager).toString()
                app.icon = ai.loadIcon(LDSdk.getApplicationContext().packageManager)
                app.packageName = packageInfo.packageName

                val sourceDir = ai.sourceDir

                app.path = sourceDir
                app.size = FileSizeUtils.getFileSize(sourceDir)
                app.fileName = FileSizeUtils.getFileName(sourceDir)
                app.uploadFileType = UploadFileType.APK
                app.size = FileSizeUtils.getFileSize(sourceDir)
                app.fileName = FileSizeUtils.getFileName(sourceDir)
                app.version = ApkVersionUtils.getVersion(packageInfo)
                app.uploadFileType = UploadFileType.APK
                // Null when the app has no split APKs. generateXApkPath later zips these next to
                // the base APK.
                app.splitPath = ai.splitSourceDirs?.toList()
                app.sizeLength = app.size
                // Every file in the package's OBB folder is added to obbPaths, which
                // generateXApkPath zips into the archive and describes in the manifest.
                mAppSourcePath?.let {
                    val obb = File(it,packageInfo.packageName)
                    if (obb.exists()) {
                        val pathList = FileSizeUtils.listFilesInDir(obb).map { file->
                            app.sizeLength = FileSizeUtils.getFileSize(file.path)
                            file.path
                        }
                        app.obbPaths = pathList
                        LogUtil.d("当前包:${packageInfo.packageName}, 是否存在obb:${obb.exists()}, pathList: $pathList")
                    }
                }

                // For split or OBB apps, the stored size and its display text come from sizeLength
                // rather than the base APK alone. Plain apps show the formatted size of sourceDir.
                if (app.isSplitApk || app.hasObbData()) {
                    app.size
                    app.splitPath?.forEach {
                        app.sizeLength = FileSizeUtils.getFileSize(it)
                    }
                    app.size = app.sizeLength
                    app.ssize = SizeFormatUtils.format(app.sizeLength)
                } else {
                    app.ssize = FileSizeUtils.getFormattedSize(sourceDir)
                }
                // ApplicationInfo.minSdkVersion exists only from API 24, so older devices leave
                // the field at its default.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    app.minSdkVersion = ai.minSdkVersion
                }
                array.add(app)
            }

        }


        return array
    }


    /**
     * 查询没有安装的
     */
    fun queryNoInstalled() {
        // The scan runs only on the first call in the process. Later calls, from any instance,
        // repost the cached companion list with no installed list.
        viewModelScope.launch(Dispatchers.IO) {
            if (isNotGetNoInstalledList) {
                val list = ServerKit.getService(ApkServer::class.java)
                    .obtainApkScanList(LDSdk.getApplicationContext())
                isNotGetNoInstalledList = false
                notInstalledList = list
            }
            launch(Dispatchers.Main) {
                localAppLiveData.value = LocalAppBean(null,notInstalledList)
            }
        }
    }

    fun queryUnInstall(context: Context): MutableList<UploadFileInfo>? {
        val cr = context.contentResolver ?: return null
        val uploadFileInfoList = ArrayList<UploadFileInfo>()
        val projection = arrayOf(
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns._ID
        )
        //查询后缀名为.apk的文件
        val selection = MediaStore.Files.FileColumns.DATA + " LIKE '%.apk' "
        // Matches MediaStore external files whose path ends in .apk. Each path is parsed by
        // getApkInfo, and paths that fail to parse are left out.
        val cursor = cr.query(
            MediaStore.Files.getContentUri("external"),
            projection, selection, null, null
        )
        cursor?.let {
            if (cursor.moveToFirst()) {
                val pathIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)
                val path = cursor.getString(pathIndex)
                getApkInfo(context, path)?.let { apkInfo -> uploadFileInfoList.add(apkInfo)}
                while (cursor.moveToNext()) {
                    val path1 = cursor.getString(pathIndex)
                    getApkInfo(context, path1)?.let { apkInfo -> uploadFileInfoList.add(apkInfo)}
                }
            }
        }
        // Closed after the loop. A null cursor yields an empty list, not null.
        cursor?.close()
        return uploadFileInfoList
    }

    /**
     * Reads an APK file that may not be installed and returns an entry for it, or null when the
     * package manager cannot parse it.
     */
    fun getApkInfo(context: Context, absPath: String): UploadFileInfo? {
        val pm = context.packageManager ?: return null
        val info = pm.getPackageArchiveInfo(absPath, PackageManager.GET_ACTIVITIES)
        if (info != null) {
            val appInfo = info.applicationInfo ?: return null
            // Label and icon are loaded from the archive's own resources, which needs both source
            // paths pointed at the file.
            appInfo.sourceDir = absPath
            appInfo.publicSourceDir = absPath
            val appName = appInfo.loadLabel(pm).toString()
            val icon = pm.getApplicationIcon(appInfo)
            val app = UploadFileInfo()
            app.path = absPath
            app.icon = icon
            app.name = appName
            app.size = FileSizeUtils.getFileSize(absPath)
            app.ssize = FileSizeUtils.getFormattedSize(absPath)
            app.fileName = FileSizeUtils.getFileName(absPath)
            app.packageName = appInfo.packageName
            app.version = ApkVersionUtils.getVersion(info)
            app.uploadFileType = UploadFileType.APK
            // Hashes the whole file, so this call grows with APK size and belongs off the main
            // thread.
            app.md5 = FileSizeUtils.getMd5(absPath)
            return app
        }
        return null
    }

    /**
     * Turns the current localAppLiveData value into adapter nodes: a flat filtered list for
     * LOCAL_APP, two titled roots for LOCAL_AND_PACKAGE, and a flat list of scanned files for
     * INSTALLATION_PACKAGE. A null value gives empty lists.
     */
    fun getNode() : MutableList<BaseNode> {
        val localAppBean = localAppLiveData.value
        return when(uploadAppType) {
            UploadAppType.LOCAL_APP -> {
                val array = ArrayList<BaseNode>()
                localAppBean?.let {
                    localAppBean.installedList?.forEachIndexed { index, uploadFileInfo ->
                        if(searchApp.isEmpty() || uploadFileInfo.name.lowercase().contains(searchApp.lowercase())) {
                            // Refreshes the selection flag from selectAppMap by path. An entry
                            // with no path is shown unselected.
                            uploadFileInfo.isSelected = uploadFileInfo.path?.let{path->  selectAppMap.containsKey(path)} ?: false
                            // The position is counted within the filtered list: with A, B and C
                            // where only A and C match, they get positions 0 and 1.
                            array.add(UploadAppSecondNode(uploadFileInfo,array.size))
                        }

                    }
                }
                array
            }
            // No search filter and no selection refresh happen here, and positions are the
            // original indexes.
            UploadAppType.LOCAL_AND_PACKAGE -> {
                val array = ArrayList<BaseNode>()
                localAppBean?.let {
                    localAppBean.installedList?.forEachIndexed { index, uploadFileInfo ->
                        array.add(UploadAppSecondNode(uploadFileInfo,index))
                    }
                }
                // Title is the localized label plus the count in brackets, so three installed apps
                // give "label (3)".
                val installedRoot = UploadAppRootNode(array,"${LDSdk.getApplicationContext().getString(
                    R.string.drive_upload_install) + " (" + (localAppBean?.installedList?.size ?: 0) + ")"}")

                val notInstalledArray= ArrayList<BaseNode>()
                localAppBean?.let {
                    localAppBean.notInstalledList?.forEachIndexed { index, uploadFileInfo ->
                        notInstalledArray.add(UploadAppSecondNode(uploadFileInfo,index))
                    }
                }

                mutableListOf<BaseNode>(installedRoot,UploadAppRootNode(notInstalledArray,"${LDSdk.getApplicationContext().getString(
                    R.string.drive_upload_not_install) + " (" + (localAppBean?.notInstalledList?.size ?: 0) + ")"}"))
            }
            UploadAppType.INSTALLATION_PACKAGE -> {
                val array = ArrayList<BaseNode>()
                localAppBean?.let {
                    localAppBean.notInstalledList?.forEachIndexed { index, uploadFileInfo ->
                        array.add(UploadAppSecondNode(uploadFileInfo,index))
                    }
                }
                array
            }
        }
    }

    /**
     * Adds the size of every non-null entry in selectAppMap, whether or not it is marked selected.
     * Null sizes count as zero.
     */
    fun getTotalSize(): Long {
        var selectSize = 0L
        var totalSize = 0L
        selectAppMap.forEach {
            when(it.value?.isSelected) {
                true -> {
                    selectSize += it.value?.size ?: 0
                }
                else -> {totalSize += it.value?.size ?: 0}
            }
        }
        return selectSize + totalSize
    }

    /**
     * 上传应用
     */
    fun uploadApp(yunPanBean: YunPanBean, cancelLoading: () -> Unit) {

        // cancelLoading is called only on these early returns. The success path reports through
        // uploadAppList instead.
        if (selectAppMap.isEmpty()) {
            cancelLoading.invoke()
            ToastUtils.show(ResourceUtils.getString(LDSdk.getApplicationContext(), R.string.drive_toast_choose_apply))
            return
        }

        // Free space is total minus used, so 10 GB with 7 GB used leaves 3 GB.
        val totalSize = yunPanBean.size - yunPanBean.used

        val selectAppSize = getTotalSize()

        /**
         * 上传队列中的文件大小
         */
        val uploadQueueSize = CloudUploader.getInstance().getTotalSize(UploadFilesWorker.getUploadFiles(LDSdk.getApplicationContext()))

        // The picks plus files already queued must fit. With 3 GB free, 2 GB picked and 1.5 GB
        // queued, 3.5 GB exceeds 3 GB and the upload stops here.
        if (totalSize < selectAppSize + uploadQueueSize) {
            cancelLoading.invoke()
            ToastUtils.show(ResourceUtils.getString(LDSdk.getApplicationContext(), R.string.drive_upload_not_enough_storage_space))
            return
        }
        val uploadAppArrayList = ArrayList<UploadFileInfo>()
        viewModelScope.launch(Dispatchers.IO) {
            selectAppMap.forEach {
                val uploadFileInfo = it.value
                uploadFileInfo?.let {
                    // Each icon is saved as appIcon_<packageName>.png under filesDir/appIcon, so
                    // entries with the same package share one file.
                    val absolutePath =  LDSdk.getApplicationContext().filesDir.absolutePath + File.separator + "appIcon" + File.separator + "appIcon_${uploadFileInfo.packageName}.png"

                    uploadFileInfo.iconPath = absolutePath

                    ApkIconUtils.saveApkIcon(uploadFileInfo,uploadFileInfo.icon,absolutePath)

                    val splitApk2XApk = splitApk2XApk(uploadFileInfo)
                    uploadAppArrayList.add(splitApk2XApk)
                }
            }
            // Keeps the first entry for each package name. Two picks of one package, such as an
            // installed app and an APK file of it, yield one upload.
            val result = uploadAppArrayList.distinctBy { apk -> apk.packageName }
            launch(Dispatchers.Main) {
                uploadAppList.value = ArrayList(result)
            }
        }


    }

    /**
     * Only split apps are repacked. On success the entry points at the archive, named base.xapk,
     * with its size; on failure it keeps its original path and values.
     */
    private fun splitApk2XApk(uploadFileInfo: UploadFileInfo): UploadFileInfo {
        if (uploadFileInfo.isSplitApk) {
            val xapkPath = generateXApkPath(uploadFileInfo)
            if (!TextUtils.isEmpty(xapkPath)) {
                uploadFileInfo.fileName = "base.xapk"
                uploadFileInfo.path = xapkPath
                uploadFileInfo.size = FileSizeUtils.getFileSize(xapkPath)
                uploadFileInfo.ssize = FileSizeUtils.getFormattedSize(xapkPath)
            } else {
                LogUtil.d("内部生成xapk出错")
            }
        }
        return uploadFileInfo
    }

    /**
     * Packs the base APK, split APKs and OBB files into one archive with a JSON manifest and
     * returns its path. Apps with neither splits nor OBB data return their own path, and any
     * exception yields null.
     */
    fun generateXApkPath(info: UploadFileInfo): String? {
        var result: String? = null
        val splitPath: List<String>? = info.splitPath
        if (splitPath.isNullOrEmpty() && !info.hasObbData()) {
            return info.path
        }
        try {
            val apk = info.path
            val packageName = info.packageName
            val appName = info.name
            val versionName = info.version
            val spiltApkInfoList = obtainSplitApkList(apk, splitPath)
            val totalSize = FileSizeUtils.getFileSize(apk)
            val obbInfoList = obtainOBBInfoList(info)
            val json = JsonUtils.toJson(
                XApkManifest(
                    packageName, appName, versionName, spiltApkInfoList,
                    totalSize, obbInfoList
                )
            )
            // One manifest.json is shared by all apps in this folder. It is deleted and rewritten
            // before each zip, so packing must not run for two apps at once.
            val manifestPath =
                LDXapkUtils.getXapkPath(LDSdk.getApplicationContext()) + "/manifest.json"
            FileSizeUtils.deleteFile(manifestPath)
            StringFileUtils.writeString(manifestPath, json, false)
            // The archive is named by package and version, for example com.example.app_1.2.xapk.
            val xapkPath = LDXapkUtils
                .getXapkPath(LDSdk.getApplicationContext()) + File.separator + info.packageName + "_" + info.version + ".xapk"

            // An existing valid archive with this name is reused without zipping again.
            if(FileSizeUtils.isValidFile(LDSdk.getApplicationContext(),xapkPath)){
                return xapkPath
            }
            val list = info.obbPaths ?: listOf()
            // Zip entries are the manifest, the base APK, the splits and the OBB files, in that
            // order. A failed zip leaves the result null.
            val zipSuccess = ZipUtils.zip(
                listOf(manifestPath, apk) + (splitPath ?: listOf()) + list, xapkPath
            )
            if (zipSuccess) {
                result = xapkPath
            }
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * Returns null when there are no OBB paths. Otherwise it returns one entry per file, with its
     * install target under Android/obb/<packageName>/.
     */
    private fun obtainOBBInfoList(uploadFile: UploadFileInfo): List<OBBInfo>? {
        val obbInfoList: MutableList<OBBInfo>? = null
        val obbPaths = uploadFile.obbPaths
        return if (obbPaths.isNullOrEmpty()) {
            obbInfoList
        } else {
            obbPaths.map {
                val filename = FileSizeUtils.getNameOfFile(FileSizeUtils.toFile(it))
                val unpackFilePath = "Android/obb/${uploadFile.packageName}/$filename"
                OBBInfo(filename, unpackFilePath)
            }
        }
    }

    /**
     * Lists the base APK first, then one entry per split in the given order. Each entry is built
     * from the file name and the extension that FileSizeUtils reports, and a null or empty list
     * gives only the base.
     */
    private fun obtainSplitApkList(sApk: String, list: List<String>?): List<SplitApkInfo> {
        val extension = FileSizeUtils.getExtension(sApk)
        val nameWithoutExtension = FileSizeUtils.getNameWithoutExtension(sApk)
        val baseApkInfo = SplitApkInfo("$nameWithoutExtension.$extension", nameWithoutExtension)
        return when (list) {
            null -> listOf(baseApkInfo)
            else -> {
                val spiltApkInfoList = list.map {
                    val extension1 = FileSizeUtils.getExtension(it)
                    val nameWithoutExtension1 = FileSizeUtils.getNameWithoutExtension(it)
                    SplitApkInfo("$nameWithoutExtension1.$extension1", nameWithoutExtension1)
                }
                listOf(baseApkInfo) + spiltApkInfoList
            }
        }
    }

    /**
     * Fetches the quota through DriveManager. Only non-null data is posted, and errors are dropped
     * without a message.
     */
    fun getYunPan() {
        DriveManager.getInstance().getYunPan(object : DataCallback<YunPanBean> {
            override fun onResult(data: YunPanBean?, e: LDException?) {
                data?.let {
                    // setValue must run on the main thread, so this relies on the callback
                    // arriving there.
                    yunPanLiveData.value = it
                }
            }

        })
    }
    companion object {
        /**
         * Shared by every instance for the life of the process. Set once by queryNoInstalled and
         * never cleared in this class.
         */
        var notInstalledList: List<UploadFileInfo>? = null
        var isNotGetNoInstalledList = true
    }
}

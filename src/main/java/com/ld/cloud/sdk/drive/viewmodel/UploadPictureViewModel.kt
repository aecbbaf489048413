/*
 * Lists the device's image files from the shared media store off the main thread and publishes
 * them through localPictureData. It also fetches the drive's quota into yunPanLiveData. Before any
 * upload it checks that the quota's free space covers both the chosen pictures and uploads already
 * in progress. The YunPanBean passed to uploadPictures is the kind of value getYunPan publishes,
 * so callers normally fetch it first.
 */
package com.ld.cloud.sdk.drive.viewmodel

import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ld.cloud.sdk.base.applicationContext
import com.ld.cloud.sdk.base.bean.UploadFileInfo
import com.ld.cloud.sdk.base.bean.UploadFileType
import com.ld.cloud.sdk.base.bean.YunPanBean
import com.ld.cloud.sdk.base.internal.DataCallback
import com.ld.cloud.sdk.base.internal.LDException
import com.ld.cloud.sdk.base.util.FileSizeUtils
import com.ld.cloud.sdk.base.util.FileSizeFormatter
import com.ld.cloud.sdk.base.util.ResourceUtils
import com.ld.cloud.sdk.base.util.ToastUtils
import com.ld.cloud.sdk.drive.R
import com.ld.cloud.sdk.drive.internal.DriveManager
import com.ld.cloud.sdk.drive.service.CloudUploader
import com.ld.cloud.sdk.drive.worker.UploadFilesWorker
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class UploadPictureViewModel : ViewModel() {
    /**
     * Set only from queryPictures() on the main thread. An empty list means there were no matching
     * images or the query failed.
     */
    val localPictureData = MutableLiveData<List<UploadFileInfo>?>()
    val yunPanLiveData = MutableLiveData<YunPanBean>()
    fun queryPictures() {
        // The query and per-file hashing run on the Default dispatcher. Only the result is handed
        // to Main, because LiveData.value must be assigned on the main thread.
        viewModelScope.launch(Dispatchers.Default) {
            val pictureList = queryPictures(applicationContext())
            launch(Dispatchers.Main) {
                localPictureData.value = pictureList
            }

        }
    }
    /**
     * Works synchronously on the calling thread and hashes every file, so the time grows with the
     * library size. Rows arrive newest-modified first. Any exception is caught and printed, and
     * the pictures collected up to that point are returned.
     */
    fun queryPictures(context: Context): List<UploadFileInfo> {
        val result: MutableList<UploadFileInfo> = mutableListOf<UploadFileInfo>()
        val map: MutableMap<String, MutableList<UploadFileInfo>> = HashMap<String, MutableList<UploadFileInfo>>()
        var cursor: Cursor? = null
        // Each value fills one "=?" placeholder in the OR selection below, so the number of
        // entries must stay equal to the number of placeholders, which is six.
        val selectionArgs = arrayOf(
            "image/jpeg", "image/png",
            "image/gif", "image/bmp", "image/jpg", "image/tif"
        )
        val projection = arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DISPLAY_NAME)
        try {
            cursor = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection
                , MediaStore.Images.ImageColumns.MIME_TYPE + "=? or "
                        + MediaStore.Images.ImageColumns.MIME_TYPE + "=? or "
                        + MediaStore.Images.ImageColumns.MIME_TYPE + "=? or "
                        + MediaStore.Images.ImageColumns.MIME_TYPE + "=? or "
                        + MediaStore.Images.ImageColumns.MIME_TYPE + "=? or "
                        + MediaStore.Images.ImageColumns.MIME_TYPE + "=?",
                selectionArgs, MediaStore.Images.ImageColumns.DATE_MODIFIED + " desc")
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    val dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                    val sizeIndex = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)
                    val slotIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
                    // A row is skipped if the provider lacks any requested column, rather than
                    // failing the whole query.
                    if (dataIndex < 0 || sizeIndex < 0 || slotIndex < 0) {
                        continue
                    }
                    val path = cursor.getString(dataIndex)
                    // The byte size is read as an Int and then widened to Long for formatting.
                    val size = cursor.getInt(sizeIndex)
                    val slot = cursor.getString(slotIndex)
                    // Computed once per row and shared by every UploadFileInfo built from this
                    // row.
                    val md5 = FileSizeUtils.getFileMd5(path)
                    val picture =
                        UploadFileInfo(path, size, FileSizeFormatter.formatSize(size.toLong()), slot, UploadFileType.PICTURE).also { it.md5 = md5 }
                    result.add(picture)
                    // 获取该图片的父路径名
                    var dirPath = ""
                    val parentFile = File(path).parentFile
                    if (parentFile != null) {
                        dirPath = parentFile.absolutePath
                    }
                    //存储对应关系
                    if (map.containsKey(dirPath)) {
                        val data = map[dirPath]
                        data?.let { it.add(UploadFileInfo(path, size, FileSizeFormatter.formatSize(size.toLong()), slot, UploadFileType.PICTURE).also { it.md5 = md5 }) }
                    } else {
                        val data: MutableList<UploadFileInfo> = mutableListOf<UploadFileInfo>()
                        data.add(UploadFileInfo(path, size, FileSizeFormatter.formatSize(size.toLong()), slot, UploadFileType.PICTURE).also { it.md5 = md5 })
                        map[dirPath] = data
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs on both the success and the exception path, so the cursor is never left open.
            cursor?.close()
        }

        return result
    }
    /**
     * Adds up the byte sizes. An empty list gives 0, and sizes 1000 and 2500 give 3500.
     */
    fun getTotalSize(list: MutableList<UploadFileInfo>): Long {
        var result = 0L
        list.forEach {
            result += it.size
        }
        return result
    }
    /**
     * 上传图片或者文件
     *
     * @param uploadCallBack 上传回调
     */
    fun uploadPictures(list: ArrayList<UploadFileInfo>, yunPanBean: YunPanBean, uploadCallBack: (uploadFilePicture: ArrayList<UploadFileInfo>) -> Unit) {
        // An empty selection only shows a toast, and the callback is not called.
        if (list.isEmpty()) {
            ToastUtils.show(ResourceUtils.getString(applicationContext(), R.string.drive_toast_choose_picture1))
            return
        }
        // Free bytes come from the quota minus used space. For example, size 10000 with used 7000
        // leaves 3000. Choosing 2000 bytes while 1500 are already uploading needs 3500, so the
        // check below rejects it.
        val noUsedSize = yunPanBean.size - yunPanBean.used
        val totalSize = getTotalSize(list)
        val currentUploadSize = CloudUploader.getInstance().getTotalSize(
            UploadFilesWorker.getSpaceNeeded(applicationContext())
        )
        // free space must cover the new files plus the uploads already in progress
        if (noUsedSize < totalSize + currentUploadSize) {
            ToastUtils.show(ResourceUtils.getString(applicationContext(), R.string.drive_upload_not_enough_storage_space))
            return
        }
        // Runs only after both checks pass and receives the same list. This method does not start
        // an upload itself.
        uploadCallBack(list)
    }
    fun getYunPan() {
        DriveManager.getInstance().getYunPan(object : DataCallback<YunPanBean> {
            override fun onResult(data: YunPanBean?, ex: LDException?) {
                // Stores whatever data the callback delivers, null included, and does not read ex.
                yunPanLiveData.value = data
            }
        })
    }
}

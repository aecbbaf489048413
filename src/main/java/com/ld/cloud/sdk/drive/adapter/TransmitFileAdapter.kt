/*
 * Binds upload entries into the rows of the transfer list and keeps their progress buttons
 * current. A full bind sets the name, the size or version line, the package name, the icon and the
 * progress colours. Progress changes go through updateProgress, which finds rows by path, stores
 * the new value on the item and notifies with a string payload. The payload bind then redraws only
 * the progress button. The removal methods find the first entry with a matching non-null path,
 * delete it from the adapter data and notify that position.
 */
package com.ld.cloud.sdk.drive.adapter

import android.text.TextUtils
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ld.cloud.sdk.base.base.LDDriveType
import com.ld.cloud.sdk.base.bean.UploadFileInfo
import com.ld.cloud.sdk.base.bean.UploadFileType
import com.ld.cloud.sdk.base.net.CloudNetManager
import com.ld.cloud.sdk.base.util.FileSizeFormatter
import com.ld.cloud.sdk.drive.R
import com.ld.cloud.sdk.drive.utils.FileTypeUtils
import com.ld.cloud.sdk.drive.utils.LDGlideUtils
import com.ld.cloud.sdk.drive.view.DriveDownloadProgressButton

/**
 * 文件上传Adapter
 */
class TransmitFileAdapter(val list: MutableList<UploadFileInfo>?) : BaseQuickAdapter<UploadFileInfo, BaseViewHolder> (R.layout.drive_transmit_upload, list){

    /**
     * Payload sent by updateProgress and recognised by bindFilePayloads. Both sides must use this
     * same value, or progress updates fall through to the superclass payload bind.
     */
    private val progressPayloadKey = "update_downloading_progress"

    override fun convert(helper: BaseViewHolder, item: UploadFileInfo) {
        bindFileItem(helper, item)
    }

    override fun convert(holder: BaseViewHolder, item: UploadFileInfo, payloads: List<Any>) {
        bindFilePayloads(holder, item, payloads)
    }

    protected fun bindFileItem(helper: BaseViewHolder, item: UploadFileInfo) {
        helper
            .setText(R.id.name, item.name)
            .setText(R.id.size, item.ssize)
        // Stores the row's layout position on the item at bind time. It is refreshed only when the
        // row is bound again.
        item.position = helper.layoutPosition

        val ivIcon = helper.getView<ImageView>(R.id.icon)
        // APK entries show the name, then either a combined size and version line or the plain
        // size, plus a package name line when one is present. Their icon is loaded from iconPath,
        // with the APK image as the fallback.
        if (item.uploadFileType == UploadFileType.APK) {
            LDGlideUtils.
                loadImage(context, item.iconPath, R.mipmap.upload_xapk_icon, ivIcon)
            helper.setGone(R.id.name, false)
            if (!TextUtils.isEmpty(item.version)) {
                // When a version is present, the size moves into this line as the formatted size,
                // " | ", then the version, so the separate size view is hidden below.
                helper.setText(R.id.version,
                    FileSizeFormatter.formatSize(item.size) + " | " + item.version)
                helper.setGone(R.id.version, false)
                helper.setGone(R.id.size,true)

            } else {
                helper.setGone(R.id.version, true)
                helper.setGone(R.id.size,false)
            }
            if (!TextUtils.isEmpty(item.packageName)) {
                helper.setText(R.id.package_name, item.packageName)
                helper.setGone(R.id.package_name, false)
            } else {
                helper.setGone(R.id.package_name, true)
            }
        } else {
            // For other types the three APK-only views are hidden first, and then the name and
            // size are shown again. Size ends visible, while version and package name end gone.
            helper.setGone(R.id.version, true)
            helper.setGone(R.id.size, true)
            helper.setGone(R.id.package_name, true)

            helper.setGone(R.id.name, false)
            helper.setGone(R.id.size, false)
            // FILE entries get a fixed icon chosen from the path: the APK image, the video image,
            // or else the generic file image. PICTURE entries load the file itself as the
            // thumbnail. Other types set no icon here.
            if (item.uploadFileType == UploadFileType.FILE) {
                if (FileTypeUtils.isApk(item.path)) {
                    ivIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.mipmap.upload_xapk_icon
                        )
                    )
                } else if (FileTypeUtils.isVideo(item.path)) {
                    ivIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.mipmap.upload_video
                        )
                    )
                } else {
                    ivIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.mipmap.upload_file
                        )
                    )
                }
            } else if (item.uploadFileType == UploadFileType.PICTURE) {
                Glide.with(context).load(item.path)
                    .placeholder(R.mipmap.upload_picture)
                    .error(R.mipmap.upload_picture)
                    .into(ivIcon)
            }
        }

        val tvProgress = helper.getView<DriveDownloadProgressButton>(R.id.progress)
        // State 2 and the item's stored progress are applied here and again in bindFilePayloads.
        // As a result, a full rebind and a payload rebind leave the button looking the same.
        tvProgress.setState(2)
        tvProgress.setProgress(item.downLoadingProgress)
        // The fill and background colours follow the drive type. LD_XD_CLOUD uses the 46CDFE
        // colour pair, and every other drive type uses the FFCC00 pair.
        tvProgress.setColors(
            ContextCompat.getColor(context,
                if (CloudNetManager.getInstance().getDriveType() == LDDriveType.LD_XD_CLOUD) R.color.drive_4D46CDFE else R.color.drive_4DFFCC00),
            ContextCompat.getColor(context,
                if (CloudNetManager.getInstance().getDriveType() == LDDriveType.LD_XD_CLOUD) R.color.drive_9946CDFE else R.color.drive_99FFCC00))
    }

    protected fun bindFilePayloads(
        holder: BaseViewHolder,
        item: UploadFileInfo,
        payloads: List<Any>
    ) {
        if (payloads.isNotEmpty()) {
            for (o in payloads) {
                // Only a payload equal to progressPayloadKey takes the short path, which touches
                // just the progress button. Each other payload is passed to the superclass payload
                // bind.
                if (!TextUtils.isEmpty(o.toString()) && o == progressPayloadKey) {
                    val tvProgress = holder.getView<DriveDownloadProgressButton>(R.id.progress)
                    tvProgress.setState(2)
                    tvProgress.setProgress(item.downLoadingProgress)
                }else{
                    super.convert(holder, item, payloads)
                }
            }
        }else{
            super.convert(holder, item, payloads)
        }
    }

    /**
     * Empty tags are ignored. Every entry whose path equals the tag gets the new progress, not
     * only the first one. Each of them is notified with the progress payload, so only its button
     * is redrawn.
     */
    fun updateProgress(tag: String, progress: Int) {
        if (TextUtils.isEmpty(tag)) {
            return
        }
        val count = data.size
        for (i in 0 until count) {
            val uploadFileInfo = data[i]
            if (tag == uploadFileInfo.path) {
                uploadFileInfo.downLoadingProgress = progress
                notifyItemChanged(i, progressPayloadKey)
            }
        }
    }

    fun removeFile(file: UploadFileInfo?) {
        if (file == null) {
            return
        }
        val count = data.size
        for (i in 0 until count) {
            val fileInfo: UploadFileInfo = data[i]
            // The break is required. After removeAt the list is one item shorter and later indices
            // shift, so looping on to the original count would read past the end. Only the first
            // entry with this path is removed.
            if (fileInfo.path != null && fileInfo.path == file.path) {
                data.removeAt(i)
                notifyItemRemoved(i)
                break
            }
        }
    }

    /**
     * Matches and removes exactly as removeFile does: only the first entry whose non-null path
     * equals the given file's path is removed, and a null file does nothing.
     */
    fun removeFileInfo(file: UploadFileInfo?) {
        if (file == null) {
            return
        }
        val count = data.size
        for (i in 0 until count) {
            val fileInfo: UploadFileInfo = data[i]
            if (fileInfo.path != null && fileInfo.path == file.path) {
                data.removeAt(i)
                notifyItemRemoved(i)
                break
            }
        }
    }

    fun clear() {

    }

    /**
     * Removes the first entry whose path equals the given path. A null path does nothing, entries
     * with a null path never match, and the break guards against shifted indices as in removeFile.
     */
    fun removeFileByPath(path: String?) {
        if (path == null) {
            return
        }
        val count = data.size
        for (i in 0 until count) {
            val fileInfo: UploadFileInfo = data[i]
            if (fileInfo.path != null && fileInfo.path == path) {
                data.removeAt(i)
                notifyItemRemoved(i)
                break
            }
        }
    }
}

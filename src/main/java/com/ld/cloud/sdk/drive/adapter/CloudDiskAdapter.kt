/*
 * Renders cloud-disk file records as list rows. Each row's icon, labels and action button are
 * chosen from the record's fileType and btState, and the row then switches between a deletion
 * checkbox and the action button. Later steps in bindRecord can replace the button with a red
 * warning: for records with status 2, or for records whose minSdkVersion VersionUtils rejects,
 * which also has the description written back onto the record. Selection lives in each record's
 * isCheck flag. changeStatus and selectOrUnSelectAll change it and refresh the rows,
 * getSelectCloudDisk collects the checked records, and getFileIdString joins their ids.
 */
package com.ld.cloud.sdk.drive.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ld.cloud.sdk.base.base.LDDriveType
import com.ld.cloud.sdk.base.bean.CloudDiskShowType
import com.ld.cloud.sdk.base.bean.MineFileRecord
import com.ld.cloud.sdk.base.net.LDApi
import com.ld.cloud.sdk.base.util.DensityUtils
import com.ld.cloud.sdk.base.util.FileSizeUtils
import com.ld.cloud.sdk.base.util.ResourceUtils
import com.ld.cloud.sdk.drive.R
import com.ld.cloud.sdk.drive.utils.ButtonStyles
import com.ld.cloud.sdk.drive.utils.LDGlideUtils
import com.ld.cloud.sdk.drive.utils.VersionUtils
import com.ruffian.library.widget.RTextView

class CloudDiskAdapter(val list: MutableList<MineFileRecord>?) :
    BaseQuickAdapter<MineFileRecord, BaseViewHolder>(
        R.layout.drive_item_cloud_disk, list
    ) {
    /**
     * DELETE_CLOUD_DISK shows checkboxes and hides the action button, and any other value does the
     * opposite. The value is read during binding, so only rows bound after a change reflect it.
     */
    var cloudDiskShowType = CloudDiskShowType.SHOW_CLOUD_DISK
    /**
     * With the default of -1, the install-compatibility check in bindRecord never runs, because it
     * requires a value above 7.
     */
    var skipCloudDiskSdkVersion: Int = -1

    override fun convert(holder: BaseViewHolder, item: MineFileRecord) {
        bindRecord(holder, item)
    }


    protected fun bindRecord(holder: BaseViewHolder, item: MineFileRecord) {
        // Hides the divider only under the final row; for example, with 5 records the item at
        // position 4 equals data.size - 1.
        holder.setGone(
            R.id.view_line,
            getItemPosition(item) == (data.size - 1)
        )
        val img = holder.getView<ImageView>(R.id.icon)
        val fileSizeLong = item.size ?: 0L
        holder.setText(R.id.size, FileSizeUtils.formatFileSize(fileSizeLong))
        val btnControl = holder.getView<RTextView>(R.id.btn_control)
        // File types 1 and 4 are shown as apps: type 1 loads a remote icon with the xapk image as
        // placeholder, and type 4 always uses the static xapk image. Button colors here follow
        // btState through ButtonStyles.
        if (item.fileType == 1 || item.fileType == 4) {
            if (item.fileType == 1) {
                LDGlideUtils.loadImage(context,item.icon, R.mipmap.upload_xapk_icon,img)
            } else {
                img.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.upload_xapk_icon))
            }
            holder.setText(R.id.name, item.appName)
            // The size is folded into this line, for example "12 MB | 1.0.3", or the size alone
            // when there is no version, which is why the separate size view is hidden below.
            holder.setText(
                R.id.version,
                if (item.version.isNullOrEmpty()) FileSizeUtils.formatFileSize(fileSizeLong) else FileSizeUtils.formatFileSize(
                    fileSizeLong
                ) + " | " + item.version
            )
            holder.setGone(R.id.size, true)
            holder.setText(R.id.package_name, item.packageName)
            holder.setGone(R.id.version, false)
            holder.setGone(R.id.package_name, item.packageName.isNullOrEmpty())
            val statusHelper = btnControl.helper
            statusHelper.setBackgroundColorNormal(ButtonStyles.selectBgColor(item.btState))
            statusHelper.setTextColorNormal(ButtonStyles.selectTextColor(item.btState))
            statusHelper.setBorderColorNormal(ContextCompat.getColor(context, R.color.drive_white))
            // States 0 and 1 share the install label, and 2 to 5 map to installing, open, retry
            // and time-out.
            when (item.btState) {
                0, 1 -> btnControl.text =
                    ResourceUtils.getString(context, R.string.drive_install)
                2 -> btnControl.text =
                    ResourceUtils.getString(context, R.string.drive_installing1)
                3 -> btnControl.text =
                    ResourceUtils.getString(context, R.string.drive_open)
                4 -> btnControl.text =
                    ResourceUtils.getString(context, R.string.drive_retry)
                5 -> btnControl.text =
                    ResourceUtils.getString(context, R.string.drive_install_time_out)
            }
        } else if (item.fileType == 2 || item.fileType == 3 || item.fileType == 5) {
            holder.setText(R.id.name, item.fileName ?: item.md5)
            if (item.fileType == 2) {
                Glide.with(context)
                    .load(item.path)
                    .placeholder(R.mipmap.upload_picture)
                    .error(R.mipmap.upload_picture)
                    .fallback(R.mipmap.upload_picture)
                    .into(img)
            } else if (item.fileType == 3) {
                img.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.upload_file))
            } else if (item.fileType == 5) {
                img.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.upload_video))
            }
            val statusHelper = btnControl.helper
            statusHelper.setBackgroundColorNormal(ContextCompat.getColor(context, R.color.drive_white))
            statusHelper.setTextColorNormal(ButtonStyles.selectBgColor())
            statusHelper.setBorderColorNormal(ButtonStyles.selectBgColor())
            // Same state numbering as for apps, but with push wording instead of install wording.
            when (item.btState) {
                0, 1 -> btnControl.text =
                    ResourceUtils.getString(context, R.string.drive_upload_push)
                2 -> btnControl.text =
                    ResourceUtils.getString(context, R.string.drive_pushing)
                3 -> btnControl.text =
                    ResourceUtils.getString(context, R.string.drive_open)
                4 -> btnControl.text =
                    ResourceUtils.getString(context, R.string.drive_retry)
                5 -> btnControl.text =
                    ResourceUtils.getString(context, R.string.drive_push_time_out)
            }
            holder.setGone(R.id.version, true)
            holder.setGone(R.id.package_name, true)
            holder.setGone(R.id.size, false)
        }
        //选择
        val checkedImg = holder.getView<ImageView>(R.id.cb_button)
        // Delete mode swaps the action button for a checkbox whose image reflects item.isCheck.
        if (cloudDiskShowType == CloudDiskShowType.DELETE_CLOUD_DISK) {
            holder.setGone(R.id.cb_button, false)
            holder.setGone(R.id.btn_control, true)
            val res: Int = if (item.isCheck) {
                // The checked image depends on the drive type reported by the LDApi singleton;
                // unchecked rows use one shared image for every drive type.
                when (LDApi.getInstance().getDriveType()) {
                    LDDriveType.LD_XD_CLOUD -> {
                        R.drawable.radio_sel_xd
                    }
                    LDDriveType.LD_CLOUD -> {
                        R.drawable.radio_sel_cloud
                    }
                    else -> {
                        R.drawable.radio_sel_yun_app
                    }
                }
            } else {
                R.drawable.radio_nor_common
            }
            checkedImg.setImageResource(res)
        } else {
            //隐藏选择框,显示操作按钮
            holder.setGone(R.id.cb_button, true)
            holder.setGone(R.id.btn_control, false)
            // 获取名称控件
            val nameView = holder.getView<TextView>(R.id.name)

            // 检查并更新布局参数
            if (nameView.layoutParams is LinearLayout.LayoutParams) {
                val params = nameView.layoutParams as LinearLayout.LayoutParams
                params.width = DensityUtils.dp2px(context, 150f).toInt()
                nameView.layoutParams = params // 重新设置布局参数
            }
        }
        // Runs after the type-specific styling, so a record with status 2 ends up with the red
        // exception label whatever its btState.
        if (item.status == 2) {
            val statusHelper = btnControl.helper
            statusHelper.setBackgroundColorNormal(ContextCompat.getColor(context, R.color.drive_white))
            statusHelper.setTextColorNormal(  ContextCompat.getColor(context, R.color.drive_ff0000))
            statusHelper.setBorderColorNormal(  ContextCompat.getColor(context, R.color.drive_ff0000))
            btnControl.text = ResourceUtils.getString(context, R.string.drive_file_exception)
        }
        //判断设置app的安装逻辑
        if (item.minSdkVersion != null && skipCloudDiskSdkVersion > 7 && (item.minSdkVersion
                ?: 0) >= 7
        ) {
            val desc = VersionUtils.getForbidInstallDesc(item.minSdkVersion ?: 0, skipCloudDiskSdkVersion)
            if (desc.isNullOrEmpty().not()) {
                val statusHelper = btnControl.helper
                statusHelper.setBackgroundColorNormal(ContextCompat.getColor(context, R.color.drive_white))
                statusHelper.setTextColorNormal(  ContextCompat.getColor(context, R.color.drive_ff0000))
                statusHelper.setBorderColorNormal(  ContextCompat.getColor(context, R.color.drive_ff0000))
                btnControl.text = ResourceUtils.getString(context, R.string.drive_system_not_support_install)
                // Binding writes the description onto the record itself, so callers can read
                // forbidInstallError later.
                item.forbidInstallError = desc
            }
        }
    }

    /**
     * Flips one record's checkbox and rebinds only that row; positions at or beyond data.size are
     * ignored.
     */
    fun changeStatus(position: Int) {
        if (data.size > position) {
            val device = data[position]
            device.isCheck = !device.isCheck
            notifyItemChanged(position)
        }
    }

    /**
     * Sets every record to the same state and rebinds all rows, since every row may have changed.
     */
    fun selectOrUnSelectAll(isSelectAll: Boolean) {
        data.forEach {
            it.isCheck = isSelectAll
        }
        notifyDataSetChanged()
    }

    /**
     * Returns a new list of the checked records in adapter order; it is empty when none are
     * checked.
     */
    fun getSelectCloudDisk(): List<MineFileRecord> {
        val selectList = mutableListOf<MineFileRecord>()
        data.forEach {
            if (it.isCheck) {
                selectList.add(it)
            }
        }
        return selectList
    }


    /**
     * Joins ids with commas: ids 3 and 7 build "3,7,", and the trailing comma is then cut to give
     * "3,7". A null or empty list gives an empty string.
     */
    fun getFileIdString(selectList: List<MineFileRecord>?): String {
        if (selectList.isNullOrEmpty()) {
            return ""
        }
        val sb = StringBuilder()
        selectList.forEach { bean ->
            sb.append(bean.id).append(",")
        }
        var str = sb.toString()
        if (str.isEmpty()) {
            return ""
        }
        str = str.substring(0, str.length - 1)
        return str
    }
}

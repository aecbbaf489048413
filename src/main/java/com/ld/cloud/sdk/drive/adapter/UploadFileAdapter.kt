/*
 * Binds the rows of a file browser list, showing a folder or file icon and a selection mark for
 * each entry. The selection state comes from the view model's mSelectMap, keyed by path, and is
 * copied onto each item during binding.
 */
package com.ld.cloud.sdk.drive.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ld.cloud.sdk.base.base.LDDriveType
import com.ld.cloud.sdk.base.bean.UploadFileInfo
import com.ld.cloud.sdk.base.net.CloudNetManager
import com.ld.cloud.sdk.drive.R
import com.ld.cloud.sdk.drive.viewmodel.UploadFileViewModel

class UploadFileAdapter(val list: MutableList<UploadFileInfo>? = null, val uploadFileViewModel: UploadFileViewModel) :
    BaseQuickAdapter<UploadFileInfo, BaseViewHolder>(
        R.layout.drive_yun_file, list
    ) {

    override fun convert(helper: BaseViewHolder, item: UploadFileInfo) {
        bindFileItem(helper, item)
    }

    protected fun bindFileItem(helper: BaseViewHolder, item: UploadFileInfo) {
        val ivImgView = helper.getView<ImageView>(R.id.file_icon)
        val ivCheck = helper.getView<ImageView>(R.id.check)
        // Directories get no check mark, so only plain files can appear as selected.
        ivCheck.visibility = if (item.isDirectory) View.GONE else View.VISIBLE
        if (item.isDirectory) {
            ivImgView.setImageResource(R.mipmap.ic_yun_files)
        } else {
            ivImgView.setImageResource(R.mipmap.ic_yun_file)
        }
        var ivResId = R.drawable.radio_nor_common
        // Selection is read from the view model map on every bind and copied into item.isCheck,
        // overwriting any earlier value, so the map decides what is checked. Selected rows use a
        // drive-specific icon: one for LD_XD_CLOUD, one for LD_CLOUD, and a default for any other
        // type.
        if (uploadFileViewModel.mSelectMap.containsKey(item.path)) {
            item.isCheck = true
            ivResId = when (CloudNetManager.getInstance().getDriveType()) {
                LDDriveType.LD_XD_CLOUD -> R.drawable.radio_sel_xd
                LDDriveType.LD_CLOUD -> R.drawable.radio_sel_cloud
                else -> R.drawable.radio_sel_yun_app
            }
        } else {
            item.isCheck = false
        }
        ivCheck.setImageResource(ivResId)
        helper.setText(R.id.fileName, item.fileName)
    }
}

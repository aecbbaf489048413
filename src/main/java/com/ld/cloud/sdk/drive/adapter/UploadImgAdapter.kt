/*
 * Binds a grid of local pictures for upload, loading each thumbnail from its file path. Selection
 * is shown from the item's own isCheck flag rather than from a shared map. getSelectedPictures
 * then collects the checked items from the adapter data.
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
import com.ld.cloud.sdk.drive.utils.LDGlideUtils
import java.io.File

/**
 * 上传图片Adapter
 */
class UploadImgAdapter(list: MutableList<UploadFileInfo>? = null) : BaseQuickAdapter<UploadFileInfo, BaseViewHolder> (R.layout.drive_item_upload_img, list){

    override fun convert(helper: BaseViewHolder, item: UploadFileInfo) {
        bindImageItem(helper, item)
    }

    protected fun bindImageItem(helper: BaseViewHolder, item: UploadFileInfo) {
        val ivThumb = helper.getView<ImageView>(R.id.img)
        LDGlideUtils
            .loadImage(context,
                File(item.path),
                R.mipmap.upload_picture, ivThumb)

        val ivCurrent= helper.getView<View>(R.id.view)
        val ivCheck= helper.getView<ImageView>(R.id.check)
        // The overlay view and the check icon both follow isCheck. Unchecked rows use
        // radio_nor2_common, and checked rows use a drive-specific icon chosen the same way as in
        // UploadFileAdapter.
        ivCurrent.visibility = if (item.isCheck) View.VISIBLE else View.GONE
        var ivResId = R.drawable.radio_nor2_common
        if (item.isCheck) {
            ivResId = when (CloudNetManager.getInstance().getDriveType()) {
                LDDriveType.LD_XD_CLOUD -> R.drawable.radio_sel_xd
                LDDriveType.LD_CLOUD -> R.drawable.radio_sel_cloud
                else -> R.drawable.radio_sel_yun_app
            }
        }
        ivCheck.setImageResource(ivResId)
    }

    /**
     * Returns a new list holding the checked items in adapter order. It is empty when nothing is
     * checked, and adding to or removing from it does not change the adapter data.
     */
    fun getSelectedPictures(): ArrayList<UploadFileInfo> {
        val pictureInfoArrayList = ArrayList<UploadFileInfo>()
        for (pictureInfo in data) {
            if (pictureInfo.isCheck) {
                pictureInfoArrayList.add(pictureInfo)
            }
        }
        return pictureInfoArrayList
    }
}

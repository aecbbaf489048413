/*
 * Binds and toggles one selectable app row in a node-based upload list. Binding fills the name,
 * size text and Glide-loaded icon and draws the check image. A click flips isSelected on the
 * node's shared UploadFileInfo, capped by the adapter's selected count, then redraws the check and
 * tells an optional callback.
 */
package drive.provider

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ld.cloud.sdk.base.base.LDDriveType
import com.ld.cloud.sdk.base.bean.UploadFileInfo
import com.ld.cloud.sdk.base.bean.section.UploadAppSecondNode
import com.ld.cloud.sdk.base.net.LDApi
import com.ld.cloud.sdk.base.util.ToastUtils
import com.ld.cloud.sdk.base.util.ResourceUtils
import com.ld.cloud.sdk.drive.R
import com.ld.cloud.sdk.drive.adapter.node.UploadAppSectionAdapter

class UploadAppSecondNodeProvider(private val selectAppChangeCallBack: SelectAppChangeCallBack? = null) :
    BaseNodeProvider() {


    /**
     * The node adapter picks providers by this view type, so it has to match the type given to
     * these rows.
     */
    override val itemViewType: Int
        get() = 2
    override val layoutId: Int
        get() = R.layout.drive_upload_app_second_note_provider

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        bindUploadApkInfo(helper, item)
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        handleItemClick(helper, view, data, position)
    }

    private fun bindUploadApkInfo(helper: BaseViewHolder, item: BaseNode) {
        // The cast throws ClassCastException if any other node type reaches this provider.
        val bean = (item as UploadAppSecondNode).uploadApkInfo
        bean ?: return
        helper.setText(R.id.fileName, bean.name)
            .setText(R.id.size, bean.ssize)
        Glide.with(context).load(bean.icon).into(helper.getView<ImageView>(R.id.icon))
        setCheckBox(helper, bean.isSelected)
    }


    /**
     * 处理点击事件，切换选中状态，已选数量达到上限时提示
     */
    private fun handleItemClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        val adapter = getAdapter()
        if (adapter is UploadAppSectionAdapter) {
            // The count is read before toggling, so it excludes this click. Example: with 5
            // already selected, selecting a sixth is refused and a toast shows 5; deselecting has
            // no check.
            val currentNumber = adapter.getSelectedCount()
            if (data is UploadAppSecondNode) {
                if (data.uploadApkInfo?.isSelected == true) {
                    data.uploadApkInfo?.isSelected=false
                } else {
                    if (currentNumber >= 5) {
                        val toastString = ResourceUtils.getString(context,
                            R.string.drive_toast_upload_application,
                            "5")
                        ToastUtils.showToast(String.format(toastString))
                    } else {
                        data.uploadApkInfo?.isSelected=true
                    }
                }
                setCheckBox(helper, data.uploadApkInfo?.isSelected?:false)
                // Runs on every click of this row type, even when the limit blocked the change;
                // top and height come from the clicked view.
                selectAppChangeCallBack?.selectAppChange(data.uploadApkInfo, view.top, view.height)
            }
        }
    }

    private fun setCheckBox(holder: BaseViewHolder, isSelect: Boolean) {
        val imageView = holder.getView<ImageView>(R.id.check)
        val resId = if (isSelect) {
            // The selected image depends on the current drive type, with a default for any other
            // type; unselected rows use one common image.
            when (LDApi.getInstance().getDriveType()) {
                LDDriveType.LD_CLOUD -> R.drawable.radio_sel_cloud
                LDDriveType.LD_XD_CLOUD -> R.drawable.radio_sel_xd
                else -> R.drawable.radio_sel_yun_app
            } //选中状态
        } else R.drawable.radio_nor2_common //未选中状态
        imageView.setImageResource(resId)
    }

    /**
     * The host implements this to hear about selection changes; uploadFileInfo is null when the
     * node has no info.
     */
    interface SelectAppChangeCallBack {
        /**
         * 选中应用变化
         *
         * @param uploadFileInfo 当前app信息
         */
        fun selectAppChange(uploadFileInfo: UploadFileInfo?, top: Int, selfHeight: Int)
    }
}

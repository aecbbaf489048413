/*
 * Draws the group header of the upload app list, showing the node's title, and expands or
 * collapses that group when tapped.
 */
package drive.provider

import android.view.View
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ld.cloud.sdk.base.bean.section.UploadAppRootNode
import com.ld.cloud.sdk.drive.R

/**
 * 上传应用列表的分组头，点击展开或收起
 */
class UploadAppRootNodeProvider : BaseNodeProvider() {
    /**
     * The node adapter sends items of view type 1 to this provider.
     */
    override val itemViewType: Int
        get() = 1
    override val layoutId: Int
        get() = R.layout.drive_upload_app_root_provider

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        helper.setText(R.id.title, (item as UploadAppRootNode).title)
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        // Does nothing when the provider has no adapter.
        getAdapter()?.expandOrCollapse(position)
    }
}

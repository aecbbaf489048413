/*
 * Leaf node for an upload list that holds one upload file's info and its position, and never has
 * children.
 */
package com.ld.cloud.sdk.base.bean.section

import com.chad.library.adapter.base.entity.node.BaseNode
import com.ld.cloud.sdk.base.bean.UploadFileInfo

class UploadAppSecondNode(
    val uploadApkInfo: UploadFileInfo? = null,
    val position: Int = 0,
) : BaseNode() {
    override val childNode: MutableList<BaseNode>?
        get() = null

}

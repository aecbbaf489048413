package com.ld.cloud.sdk.base.bean.section

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

/**
 * 上传应用列表的分组头（已安装 / 未安装），子项为 UploadAppSecondNode
 */
class UploadAppRootNode(
    override val childNode: MutableList<BaseNode>,
    val title: String,
) : BaseExpandNode()

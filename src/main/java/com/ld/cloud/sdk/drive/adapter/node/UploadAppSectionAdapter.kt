/*
 * Turns the app-upload nodes into two kinds of row: root nodes become section headers that span
 * the full width, and every other node becomes an app row. The app-row provider reports each
 * selection change to the callback. getSelectedCount reads the selection map that the fragment
 * fills.
 */
package com.ld.cloud.sdk.drive.adapter.node

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.ld.cloud.sdk.base.bean.UploadFileInfo
import com.ld.cloud.sdk.base.bean.section.UploadAppRootNode
import drive.provider.UploadAppRootNodeProvider
import drive.provider.UploadAppSecondNodeProvider

/**
 * 上传应用列表：分组头（viewType 1）和应用行（viewType 2）
 */
class UploadAppSectionAdapter(
    selectAppChangeCallBack: UploadAppSecondNodeProvider.SelectAppChangeCallBack?,
    private val selectAppMap: Map<String, UploadFileInfo?>,
) : BaseNodeAdapter() {

    init {
        addFullSpanNodeProvider(UploadAppRootNodeProvider())
        addNodeProvider(UploadAppSecondNodeProvider(selectAppChangeCallBack))
    }

    /**
     * Any node that is not an UploadAppRootNode gets type 2, so every non-header node is drawn as
     * an app row.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int =
        if (data[position] is UploadAppRootNode) 1 else 2

    /** How many apps are chosen, counted across every section and search filter. */
    fun getSelectedCount(): Int = selectAppMap.size
}

/*
 * A MagicIndicator tab title at 15sp that turns bold when selected and back to normal when
 * deselected. It calls super first in both cases, so the parent's handling still runs.
 */
package com.ld.cloud.sdk.drive.view

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * 数据中心的标签标题：选中时加粗
 */
class CustomUploadAppPagerTitleView(context: Context) : SimplePagerTitleView(context) {

    init {
        // The size is given in sp, so the title follows the user's font scale.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        typeface = Typeface.DEFAULT_BOLD
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        typeface = Typeface.DEFAULT
    }
}

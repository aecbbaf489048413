package com.ld.lib_common.ui.refresh

import android.content.Context
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.simple.SimpleComponent

/**
 * 全局默认的下拉刷新头（SmartRefreshLayout）。
 */
class RefreshDefalutHeader(context: Context) : SimpleComponent(context, null, 0), RefreshHeader

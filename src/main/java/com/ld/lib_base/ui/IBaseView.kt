/*
 * The interface fixes no order among these hooks; the base page that calls them decides when each
 * one runs.
 */
package com.ld.lib_base.ui

import android.os.Bundle

/**
 * 页面基类（BaseActivity / BaseFragment）的初始化步骤。只有布局 id 必须给出，其余步骤默认什么都不做。
 */
interface IBaseView {
    /** 页面布局；0 表示不用布局资源 */
    val layoutId: Int

    fun initCommentView() {}

    fun initParams() {}

    fun beforeInitView() {}

    fun initView(savedInstanceState: Bundle?) {}

    /**
     * This no-argument form sits beside initView(Bundle?), and both default to nothing, so a page
     * may override either one.
     */
    fun initView() {}

    fun initListener() {}

    fun initArgs(savedInstanceState: Bundle?) {}

    fun initData() {}

    fun initLazyData() {}
}

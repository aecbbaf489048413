package com.ld.lib_base.ui

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

abstract class ViewBindingActivity<VM : BaseViewModel<*>, VB : ViewBinding>(open val block: (LayoutInflater) -> VB) :
    BaseActivity<VM>() {
    /**
     * The binding is inflated on first access, so it must not be read before the activity's
     * layoutInflater is available.
     */
    protected val mBinding: VB by lazy { block(layoutInflater) }

    // The content view comes from the binding, not from a layout resource
    override val layoutId: Int
        get() = 0

    override fun isNeedButterKnife(): Boolean = false

    override fun initContentView() {
        setContentView(mBinding.root)
        // mRootView is set to the same root that was just passed to setContentView.
        mRootView = mBinding.root
    }
}

/*
 * Inflates the empty-page layout binding and returns its root as the fragment's view; it keeps no
 * state of its own.
 */
package com.ld.lib_base.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ld.lib_base.databinding.BaseFrgEmptyLayoutBinding

/**
 * 空页面：路由找不到页面时的占位
 */
class EmptyFragment : Fragment() {
    /**
     * The false flag leaves attaching to the fragment manager, which adds the returned view to the
     * container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        BaseFrgEmptyLayoutBinding.inflate(inflater, container, false).root
}

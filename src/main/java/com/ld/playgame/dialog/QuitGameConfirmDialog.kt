/*
 * Asks the user to choose between two actions, shown over the game's cover picture with a title
 * from the caller. show() stores the two callbacks on the new dialog and puts the cover and title
 * in its arguments, and initViews wires them to the buttons. Each button runs its callback before
 * the dialog closes, and the close icon runs the same callback as the right button.
 */
package com.ld.playgame.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.image.loader.GlideHelper
import com.ld.playgame.base.BaseDialogFragment
import com.ld.playgame.databinding.DialogQuitGameConfirmBinding

/**
 * Two-choice dialog over the game picture: the left button (buy time) or the right button and the
 * close icon (quit).
 */
class QuitGameConfirmDialog : BaseDialogFragment() {

    private var onLeft: (() -> Unit)? = null
    private var onRight: (() -> Unit)? = null
    var mBinding: DialogQuitGameConfirmBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = DialogQuitGameConfirmBinding.inflate(inflater, container, false)
        return mBinding?.root
    }

    override fun canceledOnTouchOutside(): Boolean {
        return false
    }

    /**
     * With both hooks returning false, the dialog is meant to close only through one of its three
     * buttons.
     */
    override fun cancelable(): Boolean {
        return false
    }

    override fun initViews(view: View?) {
        val cover = arguments?.getString("cover")
        GlideHelper.loadImage(context, cover, mBinding?.imageContent)
        // A null cover hides the picture view. Any other value keeps the view visible, even if the
        // image fails to load.
        mBinding?.imageContent?.visibility = if (cover == null) View.GONE else View.VISIBLE
        mBinding?.tvTitle?.text = arguments?.getString("title")
        mBinding?.btnLeft?.setOnClickListener {
            onLeft?.invoke()
            dismissSafely()
        }
        mBinding?.btnRight?.setOnClickListener {
            onRight?.invoke()
            dismissSafely()
        }
        mBinding?.igClose?.setOnClickListener {
            onRight?.invoke()
            dismissSafely()
        }
    }

    companion object {

        fun show(
            fragmentManager: FragmentManager,
            cover: String?,
            title: String,
            onLeft: () -> Unit,
            onRight: () -> Unit
        ) {
            val dialog = QuitGameConfirmDialog()
            dialog.onLeft = onLeft
            dialog.onRight = onRight
            dialog.arguments = Bundle().apply {
                putString("cover", cover)
                putString("title", title)
            }
            dialog.showSafely(fragmentManager)
        }
    }
}

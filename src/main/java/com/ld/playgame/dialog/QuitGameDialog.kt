/*
 * Shows a quit prompt that can't be closed by an outside tap, whose confirm button either quits at
 * once or, in countdown mode, means keep playing for 15 seconds and then becomes an exit button.
 * Callers use show, which stores the three callbacks on the instance and passes the mode, text and
 * optional cover in the arguments bundle. initViews reads that bundle, starts the timer or fires
 * timeout at once, and wires the button, which the timer's onFinish later rewires to quit.
 * Dismissal cancels the timer and drops onQuit and timeout before running onDismiss.
 */
package com.ld.playgame.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.image.loader.GlideHelper
import com.ld.playgame.R
import com.ld.playgame.application.PlayGameApplication
import com.ld.playgame.base.BaseDialogFragment
import com.ld.playgame.databinding.DialogQuitGameBinding
import me.jessyan.autosize.utils.AutoSizeUtils

class QuitGameDialog : BaseDialogFragment() {

    private var onQuit: (() -> Unit)? = null
    private var timeout: (() -> Unit)? = null
    private var onDismiss: (() -> Unit)? = null
    var mBinding: DialogQuitGameBinding? = null

    override fun initViews(v: View?) {
        // Nullable: with no arguments bundle this is null, so the timer doesn't start, timeout
        // fires, and a click below only dismisses.
        val isNeedCountDown = arguments?.getBoolean("isNeedCountDown")
        if (isNeedCountDown == true) {
            countDownTimer.start()
        } else {
            timeout?.invoke()
        }
        val content = arguments?.getString("content")
        val cover = arguments?.getString("cover")
        // let on a nullable value runs for null too, so a missing cover still reaches this block
        // and the image is hidden.
        cover.let {
            GlideHelper.loadImage(context, cover, mBinding?.imageContent)
            mBinding?.imageContent?.visibility =
                if (cover == null) View.GONE else View.VISIBLE
        }
        mBinding?.tvContent?.text = content
        mBinding?.tvConfirm?.setOnClickListener {
            // In countdown mode a click before the timer ends means continue and only dismisses;
            // onFinish swaps in a listener that quits.
            if (isNeedCountDown == false) {
                onQuit?.invoke()
            }
            dismissSafely()
        }
    }

    // Counts down 15 seconds; when it runs out the confirm button turns into an exit button.
    private val countDownTimer = object : CountDownTimer(15 * 1000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            // Shows whole seconds left, rounded down: 14999 ms displays 14.
            mBinding?.tvConfirm?.text =
                "${context?.getString(R.string.game_page_continue)}(${millisUntilFinished / 1000})"
        }

        override fun onFinish() {
            mBinding?.tvContent?.text =
                context?.getString(R.string.game_page_long_time_no_operation_is_close)
            mBinding?.tvConfirm?.text = context?.getString(R.string.game_page_exit_game)
            timeout?.invoke()
            mBinding?.tvConfirm?.setOnClickListener {
                onQuit?.invoke()
                dismissSafely()
            }
        }
    }

    override fun canceledOnTouchOutside(): Boolean {
        return false
    }

    override fun width(): Int {
        return AutoSizeUtils.dp2px(PlayGameApplication.getInstance(), 295f)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Cancelling keeps a pending onFinish from updating a closed dialog; onDismiss is not
        // cleared, so the caller still hears of every close.
        countDownTimer.cancel()
        onQuit = null
        timeout = null
        onDismiss?.invoke()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = DialogQuitGameBinding.inflate(inflater, container, false)
        return mBinding?.root
    }

    companion object {

        fun show(
            fragmentManager: FragmentManager,
            isNeedCountDown: Boolean = true,
            content: String,
            cover: String?,
            onQuit: () -> Unit,
            timeout: () -> Unit,
            onDismiss: () -> Unit
        ) {
            val dialog = QuitGameDialog()
            // The callbacks are held only as fields on this instance, while the bundle carries the
            // mode, text and cover.
            dialog.onQuit = onQuit
            dialog.timeout = timeout
            dialog.onDismiss = onDismiss
            val bundle = Bundle()
            bundle.putBoolean("isNeedCountDown", isNeedCountDown)
            bundle.putString("content", content)
            bundle.putString("cover", cover)
            dialog.arguments = bundle
            dialog.showSafely(fragmentManager)
        }
    }
}

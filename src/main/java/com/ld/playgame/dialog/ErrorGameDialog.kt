/*
 * Shows a modal error dialog during a game that offers a continue or quit button and a reconnect
 * button, with an optional 15-second countdown. The companion show method stores the four
 * callbacks as fields and passes the flag, text and cover URL as fragment arguments. initViews
 * reads those arguments, starts the countdown or fires timeout at once, and wires the buttons.
 * When the countdown finishes, the confirm button changes from continue to quit. Dismissal cancels
 * the timer, drops the quit, reconnect and timeout callbacks, and then runs onDismiss.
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
import com.ld.playgame.databinding.DialogErrorGameBinding
import me.jessyan.autosize.utils.AutoSizeUtils

class ErrorGameDialog : BaseDialogFragment()  {


    companion object {

        /**
         * @param isNeedCountDown 是否需要倒计时关闭
         */
        fun show(
                fragmentManager: FragmentManager, isNeedCountDown: Boolean = true,
                content: String, cover: String?,
                onQuit: () -> Unit,
                onReconnect: () -> Unit,
                timeout: () -> Unit,
                onDismiss: () -> Unit) {
            // The callbacks are set as plain fields on the new instance, while isNeedCountDown,
            // content and cover go into the arguments Bundle that initViews reads.
            ErrorGameDialog().apply {
                this.onQuit = onQuit
                this.onReconnect = onReconnect
                this.timeout = timeout
                this.onDismiss = onDismiss
                arguments = Bundle().apply {
                    putBoolean("isNeedCountDown", isNeedCountDown)
                    putString("content", content)
                    putString("cover", cover)
                }
            }.showSafely(fragmentManager)
        }
    }

    private var onQuit: (() -> Unit)? = null
    private var onReconnect: (() -> Unit)? = null
    private var timeout: (() -> Unit)? = null
    private var onDismiss: (() -> Unit)? = null
    var mBinding: DialogErrorGameBinding? = null
    /**
     * Runs for 15000 ms and ticks every 1000 ms. At 14999 ms left, integer division gives 14, so
     * the label reads continue(14).
     */
    private val countDownTimer: CountDownTimer = object : CountDownTimer(15000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            mBinding?.confirmText?.text =
                "${context?.getString(R.string.game_page_continue)}(${millisUntilFinished / 1000})"
        }

        // Changes the message and the button to exit, reports the timeout, and replaces the
        // earlier listener so the confirm button now quits.
        override fun onFinish() {
            mBinding?.contentText?.text =
                context?.getString(R.string.game_page_long_time_no_operation_is_close)
            mBinding?.confirmText?.text = context?.getString(R.string.game_page_exit_game)
            timeout?.invoke()
            // Once the countdown has run out the button only quits the game
            mBinding?.confirmText?.setOnClickListener {
                onQuit?.invoke()
                dismissSafely()
            }

        }
    }

    override fun initViews(view: View?) {
        val isNeedCountDown = arguments?.getBoolean("isNeedCountDown")
        val content = arguments?.getString("content")
        val cover = arguments?.getString("cover")
        // If arguments are missing, the flag is null, so the timer does not start and timeout
        // fires right away.
        if (isNeedCountDown == true) {
            countDownTimer.start()
        } else {
            timeout?.invoke()
        }
        GlideHelper.loadImage(context, cover, mBinding?.contentImage)
        // A null cover hides the image. An empty string still leaves it visible.
        mBinding?.contentImage?.visibility = if (cover == null) View.GONE else View.VISIBLE
        mBinding?.contentText?.text = content
        mBinding?.confirmText?.setOnClickListener {
            // With the countdown still running, confirm only closes the dialog, which means
            // continue. Without a countdown it quits first.
            if (isNeedCountDown == false) {
                onQuit?.invoke()
            }
            dismissSafely()
        }

        mBinding?.reconnectText?.setOnClickListener {
            onReconnect?.invoke()
            dismissSafely()
        }
    }

    override fun width(): Int {
        return AutoSizeUtils.dp2px(PlayGameApplication.getInstance(), 295f)
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Cancelling stops onFinish from firing timeout or rebinding the button after the dialog
        // is gone. onDismiss is left set so it can run last.
        countDownTimer.cancel()
        this.onQuit = null
        this.onReconnect = null
        this.timeout = null
        this.onDismiss?.invoke()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = DialogErrorGameBinding.inflate(inflater, container, false)
        return mBinding?.root
    }

    /**
     * The dialog cannot be closed by tapping outside it, so the buttons are the way out.
     */
    override fun canceledOnTouchOutside(): Boolean {
        return false
    }
}

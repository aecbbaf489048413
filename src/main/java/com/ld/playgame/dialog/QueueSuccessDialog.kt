/*
 * Shows the dialog that appears when a queue wait ends and offers to enter the game or give up the
 * slot. showDialog puts the response into the fragment arguments, stores the re-queue callback in
 * a shared companion field and marks GameWebSocketClient as queued. initViews reads the response
 * back, fills in the title and icon, and starts a 30-second countdown. Entering tells the client
 * and launches the game activity. Cancelling, or letting the timer run out, tells the client and
 * closes the socket.
 */
package com.ld.playgame.dialog

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.image.loader.GlideHelper
import com.blankj.utilcode.util.ActivityUtils
import com.ld.network.entity.WebsocketResponse
import com.ld.playgame.R
import com.ld.playgame.activity.YunGameControlActivity
import com.ld.playgame.base.BaseDialogFragment
import com.ld.playgame.databinding.DialogQueueSuccessBinding
import com.ld.playgame.websocket.GameWebSocketClient
import event.RxBus

class QueueSuccessDialog : BaseDialogFragment() {
    var mBinding: DialogQueueSuccessBinding? = null
    var gameDetails: WebsocketResponse? = null
    private var countDownTimer: CountDownTimer? = null
    companion object {
        /**
         * Held in the companion, so every instance shares it, each showDialog call replaces it,
         * and it is not kept in the arguments bundle.
         */
        var reQueue: (() -> Unit)? = null
        fun showDialog(fm: FragmentManager, queueSuccessBody: WebsocketResponse, reQueue: () -> Unit): QueueSuccessDialog {
            val dialog = QueueSuccessDialog()
            val bundle = Bundle()
            Companion.reQueue = reQueue
            bundle.putSerializable("gameDetails", queueSuccessBody)
            dialog.arguments = bundle
            dialog.showSafely(fm)
            GameWebSocketClient.isQueue = true
            return dialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = DialogQueueSuccessBinding.inflate(inflater, container, false)
        return mBinding?.root
    }

    override fun canceledOnTouchOutside(): Boolean {
        return false
    }

    override fun initViews(view: View?) {
        // Reads back the value that showDialog stored under the same key. It is null if the dialog
        // was built some other way.
        val response = arguments?.getSerializable("gameDetails") as WebsocketResponse?
        mBinding?.gameTitleText?.text = response?.gameName
        GlideHelper.loadImage(requireActivity(), response?.icon, mBinding?.avatarImage)

        mBinding?.enterText?.setOnClickListener {
            enterGame(response)
        }
        mBinding?.cancelText?.setOnClickListener {
            cancelQueue()
        }
        // When the 30s window runs out, the slot is lost and the buttons switch to re-queue / cancel
        countDownTimer = object : CountDownTimer(30000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division floors the remaining time, so 12400 ms shows as "(12s)".
                mBinding?.enterText?.text = context?.getString(R.string.queue_success_enter_game_confirm) + "(${millisUntilFinished / 1000}s)"
            }

            override fun onFinish() {
                GameWebSocketClient.isQueue = true
                GameWebSocketClient.cancelAfterQueue()
                GameWebSocketClient.close()
                mBinding?.contentText?.text = getString(R.string.dialog_miss_queue)
                mBinding?.enterText?.text = getString(R.string.common_confirm)
                mBinding?.cancelText?.text = getString(R.string.game_page_cancel)
                // Replaces the earlier listeners, so after expiry confirm runs the stored reQueue
                // callback instead of entering the game.
                mBinding?.enterText?.setOnClickListener {
                    reQueue?.invoke()
                    dismissSafely()
                }
                mBinding?.cancelText?.setOnClickListener {
                    dismissSafely()
                }

            }
        }.start()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Cancelling here keeps onFinish from rewriting views or closing the socket after the
        // dialog is gone.
        countDownTimer?.cancel()
    }

    private fun enterGame(response: WebsocketResponse?) {
        GameWebSocketClient.enterAfterQueue()
        GameWebSocketClient.isQueue = false
        val activity: Activity = ActivityUtils.getTopActivity()
        // A null response returns before the launch and the dismiss, although enterAfterQueue has
        // already been called.
        if (response == null) {
            return
        }
        YunGameControlActivity.startGame(activity, response)
        RxBus.getInstance().send(78, 0)
        dismissSafely()
    }

    private fun cancelQueue() {
        GameWebSocketClient.isQueue = false
        // Runs before close(), while the client is still open.
        GameWebSocketClient.cancelAfterQueue()
        GameWebSocketClient.close()
        dismissSafely()
    }
}

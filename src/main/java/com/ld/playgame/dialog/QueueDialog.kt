/*
 * Shows the user's place in the game queue and keeps it current as queue messages arrive, with a
 * button that leaves the queue. The companion holds the shown instance and the callback, so show()
 * first dismisses any dialog already up. initViews registers the dialog as a queue-message
 * observer and onDismiss unregisters it, so updates reach it only while it is on screen. When it
 * closes by any route other than the companion's dismiss(), the last known order goes to the
 * onShowFloat callback.
 */
package com.ld.playgame.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.ThreadUtils
import com.ld.network.entity.QueueSuccess
import com.ld.playgame.R
import com.ld.playgame.base.BaseDialogFragment
import com.ld.playgame.databinding.DialogQueueBinding
import com.ld.playgame.websocket.GameWebSocketClient
import com.ld.playgame.websocket.WebSocketMsgObserver

/**
 * The queue dialog: the user's place in the queue, kept current from the queue messages, and a
 * button to leave the queue. At most one is shown at a time.
 */
class QueueDialog : BaseDialogFragment(), WebSocketMsgObserver {
    /**
     * Last known queue position, read from the arguments and then updated from type 2002 messages.
     */
    private var order: Int = 0
    var mBinding: DialogQueueBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = DialogQueueBinding.inflate(inflater, container, false)
        return mBinding?.root
    }

    override fun canceledOnTouchOutside(): Boolean {
        return false
    }

    override fun initViews(view: View?) {
        GameWebSocketClient.registerMessageObserver(this)
        order = arguments?.getInt("order") ?: 0
        mBinding?.tipsText?.text = getString(R.string.queue_queuing)
        mBinding?.numberText?.text = order.toString()
        // Leaving the queue closes the queue connection.
        mBinding?.exitText?.setOnClickListener {
            GameWebSocketClient.close()
            dismissSafely()
        }
    }

    override fun onMessageArrive(type: Int, queueSuccess: QueueSuccess) {
        // Only type 2002 carries a new position. A message without data or order keeps the old
        // one: from 5, an update of 3 shows 3, and an empty update still shows 5.
        if (type == 2002) {
            order = queueSuccess.data?.order ?: order
            mBinding?.numberText?.text = order.toString()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isShow = false
        if (showFloat) {
            onShowFloat?.invoke(order)
        }
        GameWebSocketClient.unregisterMessageObserver(this)
    }

    companion object {
        private var isShow = false
        private var dialogInstance: QueueDialog? = null
        private var onShowFloat: ((Int) -> Unit)? = null
        /**
         * The companion's dismiss() clears this so the dialog it closes does not pass its order
         * on, and show() sets it again.
         */
        private var showFloat: Boolean = true

        fun dismiss() {
            kotlin.runCatching {
                ThreadUtils.runOnUiThread {
                    showFloat = false
                    dialogInstance?.dismissAllowingStateLoss()
                    dialogInstance = null
                    isShow = false
                }
            }
        }

        fun show(
            fm: FragmentManager,
            gameName: String,
            order: Int,
            cover: String?,
            onShowFloat: (Int) -> Unit
        ): QueueDialog {
            if (isShow) {
                dismiss()
            }
            val instance = QueueDialog()
            val bundle = Bundle()
            bundle.putString("gameName", gameName)
            bundle.putInt("order", order)
            bundle.putString("cover", cover)
            this.onShowFloat = onShowFloat
            instance.arguments = bundle
            instance.showSafely(fm)
            dialogInstance = instance
            isShow = true
            showFloat = true
            return instance
        }
    }
}

/*
 * Shows a transfer confirmation popup with a device count and a receiving account, each drawn as a
 * grey label followed by a darker value. The confirm button counts down for about five seconds
 * before it can be used. The left button only dismisses the popup. The right button gets its click
 * listener only when the countdown finishes, and that listener dismisses the popup and then calls
 * clickRight. Dismissing also cancels the timer.
 */
package com.ld.lib_common.ui.popup

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.ld.lib_base.ui.ViewBindingBasePopup
import com.ld.lib_base.utils.StringResUtils
import com.ld.lib_common.R
import com.ld.lib_common.databinding.CommonPopTransferWarnBinding

class TransferWarnPopup(
    context: Context, val number: Int,
    val account: String, val transferWarnCallBack: TransferWarnCallBack,
) : ViewBindingBasePopup<CommonPopTransferWarnBinding>(
    context, CommonPopTransferWarnBinding::bind
) {
    private var timer: CountDownTimer? = null
    private val mRightText = StringResUtils.getString(R.string.common_confirm)

    init {
        setContentView(R.layout.common_pop_transfer_warn)
        val leftTitle = StringResUtils.getString(R.string.common_trans_transfer_device_warn) + " "
        // This shadows the constructor's number. Its length includes the counter suffix, so the
        // dark span below covers the suffix as well.
        val number = "${number}台"
        val numberText = SpannableString(leftTitle + number)
        // The grey span ends at leftTitle.length - 1, which leaves out the appended space. For
        // example, a 7-character title plus a space has length 8, so the span covers indices 0 to
        // 7. The dark span starts at 8, so the space itself gets no colour.
        numberText.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    getContext(), R.color.common_999999
                )
            ),
            0, leftTitle.length - 1,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        numberText.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    getContext(), R.color.common_333333
                )
            ),
            leftTitle.length, leftTitle.length + number.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        binding.tvTransferNumber.text = numberText

        val accountTitle = StringResUtils.getString(R.string.common_trans_receiving_account_or_phone_number) + " "
        val accountText = SpannableString(accountTitle + account)
        // This uses the same layout as the count line: the grey span stops before the separating
        // space, and the dark span covers exactly the account text.
        accountText.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    getContext(), R.color.common_999999
                )
            ), 0, accountTitle.length - 1,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        accountText.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    getContext(), R.color.common_333333
                )
            ), accountTitle.length, accountTitle.length + account.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        binding.tvReceiveAccount.text = accountText

        binding.btnLeft.setOnClickListener {
            dismiss()
        }
        startTimer()
    }

    private fun startTimer() {
        // 5100 rather than 5000 so the first tick reports 5s: millisUntilFinished / 1000 floors, and
        // CountDownTimer's first tick comes with roughly the full time left, so the shown seconds
        // run 5, 4, 3, 2, 1.
        timer = object : CountDownTimer(5100, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.btnRight.text = "${mRightText} (${millisUntilFinished / 1000}s)"
                binding.btnRight.isEnabled = false
            }

            @SuppressLint("SetTextI18n")
            override fun onFinish() {
                binding.btnRight.isEnabled = true
                binding.btnRight.text = mRightText
                // The confirm action is only wired up here, so it cannot fire before the countdown
                // completes.
                binding.btnRight.setOnClickListener {
                    dismiss()
                    transferWarnCallBack.clickRight()
                }
            }
        }
        timer?.start()
    }

    override fun dismiss() {
        super.dismiss()
        // Cancelling stops later ticks and onFinish from writing to the button, or re-enabling it,
        // after the popup has closed.
        timer?.cancel()
    }

    interface TransferWarnCallBack {
        fun clickRight()
    }
}

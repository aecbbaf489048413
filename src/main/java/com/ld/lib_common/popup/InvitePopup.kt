/*
 * Shows a share popup with three target buttons. Tapping any one of them passes the tapped view to
 * the caller's InviteCallBack and then dismisses the popup.
 */
package com.ld.lib_common.popup

import android.content.Context
import android.view.View
import com.ld.lib_base.ui.ViewBindingBasePopup
import com.ld.lib_common.R
import com.ld.lib_common.databinding.CommonSharePopupBinding

class InvitePopup(context: Context, inviteCallBack: InviteCallBack) :
    ViewBindingBasePopup<CommonSharePopupBinding>(
        context,
        CommonSharePopupBinding::bind
    ) {

    interface InviteCallBack {
        fun invite(view: View)
    }

    init {
        setContentView(R.layout.common_share_popup)
        val binding = getBinding()
        binding.rtWechatFriends.setOnClickListener(View.OnClickListener {
            // One callback serves all three buttons, so it has to tell them apart from the view it
            // is given, for example by its id.
            inviteCallBack.invite(it)
            dismiss()
        })
        binding.rtWechatMoments.setOnClickListener(View.OnClickListener {
            inviteCallBack.invite(it)
            dismiss()
        })
        binding.rtQqFriends.setOnClickListener(View.OnClickListener {
            inviteCallBack.invite(it)
            dismiss()
        })
    }
}

/*
 * Shows a centred dialog with a message supplied by the caller and three controls. Only the right
 * button invokes the SettingPermissionCallBack, and it then dismisses the dialog. The left button
 * and the close icon just dismiss the dialog.
 */
package com.ld.lib_common.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import com.ld.lib_base.ui.ViewBindingBasePopup
import com.ld.lib_common.R
import com.ld.lib_common.bean.PopPermission
import com.ld.lib_common.databinding.CommonSettingPermissionPopupBinding

class SettingPermissionPopup(context: Context,
                             private val  contentDescription:String,
                             private val  goToSettingPermissionCallBack:SettingPermissionCallBack
) :
ViewBindingBasePopup<CommonSettingPermissionPopupBinding>(
    context,
    CommonSettingPermissionPopupBinding::bind
) {
    var popPermission: PopPermission = PopPermission.READ_EXTERNAL_STORAGE   //当前对应的权限类型
    init {
        setContentView(R.layout.common_setting_permission_popup)
        setPopupGravity(Gravity.CENTER)

    }
    override fun showPopupWindow() {
        initView()
        super.showPopupWindow()
    }

    private fun initView(){
        binding.apply {
            // Runs on every show; setting a listener again replaces the previous one, so showing
            // the dialog repeatedly does not stack click handlers.
            tvContent.text = contentDescription
            btnLeft.setOnClickListener { view -> onCloseClick(view) }
            btnRight.setOnClickListener { view -> onSettingClick(view) }
            igClose.setOnClickListener { view -> onCancelClick(view) }
        }

    }
    private fun onCloseClick(view: View) {

        dismiss()
    }
    private fun onSettingClick(view: View) {
        // The callback runs before dismiss, so it executes while the popup is still showing.
        goToSettingPermissionCallBack.goToSettingPermission()
        dismiss()
    }
    private fun onCancelClick(view: View) {
        dismiss()
    }
    /**
     * Implemented by the caller to perform the navigation to permission settings when the right
     * button is tapped.
     */
    interface SettingPermissionCallBack {
        fun goToSettingPermission()
    }
}

/*
 * Shows a popup anchored to the top of the screen that explains why the app is requesting one
 * permission. The caller sets popPermission and then calls showPopupWindow, which builds the title
 * and description text before the popup appears. The text combines the app name with a message for
 * the chosen permission type.
 */
package com.ld.lib_common.popup

import android.content.Context
import android.view.Gravity
import com.blankj.utilcode.util.BarUtils
import com.ld.lib_base.ui.ViewBindingBasePopup
import com.ld.lib_base.utils.ChannelManager
import com.ld.lib_base.utils.StringResUtils
import com.ld.lib_common.R
import com.ld.lib_common.bean.PopPermission
import com.ld.lib_common.databinding.CommonPermissionExplainPopupBinding

class PermissionExplainPopup(context: Context) :
    ViewBindingBasePopup<CommonPermissionExplainPopupBinding>(
        context,
        CommonPermissionExplainPopupBinding::bind
    ) {
    /**
     * Defaults to READ_EXTERNAL_STORAGE. The text is built only inside showPopupWindow, so this
     * value must be set before showing. Changing it while the popup is visible does not change the
     * displayed text.
     */
    var popPermission: PopPermission = PopPermission.READ_EXTERNAL_STORAGE   //当前说明的权限类型
    init {
        setContentView(R.layout.common_permission_explain_popup)
        setPopupGravity(Gravity.TOP)
        // The popup sits at the top, shifted down by the status bar height.
        setOffsetY(BarUtils.getStatusBarHeight())
    }

    override fun showPopupWindow() {
        // initView runs before the superclass shows the window, so the text always matches
        // popPermission at the moment of each show.
        initView()
        super.showPopupWindow()
    }

    private fun initView() {
     // Picks one of two app-name string resources, depending on ChannelManager.isSpecialVariant().
     // The chosen name is then embedded in both the title and the description.
     val mAppName = if (ChannelManager.isSpecialVariant()) {
            StringResUtils.getString(R.string.common_app_huawei_name)
        } else {
            StringResUtils.getString(R.string.common_app_name)
        }
        binding.apply {
            var title: String = ""
            var content: String = ""
            when(popPermission){
                PopPermission.READ_PHONE_STATE ->{
                    title = "${mAppName}需要申请设备信息权限"
                    content = "${mAppName}需要申请设备信息权限，用于识别设备信息，为保证账号登录设备环境正常,拒绝或取消授权不影响使用其他服务。"
                }
                PopPermission.CAMERA -> {
                    title = "${mAppName}需要申请摄像头权限"
                    content = "${mAppName}需要申请摄像头权限，以便你能使用扫一扫、云手机摄像头服务,拒绝或取消授权不影响使用其他服务。"
                }
                PopPermission.READ_EXTERNAL_STORAGE -> {
                    title = "${mAppName}需要申请存储空间（媒体和文件）权限"
                    content = "${mAppName}需要申请存储空间（媒体和文件）权限，用于保存图片、保存截图、云盘上传文件服务，拒绝或取消授权不影响使用其他服务。"
                }
                PopPermission.INSTALLED_APPS -> {
                    title = "${mAppName}需要申请应用列表权限"
                    content = "${mAppName}需要申请应用列表权限，用于微信支付、支付宝支付、云盘上传安装包服务，拒绝或取消授权不影响使用其他服务。"
                }
                PopPermission.RECORD_AUDIO -> {
                    title = "${mAppName}需要申请麦克风权限"
                    content = "${mAppName}需要申请麦克风权限，用于云手机录音服务，拒绝或取消授权不影响使用其他服务。"
                }
                else -> {
                }
            }
            // Permission types not matched above leave title and content as empty strings. In that
            // case both text views are cleared rather than keeping text from an earlier show.
            tvTitle.text = title
            tvDescription.text = content
        }

    }
}

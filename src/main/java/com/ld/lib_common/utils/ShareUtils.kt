/*
 * Shares a web link to QQ or WeChat. Each method checks that the target app is installed, and if
 * it is not, shows a toast and returns. Otherwise it builds the SDK's share request from the
 * title, URL and description. QQ sharing uses a Tencent instance and listener supplied by the
 * caller, while WeChat creates and registers its own API object on every call.
 */
package com.ld.lib_common.utils

import android.app.Activity
import android.graphics.BitmapFactory
import android.os.Bundle
import app.base.BaseApplication
import app.constants2.AppConstants
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ConvertUtils
import com.ld.lib_base.utils.ToasterUtils
import com.ld.lib_common.R
import com.tencent.connect.share.QQShare
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent

object ShareUtils {
    fun shareToQQ(
        mTencent: Tencent,
        activity: Activity?,
        title: String?,
        url: String?,
        description: String?,
        listener: IUiListener
    ) {
        // Having either QQ or TIM installed is enough to continue.
        if (!AppUtils.isAppInstalled(AppConstants.QQ_PACKAGE) && !AppUtils.isAppInstalled(AppConstants.TIM_PACKAGE)) {
            ToasterUtils.showShort("未安装QQ")
            return
        }
        val bundle = Bundle()
        bundle.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_DEFAULT)
        bundle.putString("title", title)
        bundle.putString("summary", description)
        bundle.putString("targetUrl", url)
        // QQ gets a remote logo image, while the WeChat path embeds a local bitmap as the
        // thumbnail.
        bundle.putString("imageUrl", "https://cdn.example/share/common_ic_share_logo.png")
        mTencent.shareToQQ(activity, bundle, listener)
    }

    fun shareWeiChat(
        flag: Int,
        title: String?,
        url: String?,
        description: String?
    ) {
        val context = BaseApplication.getContext()
        val wxApi = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER", false)
        // Registration runs before the null and install check, and the safe call keeps a null API
        // from throwing here.
        wxApi?.registerApp("WX_APP_ID_PLACEHOLDER")
        if (wxApi == null || !wxApi.isWXAppInstalled) {
            ToasterUtils.showShort("未安装微信")
            return
        }
        val webPage = WXWebpageObject()
        webPage.webpageUrl = url
        val msg = WXMediaMessage(webPage)
        msg.thumbData = ConvertUtils.bitmap2Bytes(
            BitmapFactory.decodeResource(BaseApplication.getContext().resources, R.mipmap.common_ic_share_logo)
        )
        msg.title = title
        msg.description = description
        val req = SendMessageToWX.Req()
        // The current time is used as the transaction id, so each request gets a distinct id.
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg
        // A flag of 0 sends to a chat session; any other value posts to the timeline.
        req.scene = if (flag == 0) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
        wxApi.sendReq(req)
    }
}

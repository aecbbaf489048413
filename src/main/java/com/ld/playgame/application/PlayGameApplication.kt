/*
 * Sets up process-wide services when the application starts. onCreate first stores the singleton
 * and then initializes, in a fixed sequence, key-value storage, networking, crash reporting,
 * analytics and logging, routing, screen adaptation, an installed-package scan service, a Gson
 * delegate, toasts, hot patching and a global RxJava error handler. The companion exposes the
 * instance and an SDK callback that turns each SDK response into an LdCallBackBean and logs it.
 * onTerminate closes the xlog appender.
 */
package com.ld.playgame.application

import android.os.Build
import android.view.Gravity
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.GsonBuilder
import com.hjq.toast.Toaster
import com.ld.lib_base.bean.LdCallBackBean
import com.ld.lib_base.utils.JsonBeanParser
import com.ld.lib_base.utils.LogUtils
import com.ld.lib_common.helper.TinkerHelper
import com.ld.lib_common.network.NetworkInitHelper
import com.ld.lib_common.utils.SdkManageUtils
import com.ld.sdk.LdSdkManger
import com.ld.sdk.LoginActivity
import com.ld.sdk_api.LdCloudSdkApi
import com.tencent.mars.xlog.Log
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeConfig
import app.apk.ApkScanServer
import app.apk.ApkServer
import app.apk.ServerKit
import app.base.BaseApplication
import app.route.ARouterInitHelper
import io.reactivex.plugins.RxJavaPlugins
import startup.AppInitHelper
import storage.KeyValueStore
import toast.ToastStyle

class PlayGameApplication : BaseApplication() {

    companion object {

        /**
         * This is lateinit, so reading it before onCreate assigns it throws
         * UninitializedPropertyAccessException.
         */
        @JvmStatic
        @get:JvmName("instance")
        lateinit var instance: PlayGameApplication

        @JvmStatic
        fun getInstance() = instance

        /**
         * Sdk回调
         */
        val ldCallBack = LdCloudSdkApi.BSCallBack { reqName, ucid, deviceid, sourceUrl, code, objs ->

            val url = JsonBeanParser.getPushUrl(sourceUrl)

            // The raw sourceUrl is swapped for the URL that JsonBeanParser.getPushUrl extracts
            // from it. The callback only builds the bean and logs it; nothing else is dispatched.
            val ldCallBackBean = LdCallBackBean(reqName, ucid, deviceid, url, code, objs)

            LogUtils.log(
                "BSCallBack: ${ldCallBackBean.ucid}:${ldCallBackBean.deviceid} " +
                        "Url:${ldCallBackBean.url} Code:${ldCallBackBean.code} " +
                        "Msg:${ldCallBackBean.msg} ReqName:$reqName"
            )
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before any initializer runs, so code reached from the calls below can read
        // instance without hitting the lateinit exception.
        instance = this
        // 初始化KV存储
        KeyValueStore.initialize(this)
        //网络工具
        NetworkInitHelper.init(this)
        //崩溃和日志落盘
        SdkManageUtils.initBugly(this, Build.MODEL)
        SdkManageUtils.initLdAnalytics(this)
        SdkManageUtils.initXLog(this)
        // 路由
        ARouterInitHelper.init(this)
        //隐藏sdk的悬浮球
        LdSdkManger.getInstance().hideFloat()
        // 登录页不参与屏幕适配
        AutoSizeConfig.getInstance().externalAdaptManager.addCancelAdaptOfActivity(LoginActivity::class.java)
        AutoSize.checkAndInit(this)
        AppInitHelper.init()
        // 云盘上传应用页扫描本机安装包的服务
        ServerKit.registerService(ApkServer::class.java, ApkScanServer())
        GsonUtils.setGsonDelegate(GsonBuilder().disableHtmlEscaping().create())
        initToast()
        //静默热更
        TinkerHelper.getInstance().init(this)
        // With no handler set, RxJava rethrows undeliverable errors and crashes the process; from
        // here on only the message is logged.
        setRxJavaErrorHandler()
    }

    override fun onTerminate() {
        super.onTerminate()
        // Closes the Mars xlog appender after the base class teardown.
        Log.appenderClose()
    }

    /**
     * 初始化RxJava错误处理器
     */
    private fun setRxJavaErrorHandler() {
        RxJavaPlugins.setErrorHandler { e ->
            LogUtils.logError("RxJavaPlugins:${e.message}")
        }
    }

    /**
     * 初始化Toast工具
     */
    private fun initToast() {
        Toaster.init(this)
        // Every Toaster toast appears centered on screen and uses ToastStyle.
        Toaster.setGravity(Gravity.CENTER)
        Toaster.setStyle(ToastStyle())
    }
}

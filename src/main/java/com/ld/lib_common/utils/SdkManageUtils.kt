/*
 * Starts the app's third-party SDKs at launch through initSdk, which runs config, routing,
 * networking, cache, crash reporting, downloading, logging and analytics setup in a fixed order.
 * Some steps depend on earlier ones: the device model stored in BaseApplication.model is read
 * later by initBugly and by getLogName when xlog opens its file. ChannelManager flags decide
 * whether the Rangers, report and GDT SDKs start. The cache, cloud SDK and xlog paths are built by
 * appending to IoUtils.getBasePath.
 */
package com.ld.lib_common.utils

import android.app.Application
import android.text.TextUtils
import app.analytics.LdAnalytics
import app.base.BaseApplication
import app.constants2.AppConstants
import app.refresh.RefreshInitHelper
import app.report.ReportManager
import app.route.ARouterInitHelper
import app.starter.AppStarter
import com.blankj.utilcode.util.DeviceUtils
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.ld.lib_base.utils.ChannelManager
import com.ld.lib_base.utils.LogUtils
import com.ld.lib_common.helper.TinkerHelper
import com.ld.lib_common.manage.AdEventReporter
import com.ld.lib_common.manage.UserSessionManager
import com.ld.lib_common.net.OkHttpConnection
import com.ld.lib_common.network.NetworkInitHelper
import com.ld.sdk_api.LdCloudSdkApi
import com.liulishuo.filedownloader.FileDownloader
import com.meituan.android.walle.WalleChannelReader
import com.qq.gdt.action.GDTAction
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mars.xlog.Log
import com.tencent.mars.xlog.Xlog
import java.io.File
import okhttp3.OkHttpClient

object SdkManageUtils {
    private fun getBuglyAppID(): String {
        return "BUGLY_APP_ID_PLACEHOLDER_2"
    }

    @JvmStatic
    fun initSdk(application: Application) {
        AppConfig.initConfig()
        ARouterInitHelper.init(application)
        // Must run before initBugly and initXLog, since both read the model (initXLog through
        // getLogName).
        BaseApplication.model = DeviceUtils.getModel()
        NetworkInitHelper.init(application)
        RefreshInitHelper.init(application)
        initCacheQueryPath(application)
        initAccountSdk(application)
        //初始化bugly
        initBugly(application, BaseApplication.model)
        //downLoad
        initDownLoader(application)
        if (!BaseApplication.skipSafetyVerify) {
            AdEventReporter.getInstance().enableBaiduPrivacy()
        }

        initXLog(application)

        // initRangersAppLog repeats this check and returns early when neither variant matches, so
        // this outer test only skips the call.
        if (ChannelManager.isVariant16220() || ChannelManager.isVariantRange()) {
            initRangersAppLog(application)
        }
        TinkerHelper.getInstance().init(application)
        if (ChannelManager.reportEnabled) {
            ReportManager.getInstance().initReportSdk(application)
        }
        if (ChannelManager.gdtEnabled) {
            initGDTSDK(application)
        }

        StatisticUtils.start(application)
        AppStarter.builder().enabled(true).packageName(application.packageName).version("11.0")
            .logger { log: String, tag: String ->
                LogUtils.log(tag, log)
            }.start()
        // Runs last and reads the user id at this moment, which may be null. Each call also fires
        // reportDailyStart.
        initLdAnalytics(application)
    }

    private fun initCacheQueryPath(application: Application) {
        // The base path is concatenated without adding a separator, so it must already end in one;
        // base "/b/" gives "/b/ld_file_cache/".
        val path = (IoUtils.getBasePath(application, null) +
                "ld_file_cache" + File.separator)
        LogUtils.log("CacheQuery path = $path")
        val cacheFile = File(path)
        if (!cacheFile.exists()) {
            cacheFile.mkdirs()
        }
        // CacheQueryUtils receives the directory whether or not mkdirs succeeded.
        CacheQueryUtils.init(cacheFile)
    }

    /**
     * This is not called from initSdk, so callers start the cloud SDK separately.
     */
    fun initLDCloudSDK(application: Application) {
        LdCloudSdkApi.instance().Init(getLdCloudSDKPath(application), application)
    }

    fun getLdCloudSDKPath(application: Application): String {
        // No trailing separator is added: base "/b/" yields "/b/log".
        return (IoUtils.getBasePath(application, null) +
                "log")
    }

    // 注册FileDownloader
    private fun initDownLoader(application: Application) {
        // A plain OkHttp builder is passed to the connection factory, so FileDownloader opens its
        // connections through OkHttp.
        val builder = OkHttpClient.Builder()
        FileDownloader
            .setupOnApplicationOnCreate(application)
            .connectionCreator(OkHttpConnection.OkHttpConnectionFactory(builder))
            .commit()
        FileDownloader.setup(application)
    }

    fun initBugly(application: Application, model: String?) {
        // Any failure in Bugly setup is caught and printed, so it cannot abort the rest of
        // initSdk.
        try {
            //bugly分渠道
            val channelId = WalleChannelReader.getChannel(application)
            CrashReport.setAppChannel(application, channelId)
            // The setting bugly.serverUrl points crash uploads at another server (tests: this machine).
            System.getProperty("bugly.serverUrl")?.let { CrashReport.setServerUrl(it) }
            CrashReport.initCrashReport(application, "BUGLY_APP_ID_PLACEHOLDER", false)
            // The user id is attached only if the session already has one at launch.
            val userId = UserSessionManager.getInstance().userId
            if (userId != null) {
                CrashReport.setUserId(userId)
            }
            // Model only gates the call; the value reported comes from DeviceUtils.getModel() again,
            // not from the model argument.
            if (!TextUtils.isEmpty(model)) {
                CrashReport.setDeviceModel(application, DeviceUtils.getModel())
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    fun initXLog(application: Application) {
        val cacheFilePath = IoUtils.getBasePath(application, null)
        // For base "/b/" the logs go to "/b/ld/log" and the cache to "/b/files/xlog/".
        val logPath = cacheFilePath + "ld/log"
        val cachePath = cacheFilePath + "files/xlog/"

        //init xlog
        Log.setLogImp(Xlog())
        Xlog.setConsoleLogOpen(false)
        // The file name prefix comes from getLogName, so it reflects the session user and
        // BaseApplication.model at the time of this call.
        Xlog.appenderOpen(0, 0, cachePath, logPath, getLogName(), 0, "")
    }

    /**
     * Builds "[user_]v11.0[_model]". The user is userName, falling back to userId only when
     * userName is null, not when it is empty. For example, user "u1" and model "M1" give
     * "u1_v11.0_M1", and no user with no model gives "v11.0".
     */
    @JvmStatic
    fun getLogName(): String {
        var userName = UserSessionManager.getInstance().userName
        if (userName == null) {
            userName = UserSessionManager.getInstance().userId
        }
        val sb = StringBuilder()
        if (!userName.isNullOrEmpty()) {
            sb.append(userName).append("_")
        }
        sb.append("v").append("11.0")
        val deviceModel = BaseApplication.model
        if (!deviceModel.isNullOrEmpty()) {
            sb.append("_").append(deviceModel)
        }
        return sb.toString()
    }

    private fun initRangersAppLog(application: Application) {
        val config: InitConfig
        // If both variant checks are true, the first one wins. Each variant has its own app id and
        // uses the sun channel id as the channel.
        if (ChannelManager.isVariant16220()) {
            config = InitConfig("RANGERS_APP_ID_PLACEHOLDER_1", ChannelManager.getSunChannelId().toString())
        } else if (ChannelManager.isVariantRange()) {
            config = InitConfig("RANGERS_APP_ID_PLACEHOLDER_2", ChannelManager.getSunChannelId().toString())
        } else {
            return
        }
        config.setUriConfig(0)
        config.setImeiEnable(false)
        config.setAutoTrackEnabled(false)
        config.setLogEnable(false)
        config.setEnablePlay(true)
        config.enableDeferredALink()
        // Global AppLog settings are applied before init, and the header value is set only after
        // init.
        AppLog.setEncryptAndCompress(false)
        AppLog.init(application, config)
        AppLog.setHeaderInfo("csj_attribution", 1)
    }

    private fun initGDTSDK(application: Application) {
        GDTAction.init(application, AppConstants.APP_ID_SHORT, AppConstants.APP_SECRET_HEX)
    }

    fun initLdAnalytics(application: Application) {
        LdAnalytics.builder().enabled(true).channel(WalleChannelReader.getChannel(application))
            .channelId(ChannelManager.getChannelId().toString()).sunChannelId(ChannelManager.getSunChannelId().toString())
            .userId(UserSessionManager.getInstance().userId).versionName("11.0").debug(false)
            .init(application)
        AdEventReporter.getInstance().reportDailyStart()
    }

    fun initAccountSdk(application: Application) {
    }
}

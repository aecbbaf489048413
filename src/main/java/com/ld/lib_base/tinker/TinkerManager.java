/*
 * Static holder for the Tinker delegate and one-time setup: the delegate must be stored first,
 * retry is then configured through it, and either of two install methods installs Tinker, with a
 * shared static flag turning later calls into a logged no-op. A separate method sets a
 * CrashHandler as the default uncaught-exception handler at most once.
 */
package com.ld.lib_base.tinker;

import com.ld.lib_base.tinker.service.SampleResultService;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

import crash.CrashHandler;
import reporter.SampleLoadReporter;
import reporter.SamplePatchListener;
import reporter.SamplePatchReporter;

/**
 * Tinker管理器
 */

public class TinkerManager {

    private static final String TAG = "Tinker.TinkerManager";

    /**
     * Set by setApplicationLike; setRetryEnabled dereferences it, so it must be set before that
     * call.
     */
    private static ApplicationLike sTinkerApplicationLike;

    /**
     * Null until installCrashHandler first runs; non-null marks the handler as already installed.
     */
    private static CrashHandler crashHandler;

    public static void setApplicationLike(ApplicationLike appLike) {
        sTinkerApplicationLike = appLike;
    }

    public static ApplicationLike getApplicationLike() {
        return sTinkerApplicationLike;
    }

    /**
     * 安装崩溃处理handler
     */
    public static void installCrashHandler() {
        if (crashHandler == null) {
            // 可以监听应用崩溃的类
            crashHandler = new CrashHandler();
            // Replaces any default handler set earlier for all threads; the previous one is not
            // stored here.
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
    }

    /**
     * 通过UpgradePatchRetry设置上次失败时是否重试
     * 如不需要重试，则调用 UpgradePatchRetry.setRetryEnable(false) 关闭
     */
    public static void setRetryEnabled(boolean enabled) {
        // Throws NullPointerException if setApplicationLike has not run yet.
        UpgradePatchRetry.getInstance(sTinkerApplicationLike.getApplication()).setRetryEnable(enabled);
    }

    /**
     * Shared by both install methods, so whichever runs first wins and the other only logs a
     * warning.
     */
    private static boolean sInstalled = false;

    /**
     * Tinker初始化操作
     */
    public static void installTinker(ApplicationLike sTinkerApplicationLike) {
        // The parameter shadows the static field of the same name, so installation uses the
        // argument, not the stored delegate.
        if (sInstalled) {
            // 如果安装过，就返回
            TinkerLog.w(TAG, "install tinker, but has installed, ignore");
            return;
        }
        TinkerInstaller.install(sTinkerApplicationLike);
        // Set only after install returns; if install throws, the flag stays false and a later call
        // tries again.
        sInstalled = true;
    }

    /**
     * Tinker初始化操作
     */
    public static void installTinkerWithListeners(ApplicationLike sTinkerApplicationLike) {
        // Same guard and shadowed parameter as installTinker; the reporters, listener and result
        // service are all built from the argument's Application.
        if (sInstalled) {
            // 如果安装过，就返回
            TinkerLog.w(TAG, "install tinker, but has installed, ignore");
            return;
        }
        //or you can just use DefaultLoadReporter
        TinkerInstaller.install(sTinkerApplicationLike,
                // 自己实现的加载监听者
                new SampleLoadReporter(sTinkerApplicationLike.getApplication()),
                // 自己实现的补丁上报者
                new SamplePatchReporter(sTinkerApplicationLike.getApplication()),
                // 自己实现的补丁监听者
                new SamplePatchListener(sTinkerApplicationLike.getApplication()),
                // 补丁运行结果服务
                SampleResultService.class,
                new UpgradePatch());
        // Example: TinkerApplicationLike calls this once when its base context attaches; a later
        // installTinker call then sees the flag and returns without installing.
        sInstalled = true;
    }
}

/*
 * Delegate that Tinker drives in place of a normal Application: when the base context attaches it
 * installs MultiDex, stores itself in TinkerManager, turns on patch retry, installs Tinker with
 * the custom reporters and then fetches the Tinker instance. The order matters because
 * TinkerManager reads the stored delegate.
 */
package com.ld.lib_base.tinker;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.multidex.MultiDex;

import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.lib.tinker.Tinker;

/**
 * 对Application生命周期的代理类
 */
public class TinkerApplicationLike extends DefaultApplicationLike {

    public TinkerApplicationLike( Application application, int tinkerFlags,
                                  boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime,
                                  long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag,
                applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onBaseContextAttached( Context base) {
        super.onBaseContextAttached(base);
        // Runs before any Tinker setup so classes in secondary dex files can be loaded by the
        // steps that follow.
        MultiDex.install(base);
        // 安装tinker
        TinkerManager.setApplicationLike(this);

        // Must come after setApplicationLike, because setRetryEnabled calls getApplication on the
        // stored delegate, which would otherwise be null.
        TinkerManager.setRetryEnabled(true);
        // 安装补丁监听事件
        TinkerManager.installTinkerWithListeners(this);

        // The returned Tinker instance is not kept here.
        Tinker.with(getApplication());
    }

    /**
     * 需要处理 Lifecycle 回调的，在这里调用
     */
    public void registerLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        // Registers on the host Application this delegate wraps, not on the delegate itself.
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }
}

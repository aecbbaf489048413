/*
 * Checks the manifest's PlayGameApplication after Robolectric has run its onCreate. It looks for
 * the side effects of each start step: the app registered as both singletons, AutoSize switched
 * off for the SDK login screen, the cloud-phone SDK's native init, Gson without HTML escaping, an
 * Rx error handler, and centred styled toasts. It then checks that onTerminate leaves the log
 * written to one file. A second test opens the launcher from the package's launch intent and
 * checks its image.
 */
package com.ld.playgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Gravity;
import android.widget.ImageView;

import com.blankj.utilcode.util.GsonUtils;
import com.hjq.toast.Toaster;
import com.ld.lib_base.utils.LogUtils;
import com.ld.lib_common.utils.IoUtils;
import com.ld.playgame.activity.SplashYunGameActivity;
import com.ld.playgame.application.PlayGameApplication;
import com.ld.sdk.LoginActivity;
import com.ld.sdk_api.ShadowLdCloudSdkApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.base.BaseApplication;
import io.reactivex.plugins.RxJavaPlugins;
import me.jessyan.autosize.AutoSizeConfig;
import toast.ToastStyle;

/** The manifest's Application, created by Robolectric, runs its whole start; the launcher opens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void onCreateRunsEveryStepAndOnTerminateClosesTheLog() throws Exception {
        PlayGameApplication app = (PlayGameApplication) RuntimeEnvironment.getApplication();
        assertSame(app, PlayGameApplication.getInstance());
        // The same object is registered as the instance of both the app class and its base class.
        assertSame(app, BaseApplication.getInstance());

        // AutoSize's scaling is cancelled for the SDK's LoginActivity.
        assertTrue(AutoSizeConfig.getInstance().getExternalAdaptManager().isCancelAdapt(LoginActivity.class));
        // TinkerHelper.init starts the cloud-phone SDK
        assertTrue(ShadowLdCloudSdkApi.getCount("native_init") > 0);
        assertEquals("\"<a&b>\"", GsonUtils.toJson("<a&b>"));
        // the last step
        assertNotNull(RxJavaPlugins.getErrorHandler());

        // A toast shown after start must use the app's ToastStyle and appear centred.
        Toaster.showShort("已保存");
        assertTrue(Toaster.getStyle() instanceof ToastStyle);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());

        LogUtils.log("StartTest", "written before terminate");
        // onTerminate must flush the line logged just before it to disk.
        app.onTerminate();
        File[] logs = new File(IoUtils.getBasePath(app, null) + "ld/log").listFiles();
        // Robolectric gives each test a new app, so exactly one log file is expected under the
        // "ld/log" folder.
        assertEquals(1, logs.length);
        assertTrue(new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8)
                .contains("[StartTest] written before terminate"));
    }

    @Test
    public void launcherOpensWithItsImage() {
        PlayGameApplication app = (PlayGameApplication) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashYunGameActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // views have been laid out.
        SplashYunGameActivity splash = Robolectric.buildActivity(SplashYunGameActivity.class, launch).setup().get();
        ImageView img = splash.findViewById(R.id.img);
        assertTrue(img.isShown());
        assertNotNull(img.getDrawable());
        // The image fills the window's width.
        assertEquals(splash.getWindow().getDecorView().getWidth(), img.getWidth());
    }
}

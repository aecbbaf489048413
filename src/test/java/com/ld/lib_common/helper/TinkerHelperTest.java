/*
 * Drives TinkerHelper.fetchConfig against a local TinkerServer started for each test. A config
 * entry marked for install should lead to a downloaded patch file and a start of Tinker's patch
 * service. An entry marked not to install should set the remove flag in an existing patch info
 * file. setUp attaches a TinkerApplicationLike, points AppConfig at the server, initialises the
 * SDKs and wires FileDownloader's service binder, because the download runs through it. The work
 * is asynchronous, so each test polls its end condition with await while advancing the main
 * looper.
 */
package com.ld.lib_common.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Build;
import android.os.SystemClock;

import com.blankj.utilcode.util.Utils;
import com.ld.lib_base.tinker.TinkerApplicationLike;
import com.ld.lib_common.utils.AppConfig;
import com.ld.lib_common.utils.IoUtils;
import com.ld.lib_common.utils.SdkManageUtils;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.tencent.tinker.lib.service.TinkerPatchService;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.tencent.tinker.loader.shareutil.ShareIntentUtil;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import tinkerserver.TinkerServer;

/** The hot-patch config from the tinker-server stand-in leads to a download and install, or to a clean. */
@RunWith(RobolectricTestRunner.class)
public class TinkerHelperTest {
    /**
     * One server per test instance; it is started in setUp and stopped in tearDown, so each test
     * gets its own server.
     */
    private final TinkerServer server = new TinkerServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        server.start();
        app = RuntimeEnvironment.getApplication();
        Intent loaderResult = new Intent();   // a first start: no patch loaded (as in TinkerSetupTest)
        ShareIntentUtil.setIntentReturnCode(loaderResult, ShareConstants.ERROR_LOAD_PATCH_DIRECTORY_NOT_EXIST);
        // Attached before the config and SDK setup, so Tinker for this app exists when fetchConfig
        // and Tinker.with(app) run.
        new TinkerApplicationLike(app, 15, false, SystemClock.elapsedRealtime(), System.currentTimeMillis(),
                loaderResult).onBaseContextAttached(app);
        // Points the config request at the local server, so fetchConfig sees the patches each test
        // adds.
        AppConfig.setBaseUrl(server.url());
        SdkManageUtils.initSdk(app);
        Utils.init(app);   // as utilcode's own start-up provider does on the main thread in the merged app
        // Robolectric does not run bound services: hand FileDownloader its own download service's binder
        Intent download = new Intent(app, FileDownloadService.SeparateProcessService.class);
        // Bind requests for this intent now get the service's own binder, created in-process, so
        // FileDownloader can carry out the download.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(download, download.getComponent(),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(download));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Only install varies, so both tests use the same tinkerId, version and fileName, which also
     * make up the downloaded file's path.
     */
    private TinkerServer.Patch patch(boolean install) {
        TinkerServer.Patch patch = new TinkerServer.Patch();
        patch.tinkerId = "base-3.0-change";
        patch.version = "1.0.1";
        patch.fileName = "patch_signed.apk";
        patch.content = "patch bytes".getBytes();
        patch.install = install;
        return patch;
    }

    /**
     * Polls at most 200 rounds of 50 ms looper time plus a 50 ms real sleep, about 10 s of wall
     * time. The sleep lets background download threads progress while the looper runs posted
     * callbacks. The final assert makes a timeout fail the test rather than pass silently.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void matchingConfigDownloadsThePatchAndHandsItToTinker() throws Exception {
        server.addPatch(patch(true));
        TinkerHelper.getInstance().fetchConfig(app);

        // The download lands under the app root at tinkerPatch/<tinkerId>/<version>/<fileName>,
        // here base-3.0-change/1.0.1/patch_signed.apk.
        File file = new File(IoUtils.getRootPath(app, null) + "tinkerPatch/base-3.0-change/1.0.1/patch_signed.apk");
        // the app's patch listener accepts the file and starts Tinker's patch service with it
        ComponentName patchService = new ComponentName(app, TinkerPatchService.class);
        // A started service counts only if both its component and its patch_path_extra string
        // match, so a start for another file or service is ignored.
        await(() -> shadowOf(app).getAllStartedServices().stream().anyMatch(i ->
                patchService.equals(i.getComponent()) && file.getPath().equals(i.getStringExtra("patch_path_extra"))));
        // Once the service start is seen, the file holds exactly the bytes the server served.
        assertArrayEquals("patch bytes".getBytes(), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void entrySayingNotToInstallCleansThePatch() throws Exception {
        // Seeds an installed state: a patch info file in Tinker's own patch directory, so the
        // clean has something to mark.
        String dir = Tinker.with(app).getPatchDirectory().getAbsolutePath();   // a patch installed before
        File info = SharePatchFileUtil.getPatchInfoFile(dir);
        File lock = SharePatchFileUtil.getPatchInfoLockFile(dir);
        info.getParentFile().mkdirs();
        // Written under the info lock file with the current build fingerprint, the same way it is
        // read back below.
        SharePatchInfo.rewritePatchInfoFileWithLock(info, new SharePatchInfo("", "0123456789abcdef0123456789abcdef",
                false, false, Build.FINGERPRINT, "odex"), lock);
        server.addPatch(patch(false));
        TinkerHelper.getInstance().fetchConfig(app);

        // The clean shows up as isRemoveNewVersion in the info re-read under the same lock.
        await(() -> SharePatchInfo.readAndCheckPropertyWithLock(info, lock).isRemoveNewVersion);
    }
}

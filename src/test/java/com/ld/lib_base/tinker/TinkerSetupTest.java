/*
 * Builds a TinkerApplicationLike the way the loader would on a first start with no patch, then
 * attaches it. Afterwards it checks that TinkerManager holds that same instance and that the
 * installed Tinker uses the app's sample load reporter, patch reporter and patch listener.
 */
package com.ld.lib_base.tinker;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;

import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.tencent.tinker.loader.shareutil.ShareIntentUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import reporter.SampleLoadReporter;
import reporter.SamplePatchListener;
import reporter.SamplePatchReporter;

/** Attaching the application delegate installs Tinker with the app's reporters and listener. */
@RunWith(RobolectricTestRunner.class)
public class TinkerSetupTest {
    @Test
    public void attachInstallsTinkerWithTheAppListeners() {
        Application app = RuntimeEnvironment.getApplication();
        Intent loaderResult = new Intent();   // what the loader reports on a first start: no patch yet
        ShareIntentUtil.setIntentReturnCode(loaderResult, ShareConstants.ERROR_LOAD_PATCH_DIRECTORY_NOT_EXIST);
        // Both start times are taken now, and the prepared intent is passed in as the loader's
        // result.
        TinkerApplicationLike like = new TinkerApplicationLike(app, 15, false,
                SystemClock.elapsedRealtime(), System.currentTimeMillis(), loaderResult);
        // Installation happens in this call, so the assertions below need it to have run first.
        like.onBaseContextAttached(app);

        assertSame(like, TinkerManager.getApplicationLike());
        // Tinker.with returns the instance bound to this application, which lets its reporters and
        // listener be read back.
        Tinker tinker = Tinker.with(app);
        assertTrue(tinker.isTinkerInstalled());
        assertTrue(tinker.getLoadReporter() instanceof SampleLoadReporter);
        assertTrue(tinker.getPatchReporter() instanceof SamplePatchReporter);
        assertTrue(tinker.getPatchListener() instanceof SamplePatchListener);
    }
}

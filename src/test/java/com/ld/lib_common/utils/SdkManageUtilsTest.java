/*
 * Calls SdkManageUtils.initSdk on the Robolectric application and checks what it sets up: the
 * device model in BaseApplication, a cache folder under the base path, FileDownloader producing
 * OkHttpConnection instances, and RefreshDefalutHeader as SmartRefreshLayout's default header. The
 * second test builds log names from the user saved in the shared UserSessionManager, the version
 * and the model set on BaseApplication.
 */
package com.ld.lib_common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.DeviceUtils;
import com.ld.lib_common.manage.UserSessionManager;
import com.ld.lib_common.net.OkHttpConnection;
import com.ld.lib_common.ui.refresh.RefreshDefalutHeader;
import com.liulishuo.filedownloader.download.CustomComponentHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.base.BaseApplication;

@RunWith(RobolectricTestRunner.class)
public class SdkManageUtilsTest {

    @Test
    public void initSdkSetsUpModelCacheDownloaderAndRefresh() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkManageUtils.initSdk(app);

        assertEquals(DeviceUtils.getModel(), BaseApplication.Companion.getModel());
        // The cache folder must exist as ld_file_cache directly under IoUtils' base path.
        assertTrue(new File(IoUtils.getBasePath(app, null) + "ld_file_cache").isDirectory());
        // the OkHttp connection creator is committed to FileDownloader
        assertTrue(CustomComponentHolder.getImpl().createConnection("http://127.0.0.1/p") instanceof OkHttpConnection);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmartRefreshLayout layout = new SmartRefreshLayout(activity);
        activity.setContentView(layout);
        layout.addView(new FrameLayout(activity));
        // Nothing sets a header on this layout, so the header found must come from the default
        // initSdk registers.
        assertTrue(layout.getRefreshHeader() instanceof RefreshDefalutHeader);
    }

    @Test
    public void logNameTakesUserNameElseUserIdThenVersionAndModel() {
        UserSessionManager users = UserSessionManager.getInstance();
        BaseApplication.Companion.setModel("M1");
        // The user name comes first, then the version and the model, joined with underscores.
        users.saveUser(null, "42", "t", "bob");
        assertEquals("bob_v11.0_M1", SdkManageUtils.getLogName());
        // With a null name, the user id takes its place.
        users.saveUser(null, "42", "t", null);
        assertEquals("42_v11.0_M1", SdkManageUtils.getLogName());
        // With no user and a null model, only the version remains; clearing both also resets the
        // shared state for other tests.
        users.clearUser();
        BaseApplication.Companion.setModel(null);
        assertEquals("v11.0", SdkManageUtils.getLogName());
    }
}

package com.ld.playgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ld.playgame.activity.SplashYunGameActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.ld.playgame.application.PlayGameApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import api.ServiceProvider;
import loginserver.PlatformLoginServer;

/**
 * Starts the app the way a device would, with Robolectric as its host: the sign-in stand-in server
 * runs on 127.0.0.1 and the app's settings point at it, the manifest's Application is created,
 * the manifest's launcher opens; prints what the screen shows and writes a screenshot.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static PlatformLoginServer loginServer;

    @BeforeClass
    public static void startServers() throws Exception {
        // Before the Application is created, so its start reads these settings.
        loginServer = new PlatformLoginServer(Map.of());
        loginServer.start();
        ServiceProvider.baseUrl = loginServer.url();
        // Bugly's crash uploads go to this machine too (an unknown path there: they are refused).
        CrashReport.setServerUrl(loginServer.url() + "bugly");
        System.out.println("sign-in server: " + loginServer.url());
    }

    @AfterClass
    public static void stopServers() {
        loginServer.stop();
    }

    @Test
    public void start() throws Exception {
        PlayGameApplication app = (PlayGameApplication) RuntimeEnvironment.getApplication();
        assertSame(app, PlayGameApplication.getInstance());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names a launcher", launch);
        assertEquals(SplashYunGameActivity.class.getName(), launch.getComponent().getClassName());
        Activity launcher = Robolectric.buildActivity(SplashYunGameActivity.class, launch).setup().get();

        View decor = launcher.getWindow().getDecorView();
        System.out.println("screen: " + launcher.getClass().getSimpleName());
        print(decor, "  ");
        Intent next = shadowOf(app).getNextStartedActivity();
        System.out.println("next screen asked for: " + (next == null ? "none" : next.getComponent().getClassName()));

        ImageView img = launcher.findViewById(R.id.img);
        assertTrue(img.isShown() && img.getDrawable() != null && img.getWidth() > 0);

        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        File file = new File("target/start/launcher.png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }

    private static void print(View view, String indent) {
        if (!view.isShown()) return;
        Rect r = new Rect();
        view.getGlobalVisibleRect(r);
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String image = view instanceof ImageView && ((ImageView) view).getDrawable() != null ? " (image)" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + image + " " + r.toShortString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}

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
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.accountmanager.LoginActivity;
import com.blankj.utilcode.util.Utils;
import com.ld.lib_common.utils.AppConfig;
import com.ld.playgame.activity.SplashYunGameActivity;
import com.ld.playgame.activity.YunGameControlActivity;
import com.ld.playgame.activity.YunQueueActivity;
import com.ld.playgame.dialog.QueueDialog;
import com.ld.playgame.dialog.QueueSuccessDialog;
import com.ld.playgame.websocket.GameWebSocketClient;
import com.ld.sdk.account.AccountApiImpl;
import com.tencent.bugly.crashreport.CrashReport;
import com.ld.playgame.application.PlayGameApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.function.BooleanSupplier;

import androidx.fragment.app.Fragment;
import api.ServiceProvider;
import gameserver.GameServer;
import loginserver.PlatformLoginServer;

/**
 * Starts the app the way a device would, with Robolectric as its host: the sign-in and game stand-in
 * servers run on 127.0.0.1 and the app's settings point at them, the manifest's Application is
 * created, the manifest's launcher opens; a new user signs in on the sign-in page it opens, the
 * game's queue screen opens, a seat frees up and entering opens the game screen; prints what the
 * screens show and writes screenshots.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static PlatformLoginServer loginServer;
    private static GameServer gameServer;

    @BeforeClass
    public static void startServers() throws Exception {
        // Before the Application is created, so its start reads these settings.
        loginServer = new PlatformLoginServer(Map.of());
        loginServer.start();
        ServiceProvider.baseUrl = loginServer.url();
        // Bugly's crash uploads go to this machine too (an unknown path there: they are refused).
        CrashReport.setServerUrl(loginServer.url() + "bugly");
        System.out.println("sign-in server: " + loginServer.url());
        // The game's API (the app's API here) and queue, with no seat free so the user queues.
        gameServer = new GameServer(0, 30);
        GameServer.Game game = new GameServer.Game();
        game.gameName = "高能英雄";
        // Registered under the app's own APP_ID so the app's requests find this game.
        gameServer.addGame(GameBuildConfig.APP_ID, game);
        gameServer.start();
        AppConfig.setBaseUrl(gameServer.apiUrl());
        GameWebSocketClient.setSocketUrl(gameServer.socketUrl());
        System.out.println("game server: " + gameServer.apiUrl() + " , queue " + gameServer.socketUrl());
    }

    @AfterClass
    public static void stopServers() {
        // The queue socket is closed before the server it talks to stops.
        GameWebSocketClient.INSTANCE.close();
        gameServer.stop();
        loginServer.stop();
    }

    @Test
    public void start() throws Exception {
        PlayGameApplication app = (PlayGameApplication) RuntimeEnvironment.getApplication();
        assertSame(app, PlayGameApplication.getInstance());
        // On a device utilcodex's manifest provider starts Utils (the screens list ActivityUtils
        // keeps) before the Application; Robolectric creates manifest providers only when used.
        Utils.init(app);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names a launcher", launch);
        assertEquals(SplashYunGameActivity.class.getName(), launch.getComponent().getClassName());
        Activity launcher = Robolectric.buildActivity(SplashYunGameActivity.class, launch).setup().get();

        View decor = launcher.getWindow().getDecorView();
        System.out.println("screen: " + launcher.getClass().getSimpleName());
        print(decor, "  ");
        // Runs the launcher's posted work so that it asks for its next screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        System.out.println("next screen asked for: " + (next == null ? "none" : next.getComponent().getClassName()));

        ImageView img = launcher.findViewById(R.id.img);
        // A width above zero shows the image was laid out, not only inflated.
        assertTrue(img.isShown() && img.getDrawable() != null && img.getWidth() > 0);

        screenshot(decor, null, "launcher");

        // A new user: the launcher opened the account sign-in page. The user signs in there: types
        // the phone, taps 获取验证码, types the code the account stand-in issued (its SMS), taps 登录;
        // the page's result goes back to the launcher, which starts the queue.
        ShadowActivity.IntentForResult pageRequest = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), pageRequest.intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(LoginActivity.class, pageRequest.intent).setup().get();
        // Fields are reached by position: 1 phone, 2 code, 3 the 获取验证码 button, 4 the 登录 button.
        // Reordering the form breaks these lines.
        ViewGroup form = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        String phone = "13800001111";
        ((EditText) form.getChildAt(1)).setText(phone);
        form.getChildAt(3).performClick();
        ((EditText) form.getChildAt(2)).setText(AccountApiImpl.getInstance().peekSmsCode(phone));
        System.out.println("screen: " + page.getClass().getName());
        print(page.getWindow().getDecorView(), "  ");
        screenshot(page.getWindow().getDecorView(), null, "login");
        form.getChildAt(4).performClick();
        // Robolectric does not pass results between activities by itself, so the page's result is
        // handed back to the launcher here.
        shadowOf(launcher).receiveResult(pageRequest.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        Intent[] queueIntent = new Intent[1];
        // getNextStartedActivity removes each intent it returns; other screens started on the way
        // are skipped and the loop keeps polling.
        idleUntil(() -> {
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && YunQueueActivity.class.getName().equals(started.getComponent().getClassName())) {
                queueIntent[0] = started;
            }
            return queueIntent[0] != null;
        });
        YunQueueActivity queue = Robolectric.buildActivity(YunQueueActivity.class, queueIntent[0]).setup().get();
        QueueDialog[] dialog = new QueueDialog[1];
        idleUntil(() -> {
            // A dialog counts only once its view exists.
            for (Fragment f : queue.getSupportFragmentManager().getFragments()) {
                if (f instanceof QueueDialog && f.getView() != null) dialog[0] = (QueueDialog) f;
            }
            return dialog[0] != null;
        });
        System.out.println("screen: " + queue.getClass().getSimpleName());
        print(queue.getWindow().getDecorView(), "  ");
        View dialogView = dialog[0].getDialog().getWindow().getDecorView();
        System.out.println("dialog: " + dialog[0].getClass().getSimpleName());
        print(dialogView, "  ");
        screenshot(queue.getWindow().getDecorView(), dialogView, "queue");

        // A seat frees up: the user's turn is offered, and entering opens the game screen, which
        // starts the cloud-phone client (the SDK stand-in).
        gameServer.freeSeat();
        QueueSuccessDialog[] offer = new QueueSuccessDialog[1];
        idleUntil(() -> {
            for (Fragment f : queue.getSupportFragmentManager().getFragments()) {
                if (f instanceof QueueSuccessDialog && f.getView() != null) offer[0] = (QueueSuccessDialog) f;
            }
            return offer[0] != null;
        });
        System.out.println("dialog: " + offer[0].getClass().getSimpleName());
        print(offer[0].getDialog().getWindow().getDecorView(), "  ");
        offer[0].getMBinding().enterText.performClick();
        Intent[] gameIntent = new Intent[1];
        idleUntil(() -> {
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && YunGameControlActivity.class.getName().equals(started.getComponent().getClassName())) {
                gameIntent[0] = started;
            }
            return gameIntent[0] != null;
        });
        YunGameControlActivity game = Robolectric.buildActivity(YunGameControlActivity.class, gameIntent[0]).setup().get();
        // Runs the game screen's posted start work before printing it.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("screen: " + game.getClass().getSimpleName());
        print(game.getWindow().getDecorView(), "  ");
        screenshot(game.getWindow().getDecorView(), null, "game");
    }

    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 15 s deadline. The main looper is idled on each pass because server answers come on
        // other threads and post their work to it. Polls every 20 ms and throws AssertionError
        // when time runs out.
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Draws the screen, with a dialog's window centred over it, into target/start/NAME.png. */
    private static void screenshot(View decor, View dialog, String name) throws Exception {
        // The decor must already be laid out: createBitmap throws on a zero width or height.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        decor.draw(canvas);
        if (dialog != null) {
            // A translucent black layer under the dialog, as a dialog's dim would show.
            canvas.drawColor(0x66000000);
            // Centres the dialog. For example, a 1080-wide screen and an 800-wide dialog give a
            // 140 px left offset.
            canvas.translate((decor.getWidth() - dialog.getWidth()) / 2f, (decor.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        // Relative to the working directory, which is the module directory when run with mvn.
        File file = new File("target/start/" + name + ".png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }

    private static void print(View view, String indent) {
        // Hidden views are skipped along with their whole subtree.
        if (!view.isShown()) return;
        Rect r = new Rect();
        // Bounds in window coordinates, printed as [left,top][right,bottom].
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

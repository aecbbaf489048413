/*
 * Drives sign-in through UserSessionManager and LoginManager on top of AccountApiImpl. Codes are
 * requested and read back with peekSmsCode, logins run, and results are checked on the manager,
 * the SDK session, the key-value store and event codes posted through RxBuilder. Each test starts
 * signed out because setUp clears the user and re-inits the SDK, asserting that the init callback
 * reports 1000. Events land in the shared events list as "code:value" strings, and subscriptions
 * are cleared after each test. Main-looper callbacks run only after an explicit idle, so helpers
 * idle before reading results.
 */
package com.ld.lib_common.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.hjq.toast.Toaster;
import com.ld.lib_common.helper.AccountSecurityHelper;
import com.ld.playgame.databinding.DialogLoginBinding;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import account.AccountManager;
import app.base.BaseApplication;
import app.route.ARouterInitHelper;
import event.RxBuilder;
import io.reactivex.disposables.CompositeDisposable;
import storage.KeyValueStore;

/** Sign-in through the app's session code on the account SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SignInTest {
    private Application app;
    /**
     * Holds every listen subscription; cleared in tearDown so one test's subscriptions never feed
     * the next test's list.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final List<Object> events = new ArrayList<>();
    /**
     * Added to nanoTime so two calls in the same nanosecond still give different numbers.
     */
    private int phoneSeq;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        KeyValueStore.initialize(app);
        Toaster.init(app);
        ARouterInitHelper.init(app);
        UserSessionManager.getInstance().clearUser();
        AtomicReference<Integer> init = new AtomicReference<>();
        UserSessionManager.getInstance().initAccountSdk(app, (code, desc) -> init.set(code));
        assertEquals(Integer.valueOf(1000), init.get());
    }

    @After
    public void tearDown() {
        disposables.clear();
    }

    private String newPhone() {
        // For example, nanoTime 1234567890123 with seq 0 gives "139" plus "67890123", that is
        // "13967890123".
        return "139" + String.format("%08d", (System.nanoTime() + phoneSeq++) % 100000000L);
    }

    private void listen(int code) {
        // A Session is reduced to its sessionId; any other value is appended by string
        // concatenation, so an integer 0 becomes "58:0".
        disposables.add(RxBuilder.withCode(code).asHotFlowable(o -> events.add(code + ":" + (o instanceof Session ? ((Session) o).sessionId : o))).build());
    }

    private String requestCode(String phone) {
        AtomicReference<Integer> sent = new AtomicReference<>();
        // sent is read right after waitCode, so the callback must run before it returns, with
        // 1000, or the test stops before peekSmsCode.
        AccountApiImpl.getInstance().waitCode(phone, VerifyCodeType.TYPE_USER_GET_PHONE_LOGIN_VERIFY_SMS, (code, msg) -> sent.set(code));
        assertEquals(Integer.valueOf(1000), sent.get());
        return AccountApiImpl.getInstance().peekSmsCode(phone);
    }

    private Boolean loginByPhone(String phone, String code) {
        // done stays null if the callback never fires, so a caller asserting on the result fails
        // on a missing answer too.
        AtomicReference<Boolean> done = new AtomicReference<>();
        UserSessionManager.getInstance().loginByPhone(phone, code, null, done::set);
        // Idled after the call so answers posted to the main looper are in done before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return done.get();
    }

    @Test
    public void phoneAndCodeSignInStoresSessionAndSendsLoginEvent() throws Exception {
        listen(32);
        String phone = newPhone();
        assertTrue(loginByPhone(phone, requestCode(phone)));   // first sign-in registers

        UserSessionManager manager = UserSessionManager.getInstance();
        Session session = AccountApiImpl.getInstance().getCurSession();
        assertTrue(manager.isLoggedIn());
        // The manager's user id and token are the SDK session's sessionId and sign.
        assertEquals(session.sessionId, manager.getUserId());
        assertEquals(session.sign, manager.getToken());
        assertEquals(phone, manager.getUserName());
        // Exactly one entry, code 32 with the session id, so the sign-in posts once.
        assertEquals(List.of("32:" + session.sessionId), events);
        assertNotEquals(session.sessionId, KeyValueStore.getInstance().getString("key_user_id"));   // stored encrypted
        UserSessionManager restored = new UserSessionManager();   // what the next start reads back
        assertEquals(session.sessionId, restored.getUserId());
        assertEquals(session.sign, restored.getToken());
        // AccountManager reports the same signed-in state and user id through the application
        // context.
        assertTrue(AccountManager.isLoggedIn(app));
        assertEquals(session.sessionId, AccountManager.getUser(app).getUserId());
    }

    @Test
    public void wrongCodeIsRefused() {
        listen(32);
        String phone = newPhone();
        String code = requestCode(phone);
        // Chooses a six-digit code guaranteed to differ from the real one.
        String wrong = code.equals("000000") ? "111111" : "000000";

        // A refused login leaves the user signed out and posts nothing on 32.
        assertFalse(loginByPhone(phone, wrong));
        assertFalse(UserSessionManager.getInstance().isLoggedIn());
        assertTrue(events.isEmpty());
        assertFalse(loginByPhone(newPhone(), code));              // a code is good for its own phone only
        // The right code still works for its phone after both refusals, so failed attempts do not
        // invalidate it.
        assertTrue(loginByPhone(phone, code));
    }

    @Test
    public void usernameLoginAfterRegistration() {
        listen(32);
        listen(58);
        String phone = newPhone();
        AtomicReference<Boolean> registered = new AtomicReference<>();
        // registered is read without idling, so register must run its callback before returning.
        UserSessionManager.getInstance().register(phone, requestCode(phone), "pw123456", registered::set);
        assertTrue(registered.get());

        // A wrong password posts 58 with value 0 and leaves the user signed out.
        LoginManager.loginWithUsername(phone, "wrong-pw");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("58:0"), events);
        assertFalse(UserSessionManager.getInstance().isLoggedIn());

        LoginManager.loginWithUsername(phone, "pw123456");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UserSessionManager.getInstance().isLoggedIn());
        assertEquals(phone, UserSessionManager.getInstance().getUserName());
        // The second entry is the 32 post with the new user id, following the earlier 58 entry.
        assertEquals("32:" + UserSessionManager.getInstance().getUserId(), events.get(1));
    }

    @Test
    public void autoLoginFromStoredUser() {
        String phone = newPhone();
        // Signing in first leaves a stored user for autoLogin to find after clearUser.
        loginByPhone(phone, requestCode(phone));
        String uid = UserSessionManager.getInstance().getUserId();
        String oldToken = UserSessionManager.getInstance().getToken();
        UserSessionManager.getInstance().clearUser();             // the app starts again signed out
        // Subscribing only now keeps the first sign-in's events out of the list.
        listen(15);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginManager.autoLogin(activity);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(UserSessionManager.getInstance().isLoggedIn());
        assertEquals(uid, UserSessionManager.getInstance().getUserId());
        // Auto login restores the same user with a fresh token and posts one event on 15.
        assertNotEquals(oldToken, UserSessionManager.getInstance().getToken());
        assertEquals(List.of("15:" + uid), events);
    }

    @Test
    public void forcedLogoutClearsTheSession() {
        String phone = newPhone();
        loginByPhone(phone, requestCode(phone));
        UserSessionManager manager = UserSessionManager.getInstance();
        manager.handleAccountStatus("-1", "其他状态");             // not a logout status
        assertTrue(manager.isLoggedIn());

        // This status clears every layer: the manager's fields, the stored token string, a newly
        // built manager, the SDK session and the auto-load user.
        manager.handleAccountStatus("-3", "登录已过期");
        assertFalse(manager.isLoggedIn());
        assertNull(manager.getUserId());
        assertEquals("", KeyValueStore.getInstance().getString("key_user_token"));
        assertNull(new UserSessionManager().getToken());
        assertNull(AccountApiImpl.getInstance().getCurSession());
        assertNull(AccountFileSystem.getInstance().autoLoadUser(app));   // no auto sign-in after it

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no stored user left, autoLogin leaves the user signed out.
        LoginManager.autoLogin(activity);
        assertFalse(manager.isLoggedIn());
    }

    @Test
    public void loginPageResultSignsIn() {
        listen(64);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts the login activity for a result with REQUEST_CODE_LOGIN and a game_id extra of
        // "8787".
        LoginManager.openLoginPage(host, LoginManager.LOGIN_TYPE_VERIFICATION, true);
        ShadowActivity.IntentForResult next = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(LoginManager.REQUEST_CODE_LOGIN, next.requestCode);
        Intent started = next.intent;
        assertEquals("8787", started.getStringExtra("game_id"));

        // The started intent opens a real LoginActivity, so the form is filled in as a user would
        // fill it.
        Activity page = Robolectric.buildActivity(com.android.accountmanager.LoginActivity.class, started).setup().get();
        // The form is the first child of the content view; children 1 and 2 are the phone and code
        // fields, addressed by index.
        ViewGroup form = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        String phone = newPhone();
        ((EditText) form.getChildAt(1)).setText(phone);
        form.getChildAt(3).performClick();                             // get code
        ((EditText) form.getChildAt(2)).setText(AccountApiImpl.getInstance().peekSmsCode(phone));
        form.getChildAt(4).performClick();                             // log in
        // Logging in finishes the page and leaves a result intent, which handleLoginResult then
        // applies to the host.
        assertTrue(page.isFinishing());

        // The manager becomes signed in and code 64 is posted once only after handleLoginResult
        // and an idle.
        LoginManager.handleLoginResult(host, shadowOf(page).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UserSessionManager.getInstance().isLoggedIn());
        assertEquals(phone, UserSessionManager.getInstance().getUserName());
        assertEquals(List.of("64:" + UserSessionManager.getInstance().getUserId()), events);
    }

    @Test
    public void loginDialogLayoutBindsWithCountdownAndClearField() {
        // Inflated without a parent or window, so the field is laid out by hand below.
        DialogLoginBinding binding = DialogLoginBinding.inflate(LayoutInflater.from(app));
        binding.phoneEdit.setText("139");
        binding.phoneEdit.setIconVisible(true);
        // On a 600-wide field with the icon visible, an ACTION_UP at x 595 clears the text.
        binding.phoneEdit.layout(0, 0, 600, 80);
        binding.phoneEdit.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 595, 40, 0));
        assertEquals("", binding.phoneEdit.getText().toString());

        int normal = binding.getCodeText.getCurrentTextColor();
        // Counting disables the view and switches to the grey count colour; 61 s of looper time
        // lets the countdown run out.
        binding.getCodeText.startCountDown();
        assertFalse(binding.getCodeText.isEnabled());
        assertEquals(0xFF999999, binding.getCodeText.getCurrentTextColor());   // count_color while counting
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Once the countdown ends, the view is enabled again with the again-get text and its
        // original colour.
        assertTrue(binding.getCodeText.isEnabled());
        assertEquals(app.getString(com.ld.lib_common.R.string.common_again_get), binding.getCodeText.getText().toString());
        assertEquals(normal, binding.getCodeText.getCurrentTextColor());
    }

    @Test
    public void accountSecurityRules() {
        AccountSecurityHelper helper = AccountSecurityHelper.getInstance();
        // Verification is required only with both a mobile and ldYunVerify 1, and the skip flag
        // turns it off even then.
        Session session = new Session();
        session.mobile = "13900000000";
        session.ldYunVerify = 1;
        assertTrue(helper.isPhoneVerificationRequired(session));
        session.ldYunVerify = 0;
        assertFalse(helper.isPhoneVerificationRequired(session));
        session.ldYunVerify = 1;
        session.mobile = null;
        assertFalse(helper.isPhoneVerificationRequired(session));
        session.mobile = "13900000000";
        KeyValueStore.getInstance().putBoolean("key_skip_safety_verify", true);
        assertTrue(helper.isSafetyVerifySkipped());
        assertFalse(helper.isPhoneVerificationRequired(session));
        // Resets the skip flag so later tests read false.
        KeyValueStore.getInstance().putBoolean("key_skip_safety_verify", false);

        // The cutoff is exclusive: one second after the boundary counts, the boundary itself does
        // not, and null does not.
        assertTrue(helper.isDateAfterCutoff("2023-07-07 00:00:01"));
        assertFalse(helper.isDateAfterCutoff("2023-07-07 00:00:00"));
        assertFalse(helper.isDateAfterCutoff(null));

        String phone = newPhone();
        loginByPhone(phone, requestCode(phone));
        // A freshly signed-in user has no trade password until setHasTradePassword(1).
        assertFalse(helper.hasTradePassword());
        helper.setHasTradePassword(1);
        assertTrue(helper.hasTradePassword());
        String other = newPhone();
        loginByPhone(other, requestCode(other));                    // the flag is per user
        assertFalse(helper.hasTradePassword());
    }
}

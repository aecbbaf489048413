/*
 * Runs LoginManager's signed login against a local login server. setUp starts the server with one
 * app id and key and points the static ServiceProvider.baseUrl at it; tearDown clears that URL and
 * stops the server. login() sets up the manager, pumps the main looper until the answer arrives
 * and parses it as JSON.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ld.lib_common.manage.UserSessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import api.ServiceProvider;
import loginserver.PlatformLoginServer;
import storage.KeyValueStore;

/** The platform login client signs its request; the stand-in server checks the sign and issues a token. */
@RunWith(RobolectricTestRunner.class)
public class PlatformLoginTest {
    private PlatformLoginServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KeyValueStore.initialize(app);
        UserSessionManager.getInstance().initAccountSdk(app, (code, desc) -> { });   // the SDK's context
        // The server knows one app, id 8787 with key app-key-8787, and checks each sign against
        // that key.
        server = new PlatformLoginServer(Map.of("8787", "app-key-8787"));
        server.start();
        ServiceProvider.baseUrl = server.url();
    }

    @After
    public void tearDown() {
        // baseUrl is static, so clearing it keeps later tests from reaching a stopped server.
        ServiceProvider.baseUrl = null;
        server.stop();
    }

    private JsonObject login(String appKey) throws InterruptedException {
        // Calling init again with a new key changes how the next request is signed, and that is
        // how the second login gets refused.
        LoginManager.getInstance().init("8787", "1", "2", "com.ld.playgame", appKey);
        AtomicReference<Object> answer = new AtomicReference<>();
        LoginManager.getInstance().login("app-1", answer::set);
        // Up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds, for
        // the callback to fill the reference.
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(answer.get());
        return JsonParser.parseString((String) answer.get()).getAsJsonObject();
    }

    @Test
    public void signedLoginGetsTokenAndWrongKeyIsRefused() throws Exception {
        JsonObject ok = login("app-key-8787");
        assertEquals(0, ok.get("code").getAsInt());
        JsonObject data = ok.getAsJsonObject("data");
        assertEquals(server.tokenOf(data.get("uid").getAsString()), data.get("token").getAsString());

        // Same app id, but a key the server does not hold, so the sign check fails with code 1.
        JsonObject refused = login("another-key");
        assertEquals(1, refused.get("code").getAsInt());
        assertEquals("sign error", refused.get("msg").getAsString());
    }
}

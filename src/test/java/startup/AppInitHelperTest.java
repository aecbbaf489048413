package startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.tcpchannel.ConnectionManager;
import com.brinonex.net.NetGatewayInfo;
import com.brinonex.net.service.event.OnlineEvent;
import com.brinonex.net.service.event.OnlineEventListener;
import com.ld.sdk.account.api.AccountMgr;

import java.time.Duration;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import pushgateway.PushGateway;

@RunWith(RobolectricTestRunner.class)
public class AppInitHelperTest {

    @Test
    public void appStartConnectsThePushChannelOnceTheAccountHasAGateway() throws Exception {
        // The Application's start (AppInitHelper.init) ran before the test, when no account had a
        // gateway; its retry loop picks the gateway up within a minute.
        LinkedBlockingQueue<OnlineEvent> online = new LinkedBlockingQueue<>();
        ConnectionManager manager = ConnectionManager.getInstance();
        // Both callbacks feed one queue, so an offline event would be taken first and then fail
        // the status check.
        manager.addListener(new OnlineEventListener() {
            @Override
            public void onlineEvent(OnlineEvent event) {
                online.add(event);
            }

            @Override
            public void outlineEvent(OnlineEvent event) {
                online.add(event);
            }
        });
        // try-with-resources closes the gateway only after the finally block has released the
        // channel.
        try (PushGateway gateway = new PushGateway("token-2").start()) {
            NetGatewayInfo info = new NetGatewayInfo();
            info.ip = "127.0.0.1";
            info.port = gateway.getPort();
            // The token must be the same one PushGateway was built with.
            info.token = "token-2";
            info.rsaPrivateKey = gateway.getRsaPrivateKey();
            AccountMgr.getInstance().setNetGateway(info);
            try {
                // This jumps the Robolectric clock 61 s, past the one-minute retry window, without
                // waiting in real time.
                ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
                // Waits up to 10 s of real time for the first event; a null result means nothing
                // connected.
                OnlineEvent event = online.poll(10, TimeUnit.SECONDS);
                assertNotNull("push channel not started", event);
                assertEquals(1, event.getOnlineStatus());
            } finally {
                // Releasing the manager and clearing the gateway keep these singletons from
                // carrying this connection into other tests.
                manager.release();
                AccountMgr.getInstance().setNetGateway(null);
            }
        }
    }
}
